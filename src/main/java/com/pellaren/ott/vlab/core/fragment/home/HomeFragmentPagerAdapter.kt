/*
 * Pages the home tabs, taking the count, fragments and titles from homeTabList in HomeTab
 * declaration order. Each page gets the home fragment as its listener.
 */
package com.pellaren.ott.vlab.core.fragment.home

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import com.pellaren.ott.vlab.core.fragment.HomeFragment

class HomeFragmentPagerAdapter(private val fragment: HomeFragment) : FragmentPagerAdapter(fragment.childFragmentManager) {

    override fun getCount(): Int {
        return homeTabList.size
    }

    override fun getItem(position: Int): Fragment {
        val tab = homeTabList[position]
        // The when is exhaustive over HomeTab, so a new tab fails to compile until it gets a
        // fragment here.
        return when (tab) {
            HomeTab.Featured -> FeaturedFragment(tab, fragment)
            HomeTab.Observation -> ObservationFragment(tab, fragment)
            HomeTab.Sense -> SenseFragment(tab, fragment)
            HomeTab.Portfolio -> PortfolioFragment(tab, fragment)
        }
    }

    override fun getPageTitle(position: Int): CharSequence {
        val tab = homeTabList[position]
        return tab.displayName
    }
}

val homeTabList = HomeTab.values().toList()
