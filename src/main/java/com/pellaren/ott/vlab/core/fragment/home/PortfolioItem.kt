/*
 * Models one portfolio entry as a home topic item that always needs VIP, has no learn mode and is
 * queried as QueryType.Portfolio.
 */
package com.pellaren.ott.vlab.core.fragment.home

import com.pellaren.ott.vlab.core.fragment.learn.LearnMode
import com.pellaren.ott.vlab.core.specimen.QueryType
import jupiter.android.kt.getNonEmptyString
import jupiter.android.kt.getURL
import org.json.JSONObject
import java.net.URL

open class PortfolioItem(
    override val id: String,
    override val itemName: String,
    override val itemImageURL: URL
) : HomeChannelListTopicItem {

    override val learnMode: LearnMode? = null

    override val needVip: Boolean = true

    override val type: QueryType = QueryType.Portfolio

    /**
     * The name is used as both the id and the display name, and the JSON form reads "name" and
     * "imgUrl".
     */
    constructor(name: String, url: URL) : this(name, name, url)

    constructor(jsonObject: JSONObject) : this(
        jsonObject.getNonEmptyString("name"),
        jsonObject.getURL("imgUrl")
    )

}
