/*
 * Holds a VIP flag and an expiry in epoch seconds, read from and written back to JSON under the
 * same keys.
 */
package com.pellaren.ott.vlab.core.user

import java.util.Date

import org.json.JSONObject

class VipStatus(private val flag: Int, private val expireTimeSecond: Long) {

    constructor(jsonObject: JSONObject) : this(
        jsonObject.getInt("vipFlag"), jsonObject.optLong("vipExp", 0)
    )

    /**
     * True only while the flag is positive and the expiry is at or after the current second. A
     * missing vipExp defaults to 0, so that status never counts as VIP.
     */
    val isVip: Boolean
        get() = flag > 0 && isExpired

    private val isExpired: Boolean
        get() {
            val nowSecond = System.currentTimeMillis() / 1000
            return expireTimeSecond >= nowSecond
        }

    /**
     * VIP 到期时间
     */
    val expireDateTime: Date
        get() {
            return Date(expireTimeSecond * 1000)
        }

    val localJSON: JSONObject
        get() {
            return JSONObject().apply {
                put("vipFlag", flag)
                put("vipExp", expireTimeSecond)
            }
        }

}
