/*
 * Keeps a low-importance foreground notification up and runs one background thread that reminds a
 * registered user who is not clocked in to clock in near a stored daily time. onCreate saves a
 * Firebase instance token into refreshedToken when the request completes, starts the shared thread
 * only when none is held, and shows the foreground notification. Each pass of the thread reads
 * "is_clocked_in", "is_device_reg" and "notification_830" from TrackingPreference, then sleeps for
 * an interval chosen from how far away that time is. showClockInNotification posts the reminder
 * and moves the stored time forward a day. onDestroy interrupts the thread, clears the static
 * fields and starts the service again.
 */
package com.example.mobiletracker.Services

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.app.TaskStackBuilder
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.IBinder
import android.telephony.TelephonyManager
import android.util.Log

import androidx.core.app.NotificationCompat

import com.example.mobiletracker.ClockInOutActivity
import com.example.mobiletracker.R
import com.example.mobiletracker.Retrofit.RetrofitHelper
import com.example.mobiletracker.Utils.ExceptionHandler
import com.example.mobiletracker.Utils.LogTag
import com.example.mobiletracker.Utils.TrackingPreference
import com.google.firebase.FirebaseApp
import com.google.firebase.iid.FirebaseInstanceId

import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Calendar

import okhttp3.ResponseBody

import org.json.JSONException
import org.json.JSONObject

import retrofit2.Response

class TimeNotificationService : Service() {
    /**
     * Set from the "icon" extra in onStartCommand, with 0 replaced by the launcher mipmap, and
     * handed back through the restart intent built in onDestroy.
     */
    private var notificationIcon = 0

    companion object {
        /**
         * Static, so it outlives a single service object; onCreate starts a thread only while this
         * is null, and onDestroy sets it back to null.
         */
        private var generalThreadOne: Thread? = null
        /**
         * True from onCreate until onDestroy clears instance.
         */
        val isInstanceCreated: Boolean
            get() = instance != null
        private var instance: TimeNotificationService? = null
    }

    internal var myPreference: TrackingPreference? = null
    private var getMillisecondFromAPICall: Long = 0
    /**
     * Filled in asynchronously by the Firebase listener, so it stays null until that task
     * succeeds; clockInOutStatus requests a token itself when this is null or empty.
     */
    var refreshedToken: String? = null
    private var context: Context? = null
    /**
     * Formats the device's current time as HH:mm in the default time zone, for example "14:05",
     * and logs it.
     */
    private val utcTime: String
        private get() {
            val cal = Calendar.getInstance()
            val time = cal.time
            val sdf = SimpleDateFormat("HH:mm")
            val utcTime = sdf.format(time)
            LogTag.e("Current Time " + Calendar.getInstance().timeInMillis)
            LogTag.e("Current time of the day using Calendar - 24 hour format: " + utcTime + " ** " + Calendar.getInstance().timeInMillis)
            return utcTime
        }
    private val currentMil: Long
        private get() = System.currentTimeMillis()
    /**
     * Today's 09:30:00 in local time; MILLISECOND is not reset, so the value keeps the current
     * 0–999 ms fraction.
     */
    private val notification930: Long
        private get() {
            val notification = Calendar.getInstance()
            notification[Calendar.HOUR_OF_DAY] = 9
            notification[Calendar.MINUTE] = 30
            notification[Calendar.SECOND] = 0
            return notification.timeInMillis
        }
    /**
     * Today's 08:30:00 in local time, which may already be in the past; the current millisecond
     * fraction is kept, as in notification930.
     */
    private val notification830: Long
        private get() {
            val notification = Calendar.getInstance()
            notification[Calendar.HOUR_OF_DAY] = 8
            notification[Calendar.MINUTE] = 30
            notification[Calendar.SECOND] = 0
            return notification.timeInMillis
        }

    /**
     * Binding is not supported, so the service is only used in its started form.
     */
    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    override fun onCreate() {
        super.onCreate()
        // Makes isInstanceCreated report true while this object is alive.
        instance = this
        context = this
        myPreference = TrackingPreference(this)
        FirebaseApp.initializeApp(this)
        // Asynchronous; the listener fires later, so refreshedToken is not yet set when onCreate
        // returns.
        FirebaseInstanceId.getInstance().instanceId
                .addOnCompleteListener { task ->
                    if (!task.isSuccessful) {
                        Log.w("TAG", "getInstanceId failed", task.exception)
                        return@addOnCompleteListener
                    }
                    val token = task.result!!.token
                    refreshedToken = token
                }
        // Start a new thread to process
        if (generalThreadOne == null) {
            generalThreadOne = Thread(generalRunnableOne, "General Thread")
            generalThreadOne!!.start() // Finally start the thread
        }
        LogTag.e("onCreate:===========utctime $utcTime")
        // Called at the end of onCreate because a service started with startForegroundService must
        // call startForeground promptly.
        showNotification()
    }

    /**
     * On API 26+ creates channel "Mobile_Tracking3" and switches to the channel-aware builder;
     * creating a channel that already exists does not add a second one.
     */
    fun showNotification() {
        var mBuilder = NotificationCompat.Builder(this)
        val notifyManager = getSystemService(
                Context.NOTIFICATION_SERVICE) as NotificationManager
        val CHANNEL_ID = "Mobile_Tracking3"
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val name = getString(R.string.app_name)
            val mChannel = NotificationChannel("Mobile_Tracking3", name,
                    NotificationManager.IMPORTANCE_LOW)
            mChannel.description = "My Company"
            mChannel.setShowBadge(false)
            notifyManager.createNotificationChannel(mChannel)
            mBuilder = NotificationCompat.Builder(this, CHANNEL_ID)
        }
        mBuilder.setSmallIcon(R.drawable.ic_stat_employee_app_icon)
                .setContentTitle(resources.getString(R.string.app_name))
                .setContentText("Service Running")
                .setAutoCancel(true)
        appendLog("-== background service running === ")
        val resultIntent = Intent(this, ClockInOutActivity::class.java)
        val stackBuilder = TaskStackBuilder.create(this)
        stackBuilder.addNextIntent(resultIntent)
        // Request code 0 with the same target activity as the reminder, so both notifications
        // share one PendingIntent and FLAG_UPDATE_CURRENT refreshes it.
        val resultPendingIntent = stackBuilder.getPendingIntent(
                0, PendingIntent.FLAG_UPDATE_CURRENT)
        mBuilder.setContentIntent(resultPendingIntent)
        // Id 5 is kept apart from the reminder's id 6, so a reminder never replaces this ongoing
        // notification.
        startForeground(5, mBuilder.build())
    }

    /**
     * Stores tomorrow's 08:30 before posting, so the loop's one-minute window does not fire twice.
     * For example, a call at 08:30:20 on day D stores 08:30:00 on day D+1.
     */
    fun showClockInNotification() {
        LogTag.e("showClockInNotification")
        val calender = Calendar.getInstance()
        // Starts from today's 08:30 rather than the stored value, so adding one day always gives
        // tomorrow's 08:30.
        calender.timeInMillis = notification830
        calender.add(Calendar.DAY_OF_MONTH, 1)
        myPreference!!.setPreference("notification_830", calender.timeInMillis) // add 1 day
        var mBuilder = NotificationCompat.Builder(this)
        val notifyManager = getSystemService(
                Context.NOTIFICATION_SERVICE) as NotificationManager
        val CHANNEL_ID = "Mobile_Tracker1"
        // High importance on channel "Mobile_Tracker1" keeps the reminder separate from the
        // low-importance status channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val name: CharSequence = "Mobile Tracking"
            val importance = NotificationManager.IMPORTANCE_HIGH
            val mChannel = NotificationChannel(CHANNEL_ID, name,
                    importance)
            mChannel.description = "Mobile Tracking"
            mChannel.setShowBadge(false)
            notifyManager.createNotificationChannel(mChannel)
            mBuilder = NotificationCompat.Builder(this, CHANNEL_ID)
        }
        mBuilder.setSmallIcon(R.drawable.ic_stat_employee_app_icon)
                .setContentTitle(resources.getString(R.string.app_name))
                .setContentText("Please clockIn")
                .setAutoCancel(true)
        appendLog(" == Time === " + utcTime)
        val resultIntent = Intent(this, ClockInOutActivity::class.java)
        val stackBuilder = TaskStackBuilder.create(this)
        stackBuilder.addNextIntent(resultIntent)
        val resultPendingIntent = stackBuilder.getPendingIntent(
                0, PendingIntent.FLAG_UPDATE_CURRENT)
        mBuilder.setContentIntent(resultPendingIntent)
        // Posting again with id 6 replaces the previous reminder instead of adding a new one.
        notifyManager.notify(6, mBuilder.build())
    }

    /**
     * Worked case with stored 08:30: at 06:00 it sleeps the default hour. At 08:00 the gap is at
     * most an hour, so it polls every 60 s. At 08:29:30 it sleeps exactly the remaining 30 s. The
     * next pass is just past the time and notifies. If the loop wakes more than a minute late, for
     * example at 10:00, it only reschedules without notifying.
     */
    private val generalRunnableOne: Runnable = object : Runnable {
        override fun run() {
            LogTag.e("generalRunnable")
            while (true) {
                ExceptionHandler.appendLog("TimeNotiService :Is Device Registered " + myPreference!!.getBoolean("is_device_reg"))
                // Default one-hour sleep, used when clocked in, when not registered, or when more
                // than an hour remains before the stored time.
                var time = 3600000L
                if (!myPreference!!.getBoolean("is_clocked_in") && myPreference!!.getBoolean("is_device_reg")) {
                    // Before the scheduled time: sleep up to it, polling every minute during the last hour
                    if (Calendar.getInstance().timeInMillis <= myPreference!!.getLong("notification_830")) {
                        LogTag.e("not clocked In 11111")
                        if (Math.abs(Calendar.getInstance().timeInMillis - myPreference!!.getLong("notification_830")) <= (60000)) {
                            LogTag.e("not clocked In 22222")
                            // Sleeps only until the stored time, so the next pass lands inside the
                            // one-minute window after it.
                            time = myPreference!!.getLong("notification_830") - Calendar.getInstance().timeInMillis
                        } else if (Math.abs(Calendar.getInstance().timeInMillis - myPreference!!.getLong("notification_830")) <= (3600000)) {
                            time = 60000L
                            // Negative here, because the current time is still before the stored
                            // time; the value is only logged.
                            val dalay = Calendar.getInstance().timeInMillis - myPreference!!.getLong("notification_830")
                            LogTag.e("Delay : $dalay")
                        }
                    } else {
                        // Just past the scheduled time: remind to clock in
                        if (Math.abs(Calendar.getInstance().timeInMillis - myPreference!!.getLong("notification_830")) <= (60000)) {
                            LogTag.e("not clocked In 33333")
                            showClockInNotification()
                        } else {
                            // Missed the minute: schedule the next 8:30
                            val next = Calendar.getInstance()
                            next.timeInMillis = notification830
                            // Example: stored yesterday 08:30, now 07:00 today, so the value stays
                            // today's 08:30; at 10:00 it moves to tomorrow.
                            if (next.timeInMillis < currentMil) next.add(Calendar.DAY_OF_MONTH, 1)
                            myPreference!!.setPreference("notification_830", next.timeInMillis)
                        }
                    }
                }
                try {
                    // onDestroy interrupts this sleep, and the catch then returns, which ends the
                    // loop.
                    Thread.sleep(time)
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                    return
                }
            }
        }
    }

    /**
     * Writes only to LogTag, unlike the ExceptionHandler.appendLog call used in the loop.
     */
    fun appendLog(text: String) {
        LogTag.e("TimeNotifiactionSer appendLog: $text")
    }

    /**
     * Order matters: interrupt the thread, clear the static fields so the next onCreate can start
     * a fresh thread, leave the foreground state, then restart the service.
     */
    override fun onDestroy() {
        super.onDestroy()
        appendLog("Stop Tracking;")
        try {
            // If no thread is held, the !! throws NullPointerException, which the catch below
            // absorbs.
            generalThreadOne!!.interrupt()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        instance = null
        generalThreadOne = null
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            stopForeground(true)
        }
        LogTag.e(myPreference!!.getBoolean("is_clocked_in").toString())
        // context is this service, so the intent targets this same class and carries the stored
        // icon.
        val restartServiceIntent = Intent(context, javaClass)
        restartServiceIntent.putExtra("icon", notificationIcon)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(restartServiceIntent)
        } else {
            startService(restartServiceIntent)
        }
    }

    /**
     * START_STICKY lets the system recreate the service after it is killed, possibly with a null
     * intent, which is why the intent is checked before it is read.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (intent != null && intent.hasExtra("icon")) {
            // Falls back to -1 when the extra is not an int.
            notificationIcon = intent.getIntExtra("icon", -1)
        }
        if (notificationIcon == 0) notificationIcon = R.mipmap.ic_launcher
        return START_STICKY
    }

    override fun onTaskRemoved(rootIntent: Intent) {
        super.onTaskRemoved(rootIntent)
        appendLog("OnTaskRemoved " + javaClass.simpleName)
    }

    /**
     * Reads the clock-in/out status for the stored "unique_id" and the current token, and shows
     * the reminder when the response's "result" string equals "true". Missing "result" or "msg"
     * keys throw JSONException, which is caught and printed.
     */
    private fun clockInOutStatus() {
        LogTag.e("clockInOutStatus==")
        val tManager = this.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        // Without a token, the status call has to wait for the Firebase task, so it runs inside
        // the listener.
        if (refreshedToken.isNullOrEmpty()) {
            FirebaseApp.initializeApp(this)
            // No token yet: fetch it first, then query the status
            FirebaseInstanceId.getInstance().instanceId
                    .addOnCompleteListener { task ->
                        if (!task.isSuccessful) {
                            Log.w("TAG", "getInstanceId failed", task.exception)
                            return@addOnCompleteListener
                        }
                        // Get new Instance ID token
                        refreshedToken = task.result!!.token

                        val helper = RetrofitHelper()
                        val call = helper.api().cico_status(myPreference?.getString("unique_id"), refreshedToken, "android")
                        helper.callApi(call, object : RetrofitHelper.ConnectionCallBack {
                            override fun onSuccess(body: Response<ResponseBody?>?) {
                                try {
                                    val response = body!!.body()!!.string()
                                    LogTag.e("clockInOutStatus==response $response")
                                    try {
                                        val `object` = JSONObject(response)
                                        val success = `object`.getString("result")
                                        val result = `object`.getString("msg")
                                        val cicoStatus = `object`.optString("cico_status")
                                        if (success == "true") {
                                            LogTag.e("clockInOutStatus==true reponse")
                                            showClockInNotification()
                                        }
                                    } catch (e: JSONException) {
                                        e.printStackTrace()
                                    }
                                } catch (e: IOException) {
                                    e.printStackTrace()
                                }
                            }

                            override fun onError(code: Int, error: String) {
                                LogTag.e("onError: $error")
                                try {
                                    val `object` = JSONObject(error)
                                } catch (e: JSONException) {
                                    e.printStackTrace()
                                }
                            }
                        })
                    }
            // Prevents the direct call below from also running while the token request is pending.
            return
        }
        val helper = RetrofitHelper()
        val call = helper.api().cico_status(myPreference?.getString("unique_id"), refreshedToken, "android")
        helper.callApi(call, object : RetrofitHelper.ConnectionCallBack {
            override fun onSuccess(body: Response<ResponseBody?>?) {
                try {
                    val response = body!!.body()!!.string()
                    LogTag.e("clockInOutStatus==response $response")
                    try {
                        val `object` = JSONObject(response)
                        val success = `object`.getString("result")
                        val result = `object`.getString("msg")
                        val cicoStatus = `object`.optString("cico_status")
                        if (success == "true") {
                            LogTag.e("clockInOutStatus==true reponse")
                            showClockInNotification()
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }

            // Failures are only logged; the error text is parsed, but the parsed object is not
            // used.
            override fun onError(code: Int, error: String) {
                LogTag.e("onError: $error")
                try {
                    val `object` = JSONObject(error)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
        })
    }
}
