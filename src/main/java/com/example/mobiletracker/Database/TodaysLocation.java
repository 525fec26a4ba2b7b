package com.example.mobiletracker.Database;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity
public class TodaysLocation {

    @PrimaryKey(autoGenerate = true)
    private long id;

    private String latLng;

    public TodaysLocation(String latLng) {
        this.latLng = latLng;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getLatLng() {
        return latLng;
    }

    public void setLatLng(String latLng) {
        this.latLng = latLng;
    }
}
