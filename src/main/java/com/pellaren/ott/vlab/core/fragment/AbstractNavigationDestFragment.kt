/*
 * Connects a page to a NavigationHost: addToContainer records the host, and the visibility
 * callbacks run as pages are covered and uncovered. Hiding on cover and restoring focus on return
 * keep remote-control focus within the top page.
 */
package com.pellaren.ott.vlab.core.fragment

import android.view.View
import android.view.ViewGroup
import com.pellaren.app.commonkt.component.activity.NavigationDest
import com.pellaren.app.commonkt.component.activity.NavigationHost
import com.pellaren.ott.vlab.core.widget.ViewFocusManager
import java.lang.ref.WeakReference

/**
 * A page pushed on a NavigationHost. The host is held weakly; a page covered by another is hidden,
 * and the view focused when it was covered gets the focus back when this page is on top again.
 */
abstract class AbstractNavigationDestFragment : AbstractBaseFragment(), NavigationDest {

    override val title: String = ""

    private var navigationHostRef: WeakReference<NavigationHost>? = null

    override val navigationHost: NavigationHost?
        get() = navigationHostRef?.get()

    /**
     * Set by the host before another page covers this one.
     */
    var lastFocusedView: View? = null

    override fun addToContainer(host: NavigationHost) {
        // Held weakly so the page does not keep its host alive.
        navigationHostRef = WeakReference(host)
    }

    override fun onNavigationVisible() {
        super.onNavigationVisible()
        view?.visibility = View.VISIBLE
        lastFocusedView?.requestFocus()
        // Cleared after use so a stale view is not refocused on a later return.
        lastFocusedView = null
        ViewFocusManager.showFocusHandForCurrentFocusedView()
    }

    override fun onNavigationInvisible() {
        super.onNavigationInvisible()
        // A covered page is hidden, so the remote's focus cannot move into it.
        view?.visibility = View.INVISIBLE
        (view as? ViewGroup)?.let { ViewFocusManager.removeViewFromFocusedList(it) }
    }

    override fun onDestroyView() {
        // Dropped with the view so the fragment holds no view of the destroyed hierarchy.
        lastFocusedView = null
        super.onDestroyView()
    }
}
