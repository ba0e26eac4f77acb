/*
 * An image-only home-channel topic item with an id, query type, image URL and learn mode; its name
 * is always empty and needVip never leaves false.
 */
package com.pellaren.ott.vlab.core.fragment.home

import android.content.Context
import com.pellaren.ott.vlab.core.fragment.learn.LearnMode
import com.pellaren.ott.vlab.core.specimen.QueryType
import jupiter.android.kt.widget.pixelFromDp
import java.net.URL

class SingleImageItem private constructor(
    override val id: String,
    override val type: QueryType,
    override val itemImageURL: URL,
    override val learnMode: LearnMode,
    private val switchable: Boolean,
) : HomeChannelListTopicItem {
    /**
     * Always empty; TopicItemPresenter makes its name view invisible for an empty name.
     */
    override val itemName: String = ""

    override var needVip: Boolean = false
        private set

    /**
     * The public path fixes the query type to General and turns switching off, so canSwitchMode
     * returns false.
     */
    constructor(id: String, imageURL: URL, mode: LearnMode) :
        this(
            id = id,
            type = QueryType.General,
            itemImageURL = imageURL,
            learnMode = mode,
            switchable = false
        )

    override fun canSwitchMode(): Boolean {
        return switchable
    }

    companion object {
        fun getConfig(context: Context): HomeChannelListViewRowUIConfig {
            return HomeChannelListViewRowUIConfig(2, context.pixelFromDp(50), 0.38628158f)
        }
    }
}
