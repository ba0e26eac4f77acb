/*
 * Supplies RecyclerView rows for a fixed list of learning modes, one SwitchModeTabViewHolder per
 * mode. Every row gets the same width and height from viewHolderSize and shares one click
 * listener. Binding hands the mode at each position to its holder.
 */
package com.pellaren.ott.vlab.core.fragment.learn

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.pellaren.ott.vlab.core.databinding.ByvlabOttViewSwitchModeButtonBinding
import jupiter.android.kt.widget.UISize

internal class SwitchModeTabAdapter(
        private val modes: List<LearnMode>,
        private val viewHolderSize: UISize,
        private val listener: OnSwitchModeTabClickListener
) : RecyclerView.Adapter<SwitchModeTabViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SwitchModeTabViewHolder {
        return SwitchModeTabViewHolder(
                ByvlabOttViewSwitchModeButtonBinding.inflate(
                        LayoutInflater.from(parent.context)
                ).also {
                    // The binding is inflated without a parent, so the root would not get sized
                    // layout params; they are set here from viewHolderSize.
                    it.root.layoutParams = ViewGroup.LayoutParams(
                            viewHolderSize.intWidth,
                            viewHolderSize.intHeight
                    )
                },
                listener
        )
    }

    override fun onBindViewHolder(holder: SwitchModeTabViewHolder, position: Int) {
        holder.updateView(modes[position])
    }

    override fun getItemCount(): Int {
        return modes.size
    }

}
