/*
 * Holds one grouped order-summary row. Room fills the public fields by matching result column
 * names, and Serializable lets it be written with Java serialization.
 */
package com.example.mobiletracker.Database;

import java.io.Serializable;

public class OrderList implements Serializable {

    /**
     * count, qtyTotal and totalPrice are Strings even though the queries compute numbers, so
     * callers must parse them before doing arithmetic.
     */
    public String businessName ,qtyTotal,totalPrice,count,email;
    public long customerId,lastDate;

    @Override
    public String toString() {
        return "OrderList{" +
                "businessName='" + businessName + '\'' +
                ", customerId=" + customerId +
                ", lastDate=" + lastDate +
                ", email='" + email + '\'' +
                ", count='" + count + '\'' +
                ", qtyTotal='" + qtyTotal + '\'' +
                ", totalPrice='" + totalPrice + '\'' +
                '}';
    }


}
