/*
 * Builds one ad record from a JSON object, reading every field during construction, so a missing
 * required field makes the constructor throw instead of yielding a partial object.
 */
package com.pellaren.ott.vlab.core.ad

import java.net.MalformedURLException
import java.net.URL
import jupiter.android.kt.getNonEmptyString
import jupiter.android.kt.getURL
import jupiter.android.kt.optNonNullString
import org.json.JSONException
import org.json.JSONObject

class AdInfo @Throws(MalformedURLException::class, JSONException::class) constructor(val adpId: String, jsonObject: JSONObject) {

    val adId: String=  jsonObject.getNonEmptyString("adId")
    val title: String = jsonObject.getString("title")
    val desc: String = jsonObject.optNonNullString("desc", "")
    val link: String = jsonObject.getNonEmptyString("targetUrl")
    /**
     * The URL sits inside a nested material object; getJSONObject throws JSONException when
     * material is absent.
     */
    val materialURL: URL = jsonObject.getJSONObject("material").getURL("matUrl")

}
