/*
 * A singleton that draws one FocusViewIndicator over the focused view. registerView installs it as
 * the focus listener. On focus gain, a weak reference is appended to focusedViews and the
 * indicator is shown in a post. On focus loss, the entry is removed and the indicator dismissed. A
 * separate global listener records the newest focus for currentFocusedView. Weak references let
 * released views be collected, and cleared entries are pruned along the way.
 */
package com.pellaren.ott.vlab.core.widget

import android.app.Activity
import android.content.ContextWrapper
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.core.view.children
import androidx.fragment.app.Fragment
import com.pellaren.ott.vlab.core.foudation.LogUtils
import java.lang.ref.WeakReference

object ViewFocusManager : View.OnFocusChangeListener, ViewTreeObserver.OnGlobalFocusChangeListener {
    private var currentFocusIndicator: FocusViewIndicator? = null

    val currentFocusedView: View? get() = currentFocusedViewRef.get()

    fun registerView(view: View) {
        // Views that are not focusable, that already have a focus listener (which is left in
        // place), or that implement IgnoreFocusIndicator are skipped.
        if (view.isFocusable.not()) return
        if (view.onFocusChangeListener != null) return

        if (view is IgnoreFocusIndicator) return

        view.onFocusChangeListener = this
    }

    // 从队列中，移除该界面之前获得过焦点的 View 及 已经被释放的 View。
    fun removeViewFromFocusedList(rootView: ViewGroup) {
        // Walks the tree depth-first. It prunes only entries for views that are focused right now,
        // plus any cleared references.
        for (view in rootView.children) {
            if (view.isFocused) {
                focusedViews.removeAll { it.get() == view || it.get() == null }
            }

            (view as? ViewGroup)?.let { removeViewFromFocusedList(it) }
        }
    }

    // 为最近获得焦点且仍存活的 View 显示焦点指示框。
    fun showFocusHandForCurrentFocusedView() {
        if (focusedViews.isEmpty()) return

        // Prunes cleared references. The last survivor is the one added most recently.
        focusedViews.removeAll { it.get() == null }

        val viewList = focusedViews.mapNotNull { it.get() }
        if (viewList.isEmpty()) return

        showFocusIndicator(viewList.last())
    }

    override fun onFocusChange(v: View, hasFocus: Boolean) {
        if (hasFocus) {
            LogUtils.focus.verbose("got focus: $v")
            focusedViews.add(WeakReference(v))
            // The post defers drawing. showFocusIndicator checks isFocused again, so a view that
            // lost focus in the meantime gets no indicator.
            v.post { showFocusIndicator(v) }
        } else {
            LogUtils.focus.verbose("lost focus: $v")
            focusedViews.removeAll { it.get() == v || it.get() == null }
            dismissFocusIndicator(v)
        }
    }

    fun dismissFocusIndicator(view: View?) {
        // A null view dismisses unconditionally. A view dismisses only the indicator it owns, so A
        // losing focus after B already shows one leaves B's indicator in place.
        if (view != null && view != currentFocusIndicator?.focusedView) {
            return
        }

        currentFocusIndicator?.dismiss()
        currentFocusIndicator = null
    }

    private var currentFocusedViewRef: WeakReference<View?> = WeakReference(null)
    private val focusedViews: MutableList<WeakReference<View>> = mutableListOf()

    private fun showFocusIndicator(focusView: View) {
        if (!focusView.isFocused) return

        // Unwraps one ContextWrapper level only. If no Activity is found, the indicator is still
        // shown.
        var activity = focusView.context as? Activity
        if (activity == null) {
            activity = (focusView.context as? ContextWrapper)?.baseContext as? Activity
        }

        if (activity != null && (activity.isFinishing || activity.isDestroyed)) return

        // Removes the previous indicator first, so at most one exists.
        dismissFocusIndicator(null)

        currentFocusIndicator = FocusViewIndicator.show(focusView)
    }

    override fun onGlobalFocusChanged(oldFocus: View?, newFocus: View?) {
        LogUtils.focus.verbose("onGlobalFocusChanged, old: $oldFocus, new: $newFocus")
        // Overwritten on every change, and it may hold null when focus leaves all views.
        currentFocusedViewRef = WeakReference(newFocus)
    }

    fun currentFocusedViewInFragment(fragment: Fragment): View? {
        return currentFocusedViewRef.get()?.takeIf {
            // The view's context is compared directly with the fragment's activity, so a view
            // created under a wrapped context yields null.
            it.context == fragment.activity
        }
    }
}
