/*
 * Checks the analytics reports the app sends, as server.analytics() collects them. Each report is
 * a map with keys such as a1, a2, a3, a12 and a13, and reports() joins the first three into one
 * string for matching. One test signs in and looks for the startup, login and Featured reports
 * among everything sent. The other calls ReportUtils.API directly with each failure kind and order
 * status, then compares the exact reports that result.
 */
package com.pellaren.ott.vlab.pay

import com.pellaren.ott.vlab.AppTest
import com.pellaren.ott.vlab.core.foudation.AppInstance
import com.pellaren.ott.vlab.core.foudation.EmptyContentException
import com.pellaren.ott.vlab.core.foudation.InvalidCodeException
import com.pellaren.ott.vlab.core.foudation.JSONFormatException
import com.pellaren.ott.vlab.core.foudation.OrderStatus
import com.pellaren.ott.vlab.core.foudation.ReportUtils
import jupiter.jvm.network.http.HTTPRequest
import jupiter.jvm.network.http.HTTPResponse
import org.json.JSONException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import java.io.IOException
import java.net.URL

class AnalyticsTest : AppTest() {

    /** The reports received as "a1 a2 a3", leaving out the empty ones. */
    private fun reports() = server.analytics().map { r -> listOf("a1", "a2", "a3").mapNotNull { r[it]?.ifEmpty { null } }.joinToString(" ") }

    @Test
    fun screensAndRequestsReportTheirActs() {
        signIn { pumpUntil("a refused login check") { "2005 4 4020" in reports() } }
        pumpUntil("the Featured channel's report") { "2011 1" in reports() }

        // Matched by containment, so the order and any repeats among the reports do not matter.
        val seen = reports()
        listOf(
            "1001", "1002", // startup, privacy dialog
            "1009 1716", "1003", // the splash ad shown
            "1004", "2002 1", "2005 4 4020", "2005 1", // the QR code, a refused and a good login check
            "1005", "2011 1" // the Featured channel and its data
        ).forEach { assertTrue("$it in $seen", it in seen) }
        val all = server.analytics()
        assertEquals("1", all.first { it["a1"] == "2002" }["a12"]) // before sign-in
        // The Featured data report comes after sign-in, so it carries 2 in a12 and the device id
        // in a13.
        assertEquals("2", all.first { it["a1"] == "2011" }["a12"])
        assertEquals(AppInstance.devId, all.first { it["a1"] == "2011" }["a13"])
    }

    @Test
    fun aFailureReportsItsKindAndDetail() {
        // The exceptions only need some request to be built, and the server's base URL makes a
        // valid one.
        val request = HTTPRequest(URL(server.baseUrl()))
        ReportUtils.API.orderList(EmptyContentException(request))
        ReportUtils.API.payResult(InvalidCodeException(request, 4010, "未登录"))
        ReportUtils.API.pictureList(JSONFormatException("{bad", JSONException("unterminated")))
        ReportUtils.API.examResult(HTTPResponse.StatusCodeNot200Error(request, 404))
        ReportUtils.API.qaListData(IOException("reset"))
        ReportUtils.API.payResultStatus(OrderStatus.WaitForPay) // sends nothing
        ReportUtils.API.payResultStatus(OrderStatus.OtherFail)
        ReportUtils.API.payResultStatus(OrderStatus.PaySuccess)
        // Only reports whose first code is in this set count. Sorting makes the check ignore the
        // order in which they arrive.
        val sent = { reports().filter { it.substringBefore(' ') in setOf("2017", "2019", "2021", "2024", "2025") }.sorted() }
        // Eight calls, one of which sends nothing, give seven reports. The extra 500 ms after
        // seven arrive lets any late eighth report break the exact comparison.
        pumpUntil("the reports") { sent().size >= 7 }
        host.pump(500)
        assertEquals(listOf("2017 3 {bad", "2019 0", "2021 0 404", "2024 4 4010", "2024 5", "2024 6", "2025 2"), sent())
    }
}
