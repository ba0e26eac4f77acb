/*
 * Refreshes a signed-in user's profile and VIP state from the server. The request uses the uid and
 * token passed in by requireForRequest. The reply's userInfo object feeds both UserInfo and
 * VipStatus.
 */
package com.pellaren.ott.vlab.core.user

import com.pellaren.ott.vlab.core.foudation.BaseData
import com.pellaren.ott.vlab.core.foudation.DataRequest
import com.pellaren.ott.vlab.core.foudation.RequestClient
import com.pellaren.ott.vlab.core.foudation.putCommonParameters
import com.pellaren.ott.vlab.core.foudation.putUserParameter

import jupiter.android.kt.getNonEmptyString

import org.json.JSONObject

class RefreshUserInfoData(jsonObject: JSONObject) : BaseData() {

    val userInfo: UserInfo
    val vipStatus: VipStatus

    init {

        val userInfoJson = jsonObject.getJSONObject("userInfo")
        // The uid is taken from the "name" field of userInfo.
        val uid = userInfoJson.getNonEmptyString("name")
        userInfo = UserInfo(uid, userInfoJson)
        vipStatus = VipStatus(userInfoJson)
    }

    companion object {

        fun request(user: User, timeout: Int, callback: (Result<RefreshUserInfoData>) -> Unit) {
            user.requireForRequest(callback) { uid, token ->

                val request = DataRequest("/ustate", RefreshUserInfoData::class.java)
                request.parameter.run {
                    putCommonParameters()
                    putUserParameter(uid, token)

                }
                // Zero or a negative value keeps the request's default timeout; for example, 5000
                // sets a 5000 ms timeout.
                if (timeout > 0) {
                    request.timeoutMillis = timeout
                }
                RequestClient.request(request, callback)
            }
        }
    }
}
