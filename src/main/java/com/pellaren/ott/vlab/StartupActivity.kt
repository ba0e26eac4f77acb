/*
 * Startup activity that hands its creation work to a StartupActivityLike.
 */
package com.pellaren.ott.vlab

import android.os.Bundle
import com.pellaren.app.commonkt.component.activity.AbstractComponentActivity
import com.pellaren.app.commonkt.component.activity.ActivityLike
import com.pellaren.ott.vlab.core.activity.StartupActivityLike

class StartupActivity : AbstractComponentActivity() {

    override lateinit var activityLike: ActivityLike

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // activityLike must be assigned before any use, because reading the lateinit property
        // earlier throws.
        activityLike = StartupActivityLike(this)
        activityLike.onCreate(savedInstanceState)
    }

}
