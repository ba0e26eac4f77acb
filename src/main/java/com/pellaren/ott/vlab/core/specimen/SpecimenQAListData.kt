/*
 * Requests the Q&A list for a specimen and parses the reply into SpecimenQAEntity items through
 * RequestClient.
 */
package com.pellaren.ott.vlab.core.specimen

import com.pellaren.ott.vlab.core.foudation.BaseData
import com.pellaren.ott.vlab.core.foudation.DataRequest
import com.pellaren.ott.vlab.core.foudation.RequestClient
import com.pellaren.ott.vlab.core.foudation.putCommonParameters
import com.pellaren.ott.vlab.core.user.UserCenter
import com.pellaren.ott.vlab.core.user.requireForRequest
import java.net.MalformedURLException
import org.json.JSONException
import org.json.JSONObject

class SpecimenQAListData @Throws(MalformedURLException::class, JSONException::class) constructor(jsonObject: JSONObject) : BaseData() {

    /**
     * Each element is parsed in order. If any element throws, the whole constructor fails, so the
     * caller gets no partial list.
     */
    val qaList = jsonObject.getJSONArray("list").run {
        List(length()) { index ->
            SpecimenQAEntity(getJSONObject(index))
        }.toList()
    }

    companion object {

        fun request(specimenInfo: SpecimenInfo, callback: (Result<SpecimenQAListData>) -> Unit) {
            // The callback is shared by requireForRequest and RequestClient.request, so both kinds
            // of failure arrive as a Result.
            UserCenter.currentUser.requireForRequest(callback) { uid: String, token: String ->
                val request = DataRequest(
                    "/specimenQAList",
                    SpecimenQAListData::class.java,
                ).apply {
                    // 设置公共参数
                    parameter.putCommonParameters()

                    parameter.put("userId", uid)
                    parameter.put("token", token)
                    parameter.put("sid", specimenInfo.sid)
                    // num is sent as a fixed 3. The caller cannot change it.
                    parameter.put("num", 3)
                }
                RequestClient.request(request, callback)
            }
        }
    }
}
