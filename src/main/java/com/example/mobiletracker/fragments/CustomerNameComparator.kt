package com.example.mobiletracker.fragments

import com.example.mobiletracker.pojo.CustomerVisitTracking.CustomerData

import java.util.Comparator

class CustomerNameComparator : Comparator<CustomerData> {
    override fun compare(o: CustomerData, o1: CustomerData): Int {
        // compareValues puts a null name first. Case matters: "Zeta" sorts before "alpha".
        return compareValues(
            o.customerName,
            o1.customerName
        )
    }
}
