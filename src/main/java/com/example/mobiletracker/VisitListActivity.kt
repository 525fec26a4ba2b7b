/*
 * Shows the stored visits in a list that the user can narrow by search text and by a prospective
 * type chosen in a spinner, and acts on single visits through the adapter's click callbacks.
 * onResume loads every visit from LocationRepository on a background thread. Back on the UI thread
 * it copies them into tempList, the full set, and calls filter, which rebuilds visitList, the list
 * the adapter draws. The search box and the spinner both call filter with the current text and
 * selection, turning "All" into an empty key. A visit can be shared with its images, have its
 * prospective type changed in a dialog, or be opened in AddVisitActivity for editing.
 */
package com.example.mobiletracker

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import androidx.core.net.toUri
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.example.mobiletracker.Adapter.VisitAdapter
import com.example.mobiletracker.Database.LocationRepository
import com.example.mobiletracker.Database.Visits
import com.example.mobiletracker.Utils.LogTag
import com.example.mobiletracker.Utils.TrackingPreference

import kotlinx.android.synthetic.main.activity_visit_list.*
import kotlinx.android.synthetic.main.toolbar.view.*

import java.io.File
import java.io.Serializable

class VisitListActivity : AppCompatActivity(), VisitAdapter.ClickListner{
    lateinit var adapter: VisitAdapter
    /**
     * This is the same ArrayList object handed to VisitAdapter, so it is cleared and refilled in
     * place and followed by notifyDataSetChanged; assigning a new list here would leave the
     * adapter drawing the old one.
     */
    var visitList= ArrayList<Visits>()
    /**
     * Holds every visit loaded in onResume; filter reads from it but never changes it, so
     * narrowing the list can always be undone.
     */
    var tempList= ArrayList<Visits>()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_visit_list)
        toolbar.btnBack.visibility=View.VISIBLE
        toolbar.ivShare.visibility=View.GONE
        toolbar.ivInfo.visibility=View.GONE

        toolbar.tvTitle.text="My Visits"
        toolbar.btnBack.setOnClickListener {
            finish()
        }





        recyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        adapter = VisitAdapter(visitList,this)
        adapter.setClickListner(this)
        recyclerView.adapter = adapter
        edtSearch.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                // "All" becomes an empty filter key, which filter treats as no restriction on
                // type.
                val prospective = if (spinProspective.selectedItem.toString() != "All") {
                    spinProspective.selectedItem.toString()
                } else {
                    ""
                }

                filter(edtSearch.text.toString(),prospective)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })
        spinProspective.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(parent: AdapterView<*>?) {

            }

            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {

                val prospective = if (spinProspective.selectedItem.toString() != "All") {
                    spinProspective.selectedItem.toString()
                } else {
                    ""
                }

                filter(edtSearch.text.toString(),prospective)
                Log.d(localClassName,"visit list "+visitList.toString())

            }

        }

    }

    /**
     * Each non-null image path among image1 to image4 becomes a Uri, so from zero to four
     * attachments are sent along with the visit's text and a map link.
     */
    override fun shareVisit(visit: Visits) {
        val uri1:Uri?= visit.image1?.toUri()
        val uri2:Uri?= visit.image2?.toUri()
        val uri3:Uri?= visit.image3?.toUri()
        val uri4:Uri?= visit.image4?.toUri()


        val imageList = arrayListOf<Uri>()
        uri1?.let {
            imageList.add(it)
        }
        uri2?.let {
            imageList.add(it)
        }
        uri3?.let {
            imageList.add(it)
        }
        uri4?.let {
            imageList.add(it)
        }
        LogTag.e("visit.image1 "+visit.image1)
        // Each path is turned back into a File and passed to FileProvider under the authority
        // "<packageName>.provider", so receiving apps get content URIs; the grant flags below let
        // them read those URIs. it.path!! throws if a Uri has no path.
        val uriForFile= ArrayList(imageList.map { FileProvider.getUriForFile(this,"$packageName.provider", File(it.path!!)) })
        LogTag.e("VisitListActivity: uri1  "+ uri1?.encodedPath)

        val pref=TrackingPreference(this)
        // The coordinates come from the Latitude and Longitude values in TrackingPreference, not
        // from the visit object.
        var latLon = "http://maps.google.com/?q=" + pref.getString("Latitude") + "," + pref.getString("Longitude")

        val intent = Intent(Intent.ACTION_SEND_MULTIPLE)
        intent.type = "image/*"
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uriForFile)
        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name))
        intent.putExtra(Intent.EXTRA_TEXT, "$visit\n$latLon")
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        startActivity(intent)
    }

    override fun editProspective(visit: Visits) {
        LogTag.e("Visit:: "+visit.toString())
        val stringArray = resources.getStringArray(R.array.visit_type)
        val arrayAdapter = ArrayAdapter<String>(
            this,
            android.R.layout.select_dialog_singlechoice
        )
        arrayAdapter.addAll(stringArray.asList())
        val builder = AlertDialog.Builder(this)
        builder.setNegativeButton("cancel") { dialog, which ->
            dialog.dismiss()
        }
        builder.setSingleChoiceItems(
            arrayAdapter,
            arrayAdapter.getPosition(visit.prospective)
        ) { dialog, which ->
            val strName = arrayAdapter.getItem(which)
            // The visit object is the one held in the lists, so changing it in place updates the
            // displayed row. filter is not rerun here, so a row that no longer matches the spinner
            // stays visible until the next filter call.
            visit.prospective = strName
            LocationRepository(applicationContext).updateVisit(visit)
            adapter.notifyDataSetChanged()
            dialog.dismiss()
        }

        builder.show()

    }

    override fun edit(visit: Visits) {
        with(Intent(this, AddVisitActivity::class.java)) {
            putExtra("data", visit as Serializable)
            startActivity(this)
            // Clearing the search and resetting the spinner to position 0 fires their listeners,
            // which call filter again; onResume reloads the list when the user returns.
            edtSearch.setText("")
            spinProspective.setSelection(0)
        }
    }

    // Matches contact or company name against the search text and the prospective type against the selection
    fun filter(searchKey: String,filterKey:String) {
        visitList.clear()
        // Both sides are uppercased and trimmed, so the match is a case-insensitive substring
        // test; for example, "acme" matches the company name "Acme Ltd".
        val searchKeyID=searchKey.trim().toUpperCase()
        for (pr in tempList) {

            // There are four cases. With text only, the contact or company name must match. With a
            // type only, prospective must equal it. With neither, every visit is kept. With both,
            // both conditions must hold.
            if(filterKey.trim().isEmpty() && searchKeyID.isNotEmpty())
            {
                if(pr.contactName.toUpperCase().trim().contains(searchKeyID) || pr.companyName.toUpperCase().trim().contains(searchKeyID)){
                    visitList.add(pr)
                }
            }
            else if (filterKey.trim().isNotEmpty() && searchKeyID.trim().isEmpty())
            {
                // equals is an exact, case-sensitive comparison with the spinner text.
                if(pr.prospective.equals(filterKey.trim())){
                    visitList.add(pr)
                }
            }
            else if(filterKey.trim().isEmpty() && searchKeyID.trim().isEmpty())
            {
                visitList.add(pr)
            }
            else{
                if(pr.contactName.toUpperCase().trim().contains(searchKeyID) || pr.companyName.toUpperCase().trim().contains(searchKeyID)){
                    if(pr.prospective.equals(filterKey.trim())){
                        visitList.add(pr)
                    }
                }
            }
        }
        adapter.notifyDataSetChanged()
    }




    override fun onResume() {
        // The repository read runs off the main thread, and the list and adapter are changed only
        // inside runOnUiThread.
        Thread {
            val repository = LocationRepository(this)
            val allVisits = repository.allVisits
            runOnUiThread {
                if (adapter != null) {
                    visitList.clear()
                }
                visitList.addAll(allVisits)
                tempList.clear()
                // tempList is refilled with fresh data before filtering, so the current search
                // text and spinner choice are applied again to the reloaded visits.
                tempList.addAll(visitList)
                Log.d(this@VisitListActivity.javaClass.simpleName, "Visit List size" + visitList.size)
                if (adapter != null) {
                    Log.d(this@VisitListActivity.javaClass.simpleName, "On resume adapter not null ")
                    filter(edtSearch.text.toString(), if (spinProspective.selectedItem.toString() != "All") spinProspective.selectedItem.toString() else "")
                }
            }
        }.start()
        super.onResume()
    }
}
