/*
 * Contract for one loaded channel page: a more-pages flag and its list rows.
 */
package com.pellaren.ott.vlab.core.fragment.home

import android.content.Context

interface HomeChannelData {

    val hasNext: Boolean

    fun getRowData(context: Context): List<HomeChannelListViewRowData>
}
