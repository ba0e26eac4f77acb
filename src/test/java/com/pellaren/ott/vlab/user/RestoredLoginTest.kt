/*
 * Checks what a relaunch does with a user saved by an earlier sign-in. When the server accepts the
 * refresh token, the app renews the lapsed access token, refreshes the user and reaches
 * MainActivity without offering quick login. When the server knows no session, both calls are
 * refused, quick login appears and user-info.dat is removed. Outcomes are read from the server's
 * analytics reports as act/result pairs.
 */
package com.pellaren.ott.vlab.user

import android.view.View
import com.pellaren.ott.vlab.AppTest
import com.pellaren.ott.vlab.core.R
import com.pellaren.ott.vlab.core.activity.MainActivity
import com.pellaren.ott.vlab.core.foudation.AppInstance
import java.io.File
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import vlab.stubs.StubServer

class RestoredLoginTest : AppTest() {

    /** The API reports (act and result) sent since the report numbered [from]. */
    private fun apiReports(from: Int) =
        server.analytics().drop(from).map { "${it["a1"]}/${it["a2"]}" }.filter { it.startsWith("200") }

    @Test
    fun nextStartRefreshesTheSavedUserAndGoesStraightHome() {
        // The lifetimes are 2 and 30 × 86400 = 2592000, so the access token has lapsed by the
        // relaunch while the refresh token still holds.
        server.tokenLifetimes(2, 30 * 86400)
        signIn()
        host.pump(2500)
        val before = server.analytics().size

        host.relaunch()
        var loginOffered = false
        pumpUntil("home") {
            // The flag is sticky, so a quick login button shown at any step before home still
            // fails the test.
            loginOffered = loginOffered || host.topActivity?.findViewById<View>(R.id.quick_login_button)?.isShown == true
            host.topActivity is MainActivity
        }
        assertFalse(loginOffered)
        assertTrue(host.screen(), host.screen().contains("texts: 开通VIP | 体验用户 | 当前暂未开通会员"))
        // The expired access token is renewed (2008), then the user refreshed (2009).
        val reports = apiReports(before)
        // This passes only if 2008/1 exists and comes first. With 2008/1 at 0 and 2009/1 at 1, 0
        // is in 0 until 1. A missing 2009/1 gives -1 and an empty range.
        assertTrue(reports.toString(), reports.indexOf("2008/1") in 0 until reports.indexOf("2009/1"))
    }

    @Test
    fun aRefreshTheStandInRefusesLeavesTheUserLoggedOut() {
        server.tokenLifetimes(2, 30 * 86400)
        signIn()
        host.pump(2500)
        // A stand-in that has lost every session refuses the saved refresh token.
        server.stop()
        server = StubServer.start(0)
        // This is set before the relaunch so that the app reaches the new server's port, not the
        // stopped one's.
        System.setProperty("vlab.server", server.baseUrl())

        host.relaunch()
        pumpUntil("quick login") { host.topActivity?.findViewById<View>(R.id.quick_login_button)?.isShown == true }
        // Refused (result 4, the code): the access token (2008), and so the user's refresh (2009).
        assertTrue(apiReports(0).containsAll(listOf("2008/4", "2009/4")))
        assertFalse("2009/1" in apiReports(0))
        assertFalse(File(AppInstance.dataDir, "user-info.dat").exists())
    }
}
