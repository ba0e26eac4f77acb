/*
 * A row of small dots, one per page tag, where the dot whose tag matches selectItem is filled and
 * the rest are rings. addItems appends dots after any that already exist. selectItem restyles
 * every child by comparing tags with equals, so duplicate tags fill several dots and an unknown
 * tag leaves all of them as rings.
 */
package com.pellaren.ott.vlab.core.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.core.view.children
import com.pellaren.ott.vlab.core.R
import jupiter.android.kt.widget.pixelFromDp

class PageIndicator @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    init {
        orientation = HORIZONTAL
    }

    private fun addItem(itemTag: Any) {
        val item = View(context)
        item.setBackgroundResource(R.drawable.byvlab_ott_white_ring_background)
        item.tag = itemTag

        val size = pixelFromDp(13)
        val layoutParams = LayoutParams(size, size)
        // Only the dots after the first get a 10 dp gap, so n dots span 13n + 10(n-1) dp; for
        // example, 3 dots take 59 dp.
        if (childCount > 0) {
            layoutParams.marginStart = pixelFromDp(10)
        }

        addView(item, layoutParams)
    }

    fun addItems(itemTags: List<Any>) {
        itemTags.forEach {
            addItem(it)
        }
    }

    fun selectItem(itemTag: Any) {
        children.forEach { item ->
            val image = if (item.tag == itemTag) {
                R.drawable.byvlab_ott_white_circle_background
            } else {
                R.drawable.byvlab_ott_white_ring_background
            }
            item.setBackgroundResource(image)
        }
    }
}
