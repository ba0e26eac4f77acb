/*
 * Callback for a mode tab click, receiving the tab's LearnMode.
 */
package com.pellaren.ott.vlab.core.fragment.learn

internal interface OnSwitchModeTabClickListener {
    fun onModeTabClick(mode: LearnMode)
}
