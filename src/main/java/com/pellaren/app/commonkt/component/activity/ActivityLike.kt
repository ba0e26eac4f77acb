/*
 * Defines the object an AbstractComponentActivity delegates to. It has lifecycle hooks with empty
 * defaults, which the host calls after its own implementation, and convenience members that
 * forward to the wrapped FragmentActivity. Among the hooks, only onCreate has no default, so an
 * implementation must at least build its content there. Implementations opened through
 * IntentDialogFactory are created by reflection and need a public constructor taking a single
 * FragmentActivity.
 */
package com.pellaren.app.commonkt.component.activity

import android.content.ComponentCallbacks2
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

/**
 * [android.app.Activity] 的包装.
 */
interface ActivityLike : ComponentCallbacks2 {

    /**
     * 包装的 [android.app.Activity].
     */
    val activity: FragmentActivity

    /**
     * 重载 [FragmentActivity.onCreate].
     */
    fun onCreate(savedInstanceState: Bundle?)

    /**
     * 重载 [FragmentActivity.onDestroy].
     */
    fun onDestroy() {}

    /**
     * 重载 [FragmentActivity.onActivityResult]
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {}

    /**
     * 重载 [FragmentActivity.onStart]
     */
    fun onStart() {}

    /**
     * 重载 [FragmentActivity.onRestart]
     */
    fun onRestart() {}

    /**
     * 重载 [FragmentActivity.onResume]
     */
    fun onResume() {}

    /**
     * 重载 [FragmentActivity.onPause]
     */
    fun onPause() {}

    /**
     * 重载 [FragmentActivity.onStop]
     */
    fun onStop() {}

    /**
     * The three ComponentCallbacks2 callbacks get empty bodies here so implementers override only
     * the ones they need; AbstractComponentActivity forwards the activity's own calls to them.
     */
    override fun onTrimMemory(level: Int) {}

    override fun onLowMemory() {}

    override fun onConfigurationChanged(newConfig: Configuration) {}

    /**
     * 重载 [FragmentActivity.onBackPressed].
     *
     * 在父类中优先回调此方法, 如果返回 `true`, 则父类忽略后续操作.
     */
    fun onBackPressed(): Boolean = false

    /**
     * 重载 [android.app.Activity.onAttachedToWindow].
     */
    fun onAttachedToWindow() {}

    /**
     * 重载 [android.app.Activity.onDetachedFromWindow].
     */
    fun onDetachedFromWindow() {}

    /**
     * 处理 KeyEvent.
     */
    fun dispatchKeyEvent(event: KeyEvent): Boolean = false

    /**
     * [android.app.Activity.finish].
     */
    fun finish() = activity.finish()

    /**
     * [android.app.Activity.setResult].
     */
    fun setResult(resultCode: Int) = activity.setResult(resultCode)

    /**
     * [android.app.Activity.moveTaskToBack].
     */
    fun moveTaskToBack(nonRoot: Boolean) {
        activity.moveTaskToBack(nonRoot)
    }

    /**
     * [android.app.Activity.getIntent].
     */
    val intent: Intent get() = activity.intent

    /**
     * [Activity.findViewById].
     */
    fun <T : View> findViewById(@IdRes id: Int): T? = activity.findViewById(id)

    /**
     * [Activity.requireViewById].
     */
    fun <T : View> requireViewById(@IdRes id: Int): T =
        findViewById(id) ?: throw IllegalArgumentException("ID($id) does not reference a View inside this Activity")

    /**
     * [FragmentActivity.getSupportFragmentManager].
     */
    val supportFragmentManager: FragmentManager get() = activity.supportFragmentManager

    /**
     * [FragmentActivity.setContentView].
     */
    fun setContentView(@LayoutRes layoutResID: Int) {
        // Delegates straight to the activity, so calling it again replaces the whole content view.
        activity.setContentView(layoutResID)
    }

    /**
     * [FragmentActivity.setContentView].
     */
    fun setContentView(view: View) {
        activity.setContentView(view)
    }

    // ---------- AppCompatActivity methods ----------

    val supportActionBar: ActionBar?
        get() {
            // The safe cast turns both action-bar members into no-ops when the wrapped activity is
            // not an AppCompatActivity: the getter returns null and the setter does nothing.
            val appCompatActivity = this.activity as? AppCompatActivity
            return appCompatActivity?.supportActionBar
        }

    fun setSupportActionBar(@IdRes actionBarId: Int) {
        val appCompatActivity = this.activity as? AppCompatActivity
        // setContentView must run first for the Toolbar to be found; when actionBarId is not in
        // the current layout, findViewById returns null and that null is passed on unchanged.
        appCompatActivity?.setSupportActionBar(findViewById<Toolbar>(actionBarId))
    }
}
