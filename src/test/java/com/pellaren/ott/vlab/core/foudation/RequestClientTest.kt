/*
 * Drives RequestClient.request against a LoopbackServer that replies with an encrypted JSON
 * envelope, and checks how the reply becomes a Result. Code 2000 yields a PayOrderResult built
 * from the data object plus the request's extArguments. Any other code yields an
 * InvalidCodeException carrying that code. An empty body yields an EmptyContentException. Every
 * case also checks the path and body the client sent.
 */
package com.pellaren.ott.vlab.core.foudation

import android.app.Application
import com.pellaren.ott.vlab.core.LoopbackServer
import com.pellaren.ott.vlab.core.waitOnMain
import jupiter.android.kt.encrypt
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RequestClientTest {

    private fun envelope(code: Int): ByteArray = JSONObject()
        .put("code", code)
        .put("msg", "refused")
        .put("data", JSONObject().put("status", 1).put("detail", "paid"))
        .toString().toByteArray().encrypt()

    /**
     * Asks for the result of order o-7 of product p-3 from a server answering answer.
     */
    private fun requestPayResult(server: LoopbackServer): Result<PayOrderResult> {
        val request = DataRequest("/payResult", PayOrderResult::class.java)
        request.parameter.put("orderNo", "o-7")
        // extArguments are added in order, p-3 then o-7. The 2000 case expects them back as pid
        // and orderNO of the result.
        request.extArguments += "p-3"
        request.extArguments += "o-7"
        var result: Result<PayOrderResult>? = null
        RequestClient.request(request) { result = it }
        waitOnMain { result != null }
        // The request path /payResult arrives prefixed with /diana, and the parameter map is sent
        // as a JSON body.
        assertEquals("/diana/payResult", server.requests.single().first)
        assertEquals("o-7", JSONObject(server.requests.single().second).getString("orderNo"))
        return result!!
    }

    @Test
    fun code2000BuildsTheDataWithItsExtArguments() {
        LoopbackServer(envelope(2000)).use { server ->
            val data = requestPayResult(server).getOrThrow()
            assertEquals(OrderStatus.PaySuccess, data.status)
            assertEquals("paid", data.detail)
            assertEquals("p-3", data.pid)
            assertEquals("o-7", data.orderNO)
        }
    }

    @Test
    fun otherCodeFailsWithInvalidCode() {
        LoopbackServer(envelope(4010)).use { server ->
            val error = requestPayResult(server).exceptionOrNull()
            assertEquals(4010, (error as InvalidCodeException).code)
        }
    }

    @Test
    fun emptyBodyFailsWithEmptyContent() {
        LoopbackServer().use { server ->
            assertTrue(requestPayResult(server).exceptionOrNull() is EmptyContentException)
        }
    }
}
