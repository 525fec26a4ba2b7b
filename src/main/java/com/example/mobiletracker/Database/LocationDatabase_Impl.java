/*
 * Concrete Room database for the five tables. createOpenHelper wires a RoomOpenHelper whose
 * delegate creates, drops and validates the schema, then passes that callback to the helper
 * factory from the configuration. The invalidation tracker watches the same five tables, and
 * clearAllTables empties them in one transaction. daoAccess lazily builds a single DaoAccess_Impl
 * bound to this instance, so every DAO call from the repositories shares this database's open
 * helper.
 */
package com.example.mobiletracker.Database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;

@SuppressWarnings("unchecked")
public final class LocationDatabase_Impl extends LocationDatabase {
  /**
   * volatile, so a DAO that one thread publishes in daoAccess() is seen fully built by other
   * threads that read it outside the lock.
   */
  private volatile DaoAccess _daoAccess;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate's version, 6, is the schema version the helper compares with the file's stored
    // version to choose between create, open and migrate. The two strings that end this call are
    // the identity hashes the helper checks against room_master_table.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(6) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Every table uses IF NOT EXISTS, so running this on a file that already holds them leaves
        // their rows alone. AUTOINCREMENT ids keep growing after deletions rather than reusing
        // freed values.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `MyLocation` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `message` TEXT, `isSent` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `TodaysLocation` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `latLng` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Visits` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `date` TEXT, `contactName` TEXT, `companyName` TEXT, `phone` TEXT, `address` TEXT, `description` TEXT, `prospective` TEXT, `image1` TEXT, `image2` TEXT, `image3` TEXT, `image4` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `MyCustomer` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `business_name` TEXT, `address` TEXT, `address_two` TEXT, `phone` TEXT, `mobile` TEXT, `email` TEXT)");
        // addOrder stores created_at as an INTEGER, along with an integer price and a REAL
        // price_new. The DAO's summary queries filter and group on created_at by exact equality.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `addOrder` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `customerId` INTEGER NOT NULL, `productName` TEXT, `description` TEXT, `qty` INTEGER NOT NULL, `price` INTEGER NOT NULL, `price_new` REAL NOT NULL, `created_at` INTEGER NOT NULL, `productId` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Records the identity hash. On each open the helper reads this row back and compares it
        // with the hash given to its constructor, so changing the schema without changing both
        // values makes opening fail.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"2a27b00147d5163145b501bcbe1cc3cf\")");
      }

      // Drops the five entity tables but not room_master_table. createAllTables then rewrites its
      // hash with INSERT OR REPLACE, so that row is never duplicated.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `MyLocation`");
        _db.execSQL("DROP TABLE IF EXISTS `TodaysLocation`");
        _db.execSQL("DROP TABLE IF EXISTS `Visits`");
        _db.execSQL("DROP TABLE IF EXISTS `MyCustomer`");
        _db.execSQL("DROP TABLE IF EXISTS `addOrder`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // Callbacks registered on the database builder get onCreate after the tables exist, and
        // only when the file is newly created.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is set before the tracker is initialised and before the registered callbacks
        // run, because both may use the open database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Runs after a migration. For each table it builds the expected shape: column name, type,
      // NOT NULL flag, and primary-key position (1 for id, 0 for the rest). It then reads the real
      // shape from the file with TableInfo.read and throws if the two differ.
      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsMyLocation = new HashMap<String, TableInfo.Column>(3);
        _columnsMyLocation.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsMyLocation.put("message", new TableInfo.Column("message", "TEXT", false, 0));
        _columnsMyLocation.put("isSent", new TableInfo.Column("isSent", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMyLocation = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMyLocation = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMyLocation = new TableInfo("MyLocation", _columnsMyLocation, _foreignKeysMyLocation, _indicesMyLocation);
        final TableInfo _existingMyLocation = TableInfo.read(_db, "MyLocation");
        // The message names the table and prints the expected and found shapes, which shows which
        // column a migration got wrong.
        if (! _infoMyLocation.equals(_existingMyLocation)) {
          throw new IllegalStateException("Migration didn't properly handle MyLocation(com.example.mobiletracker.Database.MyLocation).\n"
                  + " Expected:\n" + _infoMyLocation + "\n"
                  + " Found:\n" + _existingMyLocation);
        }
        final HashMap<String, TableInfo.Column> _columnsTodaysLocation = new HashMap<String, TableInfo.Column>(2);
        _columnsTodaysLocation.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsTodaysLocation.put("latLng", new TableInfo.Column("latLng", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTodaysLocation = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTodaysLocation = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTodaysLocation = new TableInfo("TodaysLocation", _columnsTodaysLocation, _foreignKeysTodaysLocation, _indicesTodaysLocation);
        final TableInfo _existingTodaysLocation = TableInfo.read(_db, "TodaysLocation");
        if (! _infoTodaysLocation.equals(_existingTodaysLocation)) {
          throw new IllegalStateException("Migration didn't properly handle TodaysLocation(com.example.mobiletracker.Database.TodaysLocation).\n"
                  + " Expected:\n" + _infoTodaysLocation + "\n"
                  + " Found:\n" + _existingTodaysLocation);
        }
        final HashMap<String, TableInfo.Column> _columnsVisits = new HashMap<String, TableInfo.Column>(12);
        _columnsVisits.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsVisits.put("date", new TableInfo.Column("date", "TEXT", false, 0));
        _columnsVisits.put("contactName", new TableInfo.Column("contactName", "TEXT", false, 0));
        _columnsVisits.put("companyName", new TableInfo.Column("companyName", "TEXT", false, 0));
        _columnsVisits.put("phone", new TableInfo.Column("phone", "TEXT", false, 0));
        _columnsVisits.put("address", new TableInfo.Column("address", "TEXT", false, 0));
        _columnsVisits.put("description", new TableInfo.Column("description", "TEXT", false, 0));
        _columnsVisits.put("prospective", new TableInfo.Column("prospective", "TEXT", false, 0));
        _columnsVisits.put("image1", new TableInfo.Column("image1", "TEXT", false, 0));
        _columnsVisits.put("image2", new TableInfo.Column("image2", "TEXT", false, 0));
        _columnsVisits.put("image3", new TableInfo.Column("image3", "TEXT", false, 0));
        _columnsVisits.put("image4", new TableInfo.Column("image4", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysVisits = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesVisits = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoVisits = new TableInfo("Visits", _columnsVisits, _foreignKeysVisits, _indicesVisits);
        final TableInfo _existingVisits = TableInfo.read(_db, "Visits");
        if (! _infoVisits.equals(_existingVisits)) {
          throw new IllegalStateException("Migration didn't properly handle Visits(com.example.mobiletracker.Database.Visits).\n"
                  + " Expected:\n" + _infoVisits + "\n"
                  + " Found:\n" + _existingVisits);
        }
        final HashMap<String, TableInfo.Column> _columnsMyCustomer = new HashMap<String, TableInfo.Column>(7);
        _columnsMyCustomer.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsMyCustomer.put("business_name", new TableInfo.Column("business_name", "TEXT", false, 0));
        _columnsMyCustomer.put("address", new TableInfo.Column("address", "TEXT", false, 0));
        _columnsMyCustomer.put("address_two", new TableInfo.Column("address_two", "TEXT", false, 0));
        _columnsMyCustomer.put("phone", new TableInfo.Column("phone", "TEXT", false, 0));
        _columnsMyCustomer.put("mobile", new TableInfo.Column("mobile", "TEXT", false, 0));
        _columnsMyCustomer.put("email", new TableInfo.Column("email", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMyCustomer = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMyCustomer = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMyCustomer = new TableInfo("MyCustomer", _columnsMyCustomer, _foreignKeysMyCustomer, _indicesMyCustomer);
        final TableInfo _existingMyCustomer = TableInfo.read(_db, "MyCustomer");
        if (! _infoMyCustomer.equals(_existingMyCustomer)) {
          throw new IllegalStateException("Migration didn't properly handle MyCustomer(com.example.mobiletracker.Database.MyCustomer).\n"
                  + " Expected:\n" + _infoMyCustomer + "\n"
                  + " Found:\n" + _existingMyCustomer);
        }
        final HashMap<String, TableInfo.Column> _columnsAddOrder = new HashMap<String, TableInfo.Column>(9);
        _columnsAddOrder.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsAddOrder.put("customerId", new TableInfo.Column("customerId", "INTEGER", true, 0));
        _columnsAddOrder.put("productName", new TableInfo.Column("productName", "TEXT", false, 0));
        _columnsAddOrder.put("description", new TableInfo.Column("description", "TEXT", false, 0));
        _columnsAddOrder.put("qty", new TableInfo.Column("qty", "INTEGER", true, 0));
        _columnsAddOrder.put("price", new TableInfo.Column("price", "INTEGER", true, 0));
        // price_new must be REAL on disk; a migration that created it as INTEGER would fail this
        // check and stop the open.
        _columnsAddOrder.put("price_new", new TableInfo.Column("price_new", "REAL", true, 0));
        _columnsAddOrder.put("created_at", new TableInfo.Column("created_at", "INTEGER", true, 0));
        _columnsAddOrder.put("productId", new TableInfo.Column("productId", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAddOrder = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAddOrder = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAddOrder = new TableInfo("addOrder", _columnsAddOrder, _foreignKeysAddOrder, _indicesAddOrder);
        final TableInfo _existingAddOrder = TableInfo.read(_db, "addOrder");
        if (! _infoAddOrder.equals(_existingAddOrder)) {
          throw new IllegalStateException("Migration didn't properly handle addOrder(com.example.mobiletracker.Database.AddOrder).\n"
                  + " Expected:\n" + _infoAddOrder + "\n"
                  + " Found:\n" + _existingAddOrder);
        }
      }
    }, "2a27b00147d5163145b501bcbe1cc3cf", "a2d9c1e5068ede8d79cb9173a3a338a8");
    // The file name comes from the configuration, so the name given when the database was built
    // decides which file opens.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory in the configuration builds the helper, so the SQLite implementation used is
    // whatever was set there.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Only writes to these five tables notify observers; a new table must be listed here to be
    // tracked.
    return new InvalidationTracker(this, "MyLocation","TodaysLocation","Visits","MyCustomer","addOrder");
  }

  @Override
  public void clearAllTables() {
    // Throws if called on the main thread, since the deletes and the VACUUM below block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All five deletes commit together, or none do if one of them fails.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `MyLocation`");
      _db.execSQL("DELETE FROM `TodaysLocation`");
      _db.execSQL("DELETE FROM `Visits`");
      _db.execSQL("DELETE FROM `MyCustomer`");
      _db.execSQL("DELETE FROM `addOrder`");
      super.setTransactionSuccessful();
    } finally {
      // Runs even after a failed delete, so the transaction is closed before the checkpoint and
      // the VACUUM.
      super.endTransaction();
      // A full WAL checkpoint moves the logged changes into the main file so the VACUUM that
      // follows can shrink it. The cursor is closed at once because only the side effect matters.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction, so it is skipped when an outer transaction is
      // still open on this connection.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  /**
   * Double-checked locking. The fast path returns the cached DAO without taking the lock. The
   * second null check inside the lock stops two threads that both saw null from each building an
   * instance.
   */
  @Override
  public DaoAccess daoAccess() {
    if (_daoAccess != null) {
      return _daoAccess;
    } else {
      synchronized(this) {
        if(_daoAccess == null) {
          _daoAccess = new DaoAccess_Impl(this);
        }
        return _daoAccess;
      }
    }
  }
}
