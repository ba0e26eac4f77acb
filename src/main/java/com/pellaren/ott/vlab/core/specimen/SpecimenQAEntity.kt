/*
 * Builds one specimen Q&A item from a JSON object. The constructor throws when a required field is
 * missing or a URL is malformed.
 */
package com.pellaren.ott.vlab.core.specimen

import java.net.MalformedURLException
import jupiter.android.kt.getNonEmptyString
import jupiter.android.kt.getURL
import jupiter.android.kt.optURL
import org.json.JSONException
import org.json.JSONObject

class SpecimenQAEntity @Throws(MalformedURLException::class, JSONException::class) constructor(jsonObject: JSONObject) {

    val qaId = jsonObject.getNonEmptyString("id")
    val title = jsonObject.getNonEmptyString("title")
    /**
     * The text comes from the JSON key "context", not "content".
     */
    val content = jsonObject.getNonEmptyString("context")
    val imageURL = jsonObject.optURL("imgUrl")
    val soundURL = jsonObject.getURL("soundUrl")

    override fun toString(): String {
        return "SpecimenQAEntity(id=$qaId, title=$title)"
    }
}
