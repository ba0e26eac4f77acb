@file:JvmName("HomeFragmentPagerAdapterKt")

package com.pellaren.ott.vlab.core.fragment.home

/**
 * Tab order follows HomeTab declaration order, so reordering the enum reorders the pages.
 */
val homeTabList = HomeTab.values().toList()
