/*
 * Fetches the current user's order list and parses the reply. request sends /orderList with type
 * ott through requireForRequest. The constructor reads hasNext and turns each element of list into
 * an OrderRecord, converting its numeric status with parseOrderStatus.
 */
package com.pellaren.ott.vlab.core.foudation

import com.pellaren.ott.vlab.core.user.UserCenter
import com.pellaren.ott.vlab.core.user.requireForRequest

import jupiter.android.kt.getNonEmptyString

import org.json.JSONObject

class OrderListData(jsonObject: JSONObject) : BaseData() {

    class OrderRecord(jsonObject: JSONObject) {
        val name: String = jsonObject.getNonEmptyString("name")
        val orderNO: String = jsonObject.getNonEmptyString("orderNo")
        val time: String = jsonObject.getNonEmptyString("time")
        val status: OrderStatus = parseOrderStatus(jsonObject.getInt("status"))
    }

    val hasNext: Boolean
    val orderRecordList: List<OrderRecord>

    init {
        val hasNextInt = jsonObject.getInt("hasNext")
        // Only 1 counts as true; 0 or any other number gives false.
        hasNext = hasNextInt == 1

        val jsonArray = jsonObject.getJSONArray("list")
        val list = mutableListOf<OrderRecord>()
        for (i in 0 until jsonArray.length()) {
            val record = jsonArray.getJSONObject(i)
            list.add(OrderRecord(record))
        }
        // Copied into a read-only list, so callers cannot change the parsed records.
        orderRecordList = list.toList()
    }

    companion object {

        fun request(callback: (Result<OrderListData>) -> Unit) {
            UserCenter.currentUser.requireForRequest(callback) { uid, token ->
                val request = DataRequest("/orderList", OrderListData::class.java)
                request.parameter.apply {
                    putCommonParameters()
                    putUserParameter(uid, token)
                    put("type", "ott")
                    // Always asks for page 1 with up to 100 records; hasNext is parsed, but no
                    // later page is requested here.
                    put("pageNo", 1)
                    put("pageSize", 100)
                }
                RequestClient.request(request, callback)
            }
        }
    }
}
