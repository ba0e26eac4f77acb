/*
 * Exchanges a user's refresh token for a new access token. If there is no usable refresh token,
 * the request fails at once through the main dispatcher. Otherwise it posts the channel, user id,
 * device id, token and app version, and the reply is parsed into this class.
 */
package com.pellaren.ott.vlab.core.user

import com.pellaren.ott.vlab.core.foudation.AppInstance
import com.pellaren.ott.vlab.core.foudation.BaseData
import com.pellaren.ott.vlab.core.foudation.DataRequest
import com.pellaren.ott.vlab.core.foudation.RequestClient
import com.pellaren.ott.vlab.core.foudation.mainDispatcher

import jupiter.android.kt.callbackWithResultFail
import jupiter.android.kt.getNonEmptyString

import org.json.JSONObject

internal class RefreshTokenData(jsonObject: JSONObject) : BaseData() {

    val tokenValue: String = jsonObject.getNonEmptyString("accessToken")
    /**
     * accessExp is a lifetime in seconds, and adding the current epoch seconds gives an absolute
     * expiry. For example, 7200 at 1,700,000,000 becomes 1,700,007,200.
     */
    val expireTimeSecond: Long =
        jsonObject.getLong("accessExp") + System.currentTimeMillis() / 1000

    companion object {
        fun request(user: User, callback: (Result<RefreshTokenData>) -> Unit) {
            val token = user.validRefreshToken
            // Null and empty are both treated as expired, so no network call is made.
            if (token.isNullOrEmpty()) {
                mainDispatcher.callbackWithResultFail(Exception("refresh token is expired"), callback)
                return
            }

            val request = DataRequest("/getAccessToken", RefreshTokenData::class.java)
            request.parameter.run {
                put("cid", AppInstance.channelId)
                put("userId", user.userInfo.uid)
                put("devId", AppInstance.devId)
                put("refreshToken", token)

                // Sends an empty version string when app info is unavailable.
                put("ver", AppInstance.appInfo?.versionName.orEmpty())
            }

            RequestClient.request(request, callback)
        }
    }
}
