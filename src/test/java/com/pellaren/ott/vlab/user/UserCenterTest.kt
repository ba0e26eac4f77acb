/*
 * Drives the user centre with key presses after a sign-in. It checks that the centre shows the
 * user's name, that Contact Us opens and closes, and that logging out returns to a logged-out
 * home, whether the server answers /logout or is stopped.
 */
package com.pellaren.ott.vlab.user

import androidx.fragment.app.Fragment
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.pellaren.ott.vlab.AppTest
import com.pellaren.ott.vlab.core.R
import com.pellaren.ott.vlab.core.foudation.AppInstance
import com.pellaren.ott.vlab.core.fragment.ContactUsFragment
import com.pellaren.ott.vlab.core.fragment.HomeFragment
import com.pellaren.ott.vlab.core.fragment.UserCenterFragment
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class UserCenterTest : AppTest() {

    /**
     * Gives the last visible fragment of type T in the top activity, or null. The cast throws if
     * the top activity is not a FragmentActivity.
     */
    private inline fun <reified T : Fragment> shown(): T? =
        (host.topActivity as FragmentActivity).supportFragmentManager.fragments.lastOrNull { it is T && it.isVisible } as T?

    /** Home as a logged-out user sees it, with no saved user. */
    private fun assertLoggedOutHome() {
        assertTrue(host.texts(shown<HomeFragment>()!!.requireView()).contains("登录"))
        assertFalse(host.screen().contains("体验用户"))
        // Logging out must also delete the saved user file, not only change what the screen shows.
        assertFalse(File(AppInstance.dataDir, "user-info.dat").exists())
    }

    @Test
    fun userCentreShowsTheUserOpensContactUsAndLogsOut() {
        signIn()
        press("left", "ok")
        val userCentre = shown<UserCenterFragment>()!!
        assertEquals("体验用户", userCentre.requireView().findViewById<TextView>(R.id.user_name)!!.text)
        press("ok")
        assertTrue(shown<ContactUsFragment>() != null)
        press("back")
        assertNull(shown<ContactUsFragment>())

        press("right", "right", "right", "ok")
        pumpUntil("home") { shown<UserCenterFragment>() == null }
        // /logout answered (its report, act 2006, with result 1).
        assertEquals(listOf("1"), server.analytics().filter { it["a1"] == "2006" }.map { it["a2"] })
        assertLoggedOutHome()
    }

    @Test
    fun logoutWithTheStandInDownStillLogsOut() {
        signIn()
        // The server is stopped before the logout key presses, so /logout cannot be answered, yet
        // home must still show the logged-out state.
        server.stop()
        press("left", "ok", "right", "right", "right", "ok")
        pumpUntil("home") { shown<UserCenterFragment>() == null }
        assertLoggedOutHome()
    }
}
