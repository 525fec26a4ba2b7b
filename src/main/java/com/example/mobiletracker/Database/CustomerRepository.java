/*
 * Wraps the shared DAO for customer rows. Saves, updates and deletes run in background AsyncTasks
 * with no callback. The lookups (all customers, one by id, a name count and the grouped order
 * summary) run synchronously on the caller's thread.
 */
package com.example.mobiletracker.Database;

import android.content.Context;
import android.os.AsyncTask;

import java.util.List;

public class CustomerRepository {
    private String DB_NAME = "MOBILE_TRACKER_DB";

    private LocationDatabase locationDatabase;

    public CustomerRepository(Context context) {
        locationDatabase = LocationDatabase.getAppDatabase(context, DB_NAME);
    }

    /**
     * saveCustomer uses REPLACE, so a customer whose id already exists overwrites that row rather
     * than failing.
     */
    public void insertTask(final MyCustomer customer) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                locationDatabase.daoAccess()
                        .saveCustomer(customer);
                return null;
            }
        }.execute();
    }

    public void updateCustomer(final MyCustomer customer) {
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... voids) {
                locationDatabase.daoAccess()
                        .updateCustomer(customer);
                return null;
            }
        }.execute();
    }


    public List<MyCustomer> getAllCustomer() {
        return locationDatabase.daoAccess()
                .getAllCustomer();
    }


    /**
     * Returns how many customers have exactly this business_name; 0 means the name is unused, so
     * callers can check for a duplicate before inserting.
     */
    public int checkName(String  businessName) {
        return locationDatabase.daoAccess()
                .checkName(businessName);
    }


    public void deleteMyCustomer(final MyCustomer locationList) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                locationDatabase.daoAccess().deleteMyCustomer(locationList);
                return null;
            }
        }.execute();
    }


    /**
     * Per-customer, per-date order totals across all customers, newest date first; the DAO query
     * decides the grouping.
     */
    public List<OrderList> orderList() {
        return locationDatabase.daoAccess()
                .orderList();
    }

    /**
     * Room returns null for this single-object query when no row has the id, so callers must
     * handle null.
     */
    public MyCustomer getCustomer(long customerId) {
        return locationDatabase.daoAccess()
                .getCustomer(customerId);
    }
}
