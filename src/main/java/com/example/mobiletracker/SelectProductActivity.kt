/*
 * Shows the products fetched from the server, lets the user pick products and enter quantities,
 * and returns the picks to the calling activity. onCreate reads the launch extras, initView binds
 * the toolbar and the Done icon, and initRecyclerView wires the adapter callback before getPrice
 * loads data. When editing, getPrice marks the products of the passed orders as selected with
 * their quantities. selectedList is the shared state: the row callback, getPrice and the adapter
 * all work on it, and Done returns it as the "data" extra with RESULT_OK.
 */
package com.example.mobiletracker

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.example.mobiletracker.Adapter.SelectProductAdapter
import com.example.mobiletracker.Database.AddOrder
import com.example.mobiletracker.Retrofit.RetrofitHelper
import com.example.mobiletracker.Utils.LogTag
import com.example.mobiletracker.Utils.TrackingPreference
import com.example.mobiletracker.Utils.Utils
import com.example.mobiletracker.pojo.orderprice.OrderPriceResponse
import com.example.mobiletracker.pojo.orderprice.OrderPriceResponse.OrderPriceIem

import com.google.gson.Gson

import java.io.Serializable

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response

class SelectProductActivity : BaseActivity() {

    private lateinit var tvTitle: TextView
    private lateinit var btnBack: Button
    private lateinit var img_two: ImageView
    internal lateinit var recyclerView: RecyclerView
    private lateinit var progressBar: ProgressBar

    internal lateinit var adapter: SelectProductAdapter
    internal var list = ArrayList<OrderPriceResponse.OrderPriceIem>()

    private var action: String = ""
    internal var orderList = ArrayList<AddOrder>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_product)

        // The caller must supply an "action" extra; without it the !! throws and the activity
        // fails to start.
        action = intent.getStringExtra("action")!!

        // Only "edit" loads orderList, so for any other action getPrice preselects nothing.
        if (action == "edit") {
            orderList = intent.getSerializableExtra("orderList") as ArrayList<AddOrder>
        }

        initView()
    }

    private fun initView() {
        btnBack = findViewById(com.my.company.R.id.btnBack)
        tvTitle = findViewById(com.my.company.R.id.tvTitle)
        img_two = findViewById(R.id.img_two)
        recyclerView = findViewById(com.my.company.R.id.recyclerView)
        progressBar = findViewById(R.id.progressBar)

        tvTitle.text = "Select Product"
        img_two.visibility = View.VISIBLE
        img_two.setImageResource(R.drawable.toolbar_menu_done)
        img_two.contentDescription = "Done"

        btnBack.setOnClickListener { onBackPressed() }

        initRecyclerView()
        selectedProduct()
    }

    /**
     * Holds the picked items. The adapter receives this same list through setProductList, so
     * changes here are what the adapter sees.
     */
    var selectedList = ArrayList<OrderPriceIem>()

    private fun selectedProduct() {
        img_two.setOnClickListener {
            // With nothing selected, tapping Done does nothing and the activity stays open.
            if (selectedList.size > 0) {
                for (iem in selectedList) {
                    // Only items flagged as selected are checked. One with an empty quantity stops
                    // the return and shows a toast instead.
                    if (iem.isHasSelected && iem.quantity.isEmpty()) {
                        Toast.makeText(
                            applicationContext,
                            "Please enter quantity",
                            Toast.LENGTH_SHORT
                        ).show()
                        return@setOnClickListener
                    }
                }

                val intent = Intent()
                intent.putExtra("data", selectedList as Serializable)
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        }
    }

    private fun initRecyclerView() {
        adapter = SelectProductAdapter(this, list)
        recyclerView.setHasFixedSize(true)
        recyclerView.layoutManager = LinearLayoutManager(applicationContext)
        recyclerView.adapter = adapter

        adapter.setSelectProduct(object : SelectProductAdapter.SelectProduct {
            // The item comes from the TextView's tag, so the adapter must tag each row with its
            // item. A new item is always added. An item already in the list is removed only when
            // isEdit is false, so editing a quantity keeps it selected.
            override fun selectProduct(textView: TextView, pos: Int, isEdit: Boolean) {
                val item = textView.tag as OrderPriceIem
                if (selectedList.contains(item)) {
                    LogTag.e("true: update")
                    if (!isEdit)
                        selectedList.remove(item)
                } else {
                    selectedList.add(item)
                    LogTag.e("false: new add")
                }
                // Writes the item back at its position and refreshes only that row, passing the
                // item as the payload.
                list[pos] = item
                LogTag.e("item: $item")
                adapter.notifyItemChanged(pos, item)

                // Keeps the Done icon hidden while nothing is selected. initView shows it before
                // any selection exists.
                if (selectedList.size == 0) {
                    img_two.visibility = View.INVISIBLE
                } else {
                    img_two.visibility = View.VISIBLE
                }
            }
        })
        // Runs after the callback is set, so rows bound from the loaded data already report taps.
        getPrice()
    }

    private fun getPrice() {
        // Offline or not clocked in, the list stays empty and only a dialog appears.
        if (!Utils.isOnline(applicationContext)) {
            Utils.showDialogue("Please check internet connection", this) { it.dismiss() }
            return
        }
        val prefs = TrackingPreference(applicationContext)
        val userId = prefs.getString("user_id")
        LogTag.e("userId: $userId")

        if (!prefs.getBoolean("is_clocked_in")) {
            Utils.showDialogue("Please clock in", this) { dialog -> dialog.dismiss() }
            return
        }

        Utils.showProgress(this)
        val api = RetrofitHelper().api()
        api.getProduct(userId).enqueue(object : Callback<ResponseBody> {
            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                Utils.dismissProgress()
                Utils.showDialogue(t.message, this@SelectProductActivity) { dialog -> dialog.dismiss() }
            }

            override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                // A non-2xx response goes through onFailure, which dismisses the progress and
                // shows the error in a dialog.
                if (!response.isSuccessful) return onFailure(call, HttpException(response))
                val res = response.body()!!.string()
                LogTag.e("Response : $res")
                val product = Gson().fromJson(res, OrderPriceResponse::class.java)
                // Success is signalled by the string "true" in the response's result field, not by
                // a boolean.
                if (product.result == "true") {
                    val newList = ArrayList<OrderPriceIem>()
                    // Appends to the list the adapter was built with, so the adapter sees the new
                    // products without a new list.
                    list.addAll(product.data)

                    // Mark the products of the order being edited as selected
                    if (orderList.size > 0) {
                        // Each order is matched by comparing its productId as text with the
                        // product's productId. For example, order productId 12 with qty 3 matches
                        // product "12", which gets quantity "3" and is marked selected. Only the
                        // first match counts, and orders with no match are skipped.
                        for (order in orderList) {
                            for (i in 0 until list.size) {
                                val iem = list[i]
                                if (order.productId.toString() == iem.productId) {

                                    iem.quantity = order.qty.toString()
                                    iem.isHasSelected = true

                                    newList.add(list[i])

                                    break
                                }
                            }
                        }
                    }

                    // Retains as many offscreen row views as there are products, so rows are kept
                    // instead of being rebound from the recycled pool.
                    recyclerView.setItemViewCacheSize(list.size)
                    selectedList.addAll(newList)
                    adapter.setProductList(selectedList)
                    runOnUiThread { adapter.notifyDataSetChanged() }
                } else {
                    Utils.showDialogue(
                        product.msg,
                        this@SelectProductActivity
                    ) { dialog -> dialog.dismiss() }
                }

                // Runs after both the success and the error-message branches.
                Utils.dismissProgress()
            }
        })
    }


}
