/*
 * Displays priced products in a RecyclerView and tracks which of them the user has chosen, and in
 * what quantity. Each row is bound from one entry of list. The add button, the plus and minus
 * icons and the quantity EditText all write the new quantity and selection flag back into that
 * same entry. They then add it to, replace it in, or remove it from productList, which callers
 * read back through getProductValue. An optional ItemCount listener is told of each button press
 * with a type string and the unit price. Only the secondary constructor sets context, list and
 * typeface, so it must be used before any binding.
 */
package com.example.mobiletracker.Adapter

import android.app.Activity
import android.graphics.Typeface
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.example.mobiletracker.R
import com.example.mobiletracker.Utils.LogTag
import com.example.mobiletracker.Utils.Utils
import com.example.mobiletracker.pojo.orderprice.OrderPriceResponse

import java.text.NumberFormat
import java.util.ArrayList
import java.util.Locale

class SelectProductAdapter() : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Kept from the secondary constructor; only its assets are used here, to load the bold font.
     */
    internal lateinit var context: Activity
    private lateinit var typeface: Typeface
    /**
     * Source rows, indexed by adapter position; the click and text listeners change its entries in
     * place.
     */
    internal lateinit var list: ArrayList<OrderPriceResponse.OrderPriceIem>
    /**
     * Chosen items: an entry is added the first time its quantity is set while isHasSelected is
     * true, and removed when the minus button brings the count to zero. contains and indexOf rely
     * on the equality of OrderPriceIem.
     */
    internal var productList: ArrayList<OrderPriceResponse.OrderPriceIem> =
        ArrayList<OrderPriceResponse.OrderPriceIem>()
    internal var selectProduct: SelectProduct? = null

    internal var itemCount: ItemCount? = null

    /**
     * Returns the same list instance the adapter keeps changing, so later clicks show up in it.
     */
    fun getProductValue(): java.util.ArrayList<OrderPriceResponse.OrderPriceIem> {
        return this.productList
    }

    /**
     * This is the only constructor that assigns the lateinit fields; createFromAsset throws if the
     * font asset is not present.
     */
    constructor(context: Activity, list: ArrayList<OrderPriceResponse.OrderPriceIem>) : this() {
        this.context = context
        this.list = list
        typeface = Typeface.createFromAsset(context.assets, "fonts/Roboto-Bold.ttf")
    }

    /**
     * Replaces the selection list, for example to restore earlier choices; later updates go into
     * the given instance.
     */
    fun setProductList(productList: ArrayList<OrderPriceResponse.OrderPriceIem>) {
        this.productList = productList
    }


    override fun onCreateViewHolder(
        p0: ViewGroup,
        p1: Int
    ): RecyclerView.ViewHolder {
        val v = LayoutInflater.from(p0.context).inflate(R.layout.row_select_productx, p0, false)
        val holder = ProductHolder(v)
        // One watcher per holder is created once and kept in the tag, so onBindViewHolder can
        // point it at each new position instead of adding another listener on every bind.
        holder.edtQty.tag = MyCustomEditTextListener()
        holder.edtQty.addTextChangedListener(holder.edtQty.tag as TextWatcher)
        return holder


    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(
        p0: RecyclerView.ViewHolder,
        position: Int
    ) {
        val holder: ProductHolder = p0 as ProductHolder
        val item = list[position]
        holder!!.txtDescName.text = item.packDescription
        holder.txtProductName.text = item.productName
        holder.txtPrice.text = "Price : " + item.price
        holder.txtPrice.tag = item
        holder.cardView.setOnClickListener {
            val product = selectProduct
        }

        // The checkbox mirrors the stored flag, and the checkbox state then decides whether the
        // EditText is shown.
        holder.checkbox.isChecked = item.isHasSelected

        (holder.edtQty.tag as MyCustomEditTextListener).updatePosition(position)
        // The watcher was pointed at this position just above, so the onTextChanged fired by
        // setText writes into this row's entry rather than into an earlier one.
        if (item.quantity.isNotEmpty()) {
            holder.edtQty.setText(item.quantity)
        }

        if (holder.checkbox.isChecked) {
            holder.edtQty.visibility = View.VISIBLE
        } else {
            holder.edtQty.visibility = View.INVISIBLE
        }

        // Line total: with price "1,250.50" and quantity "2", the English NumberFormat parses
        // 1250.5, and 2 × 1250.5 = 2501.0 is shown as "2,501". The quantity must be a whole-number
        // string because it goes through toInt.
        if (item.quantity.isNotEmpty()) {
            val quantity = item.quantity

            val quantityDouble = quantity.toInt().toDouble()
            val priceDouble =
                NumberFormat.getInstance(Locale.ENGLISH).parse(item.price).toDouble()
            holder.txtPriceQuantity.text =
                NumberFormat.getInstance(Locale.ENGLISH).format(quantityDouble * priceDouble)
        }

        // A stored quantity shows the plus/minus counter; an empty one shows only the add button.
        if (item.quantity.toString().isNotEmpty()) {
            holder.btnAddQ.visibility = View.GONE
            holder.llSetQty.visibility = View.VISIBLE
            holder.txtQty.text = item.quantity
        } else {
            holder.btnAddQ.visibility = View.VISIBLE
            holder.llSetQty.visibility = View.GONE
        }

        // First add sets the count to 1 and marks the entry selected. Here the total comes from
        // Double.toString, so price "40" shows "40.0" rather than NumberFormat output.
        holder.btnAddQ.setOnClickListener {
            holder.btnAddQ.visibility = View.GONE
            holder.llSetQty.visibility = View.VISIBLE
            holder.txtQty.text = "1"
            val i = holder.txtQty.text.toString().toLong()
            val d1 = i.toDouble()
            val parseDouble = item.price.toString().toDouble()
            holder.txtPriceQuantity.text = (d1 * parseDouble).toString()
            val listItem = list[position]
            listItem.isHasSelected = true
            listItem.quantity = holder.txtQty.text.toString()
            // This is the same add-or-replace-or-remove step as in the other listeners; the flag
            // was just set to true, so it always takes the add/replace branch.
            if (list[position].isHasSelected) {
                if (productList.contains(listItem)) {
                    //this method find the already added object in list and change with new value else add
                    productList[productList.indexOf(listItem)] = listItem
                } else {
                    productList.add(list[position])
                }
            } else {
                if (productList.size > 0)
                    productList.remove(list[position])
            }
            // The listener gets "first_time_add" with quantity "1"; the plus and minus buttons
            // send an empty quantity.
            if (itemCount != null) {
                itemCount!!.itemCount("first_time_add", "1", item.price.toString())
            }
        }

        // Plus button: the handlers capture position and item from this bind, and they read the
        // count from txtQty so they follow whatever the row currently shows.
        holder.imgAdd.setOnClickListener {
            // Stops before incrementing when Utils.checkValueMaxQuantity returns true for the
            // current count.
            if (Utils.checkValueMaxQuantity(holder.txtQty.text.toString())){
                return@setOnClickListener
            }

            // For example "3" becomes 4, and if Utils.getNumberDouble yields 250 for the price,
            // the total shows "1,000".
            val i = holder.txtQty.text.toString().toLong() + 1
            holder.txtQty.text = i.toString()
            val d1 = i.toDouble()
            val d2 = Utils.getNumberDouble(item.price.toString())

            holder.txtPriceQuantity.text =
                NumberFormat.getInstance(Locale.ENGLISH).format(d1 * d2)
            val listItem = list[position]
            listItem.isHasSelected = true
            listItem.quantity = holder.txtQty.text.toString()

            if (list[position].isHasSelected) {
                if (productList.contains(listItem)) {
                    //this method find the already added object in list and change with new value else add
                    productList[productList.indexOf(listItem)] = listItem
                } else {
                    productList.add(list[position])
                }
            } else {
                if (productList.size > 0)
                    productList.remove(list[position])
            }

            LogTag.e("productList " + productList.size)

            if (itemCount != null) {
                itemCount!!.itemCount("add", "", item.price.toString())
            }
        }

        // Minus button: a count of 1 drops to "0", which hides the counter and clears
        // isHasSelected. Through the else branch below, it also removes the entry from
        // productList.
        holder.imgRemove.setOnClickListener {
            val listItem = list[position]
            val i = holder.txtQty.text.toString().toLong() - 1
            holder.txtQty.text = i.toString()
            val d1 = i.toDouble()
            val d2 = Utils.getNumberDouble(item.price.toString())

            holder.txtPriceQuantity.text =
                NumberFormat.getInstance(Locale.ENGLISH).format(d1 * d2)
            if (holder.txtQty.text.toString().length == 0 || holder.txtQty.text.toString()
                    .equals("0")) {
                holder.btnAddQ.visibility = View.VISIBLE
                holder.llSetQty.visibility = View.GONE
                listItem.isHasSelected = false
            } else {
                listItem.isHasSelected = true
            }
            listItem.quantity = holder.txtQty.text.toString()
            if (list[position].isHasSelected) {
                if (productList.contains(listItem)) {
                    //this method find the already added object in list and change with new value else add
                    productList[productList.indexOf(listItem)] = listItem
                } else {
                    productList.add(list[position])
                }
            } else {
                if (productList.size > 0)
                    productList.remove(list[position])
            }
            if (itemCount != null) {
                itemCount!!.itemCount("remove", "", item.price.toString())
            }
        }

        // A tap on the count is handed to QuantityClickListener with this adapter, the holder, the
        // bind-time position and the item.
        holder.txtQty.setOnClickListener(QuantityClickListener(this, holder, position, item))
        holder.txtProductName.typeface = typeface
        holder.txtPriceQuantity.typeface = typeface
    }

    fun setSelectProduct(select: SelectProduct) {
        this.selectProduct = select
    }

    /**
     * Optional; every button handler checks for null before notifying.
     */
    fun setItemCount(itemCount: ItemCount) {
        this.itemCount = itemCount
    }

    interface SelectProduct {
        fun selectProduct(view: TextView, position: Int, isPrice: Boolean)
    }

    /**
     * type is "first_time_add", "add" or "remove", and price is the item's unit price as text, not
     * the line total.
     */
    interface ItemCount {
        fun itemCount(type: String, quantity: String, price: String)
    }


    /**
     * Writes every text change of the row's EditText into the quantity of the entry at position.
     * It then applies the same add-or-replace-or-remove rule to productList, using the entry's
     * existing selection flag.
     */
    open inner class MyCustomEditTextListener : TextWatcher {
        private var position = 0

        override fun beforeTextChanged(
            s: CharSequence?,
            start: Int,
            count: Int,
            after: Int
        ) {
        }

        override fun onTextChanged(
            s: CharSequence?,
            start: Int,
            before: Int,
            count: Int
        ) {
            // position is whatever updatePosition last set, so binding must call updatePosition
            // before setText.
            val listItem = list[position]
            listItem.isHasSelected = list[position].isHasSelected
            listItem.quantity = s.toString()

            if (list[position].isHasSelected) {
                if (productList.contains(listItem)) {
                    //this method find the already added object in list and change with new value else add
                    productList[productList.indexOf(listItem)] = listItem
                } else {
                    productList.add(list[position])
                }
            } else {
                if (productList.size > 0)
                    productList.remove(list[position])
            }
        }


        override fun afterTextChanged(editable: Editable?) {
        }

        fun updatePosition(position: Int) {
            this.position = position
        }
    }


    /**
     * Looks up every row view once, when the holder is created, so each bind reuses the
     * references.
     */
    open class ProductHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var txtProductName: TextView = itemView.findViewById(com.my.company.R.id.txt_product_name)
        var txtDescName: TextView = itemView.findViewById(com.my.company.R.id.txt_desc_name)
        var txtPrice: TextView = itemView.findViewById(R.id.txt_price)
        var cardView: CardView = itemView.findViewById(R.id.cardView)
        var checkbox: CheckBox = itemView.findViewById(R.id.checkbox)
        var edtQty: EditText = itemView.findViewById(R.id.edt_qty)

        var llSetQty: LinearLayout = itemView.findViewById(R.id.llSetQty)
        var btnAddQ: Button = itemView.findViewById(R.id.btnAddQ)

        var imgAdd: ImageView = itemView.findViewById(R.id.imgAdd)
        var imgRemove: ImageView = itemView.findViewById(R.id.imgRemove)
        var txtQty: TextView = itemView.findViewById(R.id.txtQty)

        var txtPriceQuantity: TextView = itemView.findViewById(R.id.txtPriceQuantity)


    }
}
