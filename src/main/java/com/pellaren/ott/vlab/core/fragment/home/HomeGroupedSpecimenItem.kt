/*
 * Wraps a specimen as a home list item with a given learn mode. The id, name, image and VIP flag
 * are read from the specimen on each access, and VIP means not free.
 */
package com.pellaren.ott.vlab.core.fragment.home

import com.pellaren.ott.vlab.core.fragment.learn.LearnMode
import com.pellaren.ott.vlab.core.specimen.SpecimenInfo
import java.net.URL

class HomeGroupedSpecimenItem(val specimenInfo: SpecimenInfo, override val learnMode: LearnMode) : HomeChannelListItem {

    override val id: String
        get() = specimenInfo.sid
    override val itemName: String
        get() = specimenInfo.name
    override val itemImageURL: URL
        get() = specimenInfo.smallIconURL
    override val needVip: Boolean
        get() = !specimenInfo.isFree
}
