/*
 * Shows a two-tab screen in which a ViewPager, fed by the inner FragmentPager adapter over
 * fragmentList, is linked to a TabLayout. onCreate fills fragmentList before setTabBar attaches
 * the adapter, because the adapter reads the list's size and items directly. A fragment can
 * register a RefreshApi through callRefresh, and selecting tab 0 calls it. Back presses also open
 * the parent activity, rebuilding the task stack when needed.
 */
package com.example.mobiletracker

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.NavUtils
import androidx.core.app.TaskStackBuilder
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.example.mobiletracker.Utils.FragmentContent
import com.example.mobiletracker.Utils.LogTag
import com.example.mobiletracker.Utils.RefreshApi
import com.example.mobiletracker.fragments.AcceptedFragment
import com.example.mobiletracker.fragments.RequestFragment
import com.google.android.material.tabs.TabLayout
import kotlinx.android.synthetic.main.activity_schedule_visit.*

class ScheduleVisitActivity : AppCompatActivity() {
    var ivInfo: ImageView? = null
    var ivShare: ImageView? = null
    var tvTitle: TextView? = null
    var btnBack: Button? = null
    private var activity: Activity? = null
    var fragmentPager: FragmentPager? = null
    private var refreshApi: RefreshApi? = null

    var fragmentList: ArrayList<FragmentContent> = ArrayList()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_schedule_visit)
        activity = this

        ivInfo = findViewById(com.my.company.R.id.ivInfo)
        ivShare = findViewById(com.my.company.R.id.ivShare)
        tvTitle = findViewById(com.my.company.R.id.tvTitle)
        btnBack = findViewById(com.my.company.R.id.btnBack)


        // Insertion order sets tab positions: 0 is Accepted and 1 is Requested.
        fragmentList.add(FragmentContent(AcceptedFragment(), "Accepted"))
        fragmentList.add(FragmentContent(RequestFragment(), "Requested"))

        val isNewCustomerAssigned = intent.getBooleanExtra("is_new_customer_assigned", false)

        setToolbar()
        setTabBar()


        // The adapter count is 2 here, one past the last index, and ViewPager clamps it to 1, so
        // the Requested tab opens.
        if(isNewCustomerAssigned){
            viewPager.setCurrentItem(viewPager.adapter!!.count, true)
        }

    }

    private fun setTabBar() {
        fragmentPager = FragmentPager()
        viewPager.adapter = fragmentPager
        tabLayout.setupWithViewPager(viewPager)
        viewPager.addOnPageChangeListener(object :ViewPager.OnPageChangeListener{
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // Only tab 0 refreshes, and nothing happens until a fragment has called callRefresh.
            override fun onPageSelected(position: Int) {
                Log.e("TAG_", "position " +position)
                if (position == 0) {
                    if (refreshApi != null)
                        refreshApi!!.refresh()
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
            }

        })


    }

    // Keeps a single callback, so a later registration replaces the earlier one.
    fun callRefresh(refreshApi: RefreshApi) {
        this.refreshApi = refreshApi
    }

    // Returns the stored fragment instances as they are, so each tab keeps the fragment created in
    // onCreate.
    inner class FragmentPager : FragmentPagerAdapter(supportFragmentManager) {
        override fun getItem(position: Int): Fragment {
            return fragmentList[position].fragment
        }

        override fun getCount(): Int {
            return fragmentList.size
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return fragmentList[position].title
        }
    }

    private fun setToolbar() {
        tvTitle!!.text = "Schedule Visit"
        ivShare!!.visibility = View.GONE
        ivInfo!!.visibility = View.GONE
        btnBack!!.visibility = View.VISIBLE
        btnBack!!.setOnClickListener{
            onBackPressed()
        }
    }

    // The parent activity must be declared, because upIntent is unwrapped with !! and throws when
    // it is null.
    override fun onBackPressed() {
        super.onBackPressed()
        val activity: Activity = this
        val upIntent: Intent? = NavUtils.getParentActivityIntent(activity)
        // The parent stack is built fresh when this activity is the task root or the parent
        // belongs to another task. Otherwise the existing parent is brought forward.
        if (NavUtils.shouldUpRecreateTask(activity, upIntent!!) || isTaskRoot) {
            LogTag.e("Recreate back stack")
            TaskStackBuilder.create(this).addNextIntentWithParentStack(upIntent).startActivities();
        } else {
            NavUtils.navigateUpTo(activity, upIntent);
            LogTag.e("Back stack")
        }

    }
}
