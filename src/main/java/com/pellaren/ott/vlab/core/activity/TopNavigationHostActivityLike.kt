/*
 * Helpers: quitApp closes the app's task, and navigation pushes a destination through the hosting
 * activity's navigation host.
 */
package com.pellaren.ott.vlab.core.activity

import android.app.Activity
import android.os.Build
import androidx.fragment.app.Fragment
import com.pellaren.app.commonkt.component.activity.AbstractComponentActivity
import com.pellaren.app.commonkt.component.activity.NavigationDest
import com.pellaren.app.commonkt.component.activity.NavigationHost

fun Activity.quitApp() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        finishAndRemoveTask()
    } else {
        finishAffinity()
    }
}

/**
 * Does nothing unless the activity's activityLike is a NavigationHost.
 */
fun Fragment.navigation(dest: NavigationDest) {
    ((activity as? AbstractComponentActivity)?.activityLike as? NavigationHost)?.navigateForward(dest, null)
}
