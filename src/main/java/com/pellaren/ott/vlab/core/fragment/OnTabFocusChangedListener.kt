/*
 * Callback for when a home tab gains focus; HomeFragment implements it.
 */
package com.pellaren.ott.vlab.core.fragment

import com.pellaren.ott.vlab.core.fragment.home.HomeTab

interface OnTabFocusChangedListener {

    fun onTabFocused(tab: HomeTab)
}
