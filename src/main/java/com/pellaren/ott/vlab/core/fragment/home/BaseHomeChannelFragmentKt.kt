@file:JvmName("BaseHomeChannelFragmentKt")

package com.pellaren.ott.vlab.core.fragment.home

import kotlin.math.min

/**
 * Chunks items into rows of columnCount. For example, 7 items with columnCount 3 give rows [0,3),
 * [3,6) and [6,7). Each row holds a subList view of items.
 */
fun <T : HomeChannelListItem> MutableList<HomeChannelListViewRowData>.addHomeRowItems(
    config: HomeChannelListViewRowUIConfig,
    items: List<T>
) {
    // A non-positive columnCount throws instead of looping forever or stepping backwards.
    items.indices.step(config.columnCount.takeIf { it > 0 }
        ?: throw IllegalArgumentException("Step must be positive, was: ${config.columnCount}.")
    ).forEach { index ->
        val item = HomeChannelListViewRowData(
            config,
            items.subList(index, min(index + config.columnCount, items.size))
        )
        add(item)
    }
}
