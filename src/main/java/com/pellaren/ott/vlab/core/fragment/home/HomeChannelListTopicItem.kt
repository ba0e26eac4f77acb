/*
 * A home list item that also carries a query type.
 */
package com.pellaren.ott.vlab.core.fragment.home

import com.pellaren.ott.vlab.core.specimen.QueryType

interface HomeChannelListTopicItem : HomeChannelListItem {

    val type: QueryType
}
