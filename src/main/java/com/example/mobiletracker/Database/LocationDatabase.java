package com.example.mobiletracker.Database;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

@Database(entities = {MyLocation.class, TodaysLocation.class, Visits.class, MyCustomer.class, AddOrder.class}, version = 6)
public abstract class LocationDatabase extends RoomDatabase {

    private static LocationDatabase instance;

    public abstract DaoAccess daoAccess();

    public static synchronized LocationDatabase getAppDatabase(Context context, String name) {
        if (instance == null) {
            instance = Room.databaseBuilder(context.getApplicationContext(), LocationDatabase.class, name)
                    .fallbackToDestructiveMigration()
                    .build();
        }
        return instance;
    }
}
