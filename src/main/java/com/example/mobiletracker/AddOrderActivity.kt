/*
 * Runs the screen for starting or editing one customer's order. The "action" extra picks the mode.
 * In edit mode the order and customer come from the "data" extra. Otherwise the customer picker
 * opens at once with request code 20000, and the chosen customer's id is stored in customerId.
 * Saved orders for that customer are read from AddOrderRepository on a background thread into
 * orderList. The done icon sends the action, orderList, itemOrder and customerId on to
 * SelectProductActivityX. The price button asks the server for products only when the device is
 * online and the user is clocked in.
 */
package com.example.mobiletracker

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.example.mobiletracker.Adapter.SelectProductAdapter
import com.example.mobiletracker.Database.AddOrder
import com.example.mobiletracker.Database.AddOrderRepository
import com.example.mobiletracker.Database.MyCustomer
import com.example.mobiletracker.Database.OrderList
import com.example.mobiletracker.Retrofit.RetrofitHelper
import com.example.mobiletracker.Utils.LogTag
import com.example.mobiletracker.Utils.TrackingPreference
import com.example.mobiletracker.Utils.Utils
import com.example.mobiletracker.pojo.orderprice.OrderPriceResponse

import java.io.Serializable

class AddOrderActivity : BaseActivity() {



    internal lateinit var linearLayoutManager: LinearLayoutManager
    internal lateinit var adapter: SelectProductAdapter

    internal lateinit var dbRepo: AddOrderRepository
    /**
     * Held as a string and empty until a customer is chosen or an edited order is loaded. It is
     * sent as the "customerId" extra when moving on.
     */
    internal var customerId = ""
    /**
     * In edit mode this is replaced by the "data" extra. In add mode it stays a default OrderList,
     * but it is still sent to the next screen.
     */
    internal var itemOrder:OrderList = OrderList()

    /**
     * Backing list for the product adapter. The customer branch of onActivityResult matches its
     * productId values against saved orders.
     */
    internal var list: ArrayList<OrderPriceResponse.OrderPriceIem> = ArrayList()
    /**
     * Saved orders for the current customer. It is reassigned from a background thread after a
     * customer is chosen or an order is loaded for editing.
     */
    internal var orderList: ArrayList<AddOrder> = ArrayList()

    // UI


    private lateinit var txtBusinessName: TextView
    private lateinit var txtEmailName: TextView
    private lateinit var btnSelectPrice: Button
    internal var actionType = ""

    /**
     * Request code that onActivityResult treats as a returned product selection.
     */
    var selectProductRequest = 10000


    private lateinit var cardView_product: CardView
    private lateinit var btnNext: Button

    private lateinit  var img_two : ImageView
    private lateinit var tvTitle : TextView
    private lateinit var btnBack : Button

    internal lateinit var recyclerView: RecyclerView
    internal lateinit var consCustomerLayout : ConstraintLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_order)
        dbRepo = AddOrderRepository(applicationContext)
        initView()

    }

    private fun initView() {

        consCustomerLayout = findViewById<ConstraintLayout>(R.id.cons_customer_layout)
        txtBusinessName = findViewById<TextView>(R.id.txt_date)
        txtEmailName = findViewById<TextView>(R.id.txt_email_name)
        btnSelectPrice = findViewById<Button>(R.id.btn_select_price)

        btnNext = findViewById<Button>(R.id.btnNext)
        // Hidden but still takes up layout space, and no code here shows it again.
        btnNext!!.visibility = View.INVISIBLE

        var typeface = Typeface.createFromAsset(assets, "fonts/Roboto-Bold.ttf")
        txtBusinessName.typeface = typeface


        img_two = findViewById(R.id.img_two)
        tvTitle = findViewById(com.my.company.R.id.tvTitle)
        btnBack = findViewById(com.my.company.R.id.btnBack)

        recyclerView = findViewById(com.my.company.R.id.recyclerView)

        // Customer details stay hidden until a customer is known. onActivityResult reads this
        // visibility to decide whether to close the screen.
        consCustomerLayout.visibility = View.GONE
        img_two.visibility = View.VISIBLE
        img_two.setImageResource(R.drawable.toolbar_menu_done)
        img_two.contentDescription = "Done"

        btnSelectPrice.setOnClickListener { getPrice() }

        btnBack.setOnClickListener {
            onBackPressed()
        }

        findViewById<Button>(R.id.btnSelectCustomer).setOnClickListener {
            startActivityForResult(
                Intent(this, MyCustomerActivity::class.java)
                    .putExtra("isSelectCustomer", true), 20000
            )
        }



        // The "action" extra is required: because of the non-null assertion, starting this screen
        // without it throws.
        actionType = intent.getStringExtra("action")!!

        if(actionType == "edit"){
            tvTitle.text = "Order"
            var btnSelectCustomer  = findViewById<Button>(R.id.btnSelectCustomer)
            btnSelectCustomer.visibility = View.GONE
        }else{
            tvTitle.text = "Add Order"
            var btnSelectCustomer  = findViewById<Button>(R.id.btnSelectCustomer)
            btnSelectCustomer.visibility = View.VISIBLE
        }


        // Edit mode already has its customer, while add mode opens the customer picker straight
        // away.
        if(actionType == "edit"){
            showEditValue()
        } else {
            startActivityForResult(
                Intent(this, MyCustomerActivity::class.java)
                    .putExtra("isSelectCustomer", true), 20000
            )
        }

        productAdapter()
        next()

    }

    private fun next() {

        // Only the done icon moves on. The lists travel to the next screen as Serializable intent
        // extras.
        img_two.setOnClickListener {
            var intent = Intent(this, SelectProductActivityX::class.java)
            intent.putExtra("action", actionType)
            intent.putExtra("orderList",   orderList as Serializable)
            intent.putExtra("itemOrder", itemOrder as Serializable)
            intent.putExtra("customerId", customerId)
            // Request code 100 matches none of the codes checked in onActivityResult, so any
            // result from it falls into the last branch.
            startActivityForResult(intent,100)
        }

    }

    private fun showEditValue() {
        // Fails with an exception if the extra is missing or is not an OrderList.
        itemOrder = intent.getSerializableExtra("data") as OrderList
        var dbRepo = AddOrderRepository(applicationContext)

        // The database read runs off the main thread. The views below are filled from itemOrder
        // without waiting for it to finish.
        Thread {
            orderList  = dbRepo.getAllOrder(itemOrder.customerId,itemOrder.lastDate) as java.util.ArrayList<AddOrder>
        }.start()

        consCustomerLayout.visibility = View.VISIBLE
        txtBusinessName.text = itemOrder.businessName
        txtEmailName.text = itemOrder.email
        customerId = itemOrder.customerId.toString()

    }

    private fun productAdapter() {
        linearLayoutManager = LinearLayoutManager(applicationContext)
        // The adapter is given the same list instance that onActivityResult later reads and
        // changes.
        adapter = SelectProductAdapter(
            this,
            list
        )


        recyclerView.setHasFixedSize(true)
        recyclerView.layoutManager = linearLayoutManager
        recyclerView.adapter = adapter


    }

    private fun getPrice() {
        // The checks run in order, connectivity first and clock-in state second. Either failure
        // shows a dialog and returns before any request is made.
        if (!Utils.isOnline(applicationContext)) {
            Utils.showDialogue(
                "Please check internet connection",
                this,
                object : DialogInterface.OnDismissListener {
                    override fun onDismiss(di: DialogInterface) {
                        di.dismiss()
                    }
                }
            )
            return
        }

        val preference = TrackingPreference(applicationContext)
        val userId = preference.getString("user_id")
        LogTag.e("userId: " + userId)

        if (!preference.getBoolean("is_clocked_in")) {
            Utils.showDialogue(
                "Please clock in",
                this,
                object : DialogInterface.OnDismissListener {
                    override fun onDismiss(di: DialogInterface) {
                        di.dismiss()
                    }
                }
            )
            return
        }

        // The progress indicator is shown first, then the request runs asynchronously. Its
        // callback is given this activity.
        Utils.showProgress(this)
        val call = RetrofitHelper().api().getProduct(userId)
        call.enqueue(AddOrderPriceCallback(this))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // A returned product selection is only logged here.
        if (requestCode == selectProductRequest && resultCode == Activity.RESULT_OK) {

            // Throws if the result came back without an intent.
            val serializableExtra = data!!.getSerializableExtra("data")

            val selectedValue  = serializableExtra as List<OrderPriceResponse.OrderPriceIem>
            LogTag.e("Select Value: " + selectedValue.toString())
        } else if (requestCode == 20000 && resultCode == Activity.RESULT_OK) {
            // Customer picker result: show the customer, store its id, then load that customer's
            // saved orders.
            val customer = data!!.getSerializableExtra("data") as MyCustomer

            consCustomerLayout.visibility = View.VISIBLE
            txtBusinessName.text = customer.businessName
            txtEmailName.text = customer.email
            customerId = customer.id.toString()

            LogTag.e("item " + customer.toString())
            LogTag.e("customerId " + customerId)

            var dbRepo = AddOrderRepository(applicationContext)
            // A new AddOrder supplies the date argument, so the lookup uses that object's default
            // date rather than a date tied to the customer.
            var itemOrder = AddOrder()


            Thread {
                orderList  = dbRepo.getAllOrder(customerId!!.toLong(),itemOrder!!.date) as java.util.ArrayList<AddOrder>
                val updatedList = ArrayList<OrderPriceResponse.OrderPriceIem>()

                // Each price item is checked against each saved order by comparing product ids as
                // strings, so an order with productId 7 matches an item whose productId is "7". A
                // match sets the item's quantity and hasSelected in place. A product with two
                // saved orders is added to updatedList twice.
                if (orderList!=null){
                    // mark the price items that already have an order for this customer
                    for (itemList in  list.indices){
                        for (itemOrder in orderList){

                            if(itemOrder.productId.toString() == list!![itemList].productId){
                                var priceItem = list!![itemList]
                                priceItem.quantity = itemOrder.qty.toString()
                                priceItem.hasSelected = true
                                LogTag.e("productId of " + itemOrder.productId.toString())
                                updatedList.add(priceItem)
                            }
                        }
                    }
                }

            }.start()
        } else {
            // Any other result, including a cancelled customer pick, closes the screen only when
            // no customer is shown yet. So backing out of the first picker in add mode ends the
            // activity.
            LogTag.e("not select")
            if(consCustomerLayout.visibility != View.VISIBLE){
                finish()
            }
        }
    }

    private fun selectedProductX() {
        img_two.setOnClickListener(AddOrderDoneListener(this))
    }

}
