/*
 * Turns a specimen image list response into a read-only list of items, each an id and a URL, plus
 * a more-pages flag, and fetches that list for one date. request passes its callback to
 * requireForRequest, whereas ObservationData and PortfolioData use optForRequest. Inside that
 * block it builds a "/specimenImgList" request with the common and user parameters, page 1, size
 * 10 and the date string as given. RequestClient sends the result to the callback.
 */
package com.pellaren.ott.vlab.core.fragment.home

import com.pellaren.ott.vlab.core.foudation.BaseData
import com.pellaren.ott.vlab.core.foudation.DataRequest
import com.pellaren.ott.vlab.core.foudation.RequestClient
import com.pellaren.ott.vlab.core.foudation.putCommonParameters
import com.pellaren.ott.vlab.core.foudation.putUserParameter
import com.pellaren.ott.vlab.core.user.UserCenter
import com.pellaren.ott.vlab.core.user.requireForRequest
import jupiter.android.kt.getNonEmptyString
import jupiter.android.kt.getURL
import org.json.JSONObject
import java.net.URL

class PictureListData(jsonObject: JSONObject) : BaseData() {

    class Item(jsonObject: JSONObject) {
        val id = jsonObject.getNonEmptyString("simgId")
        val url: URL = jsonObject.getURL("simgUrl")
    }

    val pictureList: List<Item>
    val hasNext: Boolean

    init {
        // True only when hasNext is exactly 1.
        hasNext = jsonObject.getInt("hasNext") == 1

        val array = jsonObject.getJSONArray("list")
        pictureList = mutableListOf<Item>().apply {
            repeat(array.length()) { position ->
                val item = array.getJSONObject(position)
                add(Item(item))
            }
        }.toList()
    }

    companion object {
        fun request(dateStr: String, callback: (Result<PictureListData>) -> Unit) {
            UserCenter.currentUser.requireForRequest(callback) { uid, token ->
                val request = DataRequest("/specimenImgList", PictureListData::class.java)
                with(request.parameter) {
                    putCommonParameters()
                    putUserParameter(uid, token)
                    // The page is fixed at 1, so at most the first 10 images for the date are
                    // asked for.
                    put("pageNo", 1)
                    put("pageSize", 10)
                    put("date", dateStr)
                }
                RequestClient.request(request, callback)
            }
        }
    }
}
