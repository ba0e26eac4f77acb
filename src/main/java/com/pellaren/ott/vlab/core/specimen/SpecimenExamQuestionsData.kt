/*
 * Parses a specimen exam's question set from a JSON response and fetches it from the
 * /specimenTestList endpoint. The constructor reads the test id and turns each element of the list
 * array into a SpecimenQuestion, keeping array order. request builds a DataRequest that names this
 * class, fills in common, user and optional specimen parameters, and hands it to RequestClient
 * together with the caller's callback.
 */
package com.pellaren.ott.vlab.core.specimen

import com.pellaren.ott.vlab.core.foudation.BaseData
import com.pellaren.ott.vlab.core.foudation.DataRequest
import com.pellaren.ott.vlab.core.foudation.RequestClient
import com.pellaren.ott.vlab.core.foudation.putCommonParameters
import com.pellaren.ott.vlab.core.user.UserCenter
import com.pellaren.ott.vlab.core.user.requireForRequest
import jupiter.android.kt.getNonEmptyString
import org.json.JSONObject

class SpecimenExamQuestionsData internal constructor(jsonObject: JSONObject) : BaseData() {

    val id: String = jsonObject.getNonEmptyString("testId")

    val questions: List<SpecimenQuestion>

    init {
        // getJSONArray throws JSONException when list is missing or not an array, so the whole
        // object fails to build rather than ending up with no questions; an empty array gives an
        // empty list.
        jsonObject.getJSONArray("list").let { array ->
            mutableListOf<SpecimenQuestion>().apply {
                for (i in 0 until array.length()) {
                    array.getJSONObject(i).let { obj ->
                        add(SpecimenQuestion(obj))
                    }
                }
            }.toList()
        }.also {
            questions = it
        }
    }

    companion object {

        fun request(specimenInfo: SpecimenInfo?, callback: (Result<SpecimenExamQuestionsData>) -> Unit) {
            UserCenter.currentUser.requireForRequest(callback) { uid, token ->
                DataRequest("/specimenTestList", SpecimenExamQuestionsData::class.java).apply {
                    parameter.apply {
                        putCommonParameters()
                        put("userId", uid)
                        put("token", token)
                        // With a null specimenInfo the sid parameter is left out entirely rather
                        // than sent empty.
                        if (specimenInfo != null) {
                            put("sid", specimenInfo.sid)
                        }
                    }
                }.also { request ->
                    RequestClient.request(request, callback)
                }
            }
        }
    }
}
