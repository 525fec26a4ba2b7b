package com.example.mobiletracker

import com.example.mobiletracker.pojo.orderprice.OrderPriceResponse

// Orders selected items before unselected ones.
class SelectProductActivityXGetPriceOnResponseInlinedCompareByClosure3x1<T> : Comparator<T> {
    override fun compare(a: T, b: T): Int = compareValues(
        !(a as OrderPriceResponse.OrderPriceIem).isHasSelected,
        !(b as OrderPriceResponse.OrderPriceIem).isHasSelected
    )
}
