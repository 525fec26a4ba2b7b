package com.example.mobiletracker.Adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.example.mobiletracker.CustomerProductListActivity
import com.example.mobiletracker.Database.OrderList
import com.example.mobiletracker.R

import java.text.NumberFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class OrderDetailDateAdapter(val context: Context, var list: ArrayList<OrderList>) :
    RecyclerView.Adapter<OrderDetailDateAdapter.OrderDateHolder>() {
    private var deleteEdit: DeleteEdit? = null

    interface DeleteEdit {
        fun delete(textView: TextView)
        fun edit(textView: TextView)
    }

    fun setDelete(deleteEdit: DeleteEdit) {
        this.deleteEdit = deleteEdit
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OrderDateHolder {
        val view: View = LayoutInflater.from(parent.context).inflate(R.layout.row_order_date, parent, false)
        return OrderDateHolder(view)
    }

    override fun getItemCount(): Int = list.size

    override fun onBindViewHolder(holder: OrderDateHolder, position: Int) {
        val item = list[position]
        holder.txtDate.text = SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH).format(Date(item.lastDate))
        holder.txtCount.text = "Items : " + item.count
        holder.txtQty.text = "QTY : " + item.qtyTotal
        holder.txtTotal.text = "Total : " +
                NumberFormat.getInstance(Locale.ENGLISH).format(item.totalPrice.toDouble())
        holder.txtDelete.tag = item
        holder.txtEdit.tag = item
        holder.txtDelete.setOnClickListener {
            deleteEdit?.delete(holder.txtDelete)
        }
        holder.txtEdit.setOnClickListener {
            deleteEdit?.edit(holder.txtEdit)
        }
        holder.itemView.setOnClickListener { view ->
            val intent = Intent(view.context, CustomerProductListActivity::class.java)
            intent.putExtra("customerId", item.customerId)
            intent.putExtra("date", item.lastDate)
            intent.putExtra("customer", item.businessName)
            intent.putExtra("orderList", item)
            view.context.startActivity(intent)
        }
    }

    class OrderDateHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var txtDate: TextView = itemView.findViewById(R.id.txtOrderDate)
        var txtCount: TextView = itemView.findViewById(R.id.txtCount)
        var txtQty: TextView = itemView.findViewById(R.id.txtQty)
        var txtTotal: TextView = itemView.findViewById(R.id.txtTotal)
        var txtEdit: TextView = itemView.findViewById(R.id.txtEdit)
        var txtDelete: TextView = itemView.findViewById(R.id.txtDelete)
    }
}
