/*
 * Shows a list of acknowledgement records fetched for the stored "unique_id" and lets the user
 * answer yes or no to each one. onCreate sets up the toolbar and the list, and the list setup
 * starts the fetch, whose records are appended to the list the adapter displays. Each answer is
 * posted back with status 1 or 0, and a confirmed answer removes its record; once the list is
 * empty the screen goes back. Failed or empty fetches show txt_message, which starts hidden.
 */
package com.example.mobiletracker

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.NavUtils
import androidx.core.app.TaskStackBuilder
import androidx.recyclerview.widget.LinearLayoutManager
import com.example.mobiletracker.Adapter.AcknowledgeAdapter
import com.example.mobiletracker.Retrofit.RetrofitHelper
import com.example.mobiletracker.Utils.LogTag
import com.example.mobiletracker.Utils.TrackingPreference
import com.example.mobiletracker.Utils.Utils
import com.example.mobiletracker.pojo.BaseResponse
import com.example.mobiletracker.pojo.acknowledge.AcknowledgeData
import com.example.mobiletracker.pojo.acknowledge.AcknowledgeResponse
import kotlinx.android.synthetic.main.activity_acknowledge.*
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class AcknowledgeActivity : AppCompatActivity() {

    /**
     * Records shown by the adapter built from this list; every change made here is followed by
     * notifyDataSetChanged.
     */
    private var list = ArrayList<AcknowledgeData>()
    private var adapter: AcknowledgeAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_acknowledge)

        initToolbar()
        initRecyclerView()
        txt_message.visibility = View.GONE
    }

    private fun initToolbar() {
        tvTitle.text = "Acknowledge"
        ivShare.visibility = View.GONE
        ivInfo.visibility = View.GONE
        btnBack.visibility = View.VISIBLE

        btnBack.setOnClickListener {
            onBackPressed()
        }
    }

    private fun initRecyclerView() {
        // The adapter and its yes/no listener are in place before getAcknowledge runs, so the
        // fetched records have somewhere to go.
        adapter = AcknowledgeAdapter(list)
        recyclerView.setPullRefreshEnabled(false)
        recyclerView.setLoadingMoreEnabled(false)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
        // Yes sends status 1 and no sends status 0, both through isVisited.
        adapter!!.setYesNo(object : AcknowledgeAdapter.YesNo {
            override fun yes(data: AcknowledgeData) {
                isVisited(data, 1)
            }

            override fun no(data: AcknowledgeData) {
                isVisited(data, 0)
            }
        })

        getAcknowledge()
    }

    fun getAcknowledge() {
        Utils.showProgress(this)
        val trackingPreference = TrackingPreference(this)
        val retrofitHelper = RetrofitHelper().api()
        val call = retrofitHelper.acknowledge(trackingPreference.getString("unique_id"), false)
        call.enqueue(object : Callback<AcknowledgeResponse> {
            override fun onFailure(call: Call<AcknowledgeResponse>, t: Throwable) {
                LogTag.e(call, t)
                Utils.dismissProgress()
                // A network failure leaves the list unchanged and only shows the empty message.
                txt_message.visibility = View.VISIBLE
            }

            override fun onResponse(call: Call<AcknowledgeResponse>, response: Response<AcknowledgeResponse>) {
                LogTag.e(call)
                // An unsuccessful HTTP status shows neither the message nor an alert here; it only
                // dismisses the progress.
                if (response.isSuccessful) {
                    val response = response.body()!!
                    // The result is compared to "true" ignoring case, so "TRUE" also counts; any
                    // other value shows the empty message.
                    if (response.result.equals("true", true)) {
                        val data = response.data!!
                        if (data.size > 0) {
                            // Records are appended, so a second call to getAcknowledge would add
                            // to the existing items instead of replacing them.
                            list.addAll(data)
                            adapter!!.notifyDataSetChanged()
                        } else
                            txt_message.visibility = View.VISIBLE
                    } else
                        txt_message.visibility = View.VISIBLE
                }
                Utils.dismissProgress()
            }
        })
    }

    private fun isVisited(data: AcknowledgeData, status: Int) {
        Utils.showProgress(this)
        val api = RetrofitHelper().api()
        // The status goes out as the string "1" or "0", with the record's own visit, customer,
        // asset and id values.
        val call = api.isVisited(data.clientVisitsId, data.customerId, data.assetsId, status.toString(), data.id)
        call.enqueue(object : Callback<BaseResponse> {
            override fun onFailure(call: Call<BaseResponse>, t: Throwable) {
                LogTag.e(call, t)
                Utils.dismissProgress()
            }

            override fun onResponse(call: Call<BaseResponse>, response: Response<BaseResponse>) {
                LogTag.e(call)
                if (response.isSuccessful) {
                    val response = response.body()!!
                    if (response.result.equals("true", true)) {
                        // Removes the answered record; if that empties the list, for example after
                        // answering the only remaining record, the screen backs out.
                        if (list.size > 0) {
                            list.remove(data)
                            adapter!!.notifyDataSetChanged()
                        }
                        if (list.size == 0)
                            onBackPressed()
                    }
                } else
                    Utils.showAlert(this@AcknowledgeActivity, response.message())
                Utils.dismissProgress()
            }
        })
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // The !! makes a missing parent activity fail here.
        val upIntent = NavUtils.getParentActivityIntent(this)!!
        // If going up needs a new task, or this activity is the task root, the parent and its own
        // parents are started as a fresh stack; otherwise navigateUpTo returns to the existing
        // parent.
        if (NavUtils.shouldUpRecreateTask(this, upIntent) || isTaskRoot) {
            LogTag.e("Recreate back stack")
            TaskStackBuilder.create(this)
                    .addNextIntentWithParentStack(upIntent)
                    .startActivities()
        } else {
            NavUtils.navigateUpTo(this, upIntent)
            LogTag.e("Back stack")
        }
    }
}
