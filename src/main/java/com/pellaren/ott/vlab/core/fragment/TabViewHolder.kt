/*
 * One home-page tab item whose background reflects focus and selection; focus gains are reported
 * to OnTabFocusChangedListener.
 */
package com.pellaren.ott.vlab.core.fragment

import androidx.recyclerview.widget.RecyclerView
import com.pellaren.ott.vlab.core.R
import com.pellaren.ott.vlab.core.databinding.ByvlabOttHomePageTabBinding
import com.pellaren.ott.vlab.core.fragment.home.HomeTab

class TabViewHolder(
    private val binding: ByvlabOttHomePageTabBinding,
    private val listener: OnTabFocusChangedListener
) : RecyclerView.ViewHolder(binding.root) {

    var isSelected: Boolean = false

    var tab: HomeTab? = null
        private set

    init {
        // Focus gain reports the bound tab, skipped until updateView has set one; any focus change
        // also redraws the background.
        binding.root.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                tab?.let(listener::onTabFocused)
            }
            updateBackground()
        }
    }

    fun updateView(tab: HomeTab) {
        this.tab = tab
        binding.root.tag = tab
        binding.titleTextView.text = tab.displayName
    }

    fun updateState(selected: Boolean) {
        this.isSelected = selected
        updateBackground()
    }

    private fun updateBackground() {
        // Focus wins over selection: a focused selected tab shows the focused image, an unfocused
        // selected tab the top-button image, and resource 0 clears the background.
        binding.root.setBackgroundResource(
            if (binding.root.isFocused) R.mipmap.byvlab_ott_home_page_tab_focused_backgound
            else if (isSelected) R.mipmap.byvlab_ott_home_top_button_background
            else 0
        )
    }
}
