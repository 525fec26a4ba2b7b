/*
 * Shared parent activity; its onCreate only calls AppCompatActivity.
 */
package com.example.mobiletracker

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

open class BaseActivity:AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }
}
