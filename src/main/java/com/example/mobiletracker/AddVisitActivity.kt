package com.example.mobiletracker

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.BitmapFactory
import android.os.AsyncTask
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.view.View
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider

import com.example.mobiletracker.Database.LocationRepository
import com.example.mobiletracker.Database.Visits
import com.example.mobiletracker.R

import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Adds a visit, or edits the Visits passed as the "data" extra, with up to four photos.
 */
class AddVisitActivity : BaseActivity(), View.OnClickListener {
    /**
     * Separate request codes keep the camera result apart from the permission result.
     */
    private val cameraRequest = 2001
    private val cameraPermissionRequest = 2002

    private lateinit var btnBack: Button
    private lateinit var tvTitle: TextView
    private lateinit var imgTwo: ImageView
    private lateinit var edtContactName: EditText
    private lateinit var edtCompanyName: EditText
    private lateinit var edtPhone: EditText
    private lateinit var edtAddress: EditText
    private lateinit var edtDescription: EditText
    private lateinit var spinProspective: Spinner
    private lateinit var photoViews: List<ImageView>

    private var visit: Visits? = null
    /**
     * One slot per photo view, in the same order as photoViews. Null means no photo.
     */
    private var images = arrayOfNulls<String>(4)
    private var photoIndex = 0
    private var photoPath: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_visit)
        initView()
        // A null extra means add mode. Otherwise this same object is filled in and passed to
        // updateVisit.
        visit = intent.getSerializableExtra("data") as Visits?
        if (visit != null) {
            fillData(visit!!)
        }
        // Runs after fillData so an edited visit's photos show. Empty slots get the camera icon.
        for (i in images.indices) {
            showPhoto(i)
        }
    }

    private fun initView() {
        btnBack = findViewById(R.id.btnBack)
        tvTitle = findViewById(R.id.tvTitle)
        imgTwo = findViewById(R.id.img_two)
        edtContactName = findViewById(R.id.edtContactName)
        edtCompanyName = findViewById(R.id.edtCompanyName)
        edtPhone = findViewById(R.id.edtPhone)
        edtAddress = findViewById(R.id.edtAddress)
        edtDescription = findViewById(R.id.edtDescription)
        spinProspective = findViewById(R.id.spinProspective)
        photoViews = listOf<ImageView>(
            findViewById(R.id.imgPhoto1),
            findViewById(R.id.imgPhoto2),
            findViewById(R.id.imgPhoto3),
            findViewById(R.id.imgPhoto4)
        )

        // The title depends only on whether the extra is present, not on whether it deserialised.
        tvTitle.text = if (intent.hasExtra("data")) "Edit Visit" else "Add Visit"
        btnBack.setOnClickListener {
            finish()
        }
        imgTwo.visibility = View.VISIBLE
        imgTwo.setImageResource(R.drawable.toolbar_menu_done)
        imgTwo.contentDescription = "Done"
        imgTwo.setOnClickListener(this)
        photoViews.forEach { it.setOnClickListener(this) }

        val adapter = ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, resources.getStringArray(R.array.visit_type))
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        spinProspective.adapter = adapter
    }

    private fun fillData(item: Visits) {
        edtContactName.setText(item.contactName)
        edtCompanyName.setText(item.companyName)
        edtPhone.setText(item.phone)
        edtAddress.setText(item.address)
        edtDescription.setText(item.description)
        // getPosition returns -1 for a value not in visit_type. The spinner then keeps its first
        // entry.
        val position = (spinProspective.adapter as ArrayAdapter<String>).getPosition(item.prospective)
        if (position >= 0) {
            spinProspective.setSelection(position)
        }
        images = arrayOf(item.image1, item.image2, item.image3, item.image4)
    }

    private fun showPhoto(index: Int) {
        val path = images[index]
        if (path == null) {
            photoViews[index].setImageResource(android.R.drawable.ic_menu_camera)
        } else {
            val options = BitmapFactory.Options()
            // Decodes at 1/8 width and height: a 4000×3000 photo becomes 500×375, 1/64 of the
            // pixels. decodeFile returns null for an unreadable file, which leaves the view empty.
            options.inSampleSize = 8
            photoViews[index].setImageBitmap(BitmapFactory.decodeFile(path, options))
        }
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.img_two -> save()
            R.id.imgPhoto1 -> takePhoto(0)
            R.id.imgPhoto2 -> takePhoto(1)
            R.id.imgPhoto3 -> takePhoto(2)
            R.id.imgPhoto4 -> takePhoto(3)
        }
    }

    private fun takePhoto(index: Int) {
        // Stored before the permission check, so a later grant retakes the same slot.
        photoIndex = index
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.CAMERA), cameraPermissionRequest)
            return
        }
        // The timestamp gives each capture its own file in the app's external pictures folder.
        val file = File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "visit_" + System.currentTimeMillis() + ".jpg")
        photoPath = file.absolutePath
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // The authority must match the FileProvider declared as "<packageName>.provider". The
        // write grant lets the camera app save into the file.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, "$packageName.provider", file))
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        startActivityForResult(intent, cameraRequest)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode != cameraPermissionRequest) return
        // grantResults is empty when the request was interrupted. A false rationale after a denial
        // means the user blocked the prompt, so only app settings can grant it.
        if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            takePhoto(photoIndex)
        } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
            AlertDialog.Builder(this)
                .setMessage("Camera permission is needed to take photos of the visit")
                .setPositiveButton("Ok", DismissOnClickListener)
                .show()
        } else {
            AlertDialog.Builder(this)
                .setMessage("Camera permission is denied. Please allow it from the app settings")
                .setPositiveButton("Ok", DismissOnClickListener)
                .show()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled capture leaves the slot as it was.
        if (requestCode == cameraRequest && resultCode == Activity.RESULT_OK && photoPath != null) {
            images[photoIndex] = photoPath
            showPhoto(photoIndex)
        }
    }

    private fun save() {
        if (edtContactName.text.toString().trim().isEmpty()) {
            AlertDialog.Builder(this)
                .setMessage("Please enter contact name")
                .setPositiveButton("Ok", DismissOnClickListener)
                .show()
            return
        }
        // My Visits shares the photos with every visit
        if (images.all { it == null }) {
            AlertDialog.Builder(this)
                .setMessage("Please take a photo of the visit")
                .setPositiveButton("Ok", DismissOnClickListener)
                .show()
            return
        }
        // Reusing the passed-in object means updateVisit receives the same record that was opened.
        val item = visit ?: Visits()
        item.contactName = edtContactName.text.toString().trim()
        item.companyName = edtCompanyName.text.toString().trim()
        item.phone = edtPhone.text.toString().trim()
        item.address = edtAddress.text.toString().trim()
        item.description = edtDescription.text.toString().trim()
        item.prospective = spinProspective.selectedItem?.toString()
        // filterNotNull packs photos to the front. Slots [null, A, null, B] are saved as image1=A,
        // image2=B, image3=image4=null.
        val paths = images.filterNotNull()
        item.image1 = paths.getOrNull(0)
        item.image2 = paths.getOrNull(1)
        item.image3 = paths.getOrNull(2)
        item.image4 = paths.getOrNull(3)
        // Rewritten on every save, edits included. "hh" is a 12-hour clock and "a" adds AM/PM, in
        // English because of Locale.ENGLISH.
        item.date = SimpleDateFormat("dd-MM-yyyy hh:mm a", Locale.ENGLISH).format(Date())

        val repository = LocationRepository(applicationContext)
        if (visit == null) {
            repository.insertVisit(item)
        } else {
            repository.updateVisit(item)
        }
        // doInBackground does nothing. finish() is deferred to onPostExecute on the UI thread
        // instead of being called here.
        object : AsyncTask<Void, Void, Void>() {
            override fun doInBackground(vararg params: Void?): Void? = null

            override fun onPostExecute(result: Void?) {
                finish()
            }
        }.execute()
    }
}
