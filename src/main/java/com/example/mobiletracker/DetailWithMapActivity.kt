/*
 * Shows one customer's details and a map marker at their coordinates, and lets the user start a
 * visit or edit a note. onCreate reads the CustomerData extra, builds the location, fills the
 * views and requests the map; onMapReady then stores the map and load() places the marker. The
 * go-visit button calls the goVisit API, and a "true" result either returns "ok" to the caller or
 * opens an external map. A NotesDialog result updates the note label and the data field, then is
 * sent through noteUpdate.
 */
package com.example.mobiletracker

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

import com.example.mobiletracker.Retrofit.RetrofitHelper
import com.example.mobiletracker.Utils.LogTag
import com.example.mobiletracker.Utils.TrackingPreference
import com.example.mobiletracker.Utils.Utils
import com.example.mobiletracker.pojo.BaseResponse
import com.example.mobiletracker.pojo.CustomerVisitTracking.CustomerData
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions

import kotlinx.android.synthetic.main.activity_detail_with_map.*

import okhttp3.ResponseBody

import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class DetailWithMapActivity : AppCompatActivity(), OnMapReadyCallback {
    private    var map: GoogleMap? = null
    private var location: LatLng? = null
    private var marker: Marker? = null
    /**
     * Customer being shown, set in onCreate and later given edited notes; every other method
     * dereferences it with !!, so each assumes onCreate has already set it.
     */
    var data: CustomerData? = null
    /**
     * The map stays null until this callback runs; load() needs both the map and the location that
     * onCreate sets.
     */
    override fun onMapReady(googleMap: GoogleMap) {
        map = googleMap
        load()
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_detail_with_map)
        // The !! throws if the layout has no SupportMapFragment with id map.
        val mapFragment = supportFragmentManager
            .findFragmentById(R.id.map) as SupportMapFragment?
        mapFragment!!.getMapAsync(this)
        // The cast is non-null, so a missing "data" extra throws here.
        data = intent.getSerializableExtra("data") as CustomerData
        location =
            LatLng(data!!.latitude.toDouble(), data!!.longitude.toDouble())
        initToolbar()
        fillData()

    }

    private fun fillData() {
        // The visit button is hidden when visited equals "6" or "3", ignoring case, and shown for
        // any other value; a successful go-visit call also hides it.
        if (data!!.visited.equals("6", true)) {
            btnGoVisit.visibility = View.GONE;
        } else {
            if (data!!.visited.equals("3", true)) {
                btnGoVisit.visibility = View.GONE;
            } else {
                btnGoVisit.visibility = View.VISIBLE
            }
        }
        txt_customer_name.setText(data!!.customerName)
        // One dialog instance serves every click, and its listener is registered once, here.
        val notesDialog = NotesDialog()
        btnAddNote.setOnClickListener {
            notesDialog.dropDownDialog(this@DetailWithMapActivity)
        }
        notesDialog.setGetDataFromDialog(object : NotesDialog.GetDataFromDialog {
            // The parameter shadows the data field, so the field is reached through
            // this@DetailWithMapActivity; the label, the field and the server are updated in that
            // order.
            override fun get(data: String) {
                txt_notes.text = data
                this@DetailWithMapActivity.data!!.notes = data
                updateNote(data)
            }
        })
        // An empty visitedTime is shown as "--".
        if (data!!.visitedTime.length > 0)
            txt_visit_time.setText(data!!.visitedTime)
        else
            txt_visit_time.setText("--")
        txt_email.setText(data!!.emailAddress)
        txt_phone.setText(data!!.contactNumber)
        txt_address.setText(data!!.address)
        btnOpenMap.setOnClickListener {
            // The coordinates go into a query URI that is opened with ACTION_VIEW by whichever app
            // handles it.
            val uri: String =
                "http://maps.google.com/maps?q=loc:" + data!!.latitude.toDouble() + "," + data!!.longitude.toDouble() + " (Label which you want)"
            val intent = Intent(
                android.content.Intent.ACTION_VIEW,
                Uri.parse(uri)
            )
            startActivity(intent)
        }
        btnGoVisit.setOnClickListener {
            callGoVisit()
        }

        txt_phone.setOnClickListener {
            try {
                // ACTION_CALL starts the call directly; a SecurityException is caught, so without
                // call permission the tap does nothing, and an empty number is never dialled.
                if (txt_phone.text.toString().length > 0) {
                    val intent = Intent(Intent.ACTION_CALL);
                    intent.data = Uri.parse("tel:" + txt_phone.text.toString());
                    startActivity(intent);
                }
            } catch (e: SecurityException) {
            }
        }
    }

    /**
     * Sends unique_id, the customer id and user_id; the progress shown here is dismissed in both
     * callbacks.
     */
    private fun callGoVisit() {
        Utils.showProgress(this@DetailWithMapActivity)
        val pref = TrackingPreference(applicationContext)
        val api = RetrofitHelper().api()
        val uuid = pref.getString("unique_id")
       api.goVisit(uuid, data!!.id, pref.getString("user_id"))
           .enqueue(object : Callback<BaseResponse?> {
               override fun onResponse(
                   call: Call<BaseResponse?>,
                   response: Response<BaseResponse?>
               ) {
                   com.example.mobiletracker.Utils.LogTag.e(call)
                   if (response.isSuccessful) {
                       // Only a successful HTTP response reaches this point, and the !! throws if
                       // its body is null.
                       val baseResponse = response.body()!!
                       // The match is case-sensitive here, unlike in updateNote, and any other
                       // result closes the progress with no message.
                       if (baseResponse.result.equals("true")) {
                           btnGoVisit.visibility = View.GONE
                           AlertDialog.Builder(this@DetailWithMapActivity)
                               .setTitle("Message")
                               .setMessage("Wold you first like to see other customer near by ?")
                               .setPositiveButton("Yes", { dialogInterface, i ->
                                   val intent = Intent()
                                   // "Yes" hands RESULT_OK with result "ok" back to the caller and
                                   // closes this screen; "No" opens the external map and leaves
                                   // this screen open.
                                   intent.putExtra("result", "ok")
                                   setResult(Activity.RESULT_OK, intent)
                                   dialogInterface.dismiss()
                                   finish()

                               })
                               .setNegativeButton("No", { dialogInterface, i ->
                                   val uri: String =
                                       "http://maps.google.com/maps?q=loc:" + data!!.latitude.toDouble() + "," + data!!.longitude.toDouble() + " (Label which you want)"
                                   val intent = Intent(
                                       Intent.ACTION_VIEW,
                                       Uri.parse(uri)
                                   )
                                   startActivity(intent)
                                   dialogInterface.dismiss()
                               })
                               .create()
                               .show()
                       }
                   }
                   // Runs for every response, whether or not the dialog was shown.
                   Utils.dismissProgress()
               }

               override fun onFailure(call: Call<BaseResponse?>, t: Throwable) {
                   com.example.mobiletracker.Utils.LogTag.e(call, t)
                   Utils.dismissProgress()
               }

           })
    }

    private fun initToolbar() {
        btnBack.visibility = View.VISIBLE
        btnBack.setOnClickListener {
            finish()
        }
        tvTitle.text = "Detail"
        ivShare.visibility = View.GONE
        ivInfo.visibility = View.GONE

    }

    private fun load() {

        // The marker uses the composed bitmap, its info window is opened at once, and the camera
        // jumps straight to zoom 20 without animating.
        val stampBitmap: BitmapDescriptor? = bitmapDescriptorFromVector(R.drawable.location_on)
        map!!.addMarker(
            MarkerOptions()
                .position(location!!)
                .icon(stampBitmap)
                .title("You")
        ).showInfoWindow()
        map!!.moveCamera(CameraUpdateFactory.newLatLngZoom(location!!, 20f))

    }

    // Draws the drawable twice onto a bitmap sized to the first copy; the second copy is offset.
    private fun bitmapDescriptorFromVector(vectorDrawableResourceId: Int): BitmapDescriptor {

        var stampDrawable: Drawable? =
            ContextCompat.getDrawable(this, vectorDrawableResourceId)
        stampDrawable?.setBounds(
            0, 0,
            stampDrawable.intrinsicWidth,
            stampDrawable.intrinsicHeight
        )
        var txtDrawable: Drawable? =
            ContextCompat.getDrawable(this, vectorDrawableResourceId)
        // The second copy is shifted 40 right and 20 down, so it is clipped by the bitmap: with a
        // 48x48 drawable it spans 40..88 by 20..68 and only an 8x28 corner shows.
        txtDrawable!!.setBounds(
            40, 20,
            txtDrawable!!.intrinsicWidth + 40,
            txtDrawable!!.intrinsicHeight + 20
        )


        // The bitmap takes the first drawable's intrinsic size; ARGB_8888 keeps its transparent
        // pixels.
        val bitmap = Bitmap.createBitmap(
            stampDrawable!!.intrinsicWidth,
            stampDrawable!!.intrinsicHeight,
            Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(bitmap)
        stampDrawable!!.draw(canvas)
        txtDrawable!!.draw(canvas)
        return BitmapDescriptorFactory.fromBitmap(bitmap)
    }

    /**
     * Sends the customer id and the new note without a progress indicator; any failure shows a
     * "Note not saved" toast.
     */
    fun updateNote(note: String) {
        val api = RetrofitHelper().api()

        api.noteUpdate(data!!.id, note)
            .enqueue(object : Callback<ResponseBody?> {
                override fun onFailure(call: Call<ResponseBody?>, t: Throwable) {
                    com.example.mobiletracker.Utils.LogTag.e(call)
                    Toast.makeText(applicationContext, "Note not saved", Toast.LENGTH_LONG).show()
                }

                override fun onResponse(
                    call: Call<ResponseBody?>,
                    response: Response<ResponseBody?>
                ) {
                    com.example.mobiletracker.Utils.LogTag.e(call)
                    var responseString: String? = null
                    // A missing body, which Retrofit returns for non-2xx responses, is passed to
                    // onFailure with the HTTP message, so the user sees the same failure toast.
                    val responseBody = response.body() ?: return onFailure(call, Throwable(response.message()))
                    // string() consumes the body, so it is read once and kept.
                    responseString = responseBody.string()
                    com.example.mobiletracker.Utils.LogTag.e("strJsonResponse $responseString")
                    val obj = JSONObject(responseString)
                    val result = obj.optString("result")
                    var msg = obj.optString("msg")
                    // result is lowercased before comparing, so "TRUE" also counts; only then is
                    // the server's msg shown, and any other result shows nothing.
                    if (result.toLowerCase().equals("true")) {
                        Toast.makeText(
                            applicationContext,
                            msg,
                            Toast.LENGTH_LONG
                        )
                            .show()
                    }

                }
            })

    }
}
