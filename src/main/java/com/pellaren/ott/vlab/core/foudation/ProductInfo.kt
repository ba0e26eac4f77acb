/*
 * Holds one product's id, name, prices, description and image URL, either passed in directly or
 * read from a JSON object by the internal constructor.
 */
package com.pellaren.ott.vlab.core.foudation

import java.net.URL

import jupiter.android.kt.getNonEmptyString
import jupiter.android.kt.getURL
import jupiter.android.kt.optNonNullString

import org.json.JSONObject

class ProductInfo(
    /**
     * 商品ID
     */
    val pid : String,
    /**
     * 商品名称
     */
    val name : String,
    /**
     * 原价
     */
    val price : Double,
    /**
     * 现价
     */
    val currentPrice : Double,
    /**
     * 商品描述
     */
    val desc : String,
    /**
     * 商品图片URL
     */
    val imageURL : URL
) {
    /**
     * Reads the original price from oriPrice and the current price from curPrice. desc is the only
     * field read with an opt accessor; the rest use get accessors.
     */
    internal constructor(jsonObject : JSONObject)
            : this(
        jsonObject.getNonEmptyString("pid"),
        jsonObject.getNonEmptyString("name"),
        jsonObject.getDouble("oriPrice"),
        jsonObject.getDouble("curPrice"),
        jsonObject.optNonNullString("desc"),
        jsonObject.getURL("imgUrl")
    )
}
