package com.example.mobiletracker

import com.example.mobiletracker.pojo.orderprice.OrderPriceResponse

// Orders selected items before unselected ones.
class SelectedFirstComparator : Comparator<OrderPriceResponse.OrderPriceIem> {
    /**
     * false sorts before true, so negating the flag puts selected items first.
     */
    override fun compare(a: OrderPriceResponse.OrderPriceIem, b: OrderPriceResponse.OrderPriceIem): Int = compareValues(
        !a.isHasSelected,
        !b.isHasSelected
    )
}
