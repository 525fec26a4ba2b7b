package com.example.mobiletracker.Database;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity
public class MyLocation {

    @PrimaryKey(autoGenerate = true)
    private long id;

    private String message;

    private int isSent;

    public MyLocation(String message, int isSent) {
        this.message = message;
        this.isSent = isSent;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getIsSent() {
        return isSent;
    }

    public void setIsSent(int isSent) {
        this.isSent = isSent;
    }
}
