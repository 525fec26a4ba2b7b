/*
 * Binds a list of MyCustomer records to RecyclerView rows, showing each business name in a bold
 * font and the email only when it is not blank. The owner builds the adapter through the secondary
 * constructor, then calls setEditAndDelete so row taps can be passed on. Each bound row stores its
 * MyCustomer in the name view's tag, and the click handlers pass that view, or the model read back
 * from it, to the EditAndDelete callbacks. In selection mode the edit and delete icons are hidden
 * and tapping the whole row reports the customer through select.
 */
package com.example.mobiletracker.Adapter

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.example.mobiletracker.Database.MyCustomer
import com.example.mobiletracker.R

/**
 * The empty primary constructor leaves the lateinit fields unset, and reading them then throws, so
 * the secondary constructor is the one to use.
 */
class MyCustomerAdapter() : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private lateinit var editAndDelete: EditAndDelete
    private lateinit var list: List<MyCustomer>
    private lateinit var context: Context
    private var isCustomerSelect=false
    private lateinit var typeface: Typeface

    constructor(context: Context, list: List<MyCustomer>, isCustomerSelect : Boolean) : this() {
        this.list = list
        this.context = context
        this.isCustomerSelect=isCustomerSelect
        // The font is loaded from assets once per adapter rather than on every bind.
        typeface = Typeface.createFromAsset(context.assets,"fonts/Roboto-Bold.ttf")
    }

    override fun onCreateViewHolder(viewgroup: ViewGroup, type: Int): RecyclerView.ViewHolder {
        return CustomerHolder(
            LayoutInflater.from(viewgroup.context).inflate(
                R.layout.row_my_customer,
                viewgroup,
                false
            )
        )
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as CustomerHolder).apply {
            val model = list[position]
            txt_business_name.text = model.businessName
            txt_business_name.typeface = typeface

            val email = model.email

            // Trimming makes a whitespace-only email such as "  " count as empty, so its layout is
            // hidden.
            if (email.trim().isEmpty()) {
                layEmail.visibility = View.GONE
            }else{
                // Visibility is set in both branches because a reused holder may still be GONE
                // from an earlier row with a blank email.
                layEmail.visibility = View.VISIBLE

                txt_email_name.text = model.email
            }

            txt_business_name.tag = model

            img_delete.setOnClickListener {
                if (editAndDelete!=null){
                    editAndDelete.delete(txt_business_name)
                }
            }
            img_edit.setOnClickListener {
                if (editAndDelete!=null){
                    // The position is captured when the row is bound and is passed unchanged when
                    // it is tapped.
                    editAndDelete.edit(txt_business_name, position)
                }
            }

            if (isCustomerSelect){
                img_edit.visibility = View.GONE
                img_delete.visibility = View.GONE

                layCustomer.setOnClickListener {
                    if (editAndDelete!=null){
                        val model = txt_business_name.tag as MyCustomer
                        editAndDelete.select(model)
                    }
                }
            }else{
                // The icons are shown again here because holders are reused across modes and rows.
                img_edit.visibility = View.VISIBLE
                img_delete.visibility = View.VISIBLE
            }
        }
    }


    /**
     * This must be called before any row is tapped, because the lateinit callback field is
     * otherwise unset.
     */
    fun setEditAndDelete(editAndDelete : EditAndDelete){
        this.editAndDelete=editAndDelete
    }

    private class CustomerHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var txt_business_name =itemView.findViewById<TextView>(R.id.txt_date)
        var txt_email_name =itemView.findViewById<TextView>(R.id.txt_email_name)
        var img_edit =itemView.findViewById<ImageView>(R.id.img_delete)
        var img_delete =itemView.findViewById<ImageView>(R.id.img_del)
        var layCustomer =itemView.findViewById<ConstraintLayout>(com.my.company.R.id.layCustomer)
        var layEmail =itemView.findViewById<ConstraintLayout>(R.id.layEmail)
    }

    interface EditAndDelete {
        fun edit(textView: TextView,position : Int)
        fun delete(textView: TextView)
        fun select(item: MyCustomer)
    }
}
