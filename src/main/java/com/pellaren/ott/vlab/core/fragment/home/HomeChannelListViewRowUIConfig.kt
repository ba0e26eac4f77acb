/*
 * Row layout values: column count, item spacing and item ratio, all fixed at construction.
 */
package com.pellaren.ott.vlab.core.fragment.home

open class HomeChannelListViewRowUIConfig(
    val columnCount: Int,
    val itemSpace: Int,
    val itemRatio: Float
)
