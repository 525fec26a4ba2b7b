/*
 * Shows the stored customers in a list, either to manage them or, in pick mode, to choose one and
 * start an order. onCreate reads the launch flags, then sets up the views, the toolbar and the
 * list. Setting up the list starts a background load from CustomerRepository into the shared
 * `list` that the adapter draws. The adapter calls back into edit, delete and select. Edit and add
 * open AddCustomerActivity for a result, and onActivityResult then patches or reloads `list`.
 * Select loads the chosen customer's orders on a worker thread and passes them to
 * SelectProductActivityX.
 */
package com.example.mobiletracker

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.example.mobiletracker.Adapter.MyCustomerAdapter
import com.example.mobiletracker.Database.AddOrder
import com.example.mobiletracker.Database.AddOrderRepository
import com.example.mobiletracker.Database.CustomerRepository
import com.example.mobiletracker.Database.MyCustomer
import com.example.mobiletracker.Database.OrderList
import com.example.mobiletracker.Utils.Constants
import com.example.mobiletracker.Utils.LogTag

class MyCustomerActivity : BaseActivity() {

    private lateinit var tvTitle: TextView
    private lateinit var img_two: ImageView
    private lateinit var btnBack: Button
    private lateinit var recyclerView: RecyclerView
    lateinit var adapter: MyCustomerAdapter
    lateinit var customerRepository: CustomerRepository
    /**
     * The adapter is given this same instance, so changing it in place and then calling
     * notifyDataSetChanged updates the screen.
     */
    var list = ArrayList<MyCustomer>()
    /**
     * This code and addRequest tell the two AddCustomerActivity launches apart in
     * onActivityResult.
     */
    val editRequest = 1101
    private val addRequest = 1102
    /**
     * When true, the title reads "Select Customers", the add button is hidden and the adapter is
     * built in select mode.
     */
    private var isSelectCustomer = false
    /**
     * Passed unchanged to SelectProductActivityX; it stays empty when the launching intent has no
     * "action" extra.
     */
    var action = ""
    var orderList = ArrayList<AddOrder>()
    var itemOrder=OrderList()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_customer)
        customerRepository = CustomerRepository(applicationContext)
        isSelectCustomer = intent.getBooleanExtra("isSelectCustomer", false)
        if (intent.hasExtra("action"))
            action = intent.getStringExtra("action")!!
        // The order matters: initToolbar uses views that initView looks up, and initRecyclerView
        // needs customerRepository from above.
        initView()
        initToolbar()
        initRecyclerView()
    }

    private fun initView() {
        tvTitle = findViewById(R.id.tvTitle)
        img_two = findViewById(R.id.img_two)
        btnBack = findViewById(R.id.btnBack)
        recyclerView = findViewById(R.id.recyclerView)
        // Opens AddCustomerActivity in add mode; a RESULT_OK return leads to a full reload in
        // onActivityResult.
        img_two.setOnClickListener {
            startActivityForResult(
                Intent(
                    applicationContext,
                    AddCustomerActivity::class.java
                ).putExtra(Constants.AddCustomer.KEY_CUSTOMER, Constants.AddCustomer.ADD_CUSTOMER),
                addRequest
            )
        }
    }

    private fun initToolbar() {
        tvTitle.text = if(isSelectCustomer) "Select Customers" else "My Customers"
        img_two.setImageResource(R.drawable.ic_add_circle)
        img_two.contentDescription = "Add"
        btnBack.setOnClickListener {
            onBackPressed()
        }
        if (isSelectCustomer) {
            img_two.visibility=View.GONE
        } else {
            img_two.visibility=View.VISIBLE
        }
    }

    private fun initRecyclerView() {
        recyclerView.setHasFixedSize(true)
        recyclerView.layoutManager = LinearLayoutManager(this)
        adapter = MyCustomerAdapter(
            applicationContext,
            list,
            isSelectCustomer
        )
        recyclerView.adapter = adapter

        adapter.setEditAndDelete(object : MyCustomerAdapter.EditAndDelete {
            override fun delete(textView: TextView) {
                // The cast relies on the adapter storing each row's MyCustomer in the tag of the
                // TextView it passes here.
                val customer = textView.tag as MyCustomer
                AlertDialog.Builder(this@MyCustomerActivity)
                    .setMessage("You sure to remove {" + customer.businessName + "} customer ?")
                    .setPositiveButton("YES") { dialog, _ ->
                        runOnUiThread { customerRepository.deleteMyCustomer(customer) }
                        dialog.dismiss()
                        // remove drops the first element equal to customer, as judged by
                        // MyCustomer's equals, and the next line redraws the rows.
                        list.remove(customer)
                        adapter.notifyDataSetChanged()
                    }
                    .setNegativeButton("NO") { dialog, _ ->
                        dialog.cancel()
                    }.show()
            }

            override fun edit(textView: TextView, position: Int) {
                var customer = textView.tag as MyCustomer
                val intent =
                    Intent(this@MyCustomerActivity.applicationContext, AddCustomerActivity::class.java)
                intent.putExtra(
                    Constants.AddCustomer.KEY_CUSTOMER,
                    Constants.AddCustomer.Edit_CUSTOMER
                )
                // The position is sent so the edited customer can come back with it and replace
                // that same row.
                intent.putExtra("pos", position)
                intent.putExtra(Constants.AddCustomer.KEY_CUSTOMER_DATA, customer)
                startActivityForResult(intent, editRequest)
            }

            override fun select(item: MyCustomer) {
                AlertDialog.Builder(this@MyCustomerActivity)
                    .setMessage("You want to select " + item.businessName + " ?")
                    .setPositiveButton(
                        "OK"
                    ) { dialog, _ ->
                        val addRepo = AddOrderRepository(applicationContext)
                        val addOrder = AddOrder()

                        Thread {
                            // Orders are fetched for the chosen customer's id and for the date
                            // that a newly built AddOrder holds by default.
                            orderList =addRepo.getAllOrder(item.id, addOrder.date) as ArrayList<AddOrder>

                            val intent = Intent(this@MyCustomerActivity, SelectProductActivityX::class.java)
                            intent.putExtra("action", action)
                            intent.putExtra("orderList",orderList)
                            intent.putExtra("itemOrder",itemOrder)
                            intent.putExtra("customerId", item.id.toString())
                            startActivityForResult(
                                intent, 100
                            )
                        }.start()

                        dialog.dismiss()
                    }
                    .setNegativeButton(
                        "Cancel"
                    ) { dialog, _ -> dialog.dismiss() }
                    .create().show()
            }
        })
        // The load starts only once the adapter exists, because its UI-thread step notifies the
        // adapter.
        getAllCustomer()
    }

    private fun getAllCustomer() {
        LogTag.e("getAllCustomer")
        // The repository query runs on a worker thread; only the list update and the adapter
        // notify go back to the UI thread.
        Thread {
            val customers = customerRepository.getAllCustomer()

            runOnUiThread {
                // addAll appends, so a caller that wants a fresh list must clear it first, as the
                // add-result path does.
                list.addAll(customers)
                adapter.notifyDataSetChanged()
            }
        }.start()
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == editRequest && resultCode == Activity.RESULT_OK) {
            // The edit result is expected to carry the MyCustomer under "data" and the row index
            // under "pos"; if "pos" is missing, getIntExtra returns -1.
            val customer = data!!.getSerializableExtra("data") as MyCustomer
            val pos = data.getIntExtra("pos", -1)
            list[pos] = customer
            adapter.notifyDataSetChanged()
        } else if (requestCode == addRequest && resultCode == Activity.RESULT_OK) {
            // The list is cleared before the reload because getAllCustomer appends rather than
            // replaces.
            list.clear()
            getAllCustomer()
        }
    }

}
