package com.example.mobiletracker.Adapter

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.example.mobiletracker.Database.OrderList
import com.example.mobiletracker.OrderDetailDateActivity
import com.example.mobiletracker.R

class OrderCustomerAdapter(val activity: Activity, var list: ArrayList<OrderList>) :
    RecyclerView.Adapter<OrderCustomerAdapter.OrderCustomerHolder>(), Filterable {
    private val filter = NameFilter(list, { it.businessName }) {
        list = it
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OrderCustomerHolder {
        val view: View = LayoutInflater.from(parent.context).inflate(R.layout.row_order_customer, parent, false)
        return OrderCustomerHolder(view)
    }

    override fun getItemCount(): Int = list.size

    override fun onBindViewHolder(holder: OrderCustomerHolder, position: Int) {
        val item = list[position]
        holder.txtName.text = item.businessName
        holder.txtCount.text = "Items : " + item.count
        holder.itemView.setOnClickListener {
            val intent = Intent(activity, OrderDetailDateActivity::class.java)
            intent.putExtra("customerId", item.customerId)
            intent.putExtra("customer", item.businessName)
            activity.startActivityForResult(intent, 1010)
        }
    }

    override fun getFilter(): Filter = filter

    class OrderCustomerHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var txtName: TextView = itemView.findViewById(R.id.txtName)
        var txtCount: TextView = itemView.findViewById(R.id.txtCount)
    }
}
