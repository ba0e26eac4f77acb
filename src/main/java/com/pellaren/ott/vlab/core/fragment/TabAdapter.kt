/*
 * Feeds homeTabList into tab item holders and keeps the selected tab highlighted. Bound holders
 * are remembered weakly, so selectTab can restyle the live ones directly instead of rebinding the
 * list.
 */
package com.pellaren.ott.vlab.core.fragment

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.pellaren.ott.vlab.core.databinding.ByvlabOttHomePageTabBinding
import com.pellaren.ott.vlab.core.fragment.home.HomeTab
import com.pellaren.ott.vlab.core.fragment.home.homeTabList
import java.lang.ref.WeakReference

class TabAdapter(private val listener: OnTabFocusChangedListener) : RecyclerView.Adapter<TabViewHolder>() {

    /**
     * Weak references let discarded holders be garbage-collected; entries whose holder is gone are
     * skipped in selectTab.
     */
    private val tabViews = mutableListOf<WeakReference<TabViewHolder>>()

    /**
     * Starts at the first tab, so homeTabList must not be empty or first() throws.
     */
    private var currentSelectedTab: HomeTab = homeTabList.first()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TabViewHolder {
        val binding = ByvlabOttHomePageTabBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return TabViewHolder(binding, listener)
    }

    override fun onBindViewHolder(holder: TabViewHolder, position: Int) {
        val tab = homeTabList[position]
        holder.updateView(tab)
        tabViews.add(WeakReference(holder))
        // Applying the stored selection at bind keeps newly bound holders in step with earlier
        // selectTab calls.
        holder.updateState(tab == currentSelectedTab)
    }

    override fun getItemCount(): Int {
        return homeTabList.size
    }

    fun selectTab(selectedTab: HomeTab) {
        currentSelectedTab = selectedTab
        for (view in tabViews) {
            val viewHolder = view.get() ?: continue
            viewHolder.updateState(viewHolder.tab == selectedTab)
        }
    }
}
