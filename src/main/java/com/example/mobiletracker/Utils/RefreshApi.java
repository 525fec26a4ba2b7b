package com.example.mobiletracker.Utils;

public interface RefreshApi {
    void refresh();
}
