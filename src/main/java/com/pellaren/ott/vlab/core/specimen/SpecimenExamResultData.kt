/*
 * Holds the outcome of submitting a specimen exam score, as the result and comment strings read
 * from the response JSON. request posts the test id and the total score to /specimenTestResult,
 * adds common and user parameters and, when a specimen is given, its sid. RequestClient then
 * passes the parsed response or the failure to the callback.
 */
package com.pellaren.ott.vlab.core.specimen

import com.pellaren.ott.vlab.core.foudation.BaseData
import com.pellaren.ott.vlab.core.foudation.DataRequest
import com.pellaren.ott.vlab.core.foudation.RequestClient
import com.pellaren.ott.vlab.core.foudation.putCommonParameters
import com.pellaren.ott.vlab.core.foudation.putUserParameter
import com.pellaren.ott.vlab.core.user.UserCenter
import com.pellaren.ott.vlab.core.user.requireForRequest
import jupiter.android.kt.getNonEmptyString
import org.json.JSONObject

class SpecimenExamResultData internal constructor(jsonObject: JSONObject) : BaseData() {

    val result = jsonObject.getNonEmptyString("result")

    val comment = jsonObject.getNonEmptyString("comment")

    companion object {

        fun request(
            specimenInfo: SpecimenInfo?,
            testId: String,
            score: Int,
            callback: (Result<SpecimenExamResultData>) -> Unit
        ) {
            UserCenter.currentUser.requireForRequest(callback) { uid, token ->
                DataRequest("/specimenTestResult", SpecimenExamResultData::class.java).apply {
                    parameter.apply {
                        putCommonParameters()
                        // User id and token go through putUserParameter here, while the questions
                        // request puts userId and token one by one.
                        putUserParameter(uid, token)
                        // A null specimenInfo omits sid altogether.
                        if (specimenInfo != null) {
                            put("sid", specimenInfo.sid)
                        }
                        // 问卷 ID
                        put("testId", testId)
                        // 总分
                        put("totalScore", score)
                    }
                }.also { request ->
                    RequestClient.request(request, callback)
                }
            }
        }
    }
}
