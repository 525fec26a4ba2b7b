/*
 * Declares the SQL operations on five tables: location messages with an isSent flag, today's track
 * points, visits, customers and order lines. Room supplies the implementation, and the
 * repositories reach it through the database's daoAccess(). Inserts of orders, visits, customers
 * and track points use REPLACE, so a row with an existing id overwrites the old one. MyLocation
 * inserts use the default strategy and fail on a duplicate id.
 */
package com.example.mobiletracker.Database;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

import static androidx.room.OnConflictStrategy.REPLACE;

@Dao
public interface DaoAccess {

    /**
     * No conflict strategy is given, so inserting a MyLocation whose id already exists throws
     * instead of replacing the row.
     */
    @Insert
    void insertTask(MyLocation... locations);

    @Update(onConflict = REPLACE)
    public void updateTask(MyLocation location);

    /**
     * Filters on the isSent flag; the parameter is a flag value, not a row id.
     */
    @Query("SELECT * FROM MyLocation " + "WHERE isSent = :id")
    List<MyLocation> getTask(int id);

    /**
     * Deletes each listed MyLocation by primary key; an id with no matching row is skipped.
     */
    @Delete
    public void deleteTask(List<MyLocation> location);

    @Query("SELECT * FROM MyLocation")
    List<MyLocation> fetchAllTasks();

    @Insert(onConflict = REPLACE)
    public void insertTodaysLoc(TodaysLocation todayLocation);


    @Query("SELECT * FROM TodaysLocation")
    List<TodaysLocation> fetchAllTodaysLoc();

    /**
     * The bound is inclusive: passing 5 returns rows 5, 6 and later, so the row with the given id
     * is part of the result.
     */
    @Query("SELECT * FROM TodaysLocation  WHERE id >= :id")
    List<TodaysLocation> getTodaysLocGreaterThan(long id);

    @Query("DELETE FROM TodaysLocation")
    void deleteTodaysLoc();

    @Insert(onConflict = REPLACE)
    public void saveOrder(AddOrder addOrder);

    @Update(onConflict = REPLACE)
    public void updateAddOrder(AddOrder addOrder);

    @Query("Select *  FROM addOrder WHERE addOrder.customerId = :customerId AND addOrder.created_at=:createdDate ORDER BY id DESC")
    List<AddOrder> getAllOrder(long customerId, long createdDate);

    /**
     * Counts the MyLocation rows whose isSent is 0.
     */
    @Query("SELECT COUNT(*) from MyLocation WHERE isSent == 0")
     int getPendingList();

    @Delete
    public void deleteAddOrder(AddOrder addOrder);

    /**
     * Matches created_at exactly, so dateStart must equal the stored value; it is not the start of
     * a range.
     */
    @Query("DELETE FROM addOrder  WHERE created_at = :dateStart AND customerId = :customerId")
    void deleteAddOrder(long dateStart, long customerId);

    @Query("DELETE FROM addOrder  WHERE customerId = :customerId")
    void deleteAddOrder(long customerId);

    // ORDERS LIST
    @Query("SELECT business_name, MyCustomer.id AS customerId, count(addOrder.created_at)\n" +
            "\t, created_at as lastDate,email,SUM(addOrder.qty) AS qtyTotal, SUM(addOrder.price) AS totalPrice  FROM addOrder  " +
            "\tLEFT JOIN MyCustomer ON addOrder.customerId = MyCustomer.id " +
            "\tGROUP BY business_name, customerId, lastDate, email\n" +
            "\tORDER BY lastDate desc")
    public List<OrderList> orderList();

     //ORDER LIST DETAIL
    @Query("SELECT MyCustomer.business_name AS businessName, MyCustomer.id AS customerId, MyCustomer.email ,addOrder.created_at AS lastDate, count(addOrder.id) AS count, SUM(addOrder.qty) as qtyTotal, SUM(addOrder.price_new * addOrder.qty)  AS totalPrice FROM MyCustomer, addOrder WHERE MyCustomer.id = :customerId And addOrder.customerId = MyCustomer.id GROUP BY addOrder.created_at")
    List<OrderList> allOrderList(long customerId);

    /**
     * Inner-joins the customer to its order lines and keeps one customer and one created_at value.
     * It then collapses those lines into one row: the line count, the summed qty and the summed
     * price_new × qty. Example: lines of qty 2 at 1.5 and qty 1 at 4.0 give count 2, qtyTotal 3
     * and totalPrice 7.0. Order lines with no matching customer never appear.
     */
    @Query("SELECT MyCustomer.business_name AS businessName, MyCustomer.id AS customerId, MyCustomer.email ,addOrder.created_at AS lastDate, count(addOrder.id) AS count, SUM(addOrder.qty) as qtyTotal, SUM(addOrder.price_new * addOrder.qty)  AS totalPrice FROM MyCustomer, addOrder WHERE MyCustomer.id = :customerId And addOrder.customerId = MyCustomer.id And addOrder.created_at=:createdDate  GROUP BY addOrder.created_at")
    List<OrderList> allOrderDateViseList(long customerId,long createdDate);

    @Update(onConflict = REPLACE)
    public void updateVisit(Visits visits);

    @Query("SELECT * FROM Visits ")
    public List<Visits> getAllVisits();

    @Insert(onConflict = REPLACE)
    public void insertVisit(Visits visit);

    @Delete
    public void deleteVisit(Visits visit);


    @Update(onConflict = REPLACE)
    public void updateCustomer(MyCustomer customer);

    @Insert(onConflict = REPLACE)
    public void saveCustomer(MyCustomer customer);

    @Query("SELECT * FROM MyCustomer ")
    public List<MyCustomer> getAllCustomer();

    /**
     * Returns null when no customer has this id.
     */
    @Query("SELECT * FROM MyCustomer " + "WHERE id = :customerId")
    public MyCustomer getCustomer(long customerId);

    /**
     * Exact, case-sensitive match on business_name as SQLite's default = comparison does it; the
     * result is a row count, not a flag.
     */
    @Query("SELECT COUNT(*) from MyCustomer WHERE business_name = :businessName")
    public int checkName(String businessName);

    @Delete
    public void deleteMyCustomer(MyCustomer locationList);
}
