/*
 * Holds a token string with an absolute expiry in epoch seconds. It is built either from a server
 * response that gives a relative lifetime or from the locally saved form. localJSON writes the
 * absolute expiry, so fromLocalJSON restores it unchanged. isExpired checks the expiry against the
 * clock and can treat a token near expiry as already expired.
 */
package com.pellaren.ott.vlab.core.user

import jupiter.android.kt.getNonEmptyString

import org.json.JSONObject

class UserToken private constructor(val tokenValue: String, private val expireTimeSecond: Long) {

    companion object {

        fun fromDataJSON(
            jsonObject: JSONObject, tokenName: String, expName: String
        ): UserToken {
            // The server lifetime is relative. With the clock at 1,000,000 s and 7200 under
            // expName, the stored expiry becomes 1,007,200.
            return UserToken(
                jsonObject.getNonEmptyString(tokenName),
                System.currentTimeMillis() / 1000 + jsonObject.getInt(expName)
            )
        }

        /**
         * The expire-time read here is already absolute, as written by localJSON, so no current
         * time is added.
         */
        fun fromLocalJSON(jsonObject: JSONObject): UserToken {
            return UserToken(
                jsonObject.getNonEmptyString("token"),
                jsonObject.getLong("expire-time")
            )
        }

    }

    internal constructor(refreshTokenData: RefreshTokenData) : this(
        refreshTokenData.tokenValue, refreshTokenData.expireTimeSecond
    )

    val localJSON: JSONObject
        get() = JSONObject().apply {
            put("token", tokenValue)
            put("expire-time", expireTimeSecond)
        }

    /**
     * 检测当前时间是否过期。
     *
     * @param interval 快要过期时(剩余有效时间）是否返回过期。
     *
     * @return 当前时间不小于 [expireTimeSecond] 返回 true；
     * 当 [interval] <= 0 时，未过期返回 false；
     * 当 [interval] > 0 时，当 [expireTimeSecond] - 当前时间 < [interval] 返回 true。
     */
    fun isExpired(interval: Int): Boolean {
        // 当前时间
        val nowSecond = System.currentTimeMillis() / 1000

        if (nowSecond >= expireTimeSecond) {
            // 如果当前过期，返回过期
            return true
        }

        if (interval <= 0) {
            // 当前没过期且只判断当前，返回没过期
            return false
        }

        // 判断是否快要过期
        return expireTimeSecond - nowSecond < interval
    }

    override fun toString(): String {
        return "UserToken(exp=$expireTimeSecond)"
    }

}
