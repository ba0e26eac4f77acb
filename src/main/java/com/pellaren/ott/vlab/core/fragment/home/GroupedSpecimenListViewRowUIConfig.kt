/*
 * Shared row layout with three columns, item spacing 17 and item ratio 0.543.
 */
package com.pellaren.ott.vlab.core.fragment.home

open class GroupedSpecimenListViewRowUIConfig : HomeChannelListViewRowUIConfig(3, 17, 0.54295534f)
