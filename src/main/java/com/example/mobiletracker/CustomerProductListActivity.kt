/*
 * Shows one customer's orders for a given date and can export them as a shareable CSV file. A
 * background thread loads the orders into the shared list. The adapter holds that same list, so
 * the list is refilled in place on the UI thread and the subtotal text is then refreshed. The
 * export button starts an AsyncTask that reads the same list and looks up each order's customer.
 * It writes the file under external storage and hands it to another app through a FileProvider URI
 * with ACTION_SEND.
 */
package com.example.mobiletracker

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Paint
import android.graphics.Typeface
import android.graphics.pdf.PdfDocument
import android.os.AsyncTask
import android.os.Bundle
import android.os.Environment
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.FileProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.example.mobiletracker.Adapter.MyOrderAdapter
import com.example.mobiletracker.Database.AddOrder
import com.example.mobiletracker.Database.AddOrderRepository
import com.example.mobiletracker.Database.CustomerRepository
import com.example.mobiletracker.Database.MyCustomer
import com.example.mobiletracker.Database.OrderList
import com.example.mobiletracker.Utils.LogTag

import java.io.File
import java.io.FileOutputStream
import java.io.OutputStreamWriter
import java.text.NumberFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class CustomerProductListActivity : BaseActivity() {
    private lateinit var adapter: MyOrderAdapter
    private var editRequest = 1010
    private val addOrderRequest = 1101
    /**
     * The adapter is given this exact instance, so it must only be cleared and refilled, never
     * reassigned, or the RecyclerView would keep showing the old contents.
     */
    private var list = ArrayList<AddOrder>()
    private lateinit var addRepo: AddOrderRepository
    private lateinit var customerRepository: CustomerRepository
    private var date = 0L
    /**
     * Defaults to false when the caller omits the extra.
     */
    private var isSelectCustomer = false
    private lateinit var txtTotalQty: TextView

    private lateinit var tvTitle: TextView
    private lateinit var img_two: ImageView
    private lateinit var img_one: ImageView
    private lateinit var btnBack: Button
    private lateinit var recyclerView: RecyclerView
    private lateinit var edtSearch: EditText

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LogTag.e("CustomerProductListActivity")
        setContentView(R.layout.activity_my_order)
        addRepo = AddOrderRepository(applicationContext)
        customerRepository = CustomerRepository(applicationContext)
        isSelectCustomer = intent.getBooleanExtra("isSelectCustomer", false)
        initView()
    }

    private fun initView() {

        tvTitle = findViewById(com.my.company.R.id.tvTitle)
        img_two = findViewById(R.id.img_two)
        img_one = findViewById(R.id.img_one)
        btnBack = findViewById(com.my.company.R.id.btnBack)
        recyclerView = findViewById(com.my.company.R.id.recyclerView)
        edtSearch = findViewById(com.my.company.R.id.edtSearch)
        txtTotalQty = findViewById(R.id.txtTotalQty)

        img_one.setImageResource(R.drawable.ic_export)
        img_one.contentDescription = "Export"
        img_one.visibility = View.VISIBLE
        // The guard means an export is only started when at least one order is loaded, so the
        // writer never produces a file with no rows. Tasks run on the shared thread pool, so
        // repeated taps can run in parallel.
        img_one.setOnClickListener {
            if (list.size > 0) {
                WriteText().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
            }
        }

        date = intent.getLongExtra("date", 0L)
        // Order matters: initRecyclerView creates the lateinit adapter before search attaches a
        // watcher that calls it.
        initToolbar()
        initRecyclerView()
        search()
    }

    private fun search() {
        // The field is hidden but the watcher is still attached, so any text set programmatically
        // would still filter.
        edtSearch.visibility = View.GONE
        edtSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                LogTag.e("onTextChanged: $s")
                // Each change passes the whole current text to the adapter's filter, not just the
                // typed characters.
                adapter.getFilter().filter(s)
            }

            override fun afterTextChanged(s: Editable?) {
            }

        })
    }

    private fun initToolbar() {
        tvTitle.text = intent.getStringExtra("customer")
        img_two.setImageResource(R.drawable.ic_add_circle)
        // The add icon is configured but kept hidden on this screen.
        img_two.visibility = View.GONE

        btnBack.setOnClickListener {
            onBackPressed()
        }
    }

    private fun initRecyclerView() {
        adapter = MyOrderAdapter(applicationContext, list, false)
        recyclerView.setHasFixedSize(true)
        recyclerView.setLayoutManager(LinearLayoutManager(this))
        recyclerView.setAdapter(adapter)

        getAllCustomer()
    }

    //region---------------------------------------text file-------------------------------------------
    @SuppressLint("StaticFieldLeak")
    inner class WriteText : AsyncTask<Void?, Void?, Void?>() {
        /**
         * Builds the whole CSV as one string. Each row gets its own customer lookup by customerId,
         * and every order's price times quantity is added to the running total j.
         */
        override fun doInBackground(vararg params: Void?): Void? {
            try {

                // The leading two newlines leave room for the business name that is later
                // prepended. That gives a name row, an empty row, then the header.
                var content =
                    "\n\nNo,Address,Second Address,phone,Mobile Number,Email,Product Name,Price,Qty,Total\n"
                val filename = getTextFilePath().absolutePath

                val file = File(filename)
                LogTag.e("path: $filename")
                val outputStream = FileOutputStream(filename)
                val outputStreamWriter = OutputStreamWriter(outputStream)

                var j = 0.0

                val customerRepository = CustomerRepository(applicationContext)

                var myCustomer: MyCustomer
                // Ends up holding the business name of the last order's customer, which is the one
                // written on the first row.
                var str_customer = ""
                for (i in list.indices) {
                    val addOrder = list[i]
                    // For example, price 2.5 and qty 4 give a row total of 10.0.
                    val total = addOrder.price * addOrder.qty
                    myCustomer = customerRepository.getCustomer(addOrder.customerId)
                    str_customer = myCustomer.businessName
                    content =
                        "$content${i + 1},${myCustomer.address},${myCustomer.addressTwo},${myCustomer.phone},${myCustomer.mobile},${myCustomer.email},${addOrder.productName},${addOrder.price},${addOrder.qty},${total}\n"
                    j = j + total
                }
                // Business name on the first row, the order rows, then the subtotal row
                content =
                    ",,,,,$str_customer$content  , , , ,  ,,,,,Subtotal : $j"
                // Closing the writer flushes its buffer, so the file is complete before its URI is
                // shared.
                outputStreamWriter.write(content)
                outputStreamWriter.close()
                outputStream.close()

                // The authority must match a FileProvider declared by the app, otherwise
                // getUriForFile throws and the catch below handles it.
                val path = FileProvider.getUriForFile(
                    this@CustomerProductListActivity,
                    applicationContext.packageName + ".provider",
                    file
                )

                val share = Intent()
                share.putExtra(Intent.EXTRA_STREAM, path)
                share.action = Intent.ACTION_SEND
                // ACTION_SEND with the URI in EXTRA_STREAM and a CSV type lets the receiving app
                // read the exported file.
                share.type = "text/csv"
                startActivity(share)

            } catch (e: Exception) {
                e.printStackTrace()
                LogTag.e("Error write " + e.message)
            }
            return null
        }
    }

    //endregion

    //region---------------------------------------Pdf file-------------------------------------------
    private fun generateText() {
        // Writes a one-page PDF with a fixed line of text and shares it the same way as the CSV
        // export.
        try {
            val file = getFilePath()
            LogTag.e("PDF-Path : " + file.absoluteFile)
            val fileOutputStream = FileOutputStream(getFilePath())
            val pdfDocument = PdfDocument()
            // The page is 100 by 100 PostScript points and is numbered 1.
            val myPageInfo = PdfDocument.PageInfo.Builder(100, 100, 1).create()
            val myPage = pdfDocument.startPage(myPageInfo)
            val canvas = myPage.canvas
            canvas.drawText("pdfff", 10f, 10f, Paint())
            pdfDocument.finishPage(myPage)
            // The document must be written before close, because close releases its pages.
            pdfDocument.writeTo(fileOutputStream)
            pdfDocument.close()

            val path = FileProvider.getUriForFile(
                this@CustomerProductListActivity,
                applicationContext.packageName + ".provider",
                file
            )

            val share = Intent()
            share.putExtra(Intent.EXTRA_STREAM, path)
            share.action = Intent.ACTION_SEND
            share.type = "application/pdf"
            startActivity(share)
        } catch (ex: Exception) {
            ex.printStackTrace()
            LogTag.e("Error MSG : " + ex.localizedMessage)
        }
    }

    /**
     * Makes sure the hidden export folder exists, then names the file by the current time to the
     * second. The pattern gives eight date digits, a T, and six time digits.
     */
    private fun getFilePath(): File {
        val folder = Environment.getExternalStorageDirectory().absolutePath + "/My Company/sharedFiles/.compressed/"

        val file = File(folder)
        // The result of mkdirs is not checked, so a folder that cannot be created only surfaces
        // later when the output stream is opened.
        if (!file.exists()) {
            file.mkdirs()
        }
        Calendar.getInstance()
        val curentDateandTime = SimpleDateFormat("yyyyMMdd'T'HHmmss").format(Date())
        return File(file.path, "$curentDateandTime.pdf")
    }

    /**
     * Same folder and naming as getFilePath but with a .csv extension. Two exports within the same
     * second get the same name, and the later one overwrites the earlier.
     */
    private fun getTextFilePath(): File {
        val folder = Environment.getExternalStorageDirectory().absolutePath + "/My Company/sharedFiles/.compressed/"

        val file = File(folder)
        if (!file.exists()) {
            file.mkdirs()
        }
        Calendar.getInstance()
        val curentDateandTime = SimpleDateFormat("yyyyMMdd'T'HHmmss").format(Date())
        return File(file.path, "$curentDateandTime.csv")
    }


    //endregion

    private fun getAllCustomer() {
        // Queries the repository off the main thread using the customerId and date extras, which
        // default to 0 when absent. Only the UI-thread block touches list, so the adapter never
        // sees it change mid-layout.
        Thread {
            val orders = addRepo.getAllOrder(
                    intent.getLongExtra("customerId", 0L),
                    intent.getLongExtra("date", 0L)
                )
            runOnUiThread {
                list.clear()
                list.addAll(orders)
                // The subtotal is set before notifying the adapter, so both update in the same UI
                // pass.
                setSubTotal()
                adapter.notifyDataSetChanged()
            }
        }.start()
    }

    /**
     * The total is not summed from list. It comes from the OrderList extra's totalPrice string,
     * parsed with English rules and reformatted. For example, "1234.5" is shown as "1,234.5". The
     * "orderList" extra must be present and must hold a parseable number, or the cast or parse
     * throws.
     */
    fun setSubTotal() {
        txtTotalQty.visibility = View.VISIBLE
        // The font is loaded from assets again on every call.
        txtTotalQty.typeface = Typeface.createFromAsset(assets, "fonts/Roboto-Bold.ttf")
        val orderList = intent.getSerializableExtra("orderList") as OrderList
        LogTag.e("list size : " + list.size + " " + (list.size > 1))
        LogTag.e("list size : " + list.toString())
        LogTag.e("list size : " + orderList.totalPrice)
        val value = NumberFormat.getInstance(Locale.ENGLISH).parse(orderList.totalPrice)
        // Only sizes above one use "items", so both zero and one orders read "item".
        if (list.size > 1) {
            txtTotalQty.text =
                "Subtotal (${list.size} items) : ${
                    NumberFormat.getInstance(Locale.ENGLISH).format(value.toDouble())
                }"
        } else {
            txtTotalQty.text =
                "Subtotal (${list.size} item) : ${
                    NumberFormat.getInstance(Locale.ENGLISH).format(value.toDouble())
                }"
        }
    }

    @SuppressLint("StaticFieldLeak")
    inner class WriteTextX : AsyncTask<Void?, Void?, Void?>() {
        override fun doInBackground(vararg params: Void?): Void? {
            try {

                var content = "\n\nNo,Mobile Number,Product Name,Price,Qty,Total\n"
                val filename = getTextFilePath().absolutePath

                val file = File(filename)
                LogTag.e("path: $filename")
                val outputStream = FileOutputStream(filename)
                val outputStreamWriter = OutputStreamWriter(outputStream)

                var j = 0.0

                // A separate repository is created here for the lookups done inside this task.
                val customerRepository = CustomerRepository(applicationContext)

                var myCustomer: MyCustomer
                var str_customer = ""
                for (i in list.indices) {
                    val addOrder = list[i]
                    val total = addOrder.price * addOrder.qty
                    myCustomer = customerRepository.getCustomer(addOrder.customerId)
                    str_customer = myCustomer.businessName
                    content =
                        "$content${i + 1},${myCustomer.mobile},${addOrder.productName},${addOrder.price},${addOrder.qty},${total}\n"
                    j = j + total
                }
                content = ",,,$str_customer$content  , , , ,  ,$j"
                outputStreamWriter.write(content)
                outputStreamWriter.close()
                outputStream.close()

                val path = FileProvider.getUriForFile(
                    this@CustomerProductListActivity,
                    applicationContext.packageName + ".provider",
                    file
                )

                val share = Intent()
                share.putExtra(Intent.EXTRA_STREAM, path)
                share.action = Intent.ACTION_SEND
                share.type = "text/csv"
                startActivity(share)

            } catch (e: Exception) {
                e.printStackTrace()
                LogTag.e("Error write " + e.message)
            }
            return null
        }
    }
}
