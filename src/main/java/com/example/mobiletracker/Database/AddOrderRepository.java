/*
 * Wraps the shared Room DAO for order rows. Writes (save, update and three kinds of delete) go
 * onto background AsyncTasks and return at once with no result or callback. Reads call the DAO
 * directly on the caller's thread and return its list. Because writes are queued and reads are
 * not, a read made right after a write may not yet see it.
 */
package com.example.mobiletracker.Database;

import android.content.Context;
import android.os.AsyncTask;

import java.util.List;

public class AddOrderRepository {
    /**
     * The customer and location repositories pass this same name, so all three ask getAppDatabase
     * for the same database.
     */
    private String DB_NAME = "MOBILE_TRACKER_DB";

    private LocationDatabase locationDatabase;

    public AddOrderRepository(Context context) {
        locationDatabase = LocationDatabase.getAppDatabase(context, DB_NAME);
    }

    public void insertTask(final AddOrder addOrder) {
        // execute() queues the task on AsyncTask's shared serial executor, so writes from these
        // repositories run one after another in call order.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                locationDatabase.daoAccess()
                        .saveOrder(addOrder);
                return null;
            }
        }.execute();
    }

    public void updateAddOrder(final AddOrder addOrder) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                locationDatabase.daoAccess()
                        .updateAddOrder(addOrder);
                return null;
            }
        }.execute();
    }

    public List<AddOrder> getAllOrder(long customerId,long date) {
        return locationDatabase.daoAccess()
                .getAllOrder(customerId,date);
    }

    public List<OrderList> getAllOrderDetail(long customerId) {
        return locationDatabase.daoAccess()
                .allOrderList(customerId);
    }

    /**
     * Both arguments are passed in order as the query's customerId and createdDate parameters, so
     * the result holds at most one grouped row: the one for that customer on that exact created_at
     * value.
     */
    public List<OrderList> getAllOrderDateViseList(long todayDate,long fromDate) {
        return locationDatabase.daoAccess()
                .allOrderDateViseList(todayDate,fromDate);
    }

    public void deleteAddOrder(final AddOrder addOrder) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                locationDatabase.daoAccess().deleteAddOrder(addOrder);
                return null;
            }
        }.execute();
    }

    /**
     * Removes every order row for the customer, across all dates.
     */
    public void deleteAddOrder(final long customerId) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                locationDatabase.daoAccess().deleteAddOrder(customerId);
                return null;
            }
        }.execute();
    }

    /**
     * Removes only the rows for that customer whose created_at equals dateStart exactly; the date
     * comes first, matching the DAO's parameter order.
     */
    public void deleteAddOrder(final long dateStart, final long customerId) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                locationDatabase.daoAccess().deleteAddOrder(dateStart,customerId);
                return null;
            }
        }.execute();
    }
}
