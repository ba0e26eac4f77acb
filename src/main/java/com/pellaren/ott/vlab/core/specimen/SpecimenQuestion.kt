/*
 * Parses a specimen quiz question, with its options, answer, score and sound URLs, from JSON, and
 * throws on malformed input.
 */
package com.pellaren.ott.vlab.core.specimen

import java.net.MalformedURLException
import java.net.URL
import jupiter.android.kt.getNonEmptyString
import jupiter.android.kt.getURL
import org.json.JSONException
import org.json.JSONObject

class SpecimenQuestion @Throws(MalformedURLException::class, JSONException::class) constructor(jsonObject: JSONObject) {

    val id: String = jsonObject.getNonEmptyString("id")
    val subject: String = jsonObject.getNonEmptyString("subject")
    val options: List<Option> = jsonObject.getJSONArray("options").run {
        List(length(), init = { Option(getJSONObject(it)) }).toList()
    }
    /**
     * answer and Option.code are both trimmed, so an answer of " B " matches an option whose code
     * is "B".
     */
    val answer: String = jsonObject.getNonEmptyString("answer").trim()
    /**
     * JSONObject.getInt throws JSONException when "score" is missing or cannot be read as a
     * number.
     */
    val score: Int = jsonObject.getInt("score")
    val analysis: String = jsonObject.getNonEmptyString("analysis")
    val soundURL: URL = jsonObject.getURL("soundUrl")
    val answerSoundURL: URL = jsonObject.getURL("answerSoundUrl")

    class Option(val code: String, val content: String) {
        @Throws(JSONException::class)
        constructor(jsonObject: JSONObject) : this(
            code = jsonObject.getNonEmptyString("code").trim(),
            content = jsonObject.getNonEmptyString("content")
        )
    }
}
