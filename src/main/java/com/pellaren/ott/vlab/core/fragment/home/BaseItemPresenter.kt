/*
 * Sizes and binds the item cards of one home row, dividing the list width across
 * config.columnCount columns separated by config.itemSpace gaps. Each bound view stores its item
 * in its tag, and the click listener reads that tag and passes the item to
 * onListViewItemClickListener. Subclasses supply the view, its root setup and its binding.
 */
package com.pellaren.ott.vlab.core.fragment.home

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.leanback.widget.HorizontalGridView
import androidx.leanback.widget.Presenter
import kotlin.math.max

abstract class BaseItemPresenter(
    private val listViewWidth: Int,
    private val config: HomeChannelListViewRowUIConfig
) : Presenter() {
    var onListViewItemClickListener: OnListViewItemClickListener? = null

    /**
     * The gap is set on the row's HorizontalGridView so it matches the gap subtracted in the width
     * calculation.
     */
    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        (parent as? HorizontalGridView)?.setItemSpacing(config.itemSpace)

        // For example, width 1200, itemSpace 20 and columnCount 3 give (1200 - 40) / 3 = 386 px.
        // Height is 386 × itemRatio, truncated to Int.
        val width = (listViewWidth - config.itemSpace * max(0, config.columnCount - 1)) / config.columnCount
        val height = width * config.itemRatio
        val inflater = LayoutInflater.from(parent.context)
        val view = createView(inflater, parent).apply {
            setupRootView(this)
            setOnClickListener {
                (it.tag as? HomeChannelListItem)?.run { onListViewItemClickListener?.onListViewClick(this) }
            }
            // Layout params already set by createView are kept and only resized.
            val lp = layoutParams ?: ViewGroup.LayoutParams(width, height.toInt())
            lp.width = width
            lp.height = height.toInt()
            layoutParams = lp
        }
        return ViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, item: Any) {
        val item = item as? HomeChannelListItem ?: return
        viewHolder.view.tag = item
        bindView(viewHolder.view, item)
    }

    override fun onUnbindViewHolder(viewHolder: ViewHolder) {
        // Clearing the tag makes a click on a recycled, unbound view do nothing.
        viewHolder.view.tag = null
    }

    protected abstract fun createView(inflater: LayoutInflater, parent: ViewGroup): View

    protected abstract fun bindView(itemView: View, item: HomeChannelListItem)

    protected abstract fun setupRootView(rootView: View)
}
