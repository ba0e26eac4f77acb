/*
 * Asks the server for a payment QR code for one product and parses the reply into an OrderInfo.
 * request builds its call only inside requireForRequest on the current user. It sends /payQrCode
 * with the common, user and product parameters and adds the product id to extArguments before
 * sending. The parsed reply holds the pay type, the order number and the decoded code image.
 */
package com.pellaren.ott.vlab.core.foudation

import com.pellaren.ott.vlab.core.user.UserCenter
import com.pellaren.ott.vlab.core.user.base64ToPNGImage
import com.pellaren.ott.vlab.core.user.requireForRequest

import jupiter.android.kt.getNonEmptyString

import org.json.JSONObject

class OrderInfo(jsonObject: JSONObject, val pid: String) : BaseData() {

    val payType: String = jsonObject.getNonEmptyString("payType")
    val orderNO: String = jsonObject.getNonEmptyString("orderNo")
    /**
     * The codeImageUrl field is decoded with base64ToPNGImage rather than fetched as a link.
     */
    val image = jsonObject.getNonEmptyString("codeImageUrl").base64ToPNGImage()

    companion object {

        fun request(product: ProductInfo, callback: (Result<OrderInfo>) -> Unit) {
            UserCenter.currentUser.requireForRequest(callback) { uid, token ->
                val request = DataRequest("/payQrCode", OrderInfo::class.java)
                request.parameter.apply {
                    putCommonParameters()
                    putUserParameter(uid, token)
                    put("pid", product.pid)
                    put("payType", "wxpay")
                    put("tradeType", "NATIVE")
                    put("appType", AppInstance.appInfo?.applicationLabel.orEmpty())
                }
                request.extArguments.add(product.pid)
                RequestClient.request(request, callback)
            }
        }
    }
}
