/*
 * Startup host that sets the shared main layout and shows a StartupFragment in its container.
 */
package com.pellaren.ott.vlab.core.activity

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.pellaren.app.commonkt.component.activity.AbstractActivityLike
import com.pellaren.ott.vlab.core.R
import com.pellaren.ott.vlab.core.fragment.StartupFragment

class StartupActivityLike(activity: FragmentActivity) : AbstractActivityLike(activity) {

    override val fragmentContainerId: Int = R.id.main_fragment_container

    override fun onCreate(savedInstanceState: Bundle?) {
        setContentView(R.layout.byvlab_ott_activity_main)
        // Added without a back-stack entry, unlike destinations pushed through the top-navigation
        // host.
        supportFragmentManager
            .beginTransaction()
            .add(fragmentContainerId, StartupFragment())
            .commit()
    }

}
