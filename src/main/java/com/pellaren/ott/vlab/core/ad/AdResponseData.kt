/*
 * Fetches the ad for one ad position. request builds a /adInfo call that carries the common
 * parameters, the position id and a device description. RequestClient turns the response's data
 * into an AdResponseData and hands the position id on as an extra constructor argument. The caller
 * gets a nullable AdInfo, so a missing ad and a failed request look the same to it; a failure is
 * only logged.
 */
package com.pellaren.ott.vlab.core.ad

import android.content.Context
import com.pellaren.ott.vlab.core.foudation.BaseData
import com.pellaren.ott.vlab.core.foudation.DataRequest
import com.pellaren.ott.vlab.core.foudation.DeviceParameterUtils
import com.pellaren.ott.vlab.core.foudation.LogUtils
import com.pellaren.ott.vlab.core.foudation.RequestClient
import com.pellaren.ott.vlab.core.foudation.putCommonParameters
import org.json.JSONObject

/**
 * The ad service's answer for one position: {"ad": {...}}, or no "ad" when there is none.
 */
class AdResponseData(jsonObject: JSONObject, adpId: String) : BaseData() {

    /**
     * Null both when "ad" is absent and when it is not a JSON object, since optJSONObject returns
     * null for either.
     */
    val adInfo: AdInfo? = jsonObject.optJSONObject("ad")?.let { AdInfo(adpId, it) }

    companion object {

        /**
         * Calls back once, on the main thread, with the ad of position adpId, or null when there
         * is none or the request fails.
         */
        fun request(context: Context, adpId: String, callback: (AdInfo?) -> Unit) {
            val request = DataRequest("/adInfo", AdResponseData::class.java)
            request.parameter.apply {
                putCommonParameters()
                put("adpId", adpId)
                put("device", DeviceParameterUtils.createDevice(context))
            }
            // The position is passed on to the constructor, and from there to AdInfo.
            request.extArguments.add(adpId)
            RequestClient.request(request) { result ->
                result.onFailure { LogUtils.app.error("request ad $adpId fail: $it") }
                callback(result.getOrNull()?.adInfo)
            }
        }
    }
}
