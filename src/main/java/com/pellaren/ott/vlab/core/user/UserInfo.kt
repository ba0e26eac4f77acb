/*
 * Reads a user's id, nickname and avatar URL from a JSON response and writes them back out as JSON
 * for local storage.
 */
package com.pellaren.ott.vlab.core.user

import com.pellaren.ott.vlab.core.foudation.BaseData

import java.net.URL

import jupiter.android.kt.getNonEmptyString
import jupiter.android.kt.optURL

import org.json.JSONObject

class UserInfo(val nickname: String, jsonObject: JSONObject) : BaseData() {

    /**
     * A missing nickname makes getString throw, just as an empty userId fails getNonEmptyString.
     */
    constructor(jsonObject: JSONObject) : this(jsonObject.getString("nickname"), jsonObject)

    val uid: String = jsonObject.getNonEmptyString("userId")
    val avatar: URL? = jsonObject.optURL("avatar")

    val localJSON: JSONObject
        get() = JSONObject().apply {
            put("userId", uid)
            put("nickname", nickname)
            put("avatar", avatar.toString())
        }

}
