/*
 * Turns a portfolio response into one page of portfolio content. That page holds the page number,
 * a more-pages flag, the picture book and specimen picture entries built from the URLs at
 * position1 and position2, the best portfolio's id and the user's own portfolios. request builds a
 * "/portfolio" request for the current user with a page size of 10. It also appends the page
 * number as text to extArguments, while the constructor takes the page as a String and parses it
 * back with toInt.
 */
package com.pellaren.ott.vlab.core.fragment.home

import com.pellaren.ott.vlab.core.foudation.BaseData
import com.pellaren.ott.vlab.core.foudation.DataRequest
import com.pellaren.ott.vlab.core.foudation.RequestClient
import com.pellaren.ott.vlab.core.foudation.putCommonParameters
import com.pellaren.ott.vlab.core.foudation.putUserParameter
import com.pellaren.ott.vlab.core.user.UserCenter
import com.pellaren.ott.vlab.core.user.optForRequest
import jupiter.android.kt.getNonEmptyString
import jupiter.android.kt.getURL
import org.json.JSONObject

class PortfolioData(jsonObject: JSONObject, page: String) : BaseData() {

    /**
     * toInt throws NumberFormatException on text that is not a whole number; "2" gives 2.
     */
    val pageNO = page.toInt()
    val hasNext = jsonObject.getInt("hasNext") == 1

    val pictureBook: PictureBookItem = PictureBookItem(jsonObject.getURL("position1"))
    val specimenPictures: NoContentItem = NoContentItem(name = "优质标本图片", jsonObject.getURL("position2"))

    val bestPortfolioId: String = jsonObject.getNonEmptyString("portfolioId")

    val portfolioList: List<PortfolioItem>

    /**
     * Runs after the property initializers above, in declaration order, so a failure in any of
     * them stops construction before selfPortfolioList is read.
     */
    init {
        val array = jsonObject.getJSONArray("selfPortfolioList")
        portfolioList = mutableListOf<PortfolioItem>().apply {
            repeat(array.length()) { position ->
                val item = array.getJSONObject(position)
                add(PortfolioItem(item))
            }
        }.toList()
    }

    companion object {
        fun request(pageNO: Int, callback: (Result<PortfolioData>) -> Unit) {
            UserCenter.currentUser.optForRequest(callback) { uid, token ->
                val request = DataRequest("/portfolio", PortfolioData::class.java)
                with(request.parameter) {
                    putCommonParameters()
                    putUserParameter(uid, token)
                    put("pageNo", pageNO)
                    put("pageSize", 10)
                }
                // The page number goes in as a decimal string, e.g. 3 becomes "3".
                request.extArguments.add(pageNO.toString())
                RequestClient.request(request, callback)
            }
        }
    }
}
