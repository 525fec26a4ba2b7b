package com.example.mobiletracker.Adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.example.mobiletracker.R
import com.example.mobiletracker.pojo.acknowledge.AcknowledgeData

class AcknowledgeAdapter(var list: ArrayList<AcknowledgeData>) :
    RecyclerView.Adapter<AcknowledgeAdapter.AcknowledgeHolder>() {
    private var yesNo: YesNo? = null

    interface YesNo {
        fun yes(data: AcknowledgeData)
        fun no(data: AcknowledgeData)
    }

    fun setYesNo(yesNo: YesNo) {
        this.yesNo = yesNo
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AcknowledgeHolder {
        val view: View = LayoutInflater.from(parent.context).inflate(R.layout.row_acknowledge, parent, false)
        return AcknowledgeHolder(view)
    }

    override fun getItemCount(): Int = list.size

    override fun onBindViewHolder(holder: AcknowledgeHolder, position: Int) {
        val data = list[position]
        holder.txtMessage.text = data.alertMsg
        holder.btnYes.setOnClickListener {
            yesNo?.yes(data)
        }
        holder.btnNo.setOnClickListener {
            yesNo?.no(data)
        }
    }

    class AcknowledgeHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var txtMessage: TextView = itemView.findViewById(R.id.txtMessage)
        var btnYes: Button = itemView.findViewById(R.id.btnYes)
        var btnNo: Button = itemView.findViewById(R.id.btnNo)
    }
}
