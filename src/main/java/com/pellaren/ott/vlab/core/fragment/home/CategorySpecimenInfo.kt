/*
 * Maps one category JSON object (keys "id", "name", "imgUrl") to a home topic item.
 */
package com.pellaren.ott.vlab.core.fragment.home

import com.pellaren.ott.vlab.core.fragment.learn.LearnMode
import com.pellaren.ott.vlab.core.specimen.QueryType
import jupiter.android.kt.getNonEmptyString
import jupiter.android.kt.getURL
import org.json.JSONObject
import java.net.URL

class CategorySpecimenInfo(jsonObject: JSONObject) : HomeChannelListTopicItem {

    override val id: String = jsonObject.getNonEmptyString("id")
    override val itemName: String = jsonObject.getNonEmptyString("name")
    override val itemImageURL: URL = jsonObject.getURL("imgUrl")
    /**
     * The last three values are constants, not JSON fields: no VIP, listen mode and category query
     * type.
     */
    override val needVip: Boolean = false
    override val learnMode: LearnMode = LearnMode.Listen
    override val type: QueryType = QueryType.Category
}
