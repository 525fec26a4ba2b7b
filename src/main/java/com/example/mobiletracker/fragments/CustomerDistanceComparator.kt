package com.example.mobiletracker.fragments

import com.example.mobiletracker.pojo.CustomerVisitTracking.CustomerData

import java.util.Comparator

class CustomerDistanceComparator : Comparator<CustomerData> {
    override fun compare(o: CustomerData, o1: CustomerData): Int {
        // compareValues puts a null distance before any value.
        return compareValues(
            o.distance,
            o1.distance
        )
    }
}
