/*
 * Turns an observation response into a read-only list of levels, each an id and a name, plus a
 * more-pages flag, and fetches that response for the current user. request hands its callback to
 * optForRequest. Inside that block it builds a "/observation" request with the common and user
 * parameters, the page number and a page size of 10. RequestClient then delivers the parsed result
 * or the error to the same callback.
 */
package com.pellaren.ott.vlab.core.fragment.home

import com.pellaren.ott.vlab.core.foudation.BaseData
import com.pellaren.ott.vlab.core.foudation.DataRequest
import com.pellaren.ott.vlab.core.foudation.RequestClient
import com.pellaren.ott.vlab.core.foudation.putCommonParameters
import com.pellaren.ott.vlab.core.foudation.putUserParameter
import com.pellaren.ott.vlab.core.user.UserCenter
import com.pellaren.ott.vlab.core.user.optForRequest
import jupiter.android.kt.getNonEmptyString
import org.json.JSONObject

class ObservationData(jsonObject: JSONObject) : BaseData() {
    class Level(jsonObject: JSONObject) {
        val id = jsonObject.getNonEmptyString("id")
        val name = jsonObject.getNonEmptyString("name")
    }

    val levels: List<Level>
    val hasNext: Boolean

    init {
        // getJSONArray throws if "levelList" is absent or is not an array, so the constructor
        // throws instead of yielding an empty list.
        val jLevels = jsonObject.getJSONArray("levelList")
        levels = mutableListOf<Level>().apply {
            repeat(jLevels.length()) { position ->
                val jLevel = jLevels.getJSONObject(position)
                add(Level(jLevel))
            }
        }.toList()

        // Only the value 1 counts as true; 0, 2 or any other number gives false.
        hasNext = jsonObject.getInt("hasNext") == 1
    }

    companion object {
        fun request(page: Int, callback: (Result<ObservationData>) -> Unit) {
            UserCenter.currentUser.optForRequest(callback) { uid, token ->
                val request = DataRequest("/observation", ObservationData::class.java)
                with(request.parameter) {
                    putCommonParameters()
                    putUserParameter(uid, token)
                    put("pageNo", page)
                    put("pageSize", 10)
                }
                RequestClient.request(request, callback)
            }
        }
    }
}
