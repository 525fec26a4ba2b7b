/*
 * Shows CustomerData records as rows of row_requested, each with name, company, contact number,
 * address and accept and reject buttons. The owner registers a RequestAcceptCancel listener
 * through requestAcceptAndCancel. onBindViewHolder fills each row and attaches click handlers that
 * pass the row's position and record to that listener. Taps before a listener is set do nothing.
 */
package com.example.mobiletracker.Adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.example.mobiletracker.R
import com.example.mobiletracker.pojo.CustomerVisitTracking.CustomerData

import java.util.ArrayList

class RequestAdapter(var list: ArrayList<CustomerData>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Stays null until requestAcceptAndCancel is called. Click handlers read it on each tap, so a
     * listener set after binding still receives clicks.
     */
    private var acceptCancel: RequestAcceptCancel? = null

    interface RequestAcceptCancel {
        fun accept(position: Int, data: CustomerData)
        fun cancel(position: Int, data: CustomerData)
    }

    override fun onCreateViewHolder(
        viewGroup: ViewGroup,
        type: Int,
    ): RecyclerView.ViewHolder {
        // The view type is ignored, so every row uses this layout. It is inflated without
        // attaching so RecyclerView can add it itself.
        val view: View = LayoutInflater.from(viewGroup.context).inflate(R.layout.row_requested, viewGroup, false)
        return RequestHolder(view)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    inner class RequestHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var txtName: TextView = itemView.findViewById(R.id.txtName)
        var txtCmpName: TextView = itemView.findViewById(R.id.txtCmpName)
        var txtContactNumber: TextView = itemView.findViewById(R.id.txtContactNumber)
        var txtAddress: TextView = itemView.findViewById(R.id.txtAddress)
        var btn_accept: TextView = itemView.findViewById(R.id.btn_accept)
        var btn_reject: TextView = itemView.findViewById(R.id.btn_reject)


    }

    fun requestAcceptAndCancel(acceptCancel: RequestAcceptCancel) {
        this.acceptCancel = acceptCancel
    }

    override fun onBindViewHolder(vh: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever creates RequestHolder.
        val holder: RequestHolder = vh as RequestHolder
        val data: CustomerData = list[position]

         holder.txtAddress.text= list[position].address
         holder.txtContactNumber.text= list[position].contactNumber
         holder.txtCmpName.text= list[position].companyName
         holder.txtName.text= list[position].customerName

        // The position and data are captured at bind time, so a click reports them as they were
        // when this row was last bound.
        holder.btn_accept.setOnClickListener(object :View.OnClickListener{
            override fun onClick(view: View?) {
                if (acceptCancel != null) {
                    acceptCancel!!.accept(position, data)
                }
            }
        })

        holder.btn_reject.setOnClickListener(object :View.OnClickListener{
            override fun onClick(view: View?) {
                if (acceptCancel != null) {
                    acceptCancel!!.cancel(position, data)
                }
            }
        })
    }
}
