/*
 * Shows the customer visits fetched from the server in a list, with a header for sorting,
 * searching and resetting the results. getCustomerTrackingVisit sends the device id, user id,
 * stored location and the KM value, then fills cvList, which backs the adapter, and copyCVList, a
 * snapshot that Reset restores from. Sorting reorders cvList in place, while searching goes
 * through the adapter's filter. Tapping a row opens the detail screen for a result, and an "ok"
 * result queries again around that customer's coordinates. The host must be a
 * ScheduleVisitActivity, which can also ask for a reload through a RefreshApi gated by the
 * accept_cancel preference.
 */
package com.example.mobiletracker.fragments

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.PopupMenu
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.example.mobiletracker.Adapter.CustomerVisitAdapter
import com.example.mobiletracker.DetailWithMapActivity
import com.example.mobiletracker.DismissOnClickListener
import com.example.mobiletracker.R
import com.example.mobiletracker.Retrofit.RetrofitHelper
import com.example.mobiletracker.ScheduleVisitActivity
import com.example.mobiletracker.Utils.LogTag
import com.example.mobiletracker.Utils.RefreshApi
import com.example.mobiletracker.Utils.TrackingPreference
import com.example.mobiletracker.Utils.Utils
import com.example.mobiletracker.pojo.CustomerVisitTracking.CustomerData
import com.example.mobiletracker.pojo.CustomerVisitTracking.CustomerVisitResponse
import com.jcodecraeer.xrecyclerview.XRecyclerView

import java.io.Serializable
import java.util.HashMap
import java.util.concurrent.atomic.AtomicReference

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Acts as the click listener for the three header text views; onClick tells them apart by view id.
 */
class AcceptedFragment : Fragment(), View.OnClickListener {

    // Request codes
    private companion object {
        val UPDATE_LIST = 123
        /**
         * Request code for the detail screen, so onActivityResult reacts only to that screen's
         * result.
         */
        val DETAIL_REQUEST = 124
    }

    /**
     * Assigned in onCreate by casting the host activity; the cast throws if the fragment is
     * attached to any other activity.
     */
    internal var activity: ScheduleVisitActivity? = null
    /**
     * Created in onCreate and used here only to read user_id.
     */
    private var preference: TrackingPreference? = null
    /**
     * Created in onCreateView and read for unique_id, Longitude, Latitude and the accept_cancel
     * flag, so fetches must wait until onCreateView has run.
     */
    internal var myPreference: TrackingPreference? = null
    /**
     * Backing list for the adapter; it is changed in place (clear/addAll) and followed by
     * notifyDataSetChanged so the list view sees the new contents.
     */
    internal var cvList = arrayListOf<CustomerData>()
    /**
     * Copy of the last server result, refilled after each successful fetch and copied back into
     * cvList by Reset, so sorting does not change it.
     */
    internal var copyCVList = arrayListOf<CustomerData>()
    private var recyclerView: XRecyclerView? = null
    internal var adapter: CustomerVisitAdapter? = null
    /**
     * The last row tapped; callFromActivityResult reads its longitude and latitude after the
     * detail screen returns.
     */
    var data: CustomerData? = null
    // View
    private var v: View? = null
    private var txtSortBy: TextView? = null
    private var txtSearchBy: TextView? = null
    private var txtReset: TextView? = null
    internal var swipe: SwipeRefreshLayout? = null
    private var txtMessage: TextView? = null

    // PopUpMenu
    var sortNameMenu: PopupMenu? = null
    var searchMenu: PopupMenu? = null
    /**
     * Sent as the KM request parameter; pull-to-refresh and the refresh callback reset it to an
     * empty string, and the Kilometer dialog sets it to the chosen number.
     */
    internal var KM: String = ""

    // Override

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A plain cast, so a null or different host activity throws here.
        activity = getActivity() as ScheduleVisitActivity
        preference = TrackingPreference(activity)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?)
            : View? {


        // The inflated view is kept in v, so when the view is created again it is returned as is,
        // without adding listeners again or refetching.
        if (v == null) {
            v =  inflater.inflate(R.layout.fragment_accepted, container, false)

            txtSortBy = v!!.findViewById(R.id.txtSortBy)
            txtSearchBy = v!!.findViewById(R.id.txtSearchBy)
            txtReset = v!!.findViewById(R.id.txtReset)

            recyclerView = v!!.findViewById(com.my.company.R.id.recyclerView)
            swipe = v!!.findViewById(R.id.swipe)

            txtMessage = v!!.findViewById(R.id.txtMessage)
            // The message view starts hidden; only setMessage changes it.
            txtMessage!!.visibility = View.GONE

            txtSortBy!!.setOnClickListener(this)
            txtSearchBy!!.setOnClickListener(this)
            txtReset!!.setOnClickListener(this)

            myPreference =  TrackingPreference(activity)
            // Clears the flag so the refresh callback below does nothing until something sets
            // accept_cancel to true again.
            myPreference!!.setPreference("accept_cancel", false)

            swipe!!.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
                override fun onRefresh() {
                    KM = ""
                    getCustomerTrackingVisit()
                }
            })
            // The callback refetches only when accept_cancel is true, and it clears the flag
            // first, so repeated refresh calls cause a single fetch per set.
            activity!!.callRefresh(object: RefreshApi {
                override fun refresh() {
                    if (myPreference!!.getBoolean("accept_cancel")) {
                        KM = ""
                        myPreference!!.setPreference("accept_cancel", false)
                        getCustomerTrackingVisit()
                    }
                }
            })
            // Runs after the header views are found, because the popups are anchored to them;
            // initRecyclerView comes last because its initial fetch needs swipe and myPreference
            // set above.
            menuInit()
            initRecyclerView()
        }
        return v
    }


    // RecyclerView
    private fun initRecyclerView() {
        adapter = CustomerVisitAdapter(cvList)
        // The XRecyclerView's own pull-to-refresh and load-more are turned off; refreshing comes
        // only from the surrounding SwipeRefreshLayout.
        recyclerView?.setPullRefreshEnabled(false)
        recyclerView?.setLoadingMoreEnabled(false)
        val manager = LinearLayoutManager(activity)
        recyclerView!!.setLayoutManager(manager)
        recyclerView?.setHasFixedSize(true)
        recyclerView?.setAdapter(adapter)
        adapter!!.setOnClick(object : CustomerVisitAdapter.OnClick {
            override fun onClick(customerVisit: CustomerData, pos: Int) {
                // detail
                data = customerVisit
                val intent = Intent(activity, DetailWithMapActivity::class.java)
                // The cast fails at runtime if CustomerData does not implement Serializable.
                intent.putExtra("data", customerVisit as Serializable)
                intent.putExtra("pos", pos)
                startActivityForResult(intent, DETAIL_REQUEST)
            }
        })
        // First load of the list, run once per inflated view.
        getCustomerTrackingVisit()
    }

    // PopUpMenu Sort by and Search By
    private fun menuInit() {
        sortNameMenu = PopupMenu(activity, txtSortBy)
        searchMenu = PopupMenu(activity, txtSearchBy)

        // Menus are inflated once here; the click listeners are attached each time a menu is
        // opened.
        sortNameMenu!!.getMenuInflater().inflate(R.menu.poupup_menu_sort_by, sortNameMenu!!.getMenu())
        searchMenu!!.getMenuInflater().inflate(R.menu.poupup_menu_search_by, searchMenu!!.getMenu())
    }

    /**
     * Menu choices lead to a dialog: menu_name asks for text to filter by, and menu_km asks for a
     * distance, which triggers a new fetch.
     */
    private fun searchNameMenu() {
        searchMenu!!.setOnMenuItemClickListener(object : PopupMenu.OnMenuItemClickListener {
            override fun onMenuItemClick(item: MenuItem): Boolean {
                when (item.itemId) {
                    R.id.menu_name -> {
                        search()
                    }
                    R.id.menu_km -> {
                        Kilometer()
                    }
                }
                return true
            }
        })
        searchMenu?.show()
    }

    private fun sortNameMenu() {
        sortNameMenu!!.setOnMenuItemClickListener(object : PopupMenu.OnMenuItemClickListener {
            override fun onMenuItemClick(item: MenuItem): Boolean {
                when (item.itemId) {
                    R.id.menu_name -> {
                        // sortedWith returns a new list, so the result is copied back into cvList
                        // to keep the same list object that the adapter was built with.
                        val list = cvList.sortedWith(CustomerNameComparator())
                        cvList.clear()
                        cvList.addAll(list)
                        adapter!!.notifyDataSetChanged()
                    }
                    R.id.menu_distance -> {
                        val list = cvList.sortedWith(CustomerDistanceComparator())
                        cvList.clear()
                        cvList.addAll(list)
                        adapter!!.notifyDataSetChanged()

                    }
                }
                return true
            }
        })
        sortNameMenu!!.show()
    }
    /**
     * Unknown ids reach the toast; a null view throws on the first line.
     */
    override fun onClick(viewPo: View?) {
        val id = viewPo!!.id
        if (txtSortBy != null && id == txtSortBy!!.id) {
            sortNameMenu()
        } else if (txtSearchBy != null && id == txtSearchBy!!.id) {
            searchNameMenu()
        } else if (txtReset != null && id == txtReset!!.id) {
            // Clears any search filter before restoring the unsorted server order from copyCVList.
            adapter!!.getFilter().filter("")
            cvList.clear()
            cvList.addAll(copyCVList)
            adapter?.notifyDataSetChanged()
        } else {

            Toast.makeText(activity, "Something wrong", Toast.LENGTH_LONG).show()

        }
    }


    // API Call
    private fun getCustomerTrackingVisit() {
        LogTag.e("getCustomerTrackingVisit")
        // When the swipe spinner is already showing, a second progress indicator is skipped; both
        // callbacks dismiss the progress indicator and stop the spinner.
        if (!swipe!!.isRefreshing) Utils.showProgress(activity)
        val helper = RetrofitHelper()
        Log.e("TAG_", "UNIQUE_ID " + myPreference!!.getString("unique_id"))
        Log.e("TAG_", "USER_ID " + preference!!.getString("user_id"))

        val map = HashMap<String,String>()
        map?.put("imei", myPreference!!.getString("unique_id"))
        map?.put("user_id", preference!!.getString("user_id"))
        map?.put("longitude", myPreference!!.getString("Longitude"))
        map?.put("latitude", myPreference!!.getString("Latitude"))
        // For example, after choosing 5 in the Kilometer dialog this sends "5"; after a
        // pull-to-refresh it sends "".
        map?.put("KM", KM)

        helper.api().customerVisitTracking(map)
            .enqueue(object : Callback<CustomerVisitResponse> {
                override fun onFailure(call: Call<CustomerVisitResponse>, t: Throwable) {
                    Log.e("TAG_", t.message)
                    t.printStackTrace()
                    Utils.dismissProgress()
                    // Stops the pull-to-refresh spinner even though the request failed.
                    if (swipe!!.isRefreshing) swipe!!.isRefreshing = false
                }

                override fun onResponse(
                    call: Call<CustomerVisitResponse>,
                    response: Response<CustomerVisitResponse>
                ) {
                    LogTag.e(call)
                    if (response.isSuccessful) {
                        val cvResponse = response.body()
                        LogTag.e("cvResponse $cvResponse")
                        // Success is the string "true"; a null body makes result null, the
                        // comparison false, and the "Not found" alert is shown.
                        if (cvResponse?.result.equals("true")) {
                            // Resets the search filter so the new data is not shown through an old
                            // query.
                            adapter!!.getFilter().filter("")
                            // Both lists are emptied only when both already hold items; on the
                            // first load both are empty, so nothing is cleared.
                            if (cvList.size > 0 && copyCVList.size > 0) {
                                cvList.clear()
                                copyCVList.clear()
                            }
                            cvList.addAll(cvResponse!!.data)
                            adapter!!.notifyDataSetChanged()
                            // Copied after the add, so the Reset snapshot matches exactly what is
                            // now shown.
                            copyCVList.addAll(cvList)
                        } else {
                            Utils.showAlert(activity, "Not found")
                        }
                    } else {
                        Toast.makeText(activity, response.message(), Toast.LENGTH_SHORT).show()
                    }
                    // Runs for every response branch, so the progress indicator closes on errors
                    // as well as success.
                    Utils.dismissProgress()
                    if (swipe!!.isRefreshing) swipe!!.isRefreshing = false
                }
            })
    }

    // alertDialog showing Search by Name
    private fun search() {
        val inflater = LayoutInflater.from(activity)
        val view = inflater.inflate(R.layout.prompts, null)
        // With no activity the builder is null and the next line throws.
        val alertDialogBuilder = activity?.let { AlertDialog.Builder(it) }
        alertDialogBuilder!!.setView(view)

        val userInput = view.findViewById<View>(R.id.editTextDialogUserInput) as EditText
        alertDialogBuilder
            .setCancelable(false)

            .setPositiveButton("OK", DialogInterface.OnClickListener { dialog, id ->
                val searchText = userInput.text.toString()
                // Only the adapter's filter changes; cvList and copyCVList keep every row, which
                // is why Reset clears the filter with an empty string.
                adapter!!.getFilter().filter(searchText)
                dialog.dismiss()
            })
            .setNegativeButton("Cancel", DismissOnClickListener)

        // create alert dialog
        val alertDialog = alertDialogBuilder.create()
        alertDialog.setTitle("Search")
        // show it
        alertDialog.show()
    }

    // alertDialog showing Search by Kilometer
    private fun Kilometer() {
        val inflater = LayoutInflater.from(activity)
        val view = inflater.inflate(R.layout.progres_bar, null)
        val alertDialogBuilder =  activity?.let { AlertDialog.Builder(it) }
        alertDialogBuilder!!.setView(view)

        val txtKilo = view.findViewById<View>(R.id.txtKilo) as TextView
        val seekbar = view.findViewById<View>(R.id.seekbar) as SeekBar
        // The label starts at "0 Km" although the bar starts at 1; km also starts at 0, so OK
        // without moving the bar shows the warning.
        txtKilo.setText("0 Km")
        // shared with the seek bar listener, which updates the chosen distance
        val km = AtomicReference<Int?>(0)

        seekbar.progress = 1

        seekbar.setOnSeekBarChangeListener(KilometerSeekBarListener(txtKilo, km))

        alertDialogBuilder
            .setCancelable(false)
            .setPositiveButton("OK", DialogInterface.OnClickListener { dialog, id ->
                    if (km.get()!! <= 1) {
                        Toast.makeText(activity, "KM must be grater than 1", Toast.LENGTH_LONG).show()
                    } else {
                        dialog.dismiss()
                        // Stored as text because the request map holds only strings.
                        KM = km.get().toString()
                        getCustomerTrackingVisit()
                    }
            })
            .setNegativeButton("Cancel", DismissOnClickListener)

        // create alert dialog
        val alertDialog = alertDialogBuilder.create()
        alertDialog.setTitle("Kilometer")
        // show it
        alertDialog.show()
    }

    // onActivityResult
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        LogTag.e("onActivityResult")

        // Only results from the detail screen are handled; a null Intent is just logged.
        if (requestCode == DETAIL_REQUEST) {
            if (data != null) {
                val result: String? = data.getStringExtra("result")
                LogTag.e("result $result")
                // The match ignores case, so "OK" and "ok" both trigger the refetch; a missing
                // extra is null and does not match.
                if (result.equals("ok", true)) {
                    callFromActivityResult()
                }
            } else {
                LogTag.e("Data is null")
            }
        }
    }

    /**
     * Same request and response handling as getCustomerTrackingVisit, but centred on the tapped
     * customer's coordinates with KM fixed at "1", and the progress indicator is always shown.
     */
    private fun callFromActivityResult() {
        if (this.data != null) {
            Utils.showProgress(activity)
            val helper = RetrofitHelper()
            Log.e("TAG_", "UNIQUE_ID " + myPreference!!.getString("unique_id"))

            val map = HashMap<String,String>()
            map?.put("imei", myPreference!!.getString("unique_id"))
            map?.put("user_id", preference!!.getString("user_id"))
            map?.put("longitude", data!!.longitude)
            map?.put("latitude", data!!.latitude)
            // Fixed radius for the query around the tapped customer, independent of the KM field.
            map?.put("KM", "1")

            helper.api().customerVisitTracking(map)
                .enqueue(object : Callback<CustomerVisitResponse> {
                    override fun onFailure(call: Call<CustomerVisitResponse>, t: Throwable) {
                        Log.e("TAG_", t.message)
                        t.printStackTrace()
                        Utils.dismissProgress()
                        if (swipe!!.isRefreshing) swipe!!.isRefreshing = false
                    }

                    override fun onResponse(
                        call: Call<CustomerVisitResponse>,
                        response: Response<CustomerVisitResponse>
                    ) {
                        LogTag.e(call)
                        if (response.isSuccessful) {
                            val cvResponse = response.body()
                            // Same handling as the main fetch: the filter is cleared, the lists
                            // are replaced and the snapshot is taken again.
                            if (cvResponse?.result.equals("true")) {
                                adapter!!.getFilter().filter("")
                                if (cvList.size > 0 && copyCVList.size > 0) {
                                    cvList.clear()
                                    copyCVList.clear()
                                }
                                cvList.addAll(cvResponse!!.data)
                                adapter!!.notifyDataSetChanged()
                                copyCVList.addAll(cvList)
                            } else {
                                Utils.showAlert(activity, "Not found")
                            }
                        } else {
                            Toast.makeText(activity, response.message(), Toast.LENGTH_SHORT).show()
                        }
                        Utils.dismissProgress()
                        if (swipe!!.isRefreshing) swipe!!.isRefreshing = false
                    }
                })


        } else {
            LogTag.e("Data is null")
        }
    }

    /**
     * Shows the empty message when either list has no items, and hides it only when both hold
     * data.
     */
    private fun setMessage() {
        if (cvList.size > 0 && copyCVList.size > 0) {
            txtMessage!!.visibility = View.GONE
        } else {
            txtMessage!!.visibility = View.VISIBLE
        }
    }


}
