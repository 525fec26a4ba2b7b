package com.example.mobiletracker.fragments

import com.example.mobiletracker.pojo.CustomerVisitTracking.CustomerData

import java.util.Comparator

class AcceptedFragmentSortNameMenuSpecialInlinedCompareByClosure1x1<T> : Comparator<T> {
    override fun compare(o: T, o1: T): Int {
        return compareValues(
            (o as CustomerData).customerName,
            (o1 as CustomerData).customerName
        )
    }
}
