/*
 * Shows a list of Visits in a RecyclerView and can narrow it with a text filter. tempList holds
 * the list given at construction, while visitList is the list that is bound and counted.
 * VisitFilter builds a matching list from tempList, and publishResults swaps that list into
 * visitList. Row, share-icon and edit-icon taps go to the ClickListner registered through
 * setClickListner, which must be called before any tap.
 */
package com.example.mobiletracker.Adapter

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.example.mobiletracker.Database.Visits
import com.example.mobiletracker.R

class VisitAdapter(var visitList: ArrayList<Visits>, val context: Context) : RecyclerView.Adapter<VisitAdapter.VisitHolder>(), Filterable {
    /**
     * Declared lateinit, so a tap before setClickListner throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var clickListner:ClickListner
    private var fVisits:Filter?=null
    /**
     * This is the same object as the constructor list. The filter later reassigns visitList, so
     * this stays the unfiltered source.
     */
    val tempList = visitList
    init {
        this.visitList=visitList
        Log.d(this.javaClass.simpleName," templist "+tempList.size)
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VisitHolder {
        val root: View = LayoutInflater.from(parent.context).inflate(R.layout.item_visits, parent, false)
        return VisitHolder(root)
    }

    /**
     * Counts the list currently shown, which after publishResults is the filtered one.
     */
    override fun getItemCount(): Int = visitList.size

    override fun onBindViewHolder(holder: VisitHolder, position: Int) {
        val visit=visitList[position]
        holder.tvContactName.text=visit.contactName
        holder.tvCompanyName.text=visit.companyName
        holder.tvProspective.text=visit.prospective
        holder.tvDate.text=visit.date
        // The click listeners below read the Visits back from the clicked view's tag rather than
        // from a position.
        holder.itemView.tag=visit  // for set item object as a tag

        holder.ivShare.tag=visit // for set item object as a tag
        holder.itemView.setOnClickListener(object:View.OnClickListener {
            override fun onClick(view: View?) {
                clickListner.edit(view!!.tag as Visits)
            }
        })
        holder.ivShare.setOnClickListener(object:View.OnClickListener {
            override fun onClick(view: View?) {
                clickListner.shareVisit(view!!.tag as Visits)
            }
        })

        // For prospective editing
        holder.img_edt.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                // Unlike the other two handlers, this one uses the Visits captured at bind time.
                clickListner.editProspective(visit)
            }
        })
    }




    inner class VisitFilter: Filter() {

        override fun performFiltering(constraint: CharSequence?): FilterResults {
            var result=FilterResults()
            Log.d(this.javaClass.simpleName," templist "+tempList.size)

            // Null or empty text returns tempList itself. Whitespace-only text is not empty but
            // trims to nothing, and every name contains an empty string, so it yields a copy
            // holding all visits.
            if(constraint!=null&&constraint.isNotEmpty()){
                var logicalList=ArrayList<Visits>()
                for (visits in tempList){
                    // Matches substrings without regard to case after trimming both sides; for
                    // example, " acme " becomes "ACME" and matches the company "Acme Ltd".
                    if (visits.contactName.toUpperCase().trim().contains(constraint.toString().toUpperCase().trim())
                        ||visits.companyName.toUpperCase().trim().contains(constraint.toString().toUpperCase().trim())
                        ){
                        logicalList.add(visits)
                    }
                }
                result.values=logicalList
                result.count=logicalList.size

            }else{
                result.values=tempList
                result.count=tempList.size
            }
            return result
        }

        override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
            if(results!=null){
                // Null results keep the current list, but the view is still refreshed.
                visitList=results.values as ArrayList<Visits>
            }
            notifyDataSetChanged()
        }

    }

    fun setClickListner(clickListner: ClickListner){
        this.clickListner=clickListner
    }

    interface ClickListner{
        fun edit(visit:Visits)
        fun shareVisit(visit:Visits)
        fun editProspective(visit: Visits)
    }

    override fun getFilter(): Filter {
        // One VisitFilter is created on the first request and reused after that.
        if(fVisits==null){
            fVisits=VisitFilter()
        }
        return fVisits!!
    }

    /**
     * Looks up the row's child views once, when the holder is created.
     */
    class VisitHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        lateinit var tvContactName:TextView
        lateinit var tvCompanyName:TextView
        lateinit var tvProspective:TextView
        lateinit var tvDate:TextView
        lateinit var ivShare:ImageView
        lateinit var img_edt:ImageView

        init {
            tvContactName=itemView.findViewById(R.id.tvContactName)
            tvCompanyName=itemView.findViewById(R.id.tvCompanyName)
            tvProspective=itemView.findViewById(R.id.tvProspective)
            tvDate=itemView.findViewById(R.id.tvDate)
            ivShare=itemView.findViewById(R.id.ivShare)
            img_edt=itemView.findViewById(R.id.img_edt)
        }
    }
}
