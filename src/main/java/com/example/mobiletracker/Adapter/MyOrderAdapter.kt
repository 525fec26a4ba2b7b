/*
 * Shows AddOrder records in a RecyclerView. Each row gives the product name, price, description,
 * quantity and a dd-MM-yyyy date, with a bold font loaded from assets. The secondary constructor
 * fills both the displayed list and a full copy. getFilter narrows the displayed list by product
 * name, starting from that copy, and then redraws. Row buttons forward to an EditAndDelete
 * listener that must be set through setEditAndDelete before any click. Edit and delete are hidden
 * in every row, so only share and, in customer-select mode, row selection reach it.
 */
package com.example.mobiletracker.Adapter

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.example.mobiletracker.Database.AddOrder
import com.example.mobiletracker.R

import java.text.SimpleDateFormat

class MyOrderAdapter() : RecyclerView.Adapter<RecyclerView.ViewHolder>(), Filterable {

    /**
     * Rows currently displayed; publishResults replaces this list after each filter pass.
     */
    private lateinit var list: List<AddOrder>
    private lateinit var editAndDelete: EditAndDelete
    private lateinit var context: Context
    private var isCustomerSelect = false
    /**
     * Full list from the constructor, never changed here; every filter pass starts from it, so an
     * empty query brings back all orders.
     */
    private lateinit var searchList: List<AddOrder>
    private lateinit var typeface: Typeface


    interface EditAndDelete {
        fun delete(textView: TextView)
        fun edit(textView: TextView, position: Int)
        fun select(order: AddOrder)
        fun share(order: AddOrder)
    }

    /**
     * Must be used instead of the empty primary constructor, or the lateinit fields stay unset and
     * getItemCount throws on first access.
     */
    constructor(context: Context, list: List<AddOrder>, isCustomerSelect: Boolean) : this() {
        this.list = list
        searchList = list
        this.context = context
        this.isCustomerSelect = isCustomerSelect
        // Loaded once per adapter and reused for every bound row, not reloaded per bind.
        typeface = Typeface.createFromAsset(context.assets, "fonts/Roboto-Bold.ttf")


    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view: View = LayoutInflater.from(parent.context).inflate(R.layout.row_my_order, parent, false)
        return CustomerHolder(view)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(p0: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever creates CustomerHolder.
        val holder = p0 as CustomerHolder
        val dateFormat = SimpleDateFormat("dd-MM-yyyy")

        val nameList = list[position]
        holder.txt_product_name.setText(nameList.getProductName())
        holder.txt_price_name.setText("Price : " + nameList.getPrice().toString())
        holder.txt_price.setText("Price : " + nameList.getPrice().toString())
        holder.txt_desc_name.setText(nameList.getDescription())
        holder.txt_qty.text = "QTY : " + nameList.getQty()
        holder.txt_date_name.setText(dateFormat.format(nameList.getDate()))

        holder.txt_qty.setTypeface(typeface)
        holder.txt_price_name.setTypeface(typeface)
        holder.txt_product_name.setTypeface(typeface)
        holder.txt_price.setTypeface(typeface)


        // The tag lets listeners that only get the TextView recover the bound order; the select
        // listener below reads it back.
        holder.txt_product_name.setTag(nameList)

        holder.img_delete.setOnClickListener(
            View.OnClickListener {
                if (editAndDelete != null) editAndDelete.delete(holder.txt_product_name)
            }
        )

        holder.img_edit.setOnClickListener(
            View.OnClickListener
            {
                // Passes the position this row had when it was bound, not a fresh lookup.
                if (editAndDelete != null) editAndDelete.edit(holder.txt_product_name, position)
            }
        )

        holder.img_share.setOnClickListener(
            View.OnClickListener
            {
                if (editAndDelete != null) editAndDelete.share(nameList)
            }
        )

        // Both buttons are hidden on every bind, so their listeners above can't be reached from
        // the screen.
        holder.img_edit.setVisibility(View.GONE)
        holder.img_delete.setVisibility(View.GONE)

        // The row click is only wired when the adapter was built with isCustomerSelect set to
        // true.
        if (isCustomerSelect) {
            holder.layCustomer.setOnClickListener(View.OnClickListener { if (editAndDelete != null) editAndDelete.select(holder.txt_product_name.getTag() as AddOrder) })
        }
    }

    private class CustomerHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var txt_product_name: TextView
        var txt_date_name: TextView
        var txt_price_name: TextView
        var txt_desc_name: TextView
        var txt_price: TextView
        var txt_qty: TextView
        var img_edit: ImageView
        var img_delete: ImageView
        var img_share: ImageView
        var layCustomer: ConstraintLayout

        init {
            txt_product_name = itemView.findViewById(R.id.txt_product_name)
            txt_desc_name = itemView!!.findViewById(R.id.txt_desc_name)
            // The view ID names differ from the field names here (img_edt, and txt_qty_name
            // below); keep them in step with row_my_order.
            img_edit = itemView!!.findViewById(R.id.img_edt)
            img_delete = itemView.findViewById(R.id.img_delete)
            layCustomer = itemView.findViewById(R.id.layCustomer)
            img_share = itemView.findViewById(R.id.img_share)
            txt_date_name = itemView.findViewById(R.id.txt_date_name)
            txt_price_name = itemView.findViewById(R.id.txt_price_name)
            txt_price = itemView.findViewById(R.id.txt_price)
            txt_qty = itemView.findViewById(R.id.txt_qty_name)

        }
    }

     /**
      * Must be called before any row button is tapped, because editAndDelete is lateinit and
      * reading it unset throws.
      */
     fun setEditAndDelete(editAndDelete: EditAndDelete) {
        this.editAndDelete = editAndDelete
    }

    override fun getFilter(): Filter {
        return object : Filter() {
            override fun performFiltering(constraint: CharSequence?): FilterResults? {
                val charString = constraint?.toString()?.toLowerCase()
                var list: List<AddOrder>
                // An empty query returns the whole list. Otherwise matching is a case-insensitive
                // substring test on the product name, so "Tab" keeps both "tablet" and "Stable".
                if (constraint!!.length == 0) {
                    list = searchList
                } else {
                    val filteredList = ArrayList<AddOrder>()
                    for (response in searchList) {
                        if (response.getProductName().toLowerCase().contains(constraint.toString().toLowerCase())) {
                            filteredList.add(response)
                        }
                    }
                    list = filteredList
                }
                val filterResults = FilterResults()
                filterResults.values = list
                return filterResults
            }

            override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
                // Swaps only the displayed list and redraws every row; searchList stays whole for
                // the next query.
                list = results!!.values as List<AddOrder>
                notifyDataSetChanged()


            }
        }
    }

}
