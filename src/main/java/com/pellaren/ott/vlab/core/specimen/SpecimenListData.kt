/*
 * Fetches one page of specimens for a QueryType and parses it into SpecimenInfo entries plus a
 * hasNext flag. The request path is /specimenList/ followed by the type's pathName, so
 * QueryType.Level gives /specimenList/level. Each response is first reported to ReportUtils.API
 * with the type and any failure, and only then passed to the caller's callback.
 */
package com.pellaren.ott.vlab.core.specimen

import com.pellaren.ott.vlab.core.foudation.BaseData
import com.pellaren.ott.vlab.core.foudation.DataRequest
import com.pellaren.ott.vlab.core.foudation.ReportUtils
import com.pellaren.ott.vlab.core.foudation.RequestClient
import com.pellaren.ott.vlab.core.foudation.putCommonParameters
import com.pellaren.ott.vlab.core.user.UserCenter
import com.pellaren.ott.vlab.core.user.optForRequest
import org.json.JSONObject

class SpecimenListData internal constructor(jsonObject: JSONObject) : BaseData() {

    val specimens: List<SpecimenInfo>

    /**
     * Only the value 1 means another page exists; an absent key or any other number reads as
     * false.
     */
    val hasNext = jsonObject.optInt("hasNext", 0) == 1

    init {
        // Entries keep response order; a missing list array, or an element that is not a JSON
        // object, throws and fails the whole page rather than skipping the bad entry.
        jsonObject.getJSONArray("list").let { array ->
            mutableListOf<SpecimenInfo>().apply {
                for (i in 0 until array.length()) {
                    array.getJSONObject(i).let { obj ->
                        SpecimenInfo(obj)
                    }.also {
                        add(it)
                    }
                }
            }.toList()
        }.also {
            specimens = it
        }
    }

    companion object {

        fun request(
            type: QueryType,
            pageNO: Int,
            condition: String,
            callback: (Result<SpecimenListData>) -> Unit
        ) {
            // This overload fixes pageSize at 100.
            request(type, pageNO, 100, condition, callback)
        }

        fun request(
            type: QueryType,
            pageNO: Int,
            pageSize: Int,
            condition: String,
            callback: (Result<SpecimenListData>) -> Unit
        ) {
            // This request uses optForRequest where the exam requests use requireForRequest; the
            // request is built only inside the lambda that receives uid and token.
            UserCenter.currentUser.optForRequest(callback) { uid, token ->
                DataRequest("/specimenList/${type.pathName}", SpecimenListData::class.java).apply {
                    parameter.apply {
                        putCommonParameters()
                        put("userId", uid)
                        put("token", token)
                        put("pageNo", pageNO)
                        put("pageSize", pageSize)
                        put("subCondition", condition)
                    }
                }.also { request ->
                    RequestClient.request(request) {
                        // Runs for success and failure alike; exceptionOrNull gives null on
                        // success, so the report receives the error only when there is one.
                        ReportUtils.API.specimenList(type, it.exceptionOrNull())
                        callback(it)
                    }
                }
            }
        }
    }
}
