package com.example.mobiletracker.Adapter

import android.widget.Filter

// Keeps the rows whose name contains the typed text; an empty text gives all the rows again
class NameFilter<T>(private val all: ArrayList<T>, private val name: (T) -> String, private val publish: (ArrayList<T>) -> Unit) : Filter() {
    override fun performFiltering(constraint: CharSequence?): FilterResults {
        val key = constraint?.toString()?.toUpperCase()?.trim() ?: ""
        val result = FilterResults()
        result.values = if (key.isEmpty()) all else ArrayList(all.filter { name(it).toUpperCase().trim().contains(key) })
        return result
    }

    override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
        publish(results!!.values as ArrayList<T>)
    }
}
