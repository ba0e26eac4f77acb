/*
 * Main activity that passes creation and key handling to MainActivityLike, which gets each key
 * event before default dispatch. It also registers ViewFocusManager as a global focus-change
 * listener on the window while the activity lives.
 */
package com.pellaren.ott.vlab.core.activity

import android.os.Bundle
import android.view.KeyEvent
import com.pellaren.app.commonkt.component.activity.AbstractComponentActivity
import com.pellaren.app.commonkt.component.activity.ActivityLike
import com.pellaren.ott.vlab.core.widget.ViewFocusManager

class MainActivity : AbstractComponentActivity() {

    override lateinit var activityLike: ActivityLike

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.decorView.viewTreeObserver.addOnGlobalFocusChangeListener(ViewFocusManager)

        activityLike = MainActivityLike(this)
        activityLike.onCreate(savedInstanceState)
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        if (activityLike.dispatchKeyEvent(event)) {
            return true
        }
        return super.dispatchKeyEvent(event)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Matches the registration in onCreate, so the listener is not left on this window's view
        // tree.
        window.decorView.viewTreeObserver.removeOnGlobalFocusChangeListener(ViewFocusManager)
    }

}
