/*
 * Handles the result of the location upload for the clock-in/out screen. On HTTP 200 it logs,
 * deletes the uploaded locations on a new thread, and shows a Yes/No dialog whose message comes
 * from the activity intent. "No" calls callClockInOut(false) through UploadNoListener. Other codes
 * are only appended to the log, and onError only logs.
 */
package com.example.mobiletracker

import android.app.AlertDialog
import android.util.Log
import com.example.mobiletracker.Database.MyLocation
import com.example.mobiletracker.Retrofit.RetrofitHelper
import com.example.mobiletracker.Utils.ExceptionHandler
import okhttp3.ResponseBody
import retrofit2.Response
import java.util.concurrent.atomic.AtomicReference

class UploadLocationsCallback(
    val activity: ClockInOutActivity,
    val pendingIds: AtomicReference<List<MyLocation>?>
) : RetrofitHelper.ConnectionCallBack {

    override fun onSuccess(body: Response<ResponseBody>?) {
        // A null response throws here; any code other than 200, other 2xx codes included, returns
        // before anything is deleted.
        if (body!!.code() != 200) {
            ExceptionHandler.appendLog("MainActivity body!!.code() != 200 " + body.code())
            return
        }
        ExceptionHandler.appendLog("MainActivity data uploaded")
        Log.d(javaClass.simpleName, body.body()!!.string())
        // Remove the uploaded locations from the local database
        Thread(DeleteSentLocationsRunnable(this)).start()

        val builder = AlertDialog.Builder(activity)
        builder.setPositiveButton("Yes",DismissOnClickListener)
        builder.setNegativeButton("No",UploadNoListener(this))

        val dialog = builder.create()
        dialog.setTitle(activity.title)
        dialog.setMessage(activity.intent.getStringExtra("message"))
        dialog.show()

    }

    override fun onError(code: Int, error: String?) {
        Log.d(javaClass.name, "onError: $error")
    }
}
