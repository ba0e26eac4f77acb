/*
 * Builds a special-topic home item from a JSON object by reading id, name and image URL. Its type
 * is always Special, its mode always Watch, and switching is always allowed.
 */
package com.pellaren.ott.vlab.core.fragment.home

import com.pellaren.ott.vlab.core.fragment.learn.LearnMode
import com.pellaren.ott.vlab.core.specimen.QueryType
import jupiter.android.kt.getNonEmptyString
import jupiter.android.kt.getURL
import org.json.JSONException
import org.json.JSONObject
import java.net.MalformedURLException
import java.net.URL

/**
 * Callers must handle the declared exceptions, which the field reads below may raise.
 */
internal class SpecialTopic @Throws(MalformedURLException::class, JSONException::class) constructor(
    jsonObject: JSONObject
) : HomeChannelListTopicItem {
    override var needVip: Boolean = false
        private set

    override val id: String = jsonObject.getNonEmptyString("id")

    override val itemName: String = jsonObject.getNonEmptyString("name")

    override val itemImageURL: URL = jsonObject.getURL("imgUrl")

    override val type: QueryType = QueryType.Special

    override val learnMode: LearnMode = LearnMode.Watch

    override fun canSwitchMode(): Boolean = true
}
