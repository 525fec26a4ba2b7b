package com.example.mobiletracker.Database;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.io.Serializable;
import java.util.Calendar;

/**
 * Room entity for the "addOrder" table. MyCartActivity inserts one row per selected product.
 */
@Entity(tableName = "addOrder")
public class AddOrder implements Serializable {

    @PrimaryKey(autoGenerate = true)
    private long id;

    private long customerId;

    private String productName;

    private String description;

    private int qty;

    @ColumnInfo(name = "price")
    private int price_old;

    @ColumnInfo(name = "price_new")
    private double price;

    @ColumnInfo(name = "created_at")
    private long date;

    private long productId;

    /**
     * Sets date to local midnight of the creation day. An order created at 14:35 gets that day's
     * 00:00:00.000, so rows made on the same day share one date.
     */
    public AddOrder() {
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        date = today.getTimeInMillis();
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getCustomerId() {
        return customerId;
    }

    public void setCustomerId(long customerId) {
        this.customerId = customerId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getQty() {
        return qty;
    }

    public void setQty(int qty) {
        this.qty = qty;
    }

    public int getPrice_old() {
        return price_old;
    }

    public void setPrice_old(int price_old) {
        this.price_old = price_old;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public long getProductId() {
        return productId;
    }

    public void setProductId(long productId) {
        this.productId = productId;
    }
}
