/*
 * Leanback row header presenter that gives each header a fixed 102 by 45 dp size, a background
 * image and centered white 21sp text. It also keeps headers fully opaque after binding.
 */
package com.pellaren.ott.vlab.core.fragment.home

import android.graphics.Color
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.children
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.RowHeaderPresenter
import com.pellaren.ott.vlab.core.R
import jupiter.android.kt.widget.pixelFromDp

class HomeListRowHeaderPresenter : RowHeaderPresenter() {

    init {
        // With this flag set, leanback sets the header view to GONE for rows whose header item is
        // null.
        isNullItemVisibilityGone = true
    }

    override fun onCreateViewHolder(parent: ViewGroup): Presenter.ViewHolder {
        val vh = super.onCreateViewHolder(parent)

        val context = parent.context
        val view = vh.view

        (view as? LinearLayout)?.gravity = Gravity.CENTER

        val layoutParams = vh.view.layoutParams
        layoutParams.width = context.pixelFromDp(102)
        layoutParams.height = context.pixelFromDp(45)
        view.setBackgroundResource(R.mipmap.byvlab_ott_home_list_row_header)

        adjustTextView(vh.view)

        return vh
    }

    override fun onBindViewHolder(viewHolder: Presenter.ViewHolder, item: Any?) {
        super.onBindViewHolder(viewHolder, item)
        // This is set after super so it overrides any alpha the superclass applied while binding.
        viewHolder.view.alpha = 1f
    }

    // Applies the header text style to every TextView in the header view tree
    private fun adjustTextView(view: View) {
        if (view is TextView) {
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 21f)
            view.setTextColor(Color.WHITE)
            view.gravity = Gravity.CENTER
        } else if (view is ViewGroup) {
            // The recursion reaches text views at any depth; other leaf views are left unchanged.
            view.children.forEach { adjustTextView(it) }
        }
    }
}
