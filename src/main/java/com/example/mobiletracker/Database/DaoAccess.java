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

    @Insert
    void insertTask(MyLocation... locations);

    @Update(onConflict = REPLACE)
    public void updateTask(MyLocation location);

    @Query("SELECT * FROM MyLocation " + "WHERE isSent = :id")
    List<MyLocation> getTask(int id);

    @Delete
    public void deleteTask(List<MyLocation> location);

    @Query("SELECT * FROM MyLocation")
    List<MyLocation> fetchAllTasks();

    @Insert(onConflict = REPLACE)
    public void insertTodaysLoc(TodaysLocation todayLocation);


    @Query("SELECT * FROM TodaysLocation")
    List<TodaysLocation> fetchAllTodaysLoc();

    @Query("SELECT * FROM TodaysLocation  WHERE id >= :id")
    List<TodaysLocation> getTodaysLocGreaterThan(long id);

    @Query("DELETE FROM TodaysLocation")
    void deleteTodaysLoc();

    @Insert(onConflict = REPLACE)
    public void saveOrder(AddOrder addOrder);

    @Update(onConflict = REPLACE)
    public void updateAddOrder(AddOrder addOrder);

    @Query("SELECT * FROM addOrder "  + "WHERE created_at = :dateStart")
    List<AddOrder> getAllOrder(long dateStart, long dateStart1);

    @Query("SELECT COUNT(*) from MyLocation WHERE isSent == 0")
     int getPendingList();

    @Delete
    public void deleteAddOrder(AddOrder addOrder);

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
    @Query("SELECT business_name, customerId, created_at, count(created_at),SUM(addOrder.qty) AS qtyTotal, SUM(addOrder.price) AS totalPrice,addOrder.id,productName, address  \n" +
            "FROM addOrder \n" +
            "LEFT JOIN MyCustomer ON addOrder.customerId = MyCustomer.id \n" +
            "GROUP BY created_at, business_name, customerId, addOrder.id\n" +
            "ORDER BY created_at desc ")
    List<OrderList> allOrderList(long customerId);

    @Query("SELECT business_name, customerId, count(created_at),SUM(addOrder.qty) AS qtyTotal, SUM(addOrder.price) AS totalPrice\n" +
            "FROM addOrder \n" +
            "LEFT JOIN MyCustomer ON addOrder.customerId = MyCustomer.id \n" +
            "where created_at between :todayDate and :fromDate GROUP BY business_name, customerId ORDER BY business_name ASC")
    List<OrderList> allOrderDateViseList(long todayDate,long fromDate);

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

    @Query("SELECT * FROM MyCustomer " + "WHERE id = :customerId")
    public MyCustomer getCustomer(long customerId);

    @Query("SELECT COUNT(*) from MyCustomer WHERE business_name = :businessName")
    public int checkName(String businessName);

    @Delete
    public void deleteMyCustomer(MyCustomer locationList);
}
