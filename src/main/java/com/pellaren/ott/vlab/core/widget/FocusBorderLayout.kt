/*
 * A focusable container for one home channel list entry. Gaining focus adds 4 dp of padding on
 * every side, so the background shows around the children as a border, and losing focus removes
 * it. A click forwards the bound item to the listener and does nothing if either the item or the
 * listener is unset.
 */
package com.pellaren.ott.vlab.core.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout
import com.pellaren.ott.vlab.core.fragment.home.HomeChannelListItem
import com.pellaren.ott.vlab.core.fragment.home.OnListViewItemClickListener
import jupiter.android.kt.widget.pixelFromDp

class FocusBorderLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    var item: HomeChannelListItem? = null
    var onListViewItemClickListener: OnListViewItemClickListener? = null

    init {
        isFocusable = true
        isFocusableInTouchMode = true

        // padding reveals the background as a border while focused
        onFocusChangeListener = OnFocusChangeListener { _, hasFocus ->
            val padding = if (hasFocus) context.pixelFromDp(4) else 0
            setPadding(padding, padding, padding, padding)
        }
        setOnClickListener {
            item?.let { item -> onListViewItemClickListener?.onListViewClick(item) }
        }

    }
}
