/*
 * Parses one page of the sense channel and holds the request that fetches it. The request needs a
 * current user; it sends common and user parameters with a page size of 10. The JSON flag hasNext
 * and the array categoryList become the paging state and the category list.
 */
package com.pellaren.ott.vlab.core.fragment.home

import com.pellaren.ott.vlab.core.foudation.BaseData
import com.pellaren.ott.vlab.core.foudation.DataRequest
import com.pellaren.ott.vlab.core.foudation.RequestClient
import com.pellaren.ott.vlab.core.foudation.putCommonParameters
import com.pellaren.ott.vlab.core.foudation.putUserParameter
import com.pellaren.ott.vlab.core.user.UserCenter
import com.pellaren.ott.vlab.core.user.optForRequest
import org.json.JSONObject

class SenseData(jsonObject: JSONObject, page: String) : BaseData() {

    /**
     * The page arrives as a string; a non-numeric value makes toInt throw while the object is
     * being built.
     */
    val pageNO = page.toInt()

    /**
     * Only the value 1 means another page exists; any other integer means false.
     */
    val hasNext: Boolean = jsonObject.getInt("hasNext") == 1

    /**
     * Categories keep their JSON order, which SenseFragment relies on when it takes the first two
     * as the topic row.
     */
    val categoryList: List<CategorySpecimenInfo> = run {
        val categoryList = jsonObject.getJSONArray("categoryList")
        mutableListOf<CategorySpecimenInfo>().apply {
            for (index in 0 until categoryList.length()) {
                val jsonObject = categoryList.getJSONObject(index)

                add(CategorySpecimenInfo(jsonObject))
            }
        }.toList()
    }

    companion object {

        fun request(pageNO: Int, callback: (Result<SenseData>) -> Unit) {
            // The request is built only through optForRequest, which supplies the user id and
            // token.
            UserCenter.currentUser.optForRequest(callback) { userId, token ->

                val request = DataRequest("/sense", SenseData::class.java).apply {
                    parameter.apply {
                        putCommonParameters()
                        putUserParameter(userId, token)
                        put("pageNo", pageNO)
                        put("pageSize", 10)
                    }
                    // The page number also goes into extArguments as a string, alongside the
                    // pageNo parameter.
                    extArguments.add(pageNO.toString())
                }
                RequestClient.request(request, callback)
            }
        }

    }

}
