/*
 * Navigation host for the main activity that opens HomeFragment as the first destination after the
 * layout and back-stack listener are set up.
 */
package com.pellaren.ott.vlab.core.activity

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.pellaren.ott.vlab.core.fragment.HomeFragment

class MainActivityLike(activity: FragmentActivity) : AbstractTopNavigationHostActivityLike(activity) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        navigateForward(HomeFragment(), null)
    }

}
