/*
 * Shows the stored orders in a searchable list and, when started with a "file" extra, at once
 * offers that file to other apps as a PDF. onCreate builds the repository before initView runs.
 * initView looks up the views, handles the share, then sets up the toolbar, the list and the
 * search box. Orders come from customerRepository.orderList() on a background thread and are
 * copied into the list field that was given to the adapter. Typed text goes to the adapter's
 * filter, and a successful result from a launched screen reloads the orders.
 */
package com.example.mobiletracker

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.FileProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.example.mobiletracker.Adapter.OrderCustomerAdapter
import com.example.mobiletracker.Database.CustomerRepository
import com.example.mobiletracker.Database.OrderList
import com.example.mobiletracker.Utils.LogTag

import java.io.File

class MyOrderActivity : BaseActivity() {
    /**
     * The list given to the adapter; getAllCustomer refills this same object rather than assigning
     * a new list.
     */
    var list: ArrayList<OrderList> = ArrayList()
    private lateinit var tvTitle: TextView
    private lateinit var imgTwo: ImageView
    private lateinit var imgOne: ImageView
    private lateinit var btnBack: Button
    private lateinit var tvNext: TextView
    private lateinit var recyclerView: RecyclerView
    private lateinit var llBox: LinearLayout
    private lateinit var edtSearch: EditText

    lateinit var customerRepository: CustomerRepository
    /**
     * The request codes are compared only in onActivityResult.
     */
    private val addOrderRequest: Int=1101
    private var editRequest: Int=1010
    lateinit var adapter: OrderCustomerAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_order)
        // This must exist before initView, because initRecyclerView starts the load that reads
        // from it.
        customerRepository = CustomerRepository(applicationContext)
        initView()
    }

    private fun initView() {
        tvTitle = findViewById(R.id.tvTitle)
        imgTwo = findViewById(R.id.img_two)
        imgOne = findViewById(R.id.img_one)
        btnBack = findViewById(R.id.btnBack)
        tvNext = findViewById(R.id.tvNext)
        recyclerView = findViewById(R.id.recyclerView)
        edtSearch = findViewById(R.id.edtSearch)
        llBox = findViewById(R.id.llBox)
        imgOne.setImageResource(R.drawable.ic_export)
        llBox.visibility = View.GONE

        // Share the PDF file handed over by the caller
        if (intent.hasExtra("file")){
            // If the extra is null or not a File, this cast throws.
            val file = intent.getSerializableExtra("file") as File
            // The authority is the package name plus ".provider", and it must match a FileProvider
            // set up for this app whose paths cover the file; otherwise getUriForFile throws
            // IllegalArgumentException.
            val photoURI: Uri =
                FileProvider.getUriForFile(
                    this,
                    this.applicationContext.packageName.toString() + ".provider",
                    file

                )

            // This local intent hides the activity's own intent property inside the block.
            val intent = Intent()
            intent.putExtra(Intent.EXTRA_STREAM,photoURI)
            intent.action = Intent.ACTION_SEND
            intent.type = "application/pdf"
            startActivity(intent)
        }

        initToolbar()
        initRecyclerView()
        search()
    }

    private fun search() {
        edtSearch.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {}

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
                LogTag.e("onTextChanged: $s")
                // The adapter was created in initRecyclerView, which runs before search(), so it
                // is set by the time text changes. Filter.filter works off the main thread and
                // publishes its results later, so each keystroke starts a new filter pass.
                adapter.filter.filter(s)
            }
        })
    }

    private fun initToolbar() {
        tvTitle.text = "My Orders"
        imgTwo.setImageResource(R.drawable.ic_add_circle)
        imgTwo.contentDescription = "Add"
        imgTwo.visibility = View.VISIBLE
        imgOne.visibility = View.GONE
        tvNext.visibility = View.GONE
        btnBack.setOnClickListener {
            onBackPressed()
        }
        // Opens the customer screen with "action" set to "add" and "isSelectCustomer" set to true,
        // under request code 20000.
        imgTwo.setOnClickListener {
            startActivityForResult(
                Intent(
                    this,
                    MyCustomerActivity::class.java
                )
          .putExtra("action","add").putExtra("isSelectCustomer",true),20000
            )
        }

    }

    private fun initRecyclerView() {
        adapter = OrderCustomerAdapter(this, list)
        recyclerView.setHasFixedSize(true)
        recyclerView.layoutManager = androidx.recyclerview.widget.LinearLayoutManager(this)
        recyclerView.adapter = adapter
        getAllCustomer()
    }

    private fun getAllCustomer() {
        // The repository query runs on a plain thread. Only runOnUiThread touches the list and the
        // adapter, so the view is changed on the UI thread only.
        val thread = Thread(Runnable {
            val orderList = customerRepository.orderList()
            LogTag.e("Order list: ${orderList.toString()}")

            this.runOnUiThread {
                // Clearing first makes each load replace the rows instead of adding to them; an
                // empty result leaves the list empty.
                list.clear()
                list.addAll(orderList)
                adapter.notifyDataSetChanged()
            }
        })
        thread.start()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A RESULT_OK from any matched request code triggers a full reload; a cancelled or
        // unmatched result leaves the list as it is.
        if (requestCode == editRequest && resultCode == Activity.RESULT_OK) {
            getAllCustomer()
        } else if (requestCode == addOrderRequest && resultCode == Activity.RESULT_OK) {
            getAllCustomer()
        }
        else if(requestCode == 1010 && resultCode == Activity.RESULT_OK){
            getAllCustomer()
        }
    }
}
