/*
 * Holds one mode tab button: it makes the root focusable, registers it with ViewFocusManager, and
 * reports clicks with the mode last bound.
 */
package com.pellaren.ott.vlab.core.fragment.learn

import androidx.recyclerview.widget.RecyclerView
import com.pellaren.ott.vlab.core.databinding.ByvlabOttViewSwitchModeButtonBinding
import com.pellaren.ott.vlab.core.widget.ViewFocusManager

internal class SwitchModeTabViewHolder(
        private val binding: ByvlabOttViewSwitchModeButtonBinding,
        private val listener: OnSwitchModeTabClickListener
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Null until updateView first runs, and a click before then reports nothing.
     */
    var mode: LearnMode? = null
        private set

    init {
        binding.root.isFocusable = true
        ViewFocusManager.registerView(binding.root)
        binding.root.setOnClickListener {
            mode?.also(listener::onModeTabClick)
        }
    }

    fun updateView(mode: LearnMode) {
        this.mode = mode

        // The root's tag carries the mode, alongside its background and label.
        binding.root.tag = mode
        binding.root.setBackgroundResource(mode.backgroundResId)
        binding.modeText.text = mode.text
    }

}
