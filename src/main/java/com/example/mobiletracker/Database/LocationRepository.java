/*
 * Wraps the shared DAO for the location message queue, today's track points and visits. Every
 * write goes onto a background AsyncTask and returns at once with no result. Reads call the DAO on
 * the caller's thread, so a read made right after a write can miss it. insertTask(int, String)
 * builds a MyLocation and passes it to the object overload, so both paths share one background
 * insert.
 */
package com.example.mobiletracker.Database;

import android.content.Context;
import android.os.AsyncTask;

import java.util.List;

public class LocationRepository {

    /**
     * The customer and order repositories pass this same name to getAppDatabase.
     */
    private String DB_NAME = "MOBILE_TRACKER_DB";

    private LocationDatabase locationDatabase;

    public LocationRepository(Context context) {
        locationDatabase = LocationDatabase.getAppDatabase(context, DB_NAME);
    }

    public void insertTask(int isSent, String message) {

        MyLocation myLocation = new MyLocation(message, isSent);
        myLocation.setIsSent(isSent);
        myLocation.setMessage(message);
        // Hands off to the overload below, so this method returns before the row exists.
        insertTask(myLocation);
    }

    public void insertTask(final MyLocation myLocation) {

        // Uses the plain @Insert, so a MyLocation whose id is already stored makes the background
        // insert throw rather than replace the row.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                locationDatabase.daoAccess()
                        .insertTask(myLocation);
                return null;
            }
        }.execute();
    }

    /**
     * updateTask uses REPLACE and matches the row by the object's id.
     */
    public void updateTask(final MyLocation myLocation) {

        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... voids) {
                locationDatabase.daoAccess()
                        .updateTask(myLocation);
                return null;
            }
        }.execute();
    }

    /**
     * Deletes each object in the list by primary key. The list is read later, on the background
     * thread, so changing it after this call changes what is deleted.
     */
    public void deleteLocation(final List<MyLocation> locationList) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                locationDatabase.daoAccess().deleteTask(locationList);
                return null;
            }
        }.execute();
    }

    /**
     * Returns the rows whose isSent equals the argument, read synchronously.
     */
    public List<MyLocation> getTask(int isSent) {
        return locationDatabase.daoAccess()
                .getTask(isSent);
    }

    public List<MyLocation> getTasks() {
        return locationDatabase.daoAccess().fetchAllTasks();
    }

    public void insertTodaysLoc(final TodaysLocation todaysLocation) {

        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                locationDatabase.daoAccess()
                        .insertTodaysLoc(todaysLocation);
                return null;
            }
        }.execute();
    }

    public List<TodaysLocation> getTodaysLoc() {
        return locationDatabase.daoAccess().fetchAllTodaysLoc();
    }

    /**
     * The bound is inclusive: id 10 returns row 10 and every later row.
     */
    public List<TodaysLocation> getTodaysLocGreaterThan(long id) {
        return locationDatabase.daoAccess().getTodaysLocGreaterThan(id);
    }
    /**
     * Empties TodaysLocation. Because of AUTOINCREMENT, new points still get ids above the deleted
     * ones, so an id saved for getTodaysLocGreaterThan still orders correctly after a clear.
     */
    public void deleteTodaysLoc() {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                locationDatabase.daoAccess().deleteTodaysLoc();
                return null;
            }
        }.execute();
    }

    /**
     * insertVisit uses REPLACE, so a visit with an existing id overwrites that row.
     */
    public void insertVisit(final Visits visits) {

        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                locationDatabase.daoAccess()
                        .insertVisit(visits);
                return null;
            }
        }.execute();
    }

    public void updateVisit(final Visits visits) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                locationDatabase.daoAccess()
                        .updateVisit(visits);
                return null;
            }
        }.execute();
    }

    public List<Visits> getAllVisits() {
        return locationDatabase.daoAccess()
                .getAllVisits();
    }

    public void deleteVisit(final Visits visit) {

        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                locationDatabase.daoAccess().deleteVisit(visit);
                return null;
            }
        }.execute();
    }
}
