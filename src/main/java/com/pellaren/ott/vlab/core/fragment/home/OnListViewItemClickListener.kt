package com.pellaren.ott.vlab.core.fragment.home

/**
 * Receives the HomeChannelListItem a list view reports as clicked.
 */
interface OnListViewItemClickListener {

    fun onListViewClick(item: HomeChannelListItem)
}
