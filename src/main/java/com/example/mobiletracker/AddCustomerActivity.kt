/*
 * Shows a form for a customer's details and saves it through CustomerRepository, either as a new
 * customer or as an edit of an existing one. onCreate reads a mode string from the launching
 * intent, and in edit mode it also reads a MyCustomer, fills the fields from it and keeps its id.
 * Saving checks the business name and email on the UI thread. It then, on a worker thread, checks
 * the name with checkName, builds a MyCustomer from the fields, and inserts or updates it. Results
 * go back to the UI thread, where closing a message dialog sets RESULT_OK and finishes the
 * activity.
 */
package com.example.mobiletracker

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.example.mobiletracker.Database.CustomerRepository
import com.example.mobiletracker.Database.MyCustomer
import com.example.mobiletracker.Utils.Constants
import com.example.mobiletracker.Utils.Utils
import java.io.Serializable

class AddCustomerActivity : BaseActivity() {
    private lateinit var customerRepository: CustomerRepository
    private lateinit var edt_business_name: EditText
    private lateinit var edt_address: EditText
    private lateinit var edt_address_two: EditText
    private lateinit var edt_phone: EditText
    private lateinit var edt_mobile: EditText
    private lateinit var edt_email: EditText
    private lateinit var tvTitle: TextView
    private lateinit var img_two: ImageView
    private lateinit var btnBack: Button
    private lateinit var btn_save: Button
    private var editable_email: String = ""
    /**
     * Mode string from the intent; only the value Edit_CUSTOMER makes a save update instead of
     * insert and skips the duplicate-name check.
     */
    private var saveFor: String = ""
    /**
     * Stays 0 unless fillData loads an existing customer in edit mode.
     */
    private var customerId: Long = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_customer)
        customerRepository = CustomerRepository(applicationContext)
        initView()
        initToolbar()
        btn_save.setOnClickListener { saveCustomer() }
        // The caller must supply KEY_CUSTOMER: a missing extra makes !! throw and the activity
        // fails to start.
        val value = intent.getStringExtra(Constants.AddCustomer.KEY_CUSTOMER)!!
        saveFor = value
        if (value.equals(Constants.AddCustomer.Edit_CUSTOMER)) {
            // In edit mode KEY_CUSTOMER_DATA must hold a MyCustomer, otherwise the cast throws.
            val myCustomer = intent.getSerializableExtra(Constants.AddCustomer.KEY_CUSTOMER_DATA) as MyCustomer
            fillData(myCustomer)
        }
    }

    private fun fillData(item: MyCustomer) {
        edt_business_name.setText(item.businessName)
        edt_address.setText(item.address)
        edt_address.setText(item.address)
        edt_address_two.setText(item.addressTwo)
        edt_phone.setText(item.phone)
        edt_mobile.setText(item.mobile)
        edt_email.setText(item.email)
        editable_email = item.email
        customerId = item.id
    }

    private fun initView() {
        tvTitle = findViewById(com.my.company.R.id.tvTitle)
        img_two = findViewById(R.id.img_two)
        btnBack = findViewById(com.my.company.R.id.btnBack)
        edt_business_name = findViewById(R.id.edt_business_name)
        edt_address = findViewById(R.id.edt_address)
        edt_address_two = findViewById(R.id.edt_address_two)
        edt_phone = findViewById(R.id.edt_phone)
        edt_mobile = findViewById(R.id.edt_mobile)
        edt_email = findViewById(R.id.edt_email)
        btn_save = findViewById(R.id.btn_save)
        // 4 is View.INVISIBLE: the image is hidden but still takes up its layout space.
        img_two.visibility = 4;
        btnBack.setOnClickListener {
            onBackPressed()
        }
    }

    private fun initToolbar() {
        tvTitle.text = "Add Customer"
    }

    private fun saveCustomer() {
        // The business name is required after trimming, so "   " is rejected. The email is
        // optional and is only validated when it is not blank.
        if (edt_business_name.text.toString().trim().length == 0) {
            Utils.showAlert(this@AddCustomerActivity, "Please fill business name")
            return
        } else if (edt_email.text.toString().trim().length > 0) {
            if (!Utils.isValidEmail(edt_email.text.toString())) {
                Utils.showAlert(this@AddCustomerActivity, "Please enter valid email address")
                return
            }
        }

        // The repository calls run off the main thread. Every dialog is posted back through
        // runOnUiThread because views may only be touched on the UI thread.
        Thread {
            val value = customerRepository.checkName(edt_business_name.text.toString())
            Log.d("developer", "Value : $value")
            // A positive checkName result blocks only new customers. An edit may keep its current
            // name, even though that name already exists.
            if (value > 0 && saveFor != Constants.AddCustomer.Edit_CUSTOMER) {

                this@AddCustomerActivity.runOnUiThread(Runnable {
                    Utils.showAlert(this@AddCustomerActivity, "Business name is already used");
                })

            } else {
                val customer = MyCustomer()
                customer.businessName = edt_business_name.text.toString()
                customer.address = edt_address.text.toString()
                customer.addressTwo = edt_address_two.text.toString()
                customer.mobile = edt_mobile.text.toString()
                customer.phone = edt_phone.text.toString()
                customer.email = edt_email.text.toString()
                if (saveFor.equals(Constants.AddCustomer.Edit_CUSTOMER)) {
                    // Copying the loaded id onto the new object is what makes updateCustomer
                    // target the existing record rather than a new one.
                    customer.id = customerId
                    customerRepository.updateCustomer(customer)
                    this@AddCustomerActivity.runOnUiThread(Runnable {
                        Utils.showMessage(this@AddCustomerActivity, "Customer updated successfully")
                                .setOnDismissListener {
                                    val intent1 = Intent()
                                    intent1.putExtra("data", customer as Serializable)
                                    // Returns the pos extra the activity was started with, or -1
                                    // if there was none, along with the updated customer under
                                    // "data".
                                    intent1.putExtra("pos", intent.getIntExtra("pos", -1))
                                    setResult(Activity.RESULT_OK, intent1)
                                    finish()
                                }

                    })

                } else {
                    customerRepository.insertTask(customer)
                    this@AddCustomerActivity.runOnUiThread(Runnable {
                        Utils.showMessage(this@AddCustomerActivity, "Customer inserted successfully")
                                .setOnDismissListener {
                                    it.dismiss()
                                    val intent1 = Intent()
                                    // An insert returns RESULT_OK with an empty Intent; the new
                                    // customer is not passed back.
                                    setResult(Activity.RESULT_OK, intent1)
                                    finish()
                                }
                    })

                }

            }
        }.start()

    }

}
