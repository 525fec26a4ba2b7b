/*
 * Shows one customer's orders in a list that can be narrowed to a single chosen day, and lets each
 * row be deleted or opened for editing. onCreate creates the repository and then calls initView,
 * which wires the toolbar and then the RecyclerView. That setup ends with getAllCustomer, which
 * stores customerId; the date filter and the clear button both query with that value. Every load
 * runs on a worker thread and then refills the shared list on the UI thread before notifying the
 * adapter. A confirmed delete sets anyOneDelete, so pressing back later returns RESULT_OK.
 */
package com.example.mobiletracker

import android.app.DatePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.mobiletracker.Adapter.OrderDetailDateAdapter
import com.example.mobiletracker.Database.AddOrder
import com.example.mobiletracker.Database.AddOrderRepository
import com.example.mobiletracker.Database.OrderList
import com.example.mobiletracker.Utils.LogTag
import com.example.mobiletracker.Utils.Utils
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

class OrderDetailDateActivity : BaseActivity() {

    private lateinit var btnBack: Button
    private lateinit var tvTitle: TextView
    private lateinit var imgTwo: ImageView
    private lateinit var imgOne: ImageView
    private lateinit var recyclerView: RecyclerView
    /**
     * Stays 0 until getAllCustomer's thread reads the extra, so the clear and date queries rely on
     * that load having run first.
     */
    private var customerId = 0L
    private lateinit var txtDate: TextView

    private lateinit var addRepo: AddOrderRepository
    /**
     * The field is never reassigned; loaders clear and refill this same object, which is the one
     * passed to the adapter constructor.
     */
    private var list: ArrayList<OrderList> = ArrayList()

    private lateinit var adapter: OrderDetailDateAdapter

    /**
     * Set only in the delete confirmation and read by onBackPressed to decide the activity result.
     */
    private var anyOneDelete = false

    private val addOrderRequest = 1101

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LogTag.e("OrderDetailDateActivity")
        setContentView(R.layout.activity_my_order_detail_date)
        addRepo = AddOrderRepository(applicationContext)
        initView()
    }

    private fun initView() {
        tvTitle = findViewById(com.my.company.R.id.tvTitle)
        imgTwo = findViewById(R.id.img_two)
        imgOne = findViewById(R.id.img_one)
        btnBack = findViewById(com.my.company.R.id.btnBack)
        recyclerView = findViewById(com.my.company.R.id.recyclerView)
        txtDate = findViewById(R.id.txtDate)
        txtDate.visibility = View.GONE

        initToolbar()
        initRecyclerView()
    }


    private fun initToolbar() {
        // If the "customer" extra is missing, the nullable string concatenates as "null's orders".
        tvTitle.text = intent.getStringExtra("customer") + "'s orders"
        imgTwo.setImageResource(R.drawable.ic_add_circle)
        btnBack.setOnClickListener {
            onBackPressed()
        }

        imgTwo.visibility = View.VISIBLE
        // This replaces the add icon set a few lines above, so the button shows the date-range
        // icon.
        imgTwo.setImageResource(R.drawable.icon_date_range)
        imgTwo.contentDescription = "Date"
        imgOne.setImageResource(R.drawable.icon_clear)
        imgOne.contentDescription = "Clear"
        imgOne.visibility = View.GONE
        txtDate.visibility = View.GONE
        // Clear button: hides the date label and itself, then reloads the unfiltered orders for
        // customerId off the main thread.
        imgOne.setOnClickListener {
            imgOne.visibility = View.GONE
            txtDate.visibility = View.GONE
            val thread = Thread {
                val orders = addRepo.getAllOrderDetail(customerId)
                runOnUiThread {
                    list.clear()
                    list.addAll(orders)
                    adapter.notifyDataSetChanged()
                }
                LogTag.e("msg: $orders")
            }
            thread.start()
        }
        imgTwo.setOnClickListener {
            startDate()
        }
    }

    private fun initRecyclerView() {
        adapter = OrderDetailDateAdapter(applicationContext, list)
        recyclerView.setHasFixedSize(true)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
        adapter.setDelete(object : OrderDetailDateAdapter.DeleteEdit {
            override fun delete(textView: TextView) {
                // The cast requires the adapter to have put an OrderList in the tag; anything else
                // throws ClassCastException.
                val item = textView.tag as OrderList
                Utils.showDialogue(
                    "You want to delete?",
                    this@OrderDetailDateActivity,
                    DialogInterface.OnClickListener { di, i ->
                        di.dismiss()
                        // Deletes by date and customer together, so every order for that customer
                        // on that date goes, then the row is dropped locally without a reload.
                        addRepo.deleteAddOrder(item.lastDate, item.customerId)
                        list.remove(item)
                        adapter.notifyDataSetChanged()
                        anyOneDelete = true
                        di.dismiss()
                    },
                    DialogInterface.OnClickListener { di, i ->
                        di.dismiss()
                        di.dismiss()
                    })

            }

            override fun edit(textView: TextView) {
                // This local name shadows the list field inside edit.
                val list = textView.tag as OrderList
                val repository = AddOrderRepository(applicationContext)
                val thread = Thread {

                    // Loads the individual AddOrder rows for the tapped customer and date, cast to
                    // ArrayList so they can be sent as an extra.
                    val orderList = repository.getAllOrder(
                        list.customerId,
                        list.lastDate
                    ) as ArrayList<AddOrder>
                    val intent = Intent(
                        this@OrderDetailDateActivity,
                        SelectProductActivityX::class.java
                    )
                    intent.putExtra("action", "edit")
                    intent.putExtra("orderList", orderList)
                    intent.putExtra("itemOrder", list)
                    intent.putExtra("customerId", list.customerId.toString())
                    startActivityForResult(intent, 100)
                }
                thread.start()
            }
        })
        getAllCustomer()
    }

    private fun getAllCustomer() {
        val thread = Thread {
            // Defaults to 0 when the extra is absent, and the same value is used for the query
            // below.
            customerId = intent.getLongExtra("customerId", 0)
            val orders = addRepo.getAllOrderDetail(intent.getLongExtra("customerId", 0))
            LogTag.e("msg:::: $orders")
            runOnUiThread {
                list.clear()
                list.addAll(orders)
                adapter.notifyDataSetChanged()
            }
        }
        thread.start()
    }


    /**
     * Only a delete changes the result to RESULT_OK with an empty Intent; otherwise normal back
     * handling applies.
     */
    override fun onBackPressed() {
        if (anyOneDelete) {
            setResult(RESULT_OK, Intent())
            finish()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * These keep the last picked date between dialog openings; a year of 0 means nothing has been
     * picked yet.
     */
    var selectYear: Int = 0
    var selectMonth: Int = 0
    var selectDayOfMonth: Int = 0
    private fun startDate() {
        val calendar =
            Calendar.getInstance() //Calendar.getInstance() will get the current date from  the device.
        val year = calendar[Calendar.YEAR] //getting the year
        val month = calendar[Calendar.MONTH] //getting the month
        val day = calendar[Calendar.DAY_OF_MONTH] //getting the day
        // The first time the dialog opens, it starts from today's date.
        if (selectYear == 0) {
            selectYear = year
            selectMonth = month
            selectDayOfMonth = day
        }
        val datePickerDialog = DatePickerDialog(
            this,
            DatePickerDialog.OnDateSetListener { datePicker, year, monthOfYear, dayOfMonth ->
                //Here you can get the date selected
                selectYear = year
                selectMonth = monthOfYear
                selectDayOfMonth = dayOfMonth


                // The picker's month is zero-based, so day 5 with monthOfYear 2 builds "5-3-"
                // followed by the year.
                val format = "$dayOfMonth-${monthOfYear + 1}-$year" //selected date in that format
                txtDate.text = format
                imgOne.visibility = View.VISIBLE
                // Parsing uses the default time zone, so milliseconds is local midnight of the
                // picked day, and that value is the key passed to getAllOrderDateViseList.
                val date = SimpleDateFormat("dd-MM-yyyy").parse(format)

                // date to milliseconds
                val milliseconds: Long = date.time
                val sdf = SimpleDateFormat("dd-MM-yyyy")
                // Reformatting pads the label, turning "5-3-…" into "05-03-…".
                txtDate.text = sdf.format(Date(milliseconds))
                LogTag.e("timeInMilliseconds $milliseconds")
                val thread = Thread {
                    val orders = addRepo.getAllOrderDateViseList(customerId, milliseconds)
                    runOnUiThread {
                        list.clear()
                        list.addAll(orders)
                        adapter.notifyDataSetChanged()
                    }
                    LogTag.e("Size : ${orders.size}")
                    for (x in orders) {
                        LogTag.e("Size : ${x.lastDate}")
                    }
                }
                thread.start()

            },
            year,
            month,
            day
        )
        // Moves the dialog from today's date, given to the constructor, to the last picked date.
        datePickerDialog.updateDate(selectYear, selectMonth, selectDayOfMonth)
        datePickerDialog.show()
    }
}
