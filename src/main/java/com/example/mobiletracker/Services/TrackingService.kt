package com.example.mobiletracker.Services

import android.Manifest
import android.annotation.SuppressLint
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.app.TaskStackBuilder
import android.content.BroadcastReceiver
import android.content.ComponentCallbacks2
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import android.net.ConnectivityManager
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.provider.Settings
import android.telephony.TelephonyManager
import android.util.Log

import androidx.core.app.NotificationCompat

import com.example.mobiletracker.Database.LocationRepository
import com.example.mobiletracker.Database.MyLocation
import com.example.mobiletracker.Database.TodaysLocation
import com.example.mobiletracker.MainActivity
import com.example.mobiletracker.R
import com.example.mobiletracker.Retrofit.RetrofitHelper
import com.example.mobiletracker.Utils.Constants
import com.example.mobiletracker.Utils.ExceptionHandler
import com.example.mobiletracker.Utils.LogTag
import com.example.mobiletracker.Utils.TrackingPreference
import com.example.mobiletracker.Utils.Utils
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.location.LocationListener
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.model.LatLng

import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

import retrofit2.Response

class TrackingService : Service(), GoogleApiClient.ConnectionCallbacks,
    GoogleApiClient.OnConnectionFailedListener {

    private lateinit var context: Context

    companion object {

        private var generalThread: Thread? = null


        private var instance: TrackingService? = null

        val isInstanceCreated: Boolean
            get() = instance != null

        private var oldLocation: Location? = null

    }


    lateinit internal var pendingIds: List<MyLocation>

    private var notificationIcon: Int = 0

    lateinit private var myPreference: TrackingPreference

    private var mGoogleApiClient: GoogleApiClient? = null

    private var managerListener: android.location.LocationListener? = null

    private var getMillisecondFromAPICall: Long = 0

    lateinit private var locationManager: LocationManager

    private val TIME_DIFFERENCE_THRESHOLD = 1 * 1000

    private var handler: Handler = Handler()

    private var runnable: Runnable = object : Runnable {
        override fun run() {

            Log.d(this@TrackingService.javaClass.simpleName, "date === " + SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(Date()))
            if (myPreference?.getString("") != SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(Date())) {
                myPreference?.setPreference("", SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(Date()))
                DeleteFromDb().execute()
            } else {
                InsertInDb().execute()
            }

            if (generalThread != null && generalThread?.isAlive!!) {

            } else {
                Log.d(this@TrackingService.javaClass.simpleName, ": TrackingService ===== restart ")
                generalThread = Thread(generalRunnable, "General Thread")
                generalThread!!.start()
                val filter = IntentFilter(Intent.ACTION_BATTERY_CHANGED)
                registerReceiver(PowerConnectionReceiver, filter)
            }
        }
    }

    private val utcDate: String
        get() {
            val df = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
            df.timeZone = TimeZone.getTimeZone("gmt")
            df.setLenient(false)
            return df.format(Date())
        }

    private val utcTime: String
        get() {
            val df = SimpleDateFormat("HH:mm:ss", Locale.ENGLISH)
            df.timeZone = TimeZone.getTimeZone("gmt")
            df.setLenient(false)
            return df.format(Date())
        }

    private val currentMil: Long
        get() = System.currentTimeMillis()

    fun getNetworkProvider(): String {
        var netWork_name = ""
        try {
            val telephonyManager = getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            if (telephonyManager.phoneType == TelephonyManager.PHONE_TYPE_GSM) {
                //GSM
                netWork_name = telephonyManager.networkOperatorName
            } else if (telephonyManager.phoneType == TelephonyManager.PHONE_TYPE_CDMA) {
                //CDMA
                netWork_name = telephonyManager.networkOperatorName
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return netWork_name
    }

    private val pendingList: String
        private get() {
            pendingIds = LocationRepository(this).getTask(0)
            var strMessage = ""
            for (syncIds in pendingIds) {

                strMessage += syncIds.message + "$"

            }

            if (strMessage.endsWith("$"))
                strMessage = strMessage.substring(0, strMessage.length - 1)
            return strMessage
        }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        if (level >= ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW) {
            stopSelf()

        }
    }

    override fun onCreate() {
        super.onCreate()

        ExceptionHandler.appendLogPro("=====Device info " + "MANUFACTURER : " + Build.MANUFACTURER + " OS Version : " + Build.VERSION.SDK_INT)
        locationManager = getSystemService(Context.LOCATION_SERVICE) as LocationManager
        instance = this

        context = this
        getMillisecondFromAPICall = System.currentTimeMillis()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            showNotification()
        }
        myPreference = TrackingPreference(context)


        buildGoogleApiClient()

        if (generalThread == null) {
            generalThread = Thread(generalRunnable, "General Thread")
            generalThread!!.start()
        }

        Log.d(javaClass.name, "onCreate: ")
        val filter = IntentFilter(Intent.ACTION_BATTERY_CHANGED)
        val batteryStatus = registerReceiver(PowerConnectionReceiver, filter)
        Log.d(javaClass.simpleName, "===== Battery batteryPercentage ===== " + batteryStatus!!.getIntExtra("level", 0))
        Log.d(javaClass.simpleName, "===== Handler===== ")
        handler.postDelayed(runnable, 10000)


    }

    @Synchronized
    protected fun buildGoogleApiClient() {
        mGoogleApiClient = GoogleApiClient.Builder(this).addConnectionCallbacks(this)
            .addOnConnectionFailedListener(this).addApi(LocationServices.API).build()
        if (mGoogleApiClient != null && mGoogleApiClient != null) {
            mGoogleApiClient!!.connect()
        }
    }

    @SuppressLint("MissingPermission")
    override fun onConnected(bundle: Bundle?) {
        Log.d(javaClass.name, "onConnected: ")
        ExceptionHandler.appendLogPro("onConnected : called ")
        showGPSEnableNotification()
        try {


            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                } else {
                    throw Exception("Required Location permission is not found")
                }
            }
            val time = myPreference.getInt("frequency") * 1000
            oldLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient)
            val mLocationRequest = LocationRequest.create()
            mLocationRequest.priority = LocationRequest.PRIORITY_HIGH_ACCURACY
            mLocationRequest.interval = time.toLong()

            mLocationRequest.fastestInterval = (time / 2).toLong()

            LocationServices.FusedLocationApi.requestLocationUpdates(
                mGoogleApiClient,
                mLocationRequest,
                object : LocationListener {
                    override fun onLocationChanged(location: Location) {
                        appendLogPro("LocationChange Google : " + location.latitude + "," + location.longitude + location.provider)
                        myPreference.setPreference("Latitude", location.latitude.toString())
                        myPreference.setPreference("Longitude", location.longitude.toString())
                        if (!myPreference.getBoolean("is_clocked_in")) {
                            LocationServices.FusedLocationApi.removeLocationUpdates(
                                mGoogleApiClient,
                                this
                            )
                        }
                    }

                })
            oldLocation = locationManager.getLastKnownLocation(providerName())
            val locationListener = object : android.location.LocationListener {
                override fun onLocationChanged(location: Location) {
                    ExceptionHandler.appendLogPro("LocationChange : " + location.latitude + "," + location.longitude + " " + location.provider)
                    myPreference.setPreference("Latitude", location.latitude.toString())
                    myPreference.setPreference("Longitude", location.longitude.toString())
                    if (!myPreference.getBoolean("is_clocked_in")) {
                        locationManager.removeUpdates(this)
                    }
                }

                override fun onStatusChanged(provider: String, status: Int, extras: Bundle) {
                    ExceptionHandler.appendLogPro("onStatusChanged  : provider $provider status $status")

                }

                override fun onProviderEnabled(provider: String) {
                    ExceptionHandler.appendLogPro("onProviderEnabled  : provider $provider")

                }

                override fun onProviderDisabled(provider: String) {
                    ExceptionHandler.appendLogPro("onProviderDisabled : provider $provider")

                }
            }
            locationManager.requestLocationUpdates(
                providerName(),
                (time / 2).toLong(),
                100f,
                locationListener
            )
            managerListener = locationListener
        } catch (e: Exception) {
            e.printStackTrace()

        }

    }
    private val generalRunnable = Runnable {
        LogTag.service("generalRunnable called")
        LogTag.service("currentMil " + currentMil)
        ExceptionHandler.appendLogPro("=====Is Clocked in ?????? ====" + myPreference.getBoolean("is_clocked_in"))
        LogTag.e("=====Is Clocked in ?????? ====" + myPreference.getBoolean("is_clocked_in"))
        while (myPreference.getBoolean("is_clocked_in")) {
            try {
                Thread.sleep(2000)
            } catch (e: InterruptedException) {
                ExceptionHandler.appendLogPro("=====InterruptedException ?????? ====" + " {" + e.message + "}")
                e.printStackTrace()
                LogTag.service("InterruptedException " + e.message)
                return@Runnable
            }

            val location = Location(providerName())
            getDate(currentMil, "mm:ss")
            getDate(getMillisecondFromAPICall, "mm:ss")

            LogTag.service("getMillisecondFromAPICall " + getMillisecondFromAPICall + " || " + "currentMil :: " + currentMil);
            LogTag.service("currentMil > (getMillisecondFromAPICall + 60_000) " + (currentMil > (getMillisecondFromAPICall + 60_000)))
            if (currentMil > (getMillisecondFromAPICall + 60_000)) {

                getMillisecondFromAPICall = System.currentTimeMillis()
                try {
                    storeUpdatedLocation(location, "")
                    ExceptionHandler.appendLogPro("=====has network connection ?????? ====" + haveNetworkConnection())
                    if (haveNetworkConnection() && countPendingList() > 0 && myPreference.getBoolean("is_clocked_in")) {
                        sendMessage()
                    } else {
                        ExceptionHandler.appendLogPro("No Network connection")
                        LogTag.e("While else")
                    }
                } catch (e: Exception) {
                    LogTag.e("While Exception : " + e.message)
                    e.printStackTrace()
                    ExceptionHandler.appendLogPro("=====Exception  from :: generalRunnable ====" + " " + e.message)
                }
            }

        }
        stopSelf()
    }

    fun showNotification() {
        val mNotifyManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        var mBuilder: NotificationCompat.Builder? = null

        val channelId = "Mobile_Tracking3"

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            var channel: NotificationChannel? = NotificationChannel(
                channelId,
                "Gathering location",
                NotificationManager.IMPORTANCE_LOW
            )
            mNotifyManager.createNotificationChannel(channel!!)
            channel.importance = NotificationManager.IMPORTANCE_LOW
        }


        mBuilder = NotificationCompat.Builder(this, channelId)
            .setSmallIcon(R.drawable.ic_stat_employee_app_icon)
            .setContentTitle(getString(R.string.app_name))
            .setContentText("Gathering location")
        val resultIntent = Intent(this, MainActivity::class.java)
        val stackBuilder = TaskStackBuilder.create(this)
        stackBuilder.addNextIntent(resultIntent)
        val resultPendingIntent = stackBuilder.getPendingIntent(
            0,
            PendingIntent.FLAG_UPDATE_CURRENT
        )
        mBuilder!!.setContentIntent(resultPendingIntent)

        val notification = mBuilder.build()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForeground(1, notification)
        }
    }

    override fun onBind(intent: Intent): IBinder? {

        return null
    }


    fun appendLogPro(s: String) {

        Log.d("TrackingService ", "TrackingService : appendLogPro: $s")
    }

    override fun onConnectionSuspended(i: Int) {
        ExceptionHandler.appendLogPro("onConnectionSuspended : code $i")
    }

    override fun onConnectionFailed(connectionResult: ConnectionResult) {
        ExceptionHandler.appendLogPro("onConnectionFailed errorCode : " + connectionResult.errorCode + " || " + "errorMessage : " + connectionResult.errorMessage)
    }


    private fun storeUpdatedLocation(location: Location, imei: String) {
        val time =
            myPreference.getLong("lastTimeTrackingStored")
        val interval = myPreference.getInt("frequency") * 1000

        if (System.currentTimeMillis() - time < interval) {
            return
        }

        val formatter = SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.getDefault())
        formatter.timeZone = TimeZone.getTimeZone("gmt")
        val value = formatter.format(Date())

        val idOfDevice = myPreference.getString("unique_id")
        this!!.storeTrackingRecords(idOfDevice)
        try {
            haveNetworkConnection()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }


    fun getGeocodeAddress(latitude: Double?, longitude: Double?): String? {
        var address: String?
        val geoCoder = Geocoder(this)
        var matches: List<Address>? = null
        try {
            matches = geoCoder.getFromLocation(latitude!!, longitude!!, 1)
            val bestMatch = matches!![0]

            val addressFragments = StringBuffer()

            // Fetch the address lines and join them.
            for (i in 0..bestMatch.maxAddressLineIndex) {
                addressFragments.append(bestMatch.getAddressLine(i) + "\n")
            }
            address = addressFragments.toString()


        } catch (ioException: IOException) {
            ioException.printStackTrace()
            address = null
        }

        return address
    }

    private fun doWorkWithNewLocation(newLocation: Location): Location? {

        var locationToUse: Location? = null
        if (!isBetterLocation(oldLocation, newLocation)) {
            locationToUse = oldLocation

        } else {
            locationToUse = newLocation

        }

        return locationToUse

    }

    private fun isBetterLocation(oldLocation: Location?, newLocation: Location): Boolean {


        if (oldLocation == null) {
            return true
        }

        val locationChanged = newLocation.time > oldLocation.time
        val lessImprecise = newLocation.accuracy < oldLocation.accuracy

        if (locationChanged && lessImprecise) {
            return true
        } else if (lessImprecise && !locationChanged
            && newLocation.time - oldLocation.time > -TIME_DIFFERENCE_THRESHOLD
        ) {
            return true
        }

        return false
    }

    private fun storeTrackingRecords(imei: String) {

        val lastTime = myPreference.getLong("lastTimeTrackingStored")
        val interval = myPreference.getInt("frequency") * 1000

        if (System.currentTimeMillis() - lastTime >= interval) {

            myPreference.setPreference("lastTimeTrackingStored", System.currentTimeMillis())
            var trackingRecord = this!!.getTrackingRecord(imei)

            val myLocation = MyLocation(trackingRecord, 0)
            val locationRepository = LocationRepository(this)
            locationRepository.insertTask(myLocation)
            ExceptionHandler.appendLogPro("Stored" + myLocation.toString())
            myPreference.getString("Latitude")

            myPreference.getString("Longitude")


        }
    }

    private fun getTrackingRecord(imei: String): String {
        var datetime = ""
        val latitude = myPreference.getString("Latitude")
        val longitude = myPreference.getString("Longitude")

        if (this.utcDate.length == 0) {
            datetime += ","
        } else {
            datetime += this.utcDate + ","
        }
        if (this.utcTime.length == 0) {
            datetime += ","
        } else {
            datetime += this.utcTime + ","
        }
        datetime += this.providerName() + ","
        datetime += ","
        datetime += ","
        datetime += "0,"
        datetime += "0,"
        datetime += batteryPercentage

        return imei + "," + imei + "," + latitude + "," + longitude + ",0,,," + datetime

    }

    private fun showGPSEnableNotification() {
        LogTag.service("showGPSEnableNotification")
        val prefopration = TrackingPreference(context)
        if (!Utils.checkForGPS(context) && prefopration.getBoolean("notify_gps")) {
            val lastGPSNotify =
                prefopration.getLong("lastGPSNotifyTime")
            if (lastGPSNotify == 0L || lastGPSNotify + Constants.GPS_NOTIFY_INTERVAL < System.currentTimeMillis()) {

                val notificationManager =
                    getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

                var mBuilder: NotificationCompat.Builder? = NotificationCompat.Builder(context)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    var channel: NotificationChannel? =
                        NotificationChannel(
                            "Mobile_Tracker1",
                            "Please enable GPS",
                            NotificationManager.IMPORTANCE_HIGH
                        )
                    notificationManager.createNotificationChannel(channel!!)
                    mBuilder = NotificationCompat.Builder(context, channel.id)
                }

                mBuilder!!.setSmallIcon(R.drawable.ic_stat_employee_app_icon)
                    .setContentTitle("My Company")
                    .setContentText("Please enable GPS")
                    .setPriority(Notification.PRIORITY_HIGH)
                    .setDefaults(Notification.DEFAULT_VIBRATE or Notification.DEFAULT_LIGHTS)

                val openLocationSettings = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                mBuilder.setContentIntent(
                    PendingIntent.getActivity(
                        context,
                        0, openLocationSettings, PendingIntent.FLAG_UPDATE_CURRENT
                    )
                )
                notificationManager.notify(12345, mBuilder.build())
                prefopration.setPreference(
                    "lastGPSNotifyTime",
                    System.currentTimeMillis()
                )
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                    startForeground(12345, mBuilder!!.build())
            }
        }


    }

    private fun countPendingList(): Int {
        val locationRepository = LocationRepository(this)
        val listRow = locationRepository.getTask(0)
        Log.d("listRow",listRow.toString())
        return listRow.size

    }

    private fun providerName(): String {
        var providerName = LocationManager.NETWORK_PROVIDER
        val isGPSEnabled = locationManager!!.isProviderEnabled(LocationManager.GPS_PROVIDER)
        val isNetworkEnabled = locationManager!!.isProviderEnabled(LocationManager.NETWORK_PROVIDER)

        if (isGPSEnabled == true) {
            providerName = LocationManager.GPS_PROVIDER
        } else if (isNetworkEnabled == true) {
            providerName = LocationManager.NETWORK_PROVIDER
        }
        return providerName
    }

    private fun haveNetworkConnection(): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.ACCESS_NETWORK_STATE) == PackageManager.PERMISSION_GRANTED) {
            } else {
                throw Exception("Required permission Manifest.permission.ACCESS_NETWORK_STATE not found")
            }
        }
        val cm = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetwork = cm.activeNetworkInfo
        return activeNetwork != null
    }

    override fun onDestroy() {
        super.onDestroy()
        ExceptionHandler.appendLogPro("Stop Tracking;")
        try {
            if (generalThread != null) {
                generalThread!!.interrupt()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        instance = null
        generalThread = null
        handler.removeCallbacksAndMessages(null)
        mGoogleApiClient?.disconnect()
        if (managerListener != null)
            locationManager.removeUpdates(managerListener!!)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            stopForeground(true)

        Log.d("TAG", myPreference.getBoolean("is_clocked_in").toString() + "")
        if (myPreference.getBoolean("is_clocked_in")) {


            val restartServiceIntent = Intent(context, javaClass)
            restartServiceIntent.putExtra("icon", notificationIcon)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                this.startForegroundService(restartServiceIntent)
            } else {
                this.startService(restartServiceIntent)
            }
        }
        if (PowerConnectionReceiver != null)
            unregisterReceiver(PowerConnectionReceiver)

    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        LogTag.e("onStartCommand")
        if (intent != null) {
            if (intent.hasExtra("icon")) {
                notificationIcon = intent.getIntExtra("icon", -1)
            }
        }

        if (notificationIcon == 0) notificationIcon =
            R.drawable.ic_stat_employee_app_icon

        return START_STICKY
    }

    override fun onTaskRemoved(rootIntent: Intent) {
        super.onTaskRemoved(rootIntent)
        LogTag.service("onTaskRemoved")
        ExceptionHandler.appendLogPro("OnTaskRemoved " + this.javaClass.simpleName)
    }

    private val PowerConnectionReceiver = object : BroadcastReceiver() {
        override fun onReceive(ctxt: Context, intent: Intent) {
            batteryPercentage = intent.getIntExtra("level", -1)
            Log.d(javaClass.simpleName, "Broadcast receiver battery batteryPercentage ====== " + batteryPercentage)

        }
    }

    fun getPowerConnectionReceiver(): BroadcastReceiver {
        return PowerConnectionReceiver
    }

    private var batteryPercentage = 1

    private fun newLocationFetch(location: Location?, imeiNumber: String) {
    }

    fun getDate(milliSeconds: Long, dateFormat: String): String {
        // Create a DateFormatter object for displaying date in specified format.
        val formatter = SimpleDateFormat(dateFormat)

        // Create a calendar object that will convert the date and time value in milliseconds to date.
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = milliSeconds
        return formatter.format(calendar.time)
    }

    fun sendMessage() {
        LogTag.e("sendMessage called")
        var strMessage = ""
        strMessage += pendingList
        LogTag.e("strMessage : $strMessage")
        LogTag.service("strMessage : $strMessage")
        val retrofitHelper = RetrofitHelper()
        retrofitHelper.callApi(retrofitHelper.api().uploadData(RetrofitHelper.BASE_URL + "GPS_Tracker/telnet/6001/index.php?data=" + strMessage), TrackingUploadCallback(this, strMessage))

    }

    private inner class InsertInDb : AsyncTask<Void, Void, Void>() {

        override fun onPreExecute() {
            super.onPreExecute()
        }

        override fun doInBackground(vararg voids: Void): Void? {

            val lat = myPreference.getString("Latitude")
            val lng = myPreference.getString("Longitude")

            if (lat.length != 0 && lng.length != 0) {
                val latLng = LatLng(lat.toDouble(), lng.toDouble())

                val todaysLocation = TodaysLocation(latLng.latitude.toString() + "," + latLng.longitude.toString())
                val locationRepository = LocationRepository(this@TrackingService)
                locationRepository.insertTodaysLoc(todaysLocation)

                Log.d(javaClass.simpleName, "todays location " + locationRepository.getTodaysLoc().size)
            } else {
                LogTag.e("LAT is null")
            }

            return null
        }

        override fun onPostExecute(aVoid: Void?) {
            super.onPostExecute(aVoid)
            if (instance == this@TrackingService) handler.postDelayed(runnable, 30000)
        }
    }

    private inner class DeleteFromDb : AsyncTask<Void, Void, Void>() {

        override fun doInBackground(vararg voids: Void): Void? {

            val locationRepository = LocationRepository(this@TrackingService)
            locationRepository.deleteTodaysLoc()

            Log.d(javaClass.simpleName, "todays location " + locationRepository.getTodaysLoc().size)
            return null
        }

        override fun onPostExecute(aVoid: Void?) {
            super.onPostExecute(aVoid)
            if (instance == this@TrackingService) handler.postDelayed(runnable, 30000)
        }
    }
}
