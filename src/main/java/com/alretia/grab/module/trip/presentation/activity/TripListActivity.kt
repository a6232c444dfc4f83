/*
 * Shows the trip list screen: a title bar whose left button closes the screen, and tabs bound to a
 * ViewPager2 with one TripListFragment per title in the string array. onAfterViews sets up the
 * title bar, then the view model, then the tabs; the pager adapter, the mediator and the
 * double-tap listener all read the fragments list filled first. A double tap on a tab is passed to
 * that tab's fragment when it implements OnTabReselected. Every resume reports the page to
 * EventTracker.
 */
package com.alretia.grab.module.trip.presentation.activity

import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.alibaba.android.arouter.facade.annotation.Route
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.pridatro.lib.common.R.color
import com.hjq.bar.OnTitleBarListener
import com.hjq.bar.TitleBar
import com.alretia.grab.module.trip.R.array
import com.alretia.grab.module.trip.presentation.fragment.TripListFragment
import com.alretia.grab.module.trip.presentation.interfaces.OnTabReselected
import com.alretia.grab.module.trip.presentation.viewmodel.TripViewModel
import com.alretia.lib_network.eventtracker.EventTracker
import com.alretia.libbase.base.BaseActivity
import com.alretia.libbase.ext.res2Color
import com.alretia.libbase.ext.res2StringArray
import com.alretia.libbase.ext.setOnTabDoubleClickListener
import trip.binding.TripListBinding

@Route(path = "/trip/list")
class TripListActivity : BaseActivity<TripListBinding>() {

    private var tripListViewModel: TripViewModel? = null
    /**
     * Indexed by tab position and shared by the pager adapter and the double-tap listener; it is
     * cleared before each rebuild so a repeat call doesn't append duplicates.
     */
    private val fragments: ArrayList<TripListFragment> = ArrayList()

    /** 初始化TabLayout及viewPager */
    private fun initTabLayout() {
        fragments.clear()
        val tabArray = res2StringArray(array.mine_trip_tab_list)
        // Each fragment gets the current list size as its index, so a three-title array yields
        // fragments created with 0, 1 and 2, matching the tab positions.
        tabArray.forEach { _ ->
            fragments.add(TripListFragment.create(fragments.size))
        }

        binding.vpTripList.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount(): Int = fragments.size
            override fun createFragment(position: Int) = fragments[position]
        }

        // Each tab gets a custom centered 14sp TextView whose text is the title at the same
        // position as its fragment.
        val mediator = TabLayoutMediator(binding.tabLayout, binding.vpTripList) { tab, position ->
            val tabTextView = TextView(this).apply {
                setTextColor(res2Color(color.TW_002))
                textSize = 14f
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                gravity = Gravity.CENTER
                text = tabArray[position]
            }
            tab.customView = tabTextView
        }

        binding.tabLayout.setOnTabDoubleClickListener {
            val currentFragment = fragments[it.position]
            // Fragments that don't implement OnTabReselected ignore the double tap.
            if (currentFragment as? OnTabReselected != null) {
                currentFragment.onTabReselected()
            }
        }
        // Attaching builds the tabs from the adapter's item count, so it has to run after the
        // adapter is set.
        mediator.attach()
    }


    private fun initTitleBar() {
        binding.titleBar.setOnTitleBarListener(object : OnTitleBarListener {
            override fun onLeftClick(titleBar: TitleBar?) {
                finish()
            }
        })
    }


    private fun initViewModel() {
        tripListViewModel = ViewModelProvider(this).get(TripViewModel::class.java)
    }

    override fun onAfterViews() {
        initTitleBar()
        initViewModel()
        initTabLayout()
    }

    override fun onBeforeViews() {
        super.onBeforeViews()
        isFitsSystemWindows = false
    }

    override fun onResume() {
        super.onResume()
        EventTracker.trackMyTripPage()
    }

    override fun inflateViewBinding(inflater: LayoutInflater): TripListBinding {
        return TripListBinding.inflate(inflater)
    }
}
