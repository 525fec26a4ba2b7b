package com.example.mobiletracker.Adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.example.mobiletracker.R
import com.example.mobiletracker.pojo.CustomerVisitTracking.CustomerData

import java.util.Locale

class CustomerVisitAdapter(var list: ArrayList<CustomerData>) :
    RecyclerView.Adapter<CustomerVisitAdapter.CustomerVisitHolder>(), Filterable {
    private var onClick: OnClick? = null
    private val filter = NameFilter(list, { it.customerName }) {
        list = it
        notifyDataSetChanged()
    }

    interface OnClick {
        fun onClick(customerVisit: CustomerData, pos: Int)
    }

    fun setOnClick(onClick: OnClick) {
        this.onClick = onClick
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CustomerVisitHolder {
        val view: View = LayoutInflater.from(parent.context).inflate(R.layout.row_customer_visit, parent, false)
        return CustomerVisitHolder(view)
    }

    override fun getItemCount(): Int = list.size

    override fun onBindViewHolder(holder: CustomerVisitHolder, position: Int) {
        val data = list[position]
        holder.txtName.text = data.customerName
        holder.txtCmpName.text = data.companyName
        holder.txtAddress.text = data.address
        holder.txtDistance.text = String.format(Locale.ENGLISH, "%.2f Km", data.distance)
        holder.itemView.setOnClickListener {
            onClick?.onClick(data, position)
        }
    }

    override fun getFilter(): Filter = filter

    class CustomerVisitHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var txtName: TextView = itemView.findViewById(R.id.txtName)
        var txtCmpName: TextView = itemView.findViewById(R.id.txtCmpName)
        var txtAddress: TextView = itemView.findViewById(R.id.txtAddress)
        var txtDistance: TextView = itemView.findViewById(R.id.txtDistance)
    }
}
