/*
 * Parses a page of products from JSON and fetches the product list for the current user. The
 * request asks for the first page of up to 100 items of type ott. The callback receives only the
 * parsed products, not hasNext.
 */
package com.pellaren.ott.vlab.core.foudation

import com.pellaren.ott.vlab.core.user.UserCenter
import com.pellaren.ott.vlab.core.user.requireForRequest

import org.json.JSONObject

internal class ProductList(
    jsonObject : JSONObject
) : BaseData() {

    /**
     * Each array element becomes a ProductInfo in order. An empty array gives an empty list, and
     * one malformed element fails the whole parse.
     */
    val productList: List<ProductInfo> = jsonObject.getJSONArray("list").let { array ->
        val list = ArrayList<ProductInfo>()
        for (index in 0 until array.length()) {
            list.add(ProductInfo(array.getJSONObject(index)))
        }
        list.toList()
    }

    /**
     * Only the exact value 1 counts as true; 0, 2 or any other number gives false.
     */
    val hasNext = jsonObject.getInt("hasNext") == 1

    companion object {

        /**
         * 获取商品列表
         */
        fun request(callback: (Result<List<ProductInfo>>) -> Unit) {
            UserCenter.currentUser.requireForRequest(callback) { uid, token ->
                val request = DataRequest("/productList", ProductList::class.java)
                request.parameter.apply {
                    putCommonParameters()
                    putUserParameter(uid, token)
                    put("type", "ott")
                    put("pageNo", 1)
                    put("pageSize", 100)
                }
                // mapCatching passes failures through and turns an exception thrown while reading
                // productList into a failed result.
                RequestClient.request(request) { result ->
                    callback(result.mapCatching { it.productList })
                }
            }
        }
    }
}
