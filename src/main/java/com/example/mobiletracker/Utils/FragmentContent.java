package com.example.mobiletracker.Utils;

import androidx.fragment.app.Fragment;

public class FragmentContent {

    private final Fragment fragment;
    private final String title;

    public FragmentContent(Fragment fragment, String title) {
        this.fragment = fragment;
        this.title = title;
    }

    public Fragment getFragment() {
        return fragment;
    }

    public String getTitle() {
        return title;
    }
}
