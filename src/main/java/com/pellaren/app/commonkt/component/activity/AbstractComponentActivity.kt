/*
 * Forwards the activity's lifecycle, memory, configuration, window and back-press callbacks to an
 * ActivityLike supplied by the subclass, so page logic can live in a plain object rather than an
 * Activity subclass. Each forwarded callback runs the AppCompatActivity implementation first and
 * the ActivityLike hook second. Back presses are the exception: the ActivityLike is asked first
 * and may consume the event.
 */
package com.pellaren.app.commonkt.component.activity

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/**
 * 用于快速创建简单 [android.app.Activity ] 的基类.
 */
abstract class AbstractComponentActivity : AppCompatActivity() {

    /**
     * 当前成员引用的 [ActivityLike].
     */
    abstract val activityLike: ActivityLike

    override fun onCreate(savedInstanceState: Bundle?) {
        // The pages take their data and listeners in their constructors and can't be rebuilt from
        // saved state, so a recreated activity starts its pages afresh.
        super.onCreate(null)
    }

    /**
     * activityLike is read in every callback here, so a subclass must have set it before the first
     * of them fires; IntentDialogActivity assigns it in onCreate.
     */
    override fun onDestroy() {
        super.onDestroy()
        activityLike.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        activityLike.onActivityResult(requestCode, resultCode, data)
    }

    override fun onStart() {
        super.onStart()
        activityLike.onStart()
    }

    override fun onRestart() {
        super.onRestart()
        activityLike.onRestart()
    }

    override fun onResume() {
        super.onResume()
        activityLike.onResume()
    }

    override fun onPause() {
        super.onPause()
        activityLike.onPause()
    }

    override fun onStop() {
        super.onStop()
        activityLike.onStop()
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        activityLike.onTrimMemory(level)
    }

    override fun onLowMemory() {
        super.onLowMemory()
        activityLike.onLowMemory()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        activityLike.onConfigurationChanged(newConfig)
    }

    /**
     * A true return from the ActivityLike consumes the press, so the default back handling in
     * AppCompatActivity is skipped entirely.
     */
    override fun onBackPressed() {
        if (activityLike.onBackPressed()) {
            return
        }

        super.onBackPressed()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        activityLike.onAttachedToWindow()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        activityLike.onDetachedFromWindow()
    }
}
