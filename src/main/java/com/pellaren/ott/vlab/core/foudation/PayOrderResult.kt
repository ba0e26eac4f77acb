/*
 * Asks the server for the outcome of a payment order and builds the result from the response. The
 * request carries the order number. The pid and order number travel through the request, so the
 * result holds them next to the parsed status and detail.
 */
package com.pellaren.ott.vlab.core.foudation

import com.pellaren.ott.vlab.core.user.UserCenter
import com.pellaren.ott.vlab.core.user.requireForRequest

import jupiter.android.kt.getNonEmptyString

import org.json.JSONObject

internal class PayOrderResult(
    jsonObject: JSONObject,
    val pid: String,
    val orderNO: String
) : BaseData() {

    companion object {

        fun request(
            orderInfo: OrderInfo,
            callback: (Result<PayOrderResult>) -> Unit
        ) {
            // The request is built only inside this block, which supplies the uid and token that
            // putUserParameter needs.
            UserCenter.currentUser.requireForRequest(callback) { uid, token ->
                val request = DataRequest("/payResult", PayOrderResult::class.java)
                request.parameter.apply {
                    putCommonParameters()
                    putUserParameter(uid, token)
                    put("orderNo", orderInfo.orderNO)
                    put("appType", AppInstance.appInfo?.applicationLabel ?: "")
                }
                // pid and order number are passed on to the result's constructor
                request.extArguments += orderInfo.pid
                // Appended in the constructor's parameter order, pid before orderNO.
                request.extArguments += orderInfo.orderNO
                RequestClient.request(request, callback)
            }
        }
    }

    /**
     * Construction fails here when status is missing or matches no OrderStatus value.
     */
    val status = parseOrderStatus(jsonObject.getInt("status"))
    val detail = jsonObject.getNonEmptyString("detail")
}
