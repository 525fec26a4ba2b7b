/*
 * Shows the customer requests returned by the server and lets the user accept or cancel each one.
 * The root view is inflated once and cached. On that first creation the fragment sets up the list,
 * schedules a fetch one second later, and wires swipe-to-refresh to the same fetch. Fetch, accept
 * and cancel each read unique_id and user_id from TrackingPreference and enqueue a Retrofit call.
 * On a "true" result they change the shared list in place, notify the adapter, and let setMessage
 * toggle the empty-state text. onCreate must run before onCreateView, because both setup and the
 * callbacks use hostActivity and pref.
 */
package com.example.mobiletracker.fragments

import android.app.Activity
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.example.mobiletracker.Adapter.RequestAdapter
import com.example.mobiletracker.R
import com.example.mobiletracker.Retrofit.RetrofitHelper
import com.example.mobiletracker.Utils.TrackingPreference
import com.example.mobiletracker.Utils.Utils
import com.example.mobiletracker.pojo.BaseResponse
import com.example.mobiletracker.pojo.CustomerVisitTracking.CustomerData
import com.example.mobiletracker.pojo.CustomerVisitTracking.CustomerVisitResponse
import com.jcodecraeer.xrecyclerview.XRecyclerView

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class RequestFragment : Fragment() {
    /**
     * Cached root view: later onCreateView calls return it as is, without re-inflating, re-wiring
     * or fetching again.
     */
    private var v: View? = null
    /**
     * The adapter is given this very list object, so every change made here must be followed by a
     * notify call before the rows show it.
     */
    var list = ArrayList<CustomerData>()
    private lateinit var recyclerView: XRecyclerView
    /**
     * Nullable, but it is assigned in onCreateView before any callback that dereferences it with
     * !!.
     */
    internal var swipe: SwipeRefreshLayout? = null
    private lateinit var txtMessage: TextView
    internal lateinit var hostActivity: Activity
    internal lateinit var adapter: RequestAdapter
    internal lateinit var pref: TrackingPreference
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The fragment must already be attached here; if activity is null, the cast throws.
        hostActivity = activity as Activity
        pref = TrackingPreference(hostActivity)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Only the first call builds the view, so the delayed fetch and the refresh listener are
        // set up once per fragment instance.
        if (v == null) {
            val view = inflater.inflate(R.layout.fragment_request, container, false)
            v = view
            recyclerView = view.findViewById(com.my.company.R.id.recyclerView)
            txtMessage = view.findViewById(R.id.txtMessage)
            swipe = view.findViewById(R.id.swipe)
            initRecyclerView()
            // The no-argument Handler binds to the looper of the thread running onCreateView, so
            // the first fetch starts on that thread one second later.
            Handler().postDelayed({ requestedAPI() }, 1000)
            swipe!!.setOnRefreshListener { requestedAPI() }
        }
        return v
    }

    private fun initRecyclerView() {
        adapter = RequestAdapter(list)
        // XRecyclerView's own pull-to-refresh and load-more are switched off, so refreshing comes
        // only from the surrounding SwipeRefreshLayout.
        recyclerView.setPullRefreshEnabled(false)
        recyclerView.setLoadingMoreEnabled(false)
        val manager = LinearLayoutManager(hostActivity)
        recyclerView.setHasFixedSize(true)
        recyclerView.layoutManager = manager
        recyclerView.adapter = adapter
        // Row actions call back here with the row position and its item; both handlers identify
        // the item by the data object.
        adapter.requestAcceptAndCancel(object : RequestAdapter.RequestAcceptCancel {
            override fun accept(position: Int, data: CustomerData) {
                acceptRequest(position, data)
            }

            override fun cancel(position: Int, data: CustomerData) {
                cancelRequest(position, data)
            }
        })
    }

    /**
     * Sends accept for the item's id and does not show a progress indicator. On success it removes
     * the item, shows the server msg and stores accept_cancel as true.
     */
    private fun acceptRequest(position: Int, data: CustomerData) {
        val api = RetrofitHelper().api()
        val uniqueID = pref.getString("unique_id")
        val t_id = data.id
        val userId = pref.getString("user_id")
        api.accept(uniqueID, t_id, userId)
            .enqueue(object : Callback<BaseResponse> {
                override fun onResponse(
                    call: Call<BaseResponse>,
                    response: Response<BaseResponse>
                ) {
                    Log.e("TAG_", "Url " + call.request().url().toString())
                    if (response.isSuccessful) {
                        val baseResponse = response.body()
                        // The comparison ignores case, so "TRUE" also counts as success; a null
                        // body throws here.
                        if (baseResponse!!.result.equals("true", ignoreCase = true)) {
                            // The item is removed and the flag stored only when the list is
                            // non-empty, but setMessage runs on every successful result.
                            if (list.size > 0) {
                                // Removes by equality, not by index: the first element equal to
                                // data is dropped.
                                list.remove(data)
                                adapter.notifyDataSetChanged()
                                Toast.makeText(
                                    hostActivity,
                                    baseResponse.msg,
                                    Toast.LENGTH_LONG
                                ).show()
                                pref.setPreference("accept_cancel", true)
                            }
                            setMessage()
                        }else{
                            Toast.makeText(
                                hostActivity,
                                baseResponse.msg,
                                Toast.LENGTH_LONG
                            ).show()

                        }
                    }
                }

                // Covers network or conversion failures: the user sees only a generic alert, and
                // the list stays as it was.
                override fun onFailure(call: Call<BaseResponse>, t: Throwable) {
                    t.printStackTrace()
                    Toast.makeText(hostActivity, R.string.str_internet_alert, Toast.LENGTH_LONG).show()
                    Log.e("TAG_", "Error msg " + t.message)
                    Log.e("TAG_", "Url " + call.request().url().toString())
                }
            })
    }

    /**
     * Follows the same flow as acceptRequest, but a progress indicator is shown before the call
     * and dismissed in both callbacks. Success stores accept_cancel as false.
     */
    private fun cancelRequest(position: Int, data: CustomerData) {
        Utils.showProgress(hostActivity)
        val api = RetrofitHelper().api()
        val uniqueID = pref.getString("unique_id")
        val t_id = data.id
        val userId = pref.getString("user_id")
        api.cancel(uniqueID, t_id, userId)
            .enqueue(object : Callback<BaseResponse> {
                override fun onResponse(
                    call: Call<BaseResponse>,
                    response: Response<BaseResponse>
                ) {
                    Log.e("TAG_", "Url " + call.request().url().toString())
                    if (response.isSuccessful) {
                        val baseResponse = response.body()
                        if (baseResponse!!.result.equals("true", ignoreCase = true)) {
                            list.remove(data)
                            adapter.notifyDataSetChanged()
                            setMessage()
                            Toast.makeText(
                                hostActivity,
                                baseResponse.msg,
                                Toast.LENGTH_LONG
                            ).show()
                            pref.setPreference("accept_cancel", false)
                        }else{
                            Toast.makeText(
                                hostActivity,
                                baseResponse.msg,
                                Toast.LENGTH_LONG
                            ).show()

                        }
                    }
                    // Runs for every response, including unsuccessful HTTP codes, so the indicator
                    // always closes once the server answers.
                    Utils.dismissProgress()
                }

                override fun onFailure(call: Call<BaseResponse>, t: Throwable) {
                    Utils.dismissProgress()
                    t.printStackTrace()
                    Toast.makeText(hostActivity, R.string.str_internet_alert, Toast.LENGTH_LONG).show()
                    Log.e("TAG_", "Error msg " + t.message)
                    Log.e("TAG_", "Error msg " + call.request().url().toString())
                }
            })
    }

    /**
     * Loads the pending requests, both for the first load and for swipe refresh. It builds its own
     * TrackingPreference rather than using pref.
     */
    private fun requestedAPI() {
        val preference = TrackingPreference(hostActivity)
        val api = RetrofitHelper().api()
        val call = api.customerRequestTracking(
            preference.getString("unique_id"),
            preference.getString("user_id")
        )
        call.enqueue(object : Callback<CustomerVisitResponse> {
            override fun onResponse(
                call: Call<CustomerVisitResponse>,
                response: Response<CustomerVisitResponse>
            ) {
                Log.e("TAG_", "URL:-> " + call.request().url().toString())
                if (response.isSuccessful) {
                    val response = response.body()!!
                    // Unlike accept and cancel, this comparison is exact, so "True" is not treated
                    // as success.
                    if (response.result == "true") {
                        val data = response.data
                        // Replaces the contents only when there is something new to show or
                        // something old to clear. For example, if the server returns 0 items and
                        // the list holds 3, the list is cleared and the adapter notified. If both
                        // are empty, nothing changes. A null data list throws.
                        if (data!!.size > 0 || list.size > 0) {
                            if (list.size > 0) {
                                list.clear()
                            }
                            list.addAll(data)
                            adapter.notifyDataSetChanged()
                        }
                        setMessage()
                    }
                }
                // Stops the swipe spinner that the refresh gesture started, after any response,
                // whether successful or not.
                if (swipe!!.isRefreshing) {
                    swipe!!.isRefreshing = false
                }
            }

            override fun onFailure(call: Call<CustomerVisitResponse>, t: Throwable) {
                t.printStackTrace()
                Log.e("TAG_", "Error msg " + t.message)
                Log.e("TAG_", "URL:-> " + call.request().url().toString())
                if (swipe!!.isRefreshing) {
                    swipe!!.isRefreshing = false
                }
                // On failure the list keeps its previous contents, so the message matches whatever
                // is still shown.
                setMessage()
            }
        })
    }

    /**
     * The empty-state text is visible exactly when the list is empty. It is called after every
     * change to the list.
     */
    private fun setMessage() {
        if (list.size > 0) {
            txtMessage.visibility = View.GONE
        } else {
            txtMessage.visibility = View.VISIBLE
        }
    }

}
