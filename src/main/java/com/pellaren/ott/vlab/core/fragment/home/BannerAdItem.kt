/*
 * Wraps an AdInfo as a home list entry whose id, name and image come from the ad, with no learn
 * mode and no VIP requirement.
 */
package com.pellaren.ott.vlab.core.fragment.home

import com.pellaren.ott.vlab.core.ad.AdInfo
import com.pellaren.ott.vlab.core.fragment.learn.LearnMode
import java.net.URL

class BannerAdItem(val adInfo: AdInfo) : HomeChannelListItem {

    override val id: String = adInfo.adId

    override val itemName: String = adInfo.title

    override val itemImageURL: URL = adInfo.materialURL

    override val learnMode: LearnMode?
        get() = null

    override val needVip: Boolean
        get() = false

}
