/*
 * Fragment-based navigation host: each destination is added on top in the fragment container with
 * its own back-stack entry, and back-stack changes decide which destination counts as the top.
 * navigateForward saves focus on the outgoing destination and commits the add. The listener
 * registered in onCreate then updates the top bar and the old and new destinations. Back handling
 * and key events go to the top destination first, so it can consume them. onCreate must run before
 * navigating, because it sets the layout that holds the container.
 */
package com.pellaren.ott.vlab.core.activity

import android.os.Bundle
import android.view.KeyEvent
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.pellaren.app.commonkt.component.activity.AbstractActivityLike
import com.pellaren.app.commonkt.component.activity.NavigationDest
import com.pellaren.app.commonkt.component.activity.NavigationHost
import com.pellaren.app.commonkt.component.activity.TopNavigationBar
import com.pellaren.ott.vlab.core.R
import com.pellaren.ott.vlab.core.foudation.OnKeyInterceptFragment
import com.pellaren.ott.vlab.core.fragment.AbstractNavigationDestFragment
import com.pellaren.ott.vlab.core.widget.ViewFocusManager
import java.util.UUID

abstract class AbstractTopNavigationHostActivityLike(activity: FragmentActivity) :
    AbstractActivityLike(activity), NavigationHost {

    override var topDest: NavigationDest? = null
        protected set

    override val topBar: TopNavigationBar? = null

    override val backable: Boolean = true

    override val fragmentContainerId: Int = R.id.main_fragment_container

    companion object {

        private fun getBackStackName(fragment: Fragment, tag: String?): String {
            val backStackName = if (tag.isNullOrEmpty()) {
                fragment.javaClass.name
            } else {
                tag
            }
            // The random suffix keeps the names distinct, so the same fragment class pushed twice
            // with no tag gets two different entries.
            return backStackName + "_" + UUID.randomUUID()
        }

        private fun topDest(fragmentManager: FragmentManager): NavigationDest? {
            // The last fragment the manager holds counts as the top; the result is null when it is
            // not a NavigationDest.
            return fragmentManager.fragments.lastOrNull() as? NavigationDest
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        setContentView(R.layout.byvlab_ott_activity_main)
        supportFragmentManager.addOnBackStackChangedListener { onFragmentBackStackChanged() }
    }

    private fun onFragmentBackStackChanged() {
        val dest = topDest(supportFragmentManager)
        val previousTopDest = topDest
        // An identity check, so the top bar drops the old destination only when the top actually
        // changed.
        if (previousTopDest != null && previousTopDest !== dest) {
            topBar?.removeHost(previousTopDest)
        }
        if (dest != null) {
            topDest?.onNavigationInvisible()
            topDest = dest
            topBar?.onTopNavigationHostChanged(dest)
            onTopDestChanged(dest)
            dest.onNavigationVisible()
        }
        // Popping the last entry, for example from 1 to 0, closes the activity.
        if (supportFragmentManager.backStackEntryCount <= 0) {
            finish()
        }
    }

    override fun navigateForward(dest: NavigationDest, tag: String?) {
        val navigatingFragment = dest as? Fragment ?: return

        (topDest as? AbstractNavigationDestFragment)?.apply {
            // Saves focus on the outgoing destination before the new fragment covers it.
            lastFocusedView = ViewFocusManager.currentFocusedViewInFragment(this)
        }

        val backStackName = getBackStackName(navigatingFragment, tag)
        supportFragmentManager
            .beginTransaction()
            .add(fragmentContainerId, navigatingFragment, tag)
            .addToBackStack(backStackName)
            .commit()
        dest.addToContainer(this)
    }

    override fun navigateBack() {
        val topDest = topDest
        if (topDest != null && topDest.onNavigationBack()) {
            return
        }
        // navigateBack does not pop the first entry; with one entry left, the activity finishes
        // instead.
        if (supportFragmentManager.backStackEntryCount > 1) {
            supportFragmentManager.popBackStack()
        } else {
            finish()
        }
    }

    override fun onBackPressed(): Boolean {
        // Returns false when there is no top destination or it does not consume back.
        return topDest?.onNavigationBack() == true
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        if ((topDest as? OnKeyInterceptFragment)?.dispatchKeyEvent(event) == true) {
            return true
        }
        return super.dispatchKeyEvent(event)
    }

}
