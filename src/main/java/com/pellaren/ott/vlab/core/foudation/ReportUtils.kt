/*
 * Sends analytics reports as asynchronous GET requests. The entry points in API and Action pick a
 * numeric action code. doReport turns an optional Throwable into a result code plus extra text,
 * and sendReport builds the query string from that triple together with device, app and session
 * values read at call time. Every request goes through one shared session, with this object as the
 * callback, so outcomes are only logged and never reach the caller. API entries report how server
 * calls ended, while Action entries report screens and user events.
 */
package com.pellaren.ott.vlab.core.foudation

import android.content.Context
import android.os.Build
import com.pellaren.ott.vlab.core.ad.AdInfo
import com.pellaren.ott.vlab.core.fragment.home.HomeChannelListTopicItem
import com.pellaren.ott.vlab.core.fragment.home.HomeTab
import com.pellaren.ott.vlab.core.fragment.learn.LearnMode
import com.pellaren.ott.vlab.core.specimen.QueryType
import com.pellaren.ott.vlab.core.specimen.SpecimenInfo
import com.pellaren.ott.vlab.core.user.UserCenter
import jupiter.android.device.NetworkType
import jupiter.jvm.network.http.HTTPCallback
import jupiter.jvm.network.http.HTTPRequest
import jupiter.jvm.network.http.HTTPResponse
import jupiter.jvm.network.http.HttpUrl
import jupiter.jvm.network.http.URLConnectionSession
import org.json.JSONException
import java.io.IOException
import java.net.URL

object ReportUtils : HTTPCallback {

    /**
     * One session is built when the object is first used and is reused for every report.
     */
    private val session = URLConnectionSession.Builder().build()

    // 1: wifi, 2: mobile, 3: unknown or disconnected
    private val currentNetworkType: Int
        get() {
            // Without an application context the network cannot be queried, so 3 is reported.
            val context: Context = AppInstance.applicationContext ?: return 3
            return when (NetworkType.getNetworkType(context)) {
                NetworkType.NET_UNKOWN, NetworkType.NET_DISCONNECT -> 3
                NetworkType.NET_2G, NetworkType.NET_3G, NetworkType.NET_4G, NetworkType.NET_5G, NetworkType.NET_GSM -> 2
                NetworkType.NET_WIFI -> 1
                // The result of getNetworkType is nullable, so this branch keeps the when
                // exhaustive and also maps to 3.
                null -> 3
            }
        }

    private fun doReport(act: Int) {
        // Screen and event reports carry no outcome, so a2 is sent as an empty string and a3 gets
        // a null value.
        sendReport(act, null, null)
    }

    // Result codes: 1 success, 2 empty content, 3 bad JSON, 4 invalid code, 0 other failure
    private fun doReport(act: Int, error: Throwable?) {
        val actRes: Int?
        var ext = ""
        // For example, a StatusCodeNot200Error with status 404 falls to the else branch and gives
        // result 0 with ext "404". A null error gives result 1 with an empty ext.
        when {
            error == null -> actRes = 1
            error is EmptyContentException -> actRes = 2
            error is InvalidCodeException -> {
                actRes = 4
                ext = error.code.toString()
            }
            error is JSONException || error is JSONFormatException -> {
                actRes = 3
                // A plain JSONException makes this cast yield null, so ext stays empty; only
                // JSONFormatException supplies its content.
                ext = (error as? JSONFormatException)?.content ?: ""
            }
            else -> {
                actRes = 0
                if (error is HTTPResponse.StatusCodeNot200Error) {
                    ext = error.statusCode.toString()
                }
            }
        }
        sendReport(act, actRes, ext)
    }

    private fun sendReport(act: Int, actres: Int?, ext: String?) {

        // The URL is parsed so that only its protocol, authority and path are reused, and the
        // query is rebuilt from the parameters below.
        val server = URL(serverURL("https://analytics.example/action/diana"))
        // Values are read on each call, so network type and login state reflect the moment of the
        // report. For example, a12 is 1 when no user is logged in and 2 otherwise.
        val url: URL = HttpUrl(server.protocol, server.authority, server.path)
            .addParameter("a1", act)
            .addParameter("a2", actres?.toString() ?: "")
            .addParameter("a3", ext)
            .addParameter("a6", AppInstance.sessionId)
            .addParameter("a7", "")
            .addParameter("a8", "")
            .addParameter("a9", "")
            .addParameter("a10", "")
            .addParameter("a11", currentNetworkType)
            .addParameter("a12", if (UserCenter.currentUser == null) 1 else 2)
            .addParameter("a13", AppInstance.devId)
            .addParameter("r4", "")
            .addParameter("r5", "")
            .addParameter("r6", "")
            .addParameter("r9", "")
            .addParameter("r10", "")
            .addParameter("r11", "")
            .addParameter("r12", AppInstance.channelId)
            .addParameter("r13", "")
            .addParameter("r14", "")
            .addParameter("r15", "fuwo")
            .addParameter("r16", AppInstance.appVersion)
            .addParameter("r17", Build.VERSION.RELEASE)
            .addParameter("r18", AppInstance.romVersion)
            .addParameter("r19", Build.BRAND)
            .addParameter("r20", Build.MANUFACTURER)
            .addParameter("r21", Build.PRODUCT)
            .addParameter("r24", "")
            .addParameter("r25", "")
            .addParameter("r26", "")
            .addParameter("r27", "")
            .addParameter("r35", "")
            .addParameter("s1", 1)
            .toURL()

        // Returns at once without retrying, and the outcome arrives in success or fail below.
        session.requestAsync(HTTPRequest(url), this)
    }

    /**
     * Only the request URL is logged; the response is not otherwise used.
     */
    override fun success(response: HTTPResponse) {
        LogUtils.report.verbose("send report success: ${response.request.url}")
    }

    /**
     * A failed report is logged and then dropped.
     */
    override fun fail(request: HTTPRequest, error: IOException) {
        LogUtils.report.error("send report fail: ${request.url}, error: $error")
    }

    /**
     * Outcome reports for server calls: callers pass null on success or the error that ended the
     * call.
     */
    object API {

        fun init(error: Throwable?) = doReport(2001, error)

        fun loginQRCodeImage(error: Throwable?) = doReport(2002, error)

        fun checkLogin(error: Throwable?) = doReport(2005, error)

        fun logout(error: Throwable?) = doReport(2006, error)

        fun accessToken(error: Throwable?) = doReport(2008, error)

        fun ustate(error: Throwable?) = doReport(2009, error)

        /**
         * Each QueryType gets its own five-digit code, for example Category maps to 20102.
         */
        fun specimenList(type: QueryType, error: Throwable?) = doReport(
            when (type) {
                QueryType.General -> 20100
                QueryType.Level -> 20101
                QueryType.Category -> 20102
                QueryType.Special -> 20103
                QueryType.Portfolio -> 20104
            }, error
        )

        fun featureChannelData(error: Throwable?) = doReport(2011, error)

        fun observationChannelData(error: Throwable?) = doReport(2012, error)

        fun senseChannelData(error: Throwable?) = doReport(2013, error)

        fun portfolioChannelData(error: Throwable?) = doReport(2014, error)

        fun uploadPicture(error: Throwable?) = doReport(2015, error)

        fun pictureList(error: Throwable?) = doReport(2017, error)

        fun qaListData(error: Throwable?) = doReport(2019, error)

        fun examQuestionList(error: Throwable?) = doReport(2020, error)

        fun examResult(error: Throwable?) = doReport(2021, error)

        fun productList(error: Throwable?) = doReport(2022, error)

        fun payResult(error: Throwable?) = doReport(2024, error)
        /**
         * Uses the same code 2024 as payResult but with result 6 or 5, values doReport never
         * produces, so both report types can be told apart. Any other status sends nothing.
         */
        fun payResultStatus(status: OrderStatus) {
            val actres: Int? = when (status) {
                OrderStatus.PaySuccess -> 6
                OrderStatus.OtherFail -> 5
                else -> null
            }
            if (actres != null) {
                sendReport(2024, actres, null)
            }
        }

        fun orderList(error: Throwable?) = doReport(2025, error)
    }

    /**
     * Screen and event reports with no result code. The last three entries put an identifying
     * string into a3.
     */
    object Action {
        fun startup() = doReport(1001)
        fun startupPrivacy() = doReport(1002)
        fun privacyWebView() = doReport(10021)
        fun permissionWebView() = doReport(10022)
        fun splashAd() = doReport(1003)
        fun qrCodeLogin() = doReport(1004)
        fun userCenter() = doReport(10041)
        /**
         * Each home tab gets its own code, for example Sense maps to 1012.
         */
        fun homeChannel(tab: HomeTab) =
            doReport(
                when (tab) {
                    HomeTab.Featured -> 1005
                    HomeTab.Observation -> 1011
                    HomeTab.Sense -> 1012
                    HomeTab.Portfolio -> 1014
                }
            )

        fun specimenMap() = doReport(1006)
        fun examAll() = doReport(1008)
        fun playPictureBook() = doReport(1013)
        fun pictureList() = doReport(1015)
        fun payment() = doReport(1016)
        fun orderList() = doReport(1017)
        fun vipDescriptionWebView() = doReport(1018)
        fun examResult() = doReport(1022)
        fun quitConfirm() = doReport(1023)

        /**
         * Calls sendReport directly so that the topic's item name travels in a3.
         */
        fun specimenTopicMap(topicItem: HomeChannelListTopicItem) =
            sendReport(1010, null, topicItem.itemName)

        /**
         * The specimen's sid goes into a3. A null specimenInfo leaves ext null, while the mode
         * still chooses the code.
         */
        fun learnMode(mode: LearnMode, specimenInfo: SpecimenInfo?) = sendReport(
            when (mode) {
                LearnMode.Listen -> 1019
                LearnMode.Watch -> 1020
                LearnMode.Exam -> 1021
            }, null, specimenInfo?.sid
        )

        /**
         * The ad's adpId is sent in a3 under code 1009.
         */
        fun adExposed(adInfo: AdInfo) =
            sendReport(1009, null, adInfo.adpId)
    }
}
