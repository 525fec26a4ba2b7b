/*
 * Implements DaoAccess on a Room database for location records, daily locations, visits, customers
 * and order lines. Each write method runs one prepared statement inside a transaction that commits
 * only if the statement returns without throwing. Each read method binds its arguments into a
 * pooled query, copies the cursor rows into entity objects or OrderList summaries, then closes the
 * cursor and returns the query to the pool. The adapters and shared statements are built once in
 * the constructor and reused by every later call. In every bind method the placeholder numbers
 * must follow the column order in that adapter's SQL text.
 */
package com.example.mobiletracker.Database;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

/**
 * Every field is final and set in the constructor, so the class keeps no state between calls; each
 * result depends only on the arguments and the rows in the database.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class DaoAccess_Impl implements DaoAccess {
  // Database that every adapter, shared statement and query runs against; it also provides the
  // beginTransaction, setTransactionSuccessful and endTransaction calls used by all write methods.
  private final RoomDatabase __db;

  // Insert adapters: each pairs an INSERT OR REPLACE statement with a bind method that fills the
  // placeholders from one entity, in the column order of its SQL.
  private final EntityInsertionAdapter __insertionAdapterOfMyLocation;

  private final EntityInsertionAdapter __insertionAdapterOfTodaysLocation;

  private final EntityInsertionAdapter __insertionAdapterOfVisits;

  private final EntityInsertionAdapter __insertionAdapterOfMyCustomer;

  private final EntityInsertionAdapter __insertionAdapterOfAddOrder;

  // Delete adapters: each binds only the entity's id, so no other field of the object affects
  // which row is removed.
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfMyLocation;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfVisits;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfMyCustomer;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfAddOrder;

  // Update adapters: each rewrites every column of the row whose id equals the entity's id.
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfMyLocation;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfVisits;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfMyCustomer;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfAddOrder;

  // Reusable statement that empties TodaysLocation; deleteTodaysLoc acquires it and releases it
  // afterwards.
  private final SharedSQLiteStatement __preparedStmtOfDeleteTodaysLoc;

  // Reusable statement that deletes order lines by created_at alone, for the one-argument
  // deleteAddOrder.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAddOrder;

  // Reusable statement that deletes order lines matching both customerId and created_at, for the
  // two-argument deleteAddOrder overload.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAddOrder_1;

  // Only SQL text and binding code are set up here; Room compiles each statement when it is first
  // acquired.
  public DaoAccess_Impl(RoomDatabase db) {
    this.__db = db;
    this.__insertionAdapterOfMyLocation = new EntityInsertionAdapter<MyLocation>(db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so a MyLocation whose id is still 0 is not
        // stored under key 0. A nonzero id is kept as given, and OR REPLACE then overwrites any
        // row that already has that id.
        return "INSERT OR REPLACE INTO `MyLocation`(`id`,`message`,`isSent`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MyLocation value) {
        // Placeholder 1 gets the raw id; the zero case is handled by the nullif in the SQL, not by
        // this code.
        stmt.bindLong(1, value.getId());
        // Null strings go through bindNull, and every nullable text column below uses this same
        // pattern.
        if (value.getMessage() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getMessage());
        }
        // isSent is stored as an integer; getTask filters on it, and getPendingList counts the
        // rows where it is 0.
        stmt.bindLong(3, value.getIsSent());
      }
    };
    this.__insertionAdapterOfTodaysLocation = new EntityInsertionAdapter<TodaysLocation>(db) {
      @Override
      public String createQuery() {
        // Same zero-id rule as MyLocation; latLng is stored as a single text column.
        return "INSERT OR REPLACE INTO `TodaysLocation`(`id`,`latLng`) VALUES (nullif(?, 0),?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TodaysLocation value) {
        stmt.bindLong(1, value.getId());
        if (value.getLatLng() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getLatLng());
        }
      }
    };
    this.__insertionAdapterOfVisits = new EntityInsertionAdapter<Visits>(db) {
      @Override
      public String createQuery() {
        // Twelve placeholders: the id plus eleven text columns, bound 1 to 12 in exactly this
        // column order. Adding a column means changing both this column list and bind together.
        return "INSERT OR REPLACE INTO `Visits`(`id`,`date`,`contactName`,`companyName`,`phone`,`address`,`description`,`prospective`,`image1`,`image2`,`image3`,`image4`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Visits value) {
        stmt.bindLong(1, value.getId());
        if (value.getDate() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getDate());
        }
        if (value.getContactName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getContactName());
        }
        if (value.getCompanyName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getCompanyName());
        }
        if (value.getPhone() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getPhone());
        }
        if (value.getAddress() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getAddress());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getDescription());
        }
        if (value.getProspective() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getProspective());
        }
        // All four image columns are text and are bound independently, so any of them may be null
        // while the others are set.
        if (value.getImage1() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getImage1());
        }
        if (value.getImage2() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getImage2());
        }
        if (value.getImage3() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getImage3());
        }
        if (value.getImage4() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getImage4());
        }
      }
    };
    this.__insertionAdapterOfMyCustomer = new EntityInsertionAdapter<MyCustomer>(db) {
      @Override
      public String createQuery() {
        // Same zero-id rule; business_name is the column that checkName compares against.
        return "INSERT OR REPLACE INTO `MyCustomer`(`id`,`business_name`,`address`,`address_two`,`phone`,`mobile`,`email`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MyCustomer value) {
        stmt.bindLong(1, value.getId());
        if (value.getBusinessName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getBusinessName());
        }
        if (value.getAddress() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getAddress());
        }
        if (value.getAddressTwo() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getAddressTwo());
        }
        if (value.getPhone() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getPhone());
        }
        if (value.getMobile() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getMobile());
        }
        if (value.getEmail() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getEmail());
        }
      }
    };
    this.__insertionAdapterOfAddOrder = new EntityInsertionAdapter<AddOrder>(db) {
      @Override
      public String createQuery() {
        // Column price receives getPrice_old as an integer, and column price_new receives getPrice
        // as a double. getAllOrder reads them back with the same pairing, and the order totals use
        // price_new.
        return "INSERT OR REPLACE INTO `addOrder`(`id`,`customerId`,`productName`,`description`,`qty`,`price`,`price_new`,`created_at`,`productId`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AddOrder value) {
        stmt.bindLong(1, value.getId());
        // customerId links the order line to MyCustomer.id; every order summary query joins on it.
        stmt.bindLong(2, value.getCustomerId());
        if (value.getProductName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getProductName());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getDescription());
        }
        // Placeholders 5 to 9 are numeric and never null: qty, old price, new price, the
        // created_at timestamp and productId.
        stmt.bindLong(5, value.getQty());
        stmt.bindLong(6, value.getPrice_old());
        stmt.bindDouble(7, value.getPrice());
        // getDate supplies created_at as a long. Lines with the same value form one order in
        // allOrderList, and the same value is the key for both bulk deletes.
        stmt.bindLong(8, value.getDate());
        stmt.bindLong(9, value.getProductId());
      }
    };
    this.__deletionAdapterOfMyLocation = new EntityDeletionOrUpdateAdapter<MyLocation>(db) {
      @Override
      public String createQuery() {
        // Deletes by id only; an id that is not in the table removes nothing and raises no error.
        return "DELETE FROM `MyLocation` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MyLocation value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__deletionAdapterOfVisits = new EntityDeletionOrUpdateAdapter<Visits>(db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `Visits` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Visits value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__deletionAdapterOfMyCustomer = new EntityDeletionOrUpdateAdapter<MyCustomer>(db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `MyCustomer` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MyCustomer value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__deletionAdapterOfAddOrder = new EntityDeletionOrUpdateAdapter<AddOrder>(db) {
      @Override
      public String createQuery() {
        // Same id-only delete for order lines; to remove a whole order at once, use the
        // created_at-keyed statements.
        return "DELETE FROM `addOrder` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AddOrder value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfMyLocation = new EntityDeletionOrUpdateAdapter<MyLocation>(db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint violation fail this statement and throw, so updateTask never
        // marks its transaction successful and the change rolls back. The id is bound both as the
        // new value (placeholder 1) and as the WHERE key (placeholder 4), so it never changes.
        return "UPDATE OR ABORT `MyLocation` SET `id` = ?,`message` = ?,`isSent` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MyLocation value) {
        stmt.bindLong(1, value.getId());
        if (value.getMessage() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getMessage());
        }
        stmt.bindLong(3, value.getIsSent());
        stmt.bindLong(4, value.getId());
      }
    };
    this.__updateAdapterOfVisits = new EntityDeletionOrUpdateAdapter<Visits>(db) {
      @Override
      public String createQuery() {
        // Thirteen placeholders: the twelve columns in insert order, then the id again for the
        // WHERE clause.
        return "UPDATE OR ABORT `Visits` SET `id` = ?,`date` = ?,`contactName` = ?,`companyName` = ?,`phone` = ?,`address` = ?,`description` = ?,`prospective` = ?,`image1` = ?,`image2` = ?,`image3` = ?,`image4` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Visits value) {
        stmt.bindLong(1, value.getId());
        if (value.getDate() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getDate());
        }
        if (value.getContactName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getContactName());
        }
        if (value.getCompanyName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getCompanyName());
        }
        if (value.getPhone() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getPhone());
        }
        if (value.getAddress() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getAddress());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getDescription());
        }
        if (value.getProspective() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getProspective());
        }
        if (value.getImage1() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getImage1());
        }
        if (value.getImage2() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getImage2());
        }
        if (value.getImage3() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getImage3());
        }
        if (value.getImage4() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getImage4());
        }
        // Same value as placeholder 1, so the row keeps its key. An id that is not in the table
        // updates nothing.
        stmt.bindLong(13, value.getId());
      }
    };
    this.__updateAdapterOfMyCustomer = new EntityDeletionOrUpdateAdapter<MyCustomer>(db) {
      @Override
      public String createQuery() {
        // Eight placeholders: id, six text columns, then the id again to select the row.
        return "UPDATE OR ABORT `MyCustomer` SET `id` = ?,`business_name` = ?,`address` = ?,`address_two` = ?,`phone` = ?,`mobile` = ?,`email` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MyCustomer value) {
        stmt.bindLong(1, value.getId());
        if (value.getBusinessName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getBusinessName());
        }
        if (value.getAddress() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getAddress());
        }
        if (value.getAddressTwo() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getAddressTwo());
        }
        if (value.getPhone() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getPhone());
        }
        if (value.getMobile() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getMobile());
        }
        if (value.getEmail() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getEmail());
        }
        stmt.bindLong(8, value.getId());
      }
    };
    this.__updateAdapterOfAddOrder = new EntityDeletionOrUpdateAdapter<AddOrder>(db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `addOrder` SET `id` = ?,`customerId` = ?,`productName` = ?,`description` = ?,`qty` = ?,`price` = ?,`price_new` = ?,`created_at` = ?,`productId` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AddOrder value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getCustomerId());
        if (value.getProductName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getProductName());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getDescription());
        }
        stmt.bindLong(5, value.getQty());
        stmt.bindLong(6, value.getPrice_old());
        stmt.bindDouble(7, value.getPrice());
        stmt.bindLong(8, value.getDate());
        stmt.bindLong(9, value.getProductId());
        // Placeholder 10 repeats the id for the WHERE clause. Placeholders 5 to 9 bind the same
        // values as the insert adapter, including the price/price_new pairing.
        stmt.bindLong(10, value.getId());
      }
    };
    this.__preparedStmtOfDeleteTodaysLoc = new SharedSQLiteStatement(db) {
      @Override
      public String createQuery() {
        // No WHERE clause, so this removes every TodaysLocation row.
        final String _query = "DELETE FROM TodaysLocation";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAddOrder = new SharedSQLiteStatement(db) {
      @Override
      public String createQuery() {
        // SQLite table names are case-insensitive, so AddOrder here is the same table as addOrder
        // elsewhere. This matches order lines of every customer that share the given created_at.
        final String _query = "DELETE FROM AddOrder WHERE AddOrder.created_at= ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAddOrder_1 = new SharedSQLiteStatement(db) {
      @Override
      public String createQuery() {
        // Placeholder 1 is customerId and 2 is created_at, the reverse of the parameter order of
        // the Java method that binds them.
        final String _query = "DELETE FROM AddOrder WHERE addOrder.customerId = ? AND addOrder.created_at=?";
        return _query;
      }
    };
  }

  // Inserts each element of the varargs array inside one transaction. If any insert throws,
  // setTransactionSuccessful is skipped and endTransaction rolls back every row. An empty array
  // commits an empty transaction.
  @Override
  public void insertTask(MyLocation... mList) {
    // beginTransaction must be matched by endTransaction; putting endTransaction in finally closes
    // the transaction even when the insert throws.
    __db.beginTransaction();
    try {
      __insertionAdapterOfMyLocation.insert(mList);
      // Marks the transaction for commit; this line is reached only if the insert returned
      // normally.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Single-row insert with the same commit-or-rollback pattern; a nonzero id that is already
  // present overwrites that row.
  @Override
  public void insertTodaysLoc(TodaysLocation location) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfTodaysLocation.insert(location);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertVisit(Visits visits) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfVisits.insert(visits);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Stores one customer. A nonzero id that already exists replaces that customer's whole row, so
  // fields left null in myCustomer become NULL.
  @Override
  public void saveCustomer(MyCustomer myCustomer) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfMyCustomer.insert(myCustomer);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Stores one order line. Lines saved with the same customerId and created_at later appear
  // together as one order in the summary queries.
  @Override
  public void saveOrder(AddOrder addOrder) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfAddOrder.insert(addOrder);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // handleMultiple runs the id-keyed delete once for each list element inside one transaction, so
  // either every listed row is removed or, on an exception, none is. An empty list deletes
  // nothing.
  @Override
  public void deleteTask(List<MyLocation> tasks) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfMyLocation.handleMultiple(tasks);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteVisit(Visits visits) {
    __db.beginTransaction();
    try {
      // handle returns the number of affected rows, but this method discards it, so deleting a
      // visit that is not stored has no visible effect.
      __deletionAdapterOfVisits.handle(visits);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteMyCustomer(MyCustomer myCustomer) {
    __db.beginTransaction();
    try {
      // Deletes only by id; business_name and the other fields of myCustomer play no part, and
      // order lines that point at this customer are not touched here.
      __deletionAdapterOfMyCustomer.handle(myCustomer);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAddOrder(AddOrder addOrder) {
    __db.beginTransaction();
    try {
      // Removes a single order line by id; other lines of the same order stay in place.
      __deletionAdapterOfAddOrder.handle(addOrder);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Rewrites the whole row by id. Null fields in task are written as NULL rather than left
  // unchanged.
  @Override
  public void updateTask(MyLocation task) {
    __db.beginTransaction();
    try {
      __updateAdapterOfMyLocation.handle(task);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateVisit(Visits visits) {
    __db.beginTransaction();
    try {
      // Full-row update by id; every one of the twelve columns is overwritten, including image
      // columns set to null.
      __updateAdapterOfVisits.handle(visits);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateCustomer(MyCustomer myCustomer) {
    __db.beginTransaction();
    try {
      // Full-row update by id; a customer that is not stored is silently left absent.
      __updateAdapterOfMyCustomer.handle(myCustomer);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateAddOrder(AddOrder addOrder) {
    __db.beginTransaction();
    try {
      // Full-row update by id; changing created_at or customerId on the object moves this line
      // into a different order.
      __updateAdapterOfAddOrder.handle(addOrder);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteTodaysLoc() {
    // The shared statement is acquired before the transaction opens and released in finally after
    // endTransaction, so the compiled statement goes back for reuse even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteTodaysLoc.acquire();
    __db.beginTransaction();
    try {
      // executeUpdateDelete returns the number of deleted rows, which this method drops.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteTodaysLoc.release(_stmt);
    }
  }

  @Override
  public void deleteAddOrder(long created_at) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAddOrder.acquire();
    __db.beginTransaction();
    try {
      // Binding placeholder 1 on each call replaces the value left over from the previous use of
      // this shared statement.
      _stmt.bindLong(1, created_at);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAddOrder.release(_stmt);
    }
  }

  @Override
  public void deleteAddOrder(long created_at, long customerId) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAddOrder_1.acquire();
    __db.beginTransaction();
    try {
      _stmt.bindLong(1, customerId);
      _stmt.bindLong(2, created_at);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAddOrder_1.release(_stmt);
    }
  }

  @Override
  public List<MyLocation> fetchAllTasks() {
    final String _sql = "SELECT * FROM MyLocation";
    // The pooled query takes zero arguments here; finally returns it to the pool after closing the
    // cursor, so neither leaks when mapping throws.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // getColumnIndexOrThrow throws IllegalArgumentException when a column is missing, so a
      // schema mismatch fails before any row is read.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfMessage = _cursor.getColumnIndexOrThrow("message");
      final int _cursorIndexOfIsSent = _cursor.getColumnIndexOrThrow("isSent");
      final List<MyLocation> _result = new ArrayList<MyLocation>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _tmpMessage;
        _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
        final int _tmpIsSent;
        _tmpIsSent = _cursor.getInt(_cursorIndexOfIsSent);
        // MyLocation is built from message and isSent; the id is not a constructor argument and is
        // set afterwards.
        final MyLocation _item = new MyLocation(_tmpMessage,_tmpIsSent);
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<MyLocation> getTask(int isSent) {
    final String _sql = "SELECT * FROM MyLocation WHERE isSent =? limit 25";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, isSent);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfMessage = _cursor.getColumnIndexOrThrow("message");
      final int _cursorIndexOfIsSent = _cursor.getColumnIndexOrThrow("isSent");
      final List<MyLocation> _result = new ArrayList<MyLocation>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _tmpMessage;
        _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
        final int _tmpIsSent;
        _tmpIsSent = _cursor.getInt(_cursorIndexOfIsSent);
        final MyLocation _item = new MyLocation(_tmpMessage,_tmpIsSent);
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int getPendingList() {
    final String _sql = "SELECT COUNT(*) FROM MyLocation WHERE isSent =0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<TodaysLocation> fetchAllTodaysLoc() {
    final String _sql = "SELECT * FROM TodaysLocation";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfLatLng = _cursor.getColumnIndexOrThrow("latLng");
      final List<TodaysLocation> _result = new ArrayList<TodaysLocation>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _tmpLatLng;
        _tmpLatLng = _cursor.getString(_cursorIndexOfLatLng);
        final TodaysLocation _item = new TodaysLocation(_tmpLatLng);
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<TodaysLocation> getTodaysLocGreaterThan(long id) {
    final String _sql = "SELECT * FROM TodaysLocation WHERE id > ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfLatLng = _cursor.getColumnIndexOrThrow("latLng");
      final List<TodaysLocation> _result = new ArrayList<TodaysLocation>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _tmpLatLng;
        _tmpLatLng = _cursor.getString(_cursorIndexOfLatLng);
        final TodaysLocation _item = new TodaysLocation(_tmpLatLng);
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Visits> getAllVisits() {
    final String _sql = "SELECT * FROM Visits";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfDate = _cursor.getColumnIndexOrThrow("date");
      final int _cursorIndexOfContactName = _cursor.getColumnIndexOrThrow("contactName");
      final int _cursorIndexOfCompanyName = _cursor.getColumnIndexOrThrow("companyName");
      final int _cursorIndexOfPhone = _cursor.getColumnIndexOrThrow("phone");
      final int _cursorIndexOfAddress = _cursor.getColumnIndexOrThrow("address");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final int _cursorIndexOfProspective = _cursor.getColumnIndexOrThrow("prospective");
      final int _cursorIndexOfImage1 = _cursor.getColumnIndexOrThrow("image1");
      final int _cursorIndexOfImage2 = _cursor.getColumnIndexOrThrow("image2");
      final int _cursorIndexOfImage3 = _cursor.getColumnIndexOrThrow("image3");
      final int _cursorIndexOfImage4 = _cursor.getColumnIndexOrThrow("image4");
      final List<Visits> _result = new ArrayList<Visits>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Visits _item;
        _item = new Visits();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpDate;
        _tmpDate = _cursor.getString(_cursorIndexOfDate);
        _item.setDate(_tmpDate);
        final String _tmpContactName;
        _tmpContactName = _cursor.getString(_cursorIndexOfContactName);
        _item.setContactName(_tmpContactName);
        final String _tmpCompanyName;
        _tmpCompanyName = _cursor.getString(_cursorIndexOfCompanyName);
        _item.setCompanyName(_tmpCompanyName);
        final String _tmpPhone;
        _tmpPhone = _cursor.getString(_cursorIndexOfPhone);
        _item.setPhone(_tmpPhone);
        final String _tmpAddress;
        _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
        _item.setAddress(_tmpAddress);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        _item.setDescription(_tmpDescription);
        final String _tmpProspective;
        _tmpProspective = _cursor.getString(_cursorIndexOfProspective);
        _item.setProspective(_tmpProspective);
        final String _tmpImage1;
        _tmpImage1 = _cursor.getString(_cursorIndexOfImage1);
        _item.setImage1(_tmpImage1);
        final String _tmpImage2;
        _tmpImage2 = _cursor.getString(_cursorIndexOfImage2);
        _item.setImage2(_tmpImage2);
        final String _tmpImage3;
        _tmpImage3 = _cursor.getString(_cursorIndexOfImage3);
        _item.setImage3(_tmpImage3);
        final String _tmpImage4;
        _tmpImage4 = _cursor.getString(_cursorIndexOfImage4);
        _item.setImage4(_tmpImage4);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<MyCustomer> getAllCustomer() {
    final String _sql = "Select * FROM MyCustomer";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfBusinessName = _cursor.getColumnIndexOrThrow("business_name");
      final int _cursorIndexOfAddress = _cursor.getColumnIndexOrThrow("address");
      final int _cursorIndexOfAddressTwo = _cursor.getColumnIndexOrThrow("address_two");
      final int _cursorIndexOfPhone = _cursor.getColumnIndexOrThrow("phone");
      final int _cursorIndexOfMobile = _cursor.getColumnIndexOrThrow("mobile");
      final int _cursorIndexOfEmail = _cursor.getColumnIndexOrThrow("email");
      final List<MyCustomer> _result = new ArrayList<MyCustomer>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MyCustomer _item;
        _item = new MyCustomer();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpBusinessName;
        _tmpBusinessName = _cursor.getString(_cursorIndexOfBusinessName);
        _item.setBusinessName(_tmpBusinessName);
        final String _tmpAddress;
        _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
        _item.setAddress(_tmpAddress);
        final String _tmpAddressTwo;
        _tmpAddressTwo = _cursor.getString(_cursorIndexOfAddressTwo);
        _item.setAddressTwo(_tmpAddressTwo);
        final String _tmpPhone;
        _tmpPhone = _cursor.getString(_cursorIndexOfPhone);
        _item.setPhone(_tmpPhone);
        final String _tmpMobile;
        _tmpMobile = _cursor.getString(_cursorIndexOfMobile);
        _item.setMobile(_tmpMobile);
        final String _tmpEmail;
        _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
        _item.setEmail(_tmpEmail);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public MyCustomer getCustomer(long id) {
    final String _sql = "Select * FROM MyCustomer where id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfBusinessName = _cursor.getColumnIndexOrThrow("business_name");
      final int _cursorIndexOfAddress = _cursor.getColumnIndexOrThrow("address");
      final int _cursorIndexOfAddressTwo = _cursor.getColumnIndexOrThrow("address_two");
      final int _cursorIndexOfPhone = _cursor.getColumnIndexOrThrow("phone");
      final int _cursorIndexOfMobile = _cursor.getColumnIndexOrThrow("mobile");
      final int _cursorIndexOfEmail = _cursor.getColumnIndexOrThrow("email");
      final MyCustomer _result;
      if(_cursor.moveToFirst()) {
        _result = new MyCustomer();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpBusinessName;
        _tmpBusinessName = _cursor.getString(_cursorIndexOfBusinessName);
        _result.setBusinessName(_tmpBusinessName);
        final String _tmpAddress;
        _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
        _result.setAddress(_tmpAddress);
        final String _tmpAddressTwo;
        _tmpAddressTwo = _cursor.getString(_cursorIndexOfAddressTwo);
        _result.setAddressTwo(_tmpAddressTwo);
        final String _tmpPhone;
        _tmpPhone = _cursor.getString(_cursorIndexOfPhone);
        _result.setPhone(_tmpPhone);
        final String _tmpMobile;
        _tmpMobile = _cursor.getString(_cursorIndexOfMobile);
        _result.setMobile(_tmpMobile);
        final String _tmpEmail;
        _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
        _result.setEmail(_tmpEmail);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int checkName(String businessName) {
    final String _sql = "SELECT COUNT(business_name) FROM MyCustomer where business_name=? limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if(businessName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, businessName);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<OrderList> allOrderList(long customerId) {
    final String _sql = "SELECT MyCustomer.business_name AS businessName, MyCustomer.id AS customerId, MyCustomer.email ,addOrder.created_at AS lastDate, count(addOrder.id) AS count, SUM(addOrder.qty) as qtyTotal, SUM(addOrder.price_new * addOrder.qty)  AS totalPrice FROM MyCustomer, addOrder WHERE MyCustomer.id = ? And addOrder.customerId = MyCustomer.id GROUP BY addOrder.created_at";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, customerId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfBusinessName = _cursor.getColumnIndexOrThrow("businessName");
      final int _cursorIndexOfCustomerId = _cursor.getColumnIndexOrThrow("customerId");
      // email has no alias in the SQL, so the cursor column keeps the plain name email.
      final int _cursorIndexOfEmail = _cursor.getColumnIndexOrThrow("email");
      final int _cursorIndexOfLastDate = _cursor.getColumnIndexOrThrow("lastDate");
      final int _cursorIndexOfCount = _cursor.getColumnIndexOrThrow("count");
      final int _cursorIndexOfQtyTotal = _cursor.getColumnIndexOrThrow("qtyTotal");
      final int _cursorIndexOfTotalPrice = _cursor.getColumnIndexOrThrow("totalPrice");
      final List<OrderList> _result = new ArrayList<OrderList>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final OrderList _item;
        _item = new OrderList();
        final String _tmpBusinessName;
        _tmpBusinessName = _cursor.getString(_cursorIndexOfBusinessName);
        _item.businessName = _tmpBusinessName;
        final long _tmpCustomerId;
        _tmpCustomerId = _cursor.getLong(_cursorIndexOfCustomerId);
        _item.customerId = _tmpCustomerId;
        final String _tmpEmail;
        _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
        _item.email = _tmpEmail;
        final long _tmpLastDate;
        _tmpLastDate = _cursor.getLong(_cursorIndexOfLastDate);
        _item.lastDate = _tmpLastDate;
        // count, qtyTotal and totalPrice are numbers in SQL but are read with getString, so
        // OrderList holds them as text.
        final String _tmpCount;
        _tmpCount = _cursor.getString(_cursorIndexOfCount);
        _item.count = _tmpCount;
        final String _tmpQtyTotal;
        _tmpQtyTotal = _cursor.getString(_cursorIndexOfQtyTotal);
        _item.qtyTotal = _tmpQtyTotal;
        final String _tmpTotalPrice;
        _tmpTotalPrice = _cursor.getString(_cursorIndexOfTotalPrice);
        _item.totalPrice = _tmpTotalPrice;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<OrderList> allOrderDateViseList(long customerId, long createdDate) {
    final String _sql = "SELECT MyCustomer.business_name AS businessName, MyCustomer.id AS customerId, MyCustomer.email ,addOrder.created_at AS lastDate, count(addOrder.id) AS count, SUM(addOrder.qty) as qtyTotal, SUM(addOrder.price_new * addOrder.qty)  AS totalPrice FROM MyCustomer, addOrder WHERE MyCustomer.id = ? And addOrder.customerId = MyCustomer.id And addOrder.created_at=?  GROUP BY addOrder.created_at";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    // Bound in placeholder order: customerId is placeholder 1 and createdDate is placeholder 2.
    int _argIndex = 1;
    _statement.bindLong(_argIndex, customerId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, createdDate);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfBusinessName = _cursor.getColumnIndexOrThrow("businessName");
      final int _cursorIndexOfCustomerId = _cursor.getColumnIndexOrThrow("customerId");
      final int _cursorIndexOfEmail = _cursor.getColumnIndexOrThrow("email");
      final int _cursorIndexOfLastDate = _cursor.getColumnIndexOrThrow("lastDate");
      final int _cursorIndexOfCount = _cursor.getColumnIndexOrThrow("count");
      final int _cursorIndexOfQtyTotal = _cursor.getColumnIndexOrThrow("qtyTotal");
      final int _cursorIndexOfTotalPrice = _cursor.getColumnIndexOrThrow("totalPrice");
      final List<OrderList> _result = new ArrayList<OrderList>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final OrderList _item;
        _item = new OrderList();
        final String _tmpBusinessName;
        _tmpBusinessName = _cursor.getString(_cursorIndexOfBusinessName);
        _item.businessName = _tmpBusinessName;
        final long _tmpCustomerId;
        _tmpCustomerId = _cursor.getLong(_cursorIndexOfCustomerId);
        _item.customerId = _tmpCustomerId;
        final String _tmpEmail;
        _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
        _item.email = _tmpEmail;
        final long _tmpLastDate;
        _tmpLastDate = _cursor.getLong(_cursorIndexOfLastDate);
        _item.lastDate = _tmpLastDate;
        final String _tmpCount;
        _tmpCount = _cursor.getString(_cursorIndexOfCount);
        _item.count = _tmpCount;
        final String _tmpQtyTotal;
        _tmpQtyTotal = _cursor.getString(_cursorIndexOfQtyTotal);
        _item.qtyTotal = _tmpQtyTotal;
        final String _tmpTotalPrice;
        _tmpTotalPrice = _cursor.getString(_cursorIndexOfTotalPrice);
        _item.totalPrice = _tmpTotalPrice;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<OrderList> orderList() {
    final String _sql = "SELECT MyCustomer.business_name AS businessName, MyCustomer.id AS customerId, addOrder.created_at AS lastDate, count(addOrder.id) AS count FROM MyCustomer, addOrder WHERE MyCustomer.id = addOrder.customerId GROUP BY addOrder.customerId ORDER BY addOrder.created_at ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfBusinessName = _cursor.getColumnIndexOrThrow("businessName");
      final int _cursorIndexOfCustomerId = _cursor.getColumnIndexOrThrow("customerId");
      final int _cursorIndexOfLastDate = _cursor.getColumnIndexOrThrow("lastDate");
      final int _cursorIndexOfCount = _cursor.getColumnIndexOrThrow("count");
      final List<OrderList> _result = new ArrayList<OrderList>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final OrderList _item;
        // email, qtyTotal and totalPrice are not selected here, so those OrderList fields keep
        // whatever a new OrderList holds.
        _item = new OrderList();
        final String _tmpBusinessName;
        _tmpBusinessName = _cursor.getString(_cursorIndexOfBusinessName);
        _item.businessName = _tmpBusinessName;
        final long _tmpCustomerId;
        _tmpCustomerId = _cursor.getLong(_cursorIndexOfCustomerId);
        _item.customerId = _tmpCustomerId;
        final long _tmpLastDate;
        _tmpLastDate = _cursor.getLong(_cursorIndexOfLastDate);
        _item.lastDate = _tmpLastDate;
        final String _tmpCount;
        _tmpCount = _cursor.getString(_cursorIndexOfCount);
        _item.count = _tmpCount;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<AddOrder> getAllOrder(long customerId, long createdDate) {
    final String _sql = "Select *  FROM addOrder WHERE addOrder.customerId = ? AND addOrder.created_at=? ORDER BY id DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, customerId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, createdDate);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfCustomerId = _cursor.getColumnIndexOrThrow("customerId");
      final int _cursorIndexOfProductName = _cursor.getColumnIndexOrThrow("productName");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final int _cursorIndexOfQty = _cursor.getColumnIndexOrThrow("qty");
      // Column price fills price_old and column price_new fills price, matching how the insert
      // adapter wrote them.
      final int _cursorIndexOfPriceOld = _cursor.getColumnIndexOrThrow("price");
      final int _cursorIndexOfPrice = _cursor.getColumnIndexOrThrow("price_new");
      final int _cursorIndexOfDate = _cursor.getColumnIndexOrThrow("created_at");
      final int _cursorIndexOfProductId = _cursor.getColumnIndexOrThrow("productId");
      final List<AddOrder> _result = new ArrayList<AddOrder>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final AddOrder _item;
        _item = new AddOrder();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final long _tmpCustomerId;
        _tmpCustomerId = _cursor.getLong(_cursorIndexOfCustomerId);
        _item.setCustomerId(_tmpCustomerId);
        final String _tmpProductName;
        _tmpProductName = _cursor.getString(_cursorIndexOfProductName);
        _item.setProductName(_tmpProductName);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        _item.setDescription(_tmpDescription);
        final int _tmpQty;
        _tmpQty = _cursor.getInt(_cursorIndexOfQty);
        _item.setQty(_tmpQty);
        // The old price is read back with getInt, the counterpart of the bindLong used to store
        // it, and the new price with getDouble.
        _item.setPrice_old(_cursor.getInt(_cursorIndexOfPriceOld));
        _item.setPrice(_cursor.getDouble(_cursorIndexOfPrice));
        _item.setDate(_cursor.getLong(_cursorIndexOfDate));
        _item.setProductId(_cursor.getLong(_cursorIndexOfProductId));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
