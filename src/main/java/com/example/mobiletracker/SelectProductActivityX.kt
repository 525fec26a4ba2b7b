/*
 * Shows a list of products for the user to pick from, keeps a running price total and a count of
 * picked products, and sends the picks on to MyCartActivity. onCreate reads four extras: action,
 * orderList, itemOrder and customerId. initView binds the views and wires the Next button.
 * initRecyclerView then builds the adapter over the shared list, registers a listener that adjusts
 * the totals, and calls getPrice. getPrice checks connectivity and clock-in state before it queues
 * the product request with SelectProductPriceCallback.
 */
package com.example.mobiletracker

import android.content.DialogInterface
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.example.mobiletracker.Adapter.SelectProductAdapter
import com.example.mobiletracker.Database.AddOrder
import com.example.mobiletracker.Database.OrderList
import com.example.mobiletracker.Retrofit.RetrofitHelper
import com.example.mobiletracker.Utils.LogTag
import com.example.mobiletracker.Utils.TrackingPreference
import com.example.mobiletracker.Utils.Utils
import com.example.mobiletracker.pojo.orderprice.OrderPriceResponse

import java.io.Serializable
import java.util.Locale

class SelectProductActivityX : BaseActivity() {
    private lateinit var btnBack: Button
    private lateinit var tvTitle: TextView
    private lateinit var tvNext: TextView
    internal lateinit var txtTotalQty: TextView
    internal lateinit var txtTotalPrice: TextView
    private lateinit var imgTwo: ImageView
    internal lateinit var recyclerView: RecyclerView
    internal lateinit var progressBar: ProgressBar
    internal lateinit var adapter: SelectProductAdapter
    /**
     * The adapter is built over this same instance, and countTotalPriceAndQuantity sums over it.
     * So after initRecyclerView it must be changed in place rather than reassigned. No method here
     * adds to it, and it starts empty.
     */
    internal var list: ArrayList<OrderPriceResponse.OrderPriceIem> = ArrayList()
    /**
     * Received from the launching intent and forwarded unchanged to MyCartActivity, as are
     * itemOrder, action and customerId.
     */
    internal var orderList: ArrayList<AddOrder> = ArrayList()

    internal lateinit var itemOrder: OrderList
    internal var action: String = ""
    internal var customerId:String = ""


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_productx)
        // All four extras are required: a missing string hits !!, and a missing or wrongly typed
        // serializable fails the cast, so the activity crashes in onCreate.
        action = intent.getStringExtra("action")!!
        orderList = intent.getSerializableExtra("orderList") as ArrayList<AddOrder>
        itemOrder = intent.getSerializableExtra("itemOrder") as OrderList
        customerId = intent.getStringExtra("customerId")!!
        // Must run after setContentView, because initView looks up views in that layout.
        initView()
    }

    private fun initView(){
        btnBack = findViewById(com.my.company.R.id.btnBack)
        tvTitle = findViewById(com.my.company.R.id.tvTitle)
        tvNext = findViewById(R.id.tvNext)
        imgTwo = findViewById(R.id.img_two)
        recyclerView = findViewById(com.my.company.R.id.recyclerView)
        progressBar = findViewById(R.id.progressBar)
        txtTotalQty = findViewById(R.id.txtTotalQty)
        txtTotalPrice = findViewById(R.id.txtTotalPrice)

        tvTitle.text = "Select Products"
        // tvNext acts as the toolbar's confirm action, while imgTwo stays hidden.
        tvNext.visibility = View.VISIBLE
        imgTwo.visibility = View.GONE
        imgTwo.setImageResource(R.drawable.toolbar_menu_done)
        btnBack.setOnClickListener {
            onBackPressed()
        }
        // The progress bar stays hidden until getPrice actually sends a request.
        progressBar.visibility = View.GONE
        initRecyclerView()
        selectedProduct()
    }

    private fun selectedProduct(){
        tvNext.setOnClickListener {
            val selectedProduct = adapter.getProductValue()
            // With nothing selected, the user gets an alert and stays on this screen.
            if(selectedProduct.size == 0){
                Utils.showAlert(this,"Please select product")
                return@setOnClickListener
            }else{

                val intent = Intent(this, MyCartActivity::class.java)
                // The cast picks the Serializable overload of putExtra, so the list's runtime type
                // must be serializable.
                intent.putExtra("data", selectedProduct as Serializable)
                intent.putExtra("action", action)
                intent.putExtra("orderList", orderList as Serializable)
                intent.putExtra("itemOrder", itemOrder as Serializable)
                intent.putExtra("customerId", customerId)
                startActivity(intent)
            }
        }
    }

    /**
     * Recomputes the total from scratch instead of adjusting it. For example, items (price "12.5",
     * qty "2") and (price "10", qty "") sum to 25.0, shown as "25", and 1234.5 shows as "1,234.5".
     * A quantity that is not an integer, or a price that is not numeric, throws.
     */
    fun countTotalPriceAndQuantity() {
        txtTotalQty.typeface = Typeface.createFromAsset(assets, "fonts/Roboto-Bold.ttf")
        txtTotalPrice.typeface = Typeface.createFromAsset(assets, "fonts/Roboto-Bold.ttf")
        var totalPrice = 0.0
        for (item in list) {
            if (item.quantity.isNotEmpty()) {
                totalPrice += item.price.toDouble() * Integer.parseInt(item.quantity).toDouble()
            }
        }
        txtTotalPrice.text = java.text.NumberFormat.getInstance(Locale.ENGLISH).format(totalPrice)
        // Shows the number of selected entries, not the sum of their quantities.
        txtTotalQty.text = adapter.getProductValue().size.toString()
    }

    private fun initRecyclerView() {
        adapter = SelectProductAdapter(this@SelectProductActivityX, list)
        recyclerView.setHasFixedSize(true)
        recyclerView.layoutManager = LinearLayoutManager(applicationContext)
        recyclerView.adapter = adapter
        // Adjusts the total incrementally: it parses the current txtTotalPrice text back with the
        // English format, so the label must already hold such a number or parse throws. For
        // example, "1,234.5" with type "add" and price "10" becomes "1,244.5".
        adapter.setItemCount(object : SelectProductAdapter.ItemCount {
            override fun itemCount(type: String, quantity: String, price: String) {
                var amount: Double
                var qty: Int
                var formatter = java.text.NumberFormat.getInstance(Locale.ENGLISH)
                amount = formatter.parse(txtTotalPrice.text.toString()).toDouble()
                formatter = java.text.NumberFormat.getInstance(Locale.ENGLISH)
                // "add" and "first_time_add" add the price, while "remove" and "dialog_minus"
                // subtract it. Any other type leaves the price unchanged.
                if (type == "add") {
                    amount = amount + formatter.parse(price).toDouble()
                    qty = Integer.parseInt(txtTotalQty.text.toString())
                    txtTotalPrice.text = formatter.format(amount)
                } else if (type == "first_time_add") {
                    amount = amount + formatter.parse(price).toDouble()
                    qty = Integer.parseInt(txtTotalQty.text.toString())
                    txtTotalPrice.text = formatter.format(amount)
                } else if (type == "remove") {
                    amount = amount - formatter.parse(price).toDouble()
                    qty = Integer.parseInt(txtTotalQty.text.toString())
                    txtTotalPrice.text = formatter.format(amount)
                } else if (type == "dialog_minus") {
                    amount = amount - formatter.parse(price).toDouble()
                    qty = Integer.parseInt(txtTotalQty.text.toString())
                    qty = qty - Integer.parseInt(quantity)
                    txtTotalPrice.text = formatter.format(amount)
                } else if (type == "dialog_plus") {
                    amount = amount + formatter.parse(price).toDouble()
                    qty = Integer.parseInt(txtTotalQty.text.toString())
                    qty = qty + Integer.parseInt(quantity)
                    txtTotalPrice.text = formatter.format(amount)
                }

                // The count label is refreshed from the current selection whatever the type was.
                if (adapter.getProductValue() != null) {

                    txtTotalQty.text = adapter.getProductValue().size.toString()
                } else {
                    LogTag.e("getProductValue is null.")
                }

            }
        })
        getPrice()
    }

    private fun getPrice() {
        // When offline or not clocked in, a dialog is shown and no request is sent, so the list
        // stays as it is.
        if (!Utils.isOnline(applicationContext)) {
            Utils.showDialogue("Please check internet connection", this, DialogInterface.OnDismissListener { dialogInterface ->
                dialogInterface.dismiss()
            })
            return
        }
        val preference = TrackingPreference(applicationContext)
        val userId = preference.getString("user_id")
        LogTag.e("userId: $userId")
        if (!preference.getBoolean("is_clocked_in")) {
            Utils.showDialogue("Please clock in", this, DialogInterface.OnDismissListener { dialogInterface ->
                dialogInterface.dismiss()
            })
            return
        }

        // The request is queued asynchronously, and the callback receives this activity.
        progressBar.visibility = View.VISIBLE
        RetrofitHelper().api().getProduct(userId).enqueue(SelectProductPriceCallback(this))
    }

}
