/*
 * A non-focusable popup that draws a marker over a view, created only through show. The popup is
 * anchored below the view with an offset of half its width to the right and half its height
 * upward, which puts the popup's top-left corner at the view's centre. For example, a 200x100 px
 * view places it 100 px right of and 50 px above the view's bottom-left corner. The view is held
 * only weakly, so focusedView may return null.
 */
package com.pellaren.ott.vlab.core.widget

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.core.view.doOnNextLayout
import com.pellaren.ott.vlab.core.R
import java.lang.ref.WeakReference

class FocusViewIndicator private constructor(view: View) :
    PopupWindow(
        LayoutInflater.from(view.context).inflate(R.layout.byvlab_ott_view_focus_picker, null),
        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false
    ) {

    companion object {
        fun show(focusedView: View): FocusViewIndicator {
            val indicator = FocusViewIndicator(focusedView)

            fun showIndicator() {
                indicator.showAsDropDown(
                    focusedView,
                    focusedView.measuredWidth / 2,
                    -focusedView.measuredHeight / 2
                )
            }

            // With zero width or height the offsets would both be 0, so the popup would sit at the
            // view's bottom-left instead of its centre.
            if (focusedView.measuredWidth > 0 && focusedView.measuredHeight > 0) {
                showIndicator()
            } else {
                // not measured yet: show once the view has been laid out
                focusedView.doOnNextLayout { showIndicator() }
            }

            // Returned at once, even when showing is still deferred to the next layout.
            return indicator
        }
    }

    private val focusedViewRef = WeakReference(view)

    val focusedView: View?
        get() = focusedViewRef.get()
}
