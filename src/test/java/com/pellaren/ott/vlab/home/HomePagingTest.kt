/*
 * Stops the server while Featured's next page is due, then restarts it on the same port. It checks
 * that the page is requested once more and that, since that page is marked last, no further page
 * is requested. featuredPages counts the analytics entries whose a1 is 2011.
 */
package com.pellaren.ott.vlab.home

import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.shadows.ShadowToast
import vlab.stubs.StubServer

/** The paging rules of the home channels (BaseHomeChannelFragment), on Featured. */
class HomePagingTest : HomeJobTest() {

    /** Featured pages the stand-in was asked for (each answer is reported, act 2011). */
    private fun featuredPages() = server.analytics().count { it["a1"] == "2011" }

    @Test
    fun aFailedPageIsAskedAgainAndNoneFollowsTheLast() {
        skipLogin()
        pumpUntilShown("细胞结构", "精选横幅")

        // The server is away when the last row takes focus: the page fails with a message.
        val port = server.port()
        server.stop()
        repeat(6) { press("down") }
        pumpUntil("failure message") { ShadowToast.getTextOfLatestToast()?.startsWith("请求失败") == true }

        // Back again, the last row asks for the same page once more.
        server = StubServer.start(port)
        press("up", "down")
        pumpUntilShown("实验必修")
        assertEquals(1, featuredPages())

        // That page said it was the last: the new last row asks for nothing.
        press("down")
        assertEquals(listOf("水中微生物"), focused())
        host.pump(1000)
        assertEquals(1, featuredPages())
    }
}
