/*
 * Fields every home list item exposes; learnMode may be null, and canSwitchMode defaults to false.
 */
package com.pellaren.ott.vlab.core.fragment.home

import com.pellaren.ott.vlab.core.fragment.learn.LearnMode
import java.net.URL

interface HomeChannelListItem {

    val id: String
    val itemName: String
    val itemImageURL: URL
    val needVip: Boolean
    val learnMode: LearnMode?

    fun canSwitchMode(): Boolean = false
}
