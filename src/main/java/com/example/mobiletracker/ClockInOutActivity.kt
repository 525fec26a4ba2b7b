/*
 * Shows whether the user is clocked in, lets them toggle that state against the server, and runs a
 * live elapsed-time counter from the stored clock-in time. State lives in TrackingPreference,
 * chiefly "is_device_reg", "is_clocked_in", "clocked_in_time", "Latitude", "Longitude" and
 * "unique_id"; every server reply is written there first and then redrawn by updateUI, which in
 * turn starts or resets the timer through setClockInTimer. onCreate routes unregistered devices to
 * DashboardActivity; otherwise it optionally uploads pending locations and then either shows the
 * stored state (offline) or asks the server for the current status. Toggling the checkbox goes
 * through onCheckedChanged to callClockInOut, and every programmatic change to the checkbox
 * happens with its listener detached so it does not re-enter that path.
 */
package com.example.mobiletracker

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.location.Address
import android.location.Geocoder
import android.location.LocationManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.provider.Settings
import android.telephony.TelephonyManager
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity

import com.example.mobiletracker.Database.LocationRepository
import com.example.mobiletracker.Database.MyLocation
import com.example.mobiletracker.Retrofit.RetrofitHelper
import com.example.mobiletracker.Services.TrackingService
import com.example.mobiletracker.Utils.ExceptionHandler
import com.example.mobiletracker.Utils.LogTag
import com.example.mobiletracker.Utils.TrackingPreference
import com.example.mobiletracker.Utils.Utils
import com.google.android.gms.tasks.OnCompleteListener
import com.google.firebase.FirebaseApp
import com.google.firebase.iid.FirebaseInstanceId

import java.io.IOException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale
import java.util.concurrent.atomic.AtomicReference

import okhttp3.ResponseBody

import org.json.JSONException
import org.json.JSONObject

import retrofit2.Response

/**
 * Serves as both the back button's click listener and the clock-status checkbox's change listener;
 * the checkbox listener is attached in updateUI and onCheckedChanged, not in onCreate.
 */
class ClockInOutActivity : AppCompatActivity(), View.OnClickListener,
    CompoundButton.OnCheckedChangeListener {
    /**
     * Epoch millis of the clock-in, copied from the "clocked_in_time" preference; the runnable
     * subtracts it from the current time.
     */
    private var startTime: Long = 0
    private lateinit var mTelephony : TelephonyManager
    private var millisecondTime: Long = 0
    /**
     * Added to the elapsed time in the runnable; nothing shown assigns it, so UpdateTime equals
     * millisecondTime.
     */
    private var TimeBuff: Long = 0
    private var UpdateTime = 0L
    private var seconds = 0
    private var minutes = 0
    private var hours = 0
    private var days = 0
    private var milliSeconds = 0
    /**
     * Built with no looper argument while the activity is constructed on the main thread, so the
     * timer runnable runs on the UI thread; it is cleared on clock-out and in onDestroy.
     */
    private var handler: Handler = Handler()
    private lateinit var myPreference: TrackingPreference
    /**
     * Sent as a string with each clock-in/out request; nothing here reassigns it.
     */
    private var batteryPercentage = 1
    /**
     * Stays empty until the instance ID task succeeds; clockInOutStatus sends whatever value it
     * holds at call time.
     */
    private var refreshedToken: String = ""
    override fun onClick(v: View?) {
        when (v?.id) {
            // Compares against the id of the toolbar's back button, which findViewById reaches
            // through the activity's whole view hierarchy.
            findViewById<Button>(R.id.btnBack).id -> finish()
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_clock_in_out)
        findViewById<View>(R.id.toolbar).findViewById<TextView>(R.id.tvTitle).text = "Attendance"
        findViewById<View>(R.id.toolbar).findViewById<ImageView>(R.id.ivShare).visibility = View.GONE
        findViewById<View>(R.id.toolbar).findViewById<ImageView>(R.id.ivInfo).visibility = View.GONE
        findViewById<View>(R.id.toolbar).findViewById<Button>(R.id.btnBack).visibility = View.VISIBLE
        findViewById<View>(R.id.toolbar).findViewById<Button>(R.id.btnBack).setOnClickListener(this)
        myPreference = TrackingPreference(this)

        FirebaseApp.initializeApp(this)
        // The token arrives asynchronously, so refreshedToken is filled in only when this task
        // completes; on failure it stays empty.
        FirebaseInstanceId.getInstance().instanceId.addOnCompleteListener(
                OnCompleteListener { task ->
            // Get new Instance ID token
            if (!task.isSuccessful) {
                Log.w("TAG", "getInstanceId failed", task.exception)
                return@OnCompleteListener
            }
            refreshedToken = task.result!!.token
        })
        mTelephony = getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager

        // Unregistered devices leave for DashboardActivity and return early, so neither the status
        // call nor checkGPS runs for them.
        if (!myPreference.getBoolean("is_device_reg")) {
            val intent = Intent(this@ClockInOutActivity, DashboardActivity::class.java)
            startActivity(intent)
            finish()
            return
        } else {

            // The pending-location upload happens only when opened with this extra and the user is
            // still clocked in.
            if (intent.getBooleanExtra("is_confirm_notification", false)) {
                if (myPreference.getBoolean("is_clocked_in")) {
                    Log.d(localClassName, "send message from mainactivity === ")
                    LogTag.e("send message from ClockInOutActivity === ")
                    sendMessage()
                }
            }
            // Offline, the stored preference state is shown directly; online, the status call is
            // deferred until the instance ID task completes, which is when the listener above sets
            // refreshedToken.
            if (!Utils.isOnline(this@ClockInOutActivity))
                updateUI()
            else {
                FirebaseInstanceId.getInstance().instanceId.addOnCompleteListener { clockInOutStatus() }
            }
        }
        // Reached only for registered devices.
        checkGPS()
    }

    /**
     * A non-zero stored clock-in time starts the ticking runnable and shows the start time; zero
     * resets the counter text to "0 hour 0 min 00 sec" and blanks the start time.
     */
    private fun setClockInTimer() {
        ExceptionHandler.appendLog("${myPreference.getLong("clocked_in_time").toString()}")
        myPreference.getLong("clocked_in_time")
        if (myPreference.getLong("clocked_in_time") != 0L) {
            startTime = myPreference.getLong("clocked_in_time")
            // Removing before posting keeps only one copy of the runnable queued when this is
            // called repeatedly, as updateUI and callClockInOut both do.
            handler.removeCallbacks(runnable)
            handler.postDelayed(runnable, 0)
            // Renders the day, full month name and 12-hour time with AM/PM using English month
            // names regardless of device locale.
            val sdf = SimpleDateFormat("dd MMMM, hh:mm a", Locale.ENGLISH)
            val resultDate = Date(startTime)
            findViewById<TextView>(R.id.txtTimeIn).text = sdf.format(resultDate)
        } else {
            hours = 0
            minutes = 0
            seconds = 0
            findViewById<TextView>(R.id.txtTimer).text = "$hours hour $minutes min ${String.format("%02d", seconds)} sec"
            findViewById<TextView>(R.id.txtTimeIn).text = ""
        }
    }

    /**
     * Recomputes elapsed time from startTime on every run. Example: 3,725,000 ms elapsed gives
     * seconds 3725, minutes 62, seconds 5, hours 1, then minutes 2, shown as "1 hour 2 min 05
     * sec". Hours are not reduced modulo 24 and days is computed but not displayed.
     */
    var runnable: Runnable = object : Runnable {
        override fun run() {
            millisecondTime = System.currentTimeMillis() - startTime
            UpdateTime = TimeBuff + millisecondTime
            seconds = (UpdateTime / 1000).toInt()
            minutes = seconds / 60
            seconds %= 60
            hours = minutes / 60
            days = hours / 24
            milliSeconds = (UpdateTime % 1000).toInt()
            if (minutes >= 60) {
                minutes %= 60
            }

            findViewById<TextView>(R.id.txtTimer).text = "$hours hour ${minutes} min ${String.format("%02d", seconds)} sec"
            // Reposting with zero delay makes it run again as soon as the main looper reaches it,
            // until removeCallbacks or removeCallbacksAndMessages clears it.
            handler.postDelayed(this, 0)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the self-reposting runnable so it does not keep touching views after the activity
        // is gone.
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * Proceeds only when both stored coordinates are non-blank. The labels are switched
     * immediately, before the server answers; callClockInOut later redraws from preferences
     * through updateUI, which undoes this if the request fails or is refused.
     */
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        LogTag.e("onCheckedChanged : $isChecked")
        if (myPreference.getString("Latitude").trim().isNotEmpty() &&
            myPreference.getString("Longitude").trim().isNotEmpty()) {
            if (!isChecked) {
                findViewById<CheckBox>(R.id.chkClockStatus).text = "Clock In"
                findViewById<CheckBox>(R.id.chkClockStatus).isChecked = false
                findViewById<TextView>(R.id.txtClockStatus).text = "Clock Out"
                findViewById<TextView>(R.id.txtClockStatus).setCompoundDrawablesWithIntrinsicBounds(resources.getDrawable(R.drawable.red_marker), null, null, null)
                findViewById<TextView>(R.id.txtTimeIn).text = ""
            } else {
                findViewById<CheckBox>(R.id.chkClockStatus).text = "Clock Out"
                findViewById<CheckBox>(R.id.chkClockStatus).isChecked = true
                findViewById<TextView>(R.id.txtClockStatus).text = "Clock In"
                findViewById<TextView>(R.id.txtClockStatus).setCompoundDrawablesWithIntrinsicBounds(resources.getDrawable(R.drawable.green_marker), null, null, null)
            }
            // callClockInOut checks connectivity itself and, when offline, restores the stored
            // state through updateUI.
            callClockInOut(isChecked)
        } else {
            // Without coordinates, the checkbox is put back to its previous value.
            Utils.showAlert(this@ClockInOutActivity, "Location not found")
            val chkClockStatus = findViewById<CheckBox>(R.id.chkClockStatus)
            // Detach the listener so reverting the state does not call back into this method
            chkClockStatus.setOnCheckedChangeListener(null)
            if (isChecked) {
                chkClockStatus.isChecked = false
            } else {
                chkClockStatus.isChecked = true
            }
            chkClockStatus.setOnCheckedChangeListener(this)
        }
    }
    /**
     * Asks the server for this device's registration and clock status. A "result" of "true" marks
     * the device registered, stores "user_id", and maps "cico_status" of "clockout" or "clockin"
     * to "is_clocked_in"; any other cico_status leaves that flag unchanged.
     */
    private fun clockInOutStatus() {
        Utils.showProgress(this)
        val str = myPreference.getString("unique_id") +
                " || refreshedToken: $refreshedToken || android "
        LogTag.e("str $str")
        val helper = RetrofitHelper()
        val cico_status = helper.api()
        helper.callApi(
            cico_status.cico_status(
                myPreference.getString("unique_id"),
                refreshedToken, "android"
            ),
            object : RetrofitHelper.ConnectionCallBack {
                override fun onSuccess(t: Response<ResponseBody?>) {
                    Utils.dismissProgress()
                    try {
                        val obj: String? = t.body()?.string()
                        try {
                            val jsonObj = obj?.let { JSONObject(it) }
                            // getString throws JSONException when a key is absent; the catch below
                            // still redraws from stored preferences.
                            val status = jsonObj?.getString("result")!!
                            val msg = jsonObj.getString("msg")
                            val cico_status = jsonObj.optString("cico_status")
                            LogTag.e("Response:  $jsonObj")
                            if (status == "true") {
                                myPreference.setPreference("is_device_reg", true)
                                val userId = jsonObj.getString("user_id")
                                myPreference.setPreference("user_id", userId)
                                if (cico_status == "clockout") {
                                    myPreference.setPreference("is_clocked_in", false)
                                } else if (cico_status == "clockin") {
                                    myPreference.setPreference("is_clocked_in", true)
                                }
                                updateUI()
                                LogTag.e("Device is register")
                            } else {
                                // Marks the device unregistered, so the next onCreate sends the
                                // user to DashboardActivity.
                                myPreference.setPreference("is_device_reg", false)
                                updateUI()
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                            updateUI()
                        }
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                }

                // A failed request redraws from the stored state before showing the server's
                // message.
                override fun onError(statusCode: Int, message: String) {
                    Utils.dismissProgress()
                    Log.d(localClassName, "onError: $message")
                    updateUI()
                    try {
                        Utils.showAlert(this@ClockInOutActivity, message)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            }
        )
    }
    /**
     * Makes the checkbox, labels and markers match "is_clocked_in". When clocked out it also stops
     * the timer and zeroes "clocked_in_time", so the setClockInTimer call at the end shows the
     * reset counter; when clocked in, that same call restarts the counter from the stored time.
     */
    private fun updateUI() {
        // Detach the listener so showing the stored state does not call back into onCheckedChanged
        findViewById<CheckBox>(R.id.chkClockStatus).setOnCheckedChangeListener(null)
        Log.d(localClassName, "button clicked")
        LogTag.e("updateUI")
        if (myPreference.getBoolean("is_clocked_in")) {
            findViewById<CheckBox>(R.id.chkClockStatus).text = getString(R.string.clock_out)
            findViewById<CheckBox>(R.id.chkClockStatus).isChecked = true
            findViewById<TextView>(R.id.txtClockStatus).text = getString(R.string.clock_in)
            findViewById<TextView>(R.id.txtClockStatus).setCompoundDrawablesWithIntrinsicBounds(resources.getDrawable(R.drawable.green_marker), null, null, null)
        } else {
            findViewById<CheckBox>(R.id.chkClockStatus).text = getString(R.string.clock_in)
            findViewById<CheckBox>(R.id.chkClockStatus).isChecked = false
            findViewById<TextView>(R.id.txtClockStatus).text = getString(R.string.clock_out)
            findViewById<TextView>(R.id.txtClockStatus).setCompoundDrawablesWithIntrinsicBounds(resources.getDrawable(R.drawable.red_marker), null, null, null)
            handler?.removeCallbacksAndMessages(null)
            myPreference.setPreference("clocked_in_time", 0L)
        }
        // Reattached only after isChecked is set, so the redraw above never triggers a server
        // call.
        findViewById<CheckBox>(R.id.chkClockStatus).setOnCheckedChangeListener(this)
        setClockInTimer()
    }
    /**
     * Gathers pending locations from the local repository, joins their messages with "$" (messages
     * "a" and "b" become "a$b"), and uploads them as the data query parameter. The same
     * AtomicReference goes to UploadLocationsCallback, which handles the response.
     */
    fun sendMessage() {
        ExceptionHandler.appendLog("MainActivity sendMessage")
        val mLocationRepository: LocationRepository = LocationRepository(this@ClockInOutActivity)
        val pendingIds = AtomicReference<List<MyLocation>?>()
        val thread = Thread(LoadPendingLocationsRunnable(pendingIds, mLocationRepository))
        thread.start()
        // join blocks the calling thread until the load finishes, which guarantees the runnable
        // has stored its result in pendingIds before it is read.
        thread.join()
        val messageListFromDB: List<MyLocation> = pendingIds.get()!!
        var url_string2: String = ""
        for (loc in messageListFromDB) {
            url_string2 += loc.message + "$"
        }
        // Drops the separator left after the last message; an empty list leaves an empty string.
        if (url_string2.endsWith("$")) {
            url_string2 = url_string2.substring(0, url_string2.length - 1)
        }
        url_string2 += ""

        val helper = RetrofitHelper()
        helper.callApi(
            helper.api().uploadData(RetrofitHelper.BASE_URL + "GPS_Tracker/telnet/6001/index.php?data=$url_string2"),
            UploadLocationsCallback(this, pendingIds)
        )
    }
    /**
     * Sends the device id, stored coordinates, reverse-geocoded address and battery value.
     * isClockedIn is the state being requested: true clocks in, false clocks out.
     */
    internal fun callClockInOut(isClockedIn: Boolean) {
        LogTag.e("callClockInOut")
        if (!Utils.isOnline(this@ClockInOutActivity)) {
            Utils.showAlert(this, "Please check your internet connection")
            updateUI()
            return
        }
        if (myPreference.getString("Latitude").trim().isNotEmpty() &&
            myPreference.getString("Longitude").trim().isNotEmpty()) {
            Utils.showProgress(this@ClockInOutActivity)
            val helper = RetrofitHelper()
            val clockInOut = helper.api()
            helper.callApi(
                clockInOut.clockInOut(myPreference.getString("unique_id"), myPreference.getString("Latitude"),
                    myPreference.getString("Longitude"), getAddress(),
                    batteryPercentage.toString()),
                object : RetrofitHelper.ConnectionCallBack {
                    // The response is expected to be JSON carrying "result" and "msg".
                    override fun onSuccess(t: Response<ResponseBody?>) {
                        Utils.dismissProgress()
                                                try {
                            val obj: String? = t.body()?.string()
                                                        try {
                                val jsonObj = obj?.let { JSONObject(it) }
                                val result = jsonObj?.getString("result")!!
                                val msg = jsonObj.getString("msg")
                                LogTag.e("Response : $jsonObj")

                                if (result == "true") {
                                    if (isClockedIn) {
                                        // A successful clock-in stores the current time as the
                                        // timer's origin and starts TrackingService if it is not
                                        // already running.
                                        myPreference.setPreference("is_clocked_in", true)
                                        val clockInTime = System.currentTimeMillis()

                                        ExceptionHandler.appendLog("Clock in api at $clockInTime")
                                        myPreference.setPreference("clocked_in_time", clockInTime)
                                        startService()
                                    } else {
                                        // A successful clock-out stops the timer and clears the
                                        // stored start time.
                                        myPreference.setPreference("is_clocked_in", false)
                                        if (handler != null) {
                                            handler?.removeCallbacksAndMessages(null)
                                        }
                                        myPreference.setPreference("clocked_in_time", 0L)
                                    }
                                                                        setClockInTimer()
                                                                        Log.d(localClassName, "Is clocked IN ?? " + myPreference.getBoolean("is_clocked_in"))
                                }
                                // Runs whether or not the result was "true", so a refused request
                                // reverts the checkbox to the stored state; the server's msg is
                                // shown in both cases.
                                updateUI()
                                Utils.showAlert(this@ClockInOutActivity, msg)
                            } catch (e: JSONException) {
                                e.printStackTrace()
                            }
                        } catch (e: IOException) {
                            e.printStackTrace()
                        }
                    }

                    // Network or server errors also redraw from stored state, undoing the
                    // optimistic label change made in onCheckedChanged.
                    override fun onError(statusCode: Int, message: String) {
                        Utils.dismissProgress()
                        Log.d(localClassName, "onError: $message")
                        updateUI()
                        try {
                            Utils.showAlert(this@ClockInOutActivity, message)
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    }
                }
            )
        } else {
            Utils.showAlert(this@ClockInOutActivity, "Location not found1")
        }
    }

    /**
     * Reverse-geocodes the stored coordinates to one result and returns its first address line, or
     * "" when anything fails. Coordinate strings that do not parse throw NumberFormatException,
     * which the outer catch turns into "".
     */
    private fun getAddress(): String? {
        var strAdd = ""
        val geocoder = Geocoder(this@ClockInOutActivity, Locale.getDefault())
        var addresses: List<Address>? = null
        try {
            addresses = geocoder.getFromLocation(
                myPreference.getString("Latitude").toDouble()!!, myPreference.getString("Longitude").toDouble()!!, 1
            )
            // An empty result list makes addresses[0] throw, which the outer catch also converts
            // to "".
            if (addresses != null && addresses[0] != null) {
                strAdd = addresses[0].getAddressLine(0)
            } else {
                return strAdd
            }
            try {
                val returnedAddress = addresses!![0]
                val locality = returnedAddress.locality
                val state = returnedAddress.adminArea
                val country = returnedAddress.countryName
                val postalCode = returnedAddress.postalCode

                // shortAdd is only written to the log; the method returns the full strAdd. Any
                // exception in this block is caught, and strAdd, already set, is returned.
                var shortAdd = strAdd.replace(locality, "")
                shortAdd = shortAdd.replace(state, "")
                shortAdd = shortAdd.replace(country, "")
                shortAdd = shortAdd.replace(postalCode, "")
                // Trims at most one trailing space or comma per pass, with at most as many passes
                // as the string's starting length.
                for (i in 0 until shortAdd.length) {
                    if (shortAdd.endsWith(" ") || shortAdd.endsWith(",")) {
                        shortAdd = shortAdd.substring(0, shortAdd.length - 1)
                    }
                }
                Log.d(
                    javaClass.simpleName, "onActivityResult: addr ${strAdd}\n state $state\n" + "$locality\n" + "$country\n" +
                            "$postalCode\n" + shortAdd
                )
                return strAdd
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return strAdd
    }

    /**
     * Starts TrackingService only when Utils reports it not running. On Android O and later it
     * must go through startForegroundService, which obliges the service to call startForeground
     * soon after starting.
     */
    private fun startService() {
        val isServiceRunning = Utils.hasServiceRunning(applicationContext, TrackingService::class.java)
        if (!isServiceRunning) {
            val serviceIntent = Intent(applicationContext, TrackingService::class.java)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundService(serviceIntent)
            } else {
                startService(serviceIntent)
            }
            LogTag.e("Tracking service is running star.")
        } else {
            LogTag.e("Tracking service is running.")
        }
    }

    /**
     * Returns false and shows the enable dialog when the GPS provider is off; onCreate does not
     * use the return value.
     */
    fun checkGPS(): Boolean {
        var gpsStatus = true
        val manager: LocationManager =
            getSystemService(Context.LOCATION_SERVICE) as LocationManager
        if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            gpsStatus = false
            checkGPSEnable()
        }
        return gpsStatus
    }

    private fun checkGPSEnable() {
        // setCancelable(false) means the dialog can only be closed with a button: Yes opens the
        // system location settings and No just dismisses it.
        val builder = AlertDialog.Builder(this)
        builder.setMessage("Your GPS seems to be disabled, do you want to enable it?")
            .setCancelable(false)
            .setPositiveButton("Yes", object : DialogInterface.OnClickListener {
                override fun onClick(dialog: DialogInterface?, which: Int) {
                    startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
                }
            })
            .setNegativeButton("No", DialogInterface.OnClickListener { dialog, _ -> dialog.cancel() })
        val alert: AlertDialog = builder.create()
        alert.show()
    }
}
