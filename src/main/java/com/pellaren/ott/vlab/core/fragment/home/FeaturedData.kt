/*
 * Parses one page of the featured channel response and turns it into list rows. The companion
 * request builds the "/boutique" call with user, token and paging parameters and passes the
 * caller's callback to the request client. The constructor parses two fixed image slots, the
 * hasNext flag and the special topic array. getRowData then lays these out and adds the image row
 * only for the first page.
 */
package com.pellaren.ott.vlab.core.fragment.home

import android.content.Context
import com.pellaren.ott.vlab.core.foudation.BaseData
import com.pellaren.ott.vlab.core.foudation.DataRequest
import com.pellaren.ott.vlab.core.foudation.RequestClient
import com.pellaren.ott.vlab.core.foudation.putCommonParameters
import com.pellaren.ott.vlab.core.fragment.learn.LearnMode
import com.pellaren.ott.vlab.core.user.User
import com.pellaren.ott.vlab.core.user.optForRequest
import jupiter.android.kt.getURL
import jupiter.android.kt.widget.pixelFromDp
import org.json.JSONObject

class FeaturedData(jsonObject: JSONObject, page: String) : BaseData(), HomeChannelData {

    /**
     * Throws NumberFormatException if page is not a decimal integer, so a bad page string makes
     * construction fail.
     */
    private val pageNO: Int = page.toInt()
    private val position1 = SingleImageItem("position1", jsonObject.getURL("position1"), LearnMode.Watch)
    private val position2 = SingleImageItem("position2", jsonObject.getURL("position2"), LearnMode.Exam)
    /**
     * Any nonzero value means more pages, so 2 gives true; a missing key makes getInt throw
     * JSONException.
     */
    override val hasNext: Boolean = jsonObject.getInt("hasNext") != 0
    private val specialTopics: List<SpecialTopic>

    init {
        val jsonArray = jsonObject.getJSONArray("specialList")
        val topics = mutableListOf<SpecialTopic>()
        (0 until jsonArray.length()).forEach { i ->
            topics.add(SpecialTopic(jsonArray.getJSONObject(i)))
        }
        specialTopics = topics.toList()
    }

    override fun getRowData(context: Context): List<HomeChannelListViewRowData> {
        return mutableListOf<HomeChannelListViewRowData>().apply {
            // Later pages return only topic rows, so repeated loads do not repeat the two image
            // slots.
            if (pageNO == 1) {
                add(HomeChannelListViewRowData(SingleImageItem.getConfig(context), listOf(position1, position2)))
            }
            addHomeRowItems(HomeChannelListViewRowUIConfig(3, context.pixelFromDp(30), 0.51111114f), specialTopics)
        }.toList()
    }

    companion object {

        fun request(user: User?, pageNO: Int, callback: (result: Result<FeaturedData>) -> Unit) {
            user.optForRequest(callback) { uid, token ->
                DataRequest("/boutique", FeaturedData::class.java).apply {
                    parameter.putCommonParameters()
                    parameter.put("userId", uid)
                    parameter.put("token", token)
                    parameter.put("pageNo", pageNO)
                    parameter.put("pageSize", 10)
                    extArguments.add(pageNO.toString())
                }.let {
                    RequestClient.request(it, callback)
                }
            }
        }
    }
}
