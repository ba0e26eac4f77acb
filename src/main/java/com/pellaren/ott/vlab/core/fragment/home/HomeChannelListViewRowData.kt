/*
 * One list row: its layout config paired with the items it shows.
 */
package com.pellaren.ott.vlab.core.fragment.home

class HomeChannelListViewRowData(
    val config: HomeChannelListViewRowUIConfig,
    val items: List<HomeChannelListItem>
)
