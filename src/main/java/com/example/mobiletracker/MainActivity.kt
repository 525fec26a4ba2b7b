/*
 * Draws today's stored locations on a map as a red trail with a blue marker at the newest point,
 * and polls the location repository every minute for new rows. onMapReady starts the loop after
 * one second. Each FetchTodaysLoc run loads rows newer than `id` in the background, appends them,
 * draws them in onPostExecute, and then reschedules the same runnable on the handler. The
 * first/second lat-lng fields carry the last drawn point from one batch to the next, so segments
 * join across polls. onCreate also stores the next 8:30 time in preferences, and the share button
 * saves a screenshot and offers it through a share chooser.
 */
package com.example.mobiletracker

import android.app.ActivityManager
import android.app.ProgressDialog
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.AsyncTask
import android.os.Bundle
import android.os.Handler
import android.provider.MediaStore
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity

import com.example.mobiletracker.Database.LocationRepository
import com.example.mobiletracker.Database.TodaysLocation
import com.example.mobiletracker.Services.TimeNotificationService
import com.example.mobiletracker.Utils.ExceptionHandler
import com.example.mobiletracker.Utils.LogTag
import com.example.mobiletracker.Utils.ScreenshotUtils
import com.example.mobiletracker.Utils.TrackingPreference
import com.example.mobiletracker.Utils.Utils
import com.example.mobiletracker.broadcast.BootCompletedIntentReceiver
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.PolylineOptions
import com.tarek360.instacapture.Instacapture
import com.tarek360.instacapture.listener.SimpleScreenCapturingListener
import kotlinx.android.synthetic.main.activity_main.*

import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class MainActivity : FragmentActivity(), View.OnClickListener, OnMapReadyCallback {
    private var pDialog: ProgressDialog? = null
    private var builder: AlertDialog.Builder? = null
    private var dialog: AlertDialog? = null
    /**
     * Id of the last row loaded, starting at 0. Each poll asks the repository only for rows with a
     * greater id.
     */
    var id : Long = 0
    private var broadcastReceiverName: BootCompletedIntentReceiver? = null
    private var myPreference: TrackingPreference? = null
    /**
     * firstLat/firstLng hold the newest drawn point and secondLat/secondLng the one before it.
     * Both firsts being 0.0 means no point has been drawn yet, so a real point at exactly 0,0
     * would restart the trail.
     */
    private var firstLat:Double = 0.0
    private var firstLng:Double =0.0
    private var secondLat: Double = 0.0
    private var secondLng: Double =0.0
    private var map: GoogleMap? = null
    private var isFirstCall = false
    private var marker: Marker? = null
    private var handler: Handler = Handler()
    /**
     * Each run builds a new FetchTodaysLoc because an AsyncTask instance can be executed only
     * once.
     */
    private var runnable = Runnable { FetchTodaysLoc().execute() }
    /**
     * Holds every row loaded so far. An empty list is the signal to show the progress dialog.
     */
    val todaysLocArrayList:ArrayList<TodaysLocation> = ArrayList()
    companion object {
        // Formats the current date as yyyy-MM-dd in the device's default time zone, not UTC.
        fun getUtcDate(): String {
            val requiredFormat = "yyyy-MM-dd"
            val format = SimpleDateFormat(requiredFormat, Locale.ENGLISH)
            val tz: TimeZone? = TimeZone.getDefault()
            format.timeZone = tz
            return format.format(Date())
        }


    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        val tvTitle: TextView = toolbar.findViewById(R.id.tvTitle)
        tvTitle.text = getString(R.string.app_name)


        (toolbar.findViewById(R.id.btnBack) as Button).apply {
            visibility = View.VISIBLE
            setOnClickListener(this@MainActivity)
        }

        // The Ok button's handler is empty, so pressing it only closes the dialog.
        builder = AlertDialog.Builder(this).setPositiveButton("Ok") { dialog, id -> }
        pDialog= ProgressDialog(this)
        pDialog!!.setMessage("Please wait...")
        pDialog!!.create()
        //if map loaded
        if (map != null) {
            handler.post(runnable)
        }

        myPreference = TrackingPreference(this)

        val calendar = Calendar.getInstance()
        // The timestamp falls on today's date. At 09:00 it is already past, so one day is added
        // and tomorrow's 08:30 is stored. At 07:00 today's value is kept.
        val eight30ClockTimeStamp = get830()
        calendar.timeInMillis = eight30ClockTimeStamp

        val currentDate = Calendar.getInstance()
        if (currentDate.timeInMillis > eight30ClockTimeStamp) { // today's 8:30 has passed, so use tomorrow's
            calendar.add(Calendar.DATE, 1)
        }

        // Stored in milliseconds, so whoever reads "notification_830" always gets a time that has
        // not passed yet.
        myPreference!!.setPreference("notification_830",calendar.timeInMillis)


        ivInfo.setOnClickListener(this)
        val mapFragment = supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment
        // The map loads asynchronously and calls onMapReady when ready, which starts polling.
        mapFragment.getMapAsync(this)

        Log.d(localClassName, "TimeNotificationService Instance created???? "+TimeNotificationService.isInstanceCreated)
    }

    /**
     * Sets today's hour, minute and second to 08:30:00 in local time. Milliseconds keep the
     * current value, so the result can be up to 999 ms later.
     */
    private fun get830(): Long {
        val calendar = Calendar.getInstance()
        calendar[Calendar.HOUR_OF_DAY] = 8
        calendar[Calendar.MINUTE] = 30
        calendar[Calendar.SECOND] = 0
        return calendar.timeInMillis
    }

    /**
     * The first poll runs after 1000 ms. The share button is wired only once a non-null map
     * exists.
     */
    override fun onMapReady(googleMap: GoogleMap?) {
        map = googleMap
        if (map != null) {
            handler.postDelayed(runnable, 1000)
            ivShare.setOnClickListener(this)
        }

    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.btnBack ->
                finish()

            R.id.ivInfo -> {
                Log.d(localClassName, myPreference!!.getString("unique_id"))
                Utils.showAlert("Unique Id",myPreference!!.getString("unique_id"),this)
            }

            // Saves the captured bitmap under a millisecond timestamp name. If store returns null,
            // no share dialog is opened.
            R.id.ivShare -> Instacapture.capture(this, object : SimpleScreenCapturingListener() {
                override fun onCaptureComplete(bitmap: Bitmap) {
                    val imageName = System.currentTimeMillis().toString() + ".png"
                    val willSave = ScreenshotUtils.store(bitmap, imageName, ScreenshotUtils.getMainDirectoryName(this@MainActivity))
                    if (willSave != null) {
                        openShareImageDialog(willSave)
                    }
                }
            })
        }
    }

    /**
     * Each row's latLng must be a "lat,lng" string. A null value, a missing comma or a non-numeric
     * part throws, is caught below, and skips the rest of the batch.
     */
    private fun showMarker(todaysLocArrayList: ArrayList<TodaysLocation>) {
        Log.d(localClassName,"showmarker====")
        if (map != null) {
            try {
                Log.d(localClassName,"showmarker==== temp list size "+todaysLocArrayList.size)
                for (todaysLocation in todaysLocArrayList) {
                    val splitedLatLng = todaysLocation.latLng!!.split(",")
                    val lat: String = splitedLatLng[0]
                    val lng: String = splitedLatLng[1]
                    Log.d(localClassName,"showmarker==lat lang=="+lat+" "+lng)
                    // The first point ever sets both current and previous to itself and draws no
                    // line. For points A then B, A fills the firsts, and at B the previous becomes
                    // A and the current becomes B, so the segment A–B is drawn.
                    if (firstLat == 0.0 && firstLng == 0.0) {
                        firstLat = lat.toDouble()
                        firstLng = lng.toDouble()
                        secondLat = lat.toDouble()
                        secondLng = lng.toDouble()
                        isFirstCall = true
                    } else {
                        isFirstCall = false
                        // Shifts the current point into previous before taking the new one,
                        // keeping the trail continuous even across polls.
                        secondLat = firstLat
                        secondLng = firstLng
                        firstLat = lat.toDouble()
                        firstLng = lng.toDouble()
                        map!!.addPolyline(
                                PolylineOptions()
                                        .add(LatLng(firstLat, firstLng), LatLng(secondLat, secondLng))
                                        .width(5f)
                                        .color(Color.RED)
                        )
                    }

                    val lastMarkerLatLng = LatLng(lat.toDouble(), lng.toDouble())
                    val markerOptions = MarkerOptions().position(lastMarkerLatLng)
                            .icon(
                                    bitmapDescriptorFromVector(
                                            R.drawable.blue_marker
                                    )
                            )
                    // The first marker opens at zoom 16. Later markers keep whatever zoom the user
                    // has set.
                    var currentZoom = 16.0f
                    if (marker != null) {
                        val beforeMarker = marker!!.position
                        // The previous newest marker turns red, so only the latest point stays
                        // blue.
                        marker!!.setIcon(
                                bitmapDescriptorFromVector(
                                        R.drawable.red_marker
                                )
                        )
                        currentZoom = map!!.getCameraPosition().zoom
                    }
                    marker = map!!.addMarker(markerOptions)
                    // The camera jumps to each point in turn, so it ends on the last point of the
                    // batch.
                    map!!.moveCamera(CameraUpdateFactory.newLatLngZoom(lastMarkerLatLng, currentZoom))
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }


    //change image to google map custom marker
    fun bitmapDescriptorFromVector(vectorDrawableResourceId: Int): BitmapDescriptor {
        // The same drawable is loaded twice. One copy at its natural bounds sizes the bitmap. The
        // second is drawn shifted 40 px right and 20 px down, so it is clipped at the bitmap's
        // edges. Either load returning null throws.
        val background = ContextCompat.getDrawable(this, vectorDrawableResourceId)
        background?.setBounds(0, 0, background.intrinsicWidth, background.intrinsicHeight)
        val vectorDrawable = ContextCompat.getDrawable(this, vectorDrawableResourceId)
        vectorDrawable!!.setBounds(40, 20, vectorDrawable.intrinsicWidth + 40, vectorDrawable.intrinsicHeight + 20)
        val bitmap = Bitmap.createBitmap(background!!.intrinsicWidth, background.intrinsicHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        background.draw(canvas)
        vectorDrawable.draw(canvas)
        return BitmapDescriptorFactory.fromBitmap(bitmap)
    }

    private fun isServiceRunning(serviceClass: Class<*>): Boolean {
        val manager: ActivityManager = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // Matches by fully qualified class name against every running service the system reports.
        for (service: ActivityManager.RunningServiceInfo in manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.name == service.service.className) {
                return true
            }
        }
        return false
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the pending poll so no fetch is queued after the activity is gone.
        handler.removeCallbacksAndMessages(null)
    }

    fun openShareImageDialog(file: File) {
        // Registers the PNG's path in MediaStore to get a content URI the share target can open.
        // If insert returns null, the !! throws.
        if (file.absolutePath != "") {
            val values = ContentValues(2)
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/png")
            values.put(MediaStore.Images.Media.DATA, file.absolutePath)
            val uri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)!!
            val shareIntent = Intent(Intent.ACTION_SEND)
            shareIntent.type = "image/png"
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri)
            startActivity(Intent.createChooser(shareIntent, "Share Image"))
        } else {
            Toast.makeText(this, "Image save failed", Toast.LENGTH_SHORT).show()
        }
    }

    private fun isDialogShow(): Boolean {
        if (dialog != null) {
            return dialog!!.isShowing
        }
        return false
    }

    /**
     * The progress dialog is not stacked over a visible alert dialog, and it is not shown twice.
     */
    private fun showPDialog() {
        val isDialogShow: Boolean = isDialogShow()
        if (!isDialogShow) {
            if (!pDialog!!.isShowing()) {
                pDialog!!.show()
            }
        }
    }

    private fun pDialogDissmiss() {
        if (pDialog!!.isShowing()) {
            pDialog!!.dismiss()
        }
    }

    /**
     * newLocs holds only this run's rows, so showMarker draws just the new points while
     * todaysLocArrayList keeps the full history.
     */
    private inner class FetchTodaysLoc : AsyncTask<Void, Void, Void>() {
        private val newLocs = ArrayList<TodaysLocation>()

        override fun onPreExecute() {
            super.onPreExecute()
            LogTag.e("onPreExecute")
            // Shows the progress dialog only while nothing has loaded yet. Later polls update
            // silently unless every earlier poll came back empty.
            if(todaysLocArrayList.size==0){
                showPDialog()
            }

        }
        /**
         * Runs on a worker thread, and it updates todaysLocArrayList and id from there.
         */
        override fun doInBackground(vararg params: Void?): Void? {

            LogTag.e("todays todaysLocArrayList "+ todaysLocArrayList.size)
            val mLocationRepository: LocationRepository = LocationRepository(this@MainActivity)
            ExceptionHandler.appendLog("TodaysLocation list size "+mLocationRepository.todaysLoc.size);
            val tempList = mLocationRepository.getTodaysLocGreaterThan(id)
             LogTag.e("todays todaysLocArrayList db list "+ tempList.size)
            todaysLocArrayList.addAll(tempList)
            newLocs.addAll(tempList)
            if(tempList.size>0)
            // The next query starts after the last returned row's id. If rows 5 and 9 come back,
            // the next poll asks for ids greater than 9.
            id = tempList.get(tempList.size - 1).id
            return null
        }

        override fun onPostExecute(result: Void?) {
            super.onPostExecute(result)
            showMarker(newLocs)
            //when you want to stop the handler after while have to write the remover mehtod
            //parameter must be the instance of the runnable
            if (!isDestroyed) handler.postDelayed(runnable, 60000)
            // Dismissed after drawing, whether or not it was shown for this run.
            pDialogDissmiss()
        }

    }

}
