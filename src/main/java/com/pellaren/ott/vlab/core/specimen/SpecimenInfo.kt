/*
 * Describes one specimen from a list response: its sid, name, three image URLs and a free flag.
 * isFree is true only when limitFree equals 1, so a missing key (defaulting to 0) or a value such
 * as 2 both give false.
 */
package com.pellaren.ott.vlab.core.specimen

import jupiter.android.kt.getURL
import jupiter.android.kt.getNonEmptyString
import org.json.JSONObject
import java.net.URL

class SpecimenInfo internal constructor(jsonObject: JSONObject) {

    val sid: String = jsonObject.getNonEmptyString("sid")

    val name: String = jsonObject.getNonEmptyString("name")

    val smallIconURL: URL = jsonObject.getURL("sImgUrl")

    val middleIconURL: URL = jsonObject.getURL("mImgUrl")

    val sliceImageURL: URL = jsonObject.getURL("bImgUrl")

    /**
     * limitFree = 1
     */
    val isFree: Boolean = jsonObject.optInt("limitFree", 0) == 1

    override fun toString(): String {
        return "SpecimenInfo(id=$sid, name=$name, limitFree=$isFree)"
    }
}
