package com.example.mobiletracker

import android.content.Intent
import android.os.AsyncTask
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.example.mobiletracker.Adapter.SelectProductAdapter
import com.example.mobiletracker.Database.AddOrder
import com.example.mobiletracker.Database.AddOrderRepository
import com.example.mobiletracker.R
import com.example.mobiletracker.pojo.orderprice.OrderPriceResponse

/**
 * Cart screen. Every product passed in "data" starts selected, and Done rewrites the customer's
 * order rows.
 */
class MyCartActivity : BaseActivity() {
    private lateinit var btnBack: Button
    private lateinit var tvTitle: TextView
    private lateinit var imgTwo: ImageView
    private lateinit var recyclerView: RecyclerView
    lateinit var adapter: SelectProductAdapter
    var action: String = ""
    private var list: ArrayList<OrderPriceResponse.OrderPriceIem> = ArrayList()
    private var orderList: ArrayList<AddOrder> = ArrayList()
    private var customerId: String = ""
    private lateinit var dbRepo: AddOrderRepository

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_cart)
        dbRepo = AddOrderRepository(applicationContext)
        // The caller must supply "data" and "orderList". A missing extra makes these non-null
        // casts throw.
        list.addAll(intent.getSerializableExtra("data") as ArrayList<OrderPriceResponse.OrderPriceIem>)
        action = intent.getStringExtra("action") ?: ""
        orderList = intent.getSerializableExtra("orderList") as ArrayList<AddOrder>
        customerId = intent.getStringExtra("customerId") ?: ""
        initView()
    }

    private fun initView() {
        btnBack = findViewById(R.id.btnBack)
        tvTitle = findViewById(R.id.tvTitle)
        imgTwo = findViewById(R.id.img_two)
        recyclerView = findViewById(R.id.recyclerView)

        tvTitle.text = "My Cart"
        btnBack.setOnClickListener {
            onBackPressed()
        }
        imgTwo.visibility = View.VISIBLE
        imgTwo.setImageResource(R.drawable.toolbar_menu_done)
        imgTwo.contentDescription = "Done"
        imgTwo.setOnClickListener(MyCartDoneListener(this))

        adapter = SelectProductAdapter(this, list)
        // A separate list with the same items, so removing an item from the selection leaves its
        // row shown.
        adapter.setProductList(ArrayList(list))
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
    }

    fun save() {
        // Deletes by each old row's date and customerId before the new rows are inserted.
        orderList.forEach {
            dbRepo.deleteAddOrder(it.date, it.customerId)
        }
        for (iem in adapter.getProductValue()) {
            // Only selected items with a quantity are saved. quantity must parse as Int, and
            // customerId as Long or the save throws.
            if (iem.isHasSelected && iem.quantity.isNotEmpty()) {
                val addOrder = AddOrder()
                addOrder.customerId = customerId.toLong()
                addOrder.description = iem.packDescription
                addOrder.productName = iem.productName
                addOrder.price = iem.price.toDouble()
                addOrder.qty = iem.quantity.toInt()
                addOrder.productId = iem.productId.toLong()
                dbRepo.insertTask(addOrder)
            }
        }
        object : AsyncTask<Void, Void, Void>() {
            override fun doInBackground(vararg params: Void?): Void? = null

            override fun onPostExecute(result: Void?) {
                // CLEAR_TOP returns to an existing MyOrderActivity and closes the screens above
                // it.
                startActivity(
                    Intent(this@MyCartActivity, MyOrderActivity::class.java)
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                )
                finish()
            }
        }.execute()
    }
}
