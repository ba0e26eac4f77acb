/*
 * Fetches a login QR code image from the server. The companion builds a request with common and
 * device parameters, and the reply JSON is parsed into this class. Only the decoded bitmap is
 * passed to the caller, through the main dispatcher.
 */
package com.pellaren.ott.vlab.core.user

import android.content.Context
import android.graphics.Bitmap

import com.pellaren.ott.vlab.core.foudation.BaseData
import com.pellaren.ott.vlab.core.foudation.DataRequest
import com.pellaren.ott.vlab.core.foudation.DeviceParameterUtils
import com.pellaren.ott.vlab.core.foudation.IODispatcher
import com.pellaren.ott.vlab.core.foudation.RequestClient
import com.pellaren.ott.vlab.core.foudation.mainDispatcher
import com.pellaren.ott.vlab.core.foudation.putCommonParameters

import jupiter.android.kt.callbackWithResult

import org.json.JSONObject

class LoginQRCode(jsonObject: JSONObject) : BaseData() {
    /**
     * Decoded while the object is built, so a missing imgSrc field throws during construction.
     */
    val image: Bitmap = jsonObject.getString("imgSrc").base64ToPNGImage()

    companion object {
        fun request(context: Context, callback: (Result<Bitmap>) -> Unit) {
            val request = DataRequest("/loginQrCode", LoginQRCode::class.java)
            request.parameter.run {
                putCommonParameters()

                put("device", DeviceParameterUtils.createDevice(context))
            }

            // The response is set on IODispatcher, while the callback below is posted through
            // mainDispatcher.
            request.setResponseOn(IODispatcher)
            RequestClient.request(request) { result ->
                mainDispatcher.callbackWithResult(result.map { it.image }, callback)
            }
        }
    }
}
