/*
 * Covers privacy consent on a first start, and pages rebuilt with their activity. The privacy
 * dialog must survive back. A No turns into a quit confirmation whose cancel brings the dialog
 * back, and a Yes is remembered across a relaunch. Two Nos quit without storing anything, so the
 * dialog asks again. Recreating StartupActivity or MainActivity must leave each page there once,
 * not added a second time beside the restored one.
 */
package com.pellaren.ott.vlab.startup

import androidx.fragment.app.FragmentActivity
import com.pellaren.ott.vlab.AppTest
import com.pellaren.ott.vlab.MainApplication
import com.pellaren.ott.vlab.StartupActivity
import com.pellaren.ott.vlab.core.R
import com.pellaren.ott.vlab.core.activity.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog

/** Privacy consent on a first start, as the launcher starts the app. */
class FirstStartTest : AppTest() {

    /**
     * Read from host.screen(), where dialog text follows a "dialog:" marker.
     */
    private val privacyShown get() = host.screen().contains("dialog: 欢迎使用VLab")

    private val quitConfirmShown get() = host.screen().contains("dialog: 确定要退出吗？")

    @Test
    fun noAsksToQuitItsCancelAsksAgainAndYesIsKeptForTheNextStart() {
        assertTrue(RuntimeEnvironment.getApplication() is MainApplication)
        host.launch()
        assertTrue(host.topActivity is StartupActivity)
        val screen = host.screen()
        // No unreplaced "${" placeholder may remain in the text, and the screen must end with
        // "#privacy_button_yes", the yes button.
        assertTrue(screen, privacyShown && !screen.contains("\${") && screen.endsWith("#privacy_button_yes"))
        assertTrue("the whole text shows", shownWhole(ShadowDialog.getLatestDialog().findViewById(R.id.privacy_content)))
        press("back")
        assertTrue("back closes nothing", privacyShown)

        // left moves to No, and ok then replaces the privacy dialog with the quit confirmation.
        press("left", "ok")
        assertTrue(host.screen(), quitConfirmShown && !privacyShown)
        // The confirmation's focused button cancels; its Yes sits to the left, as the quit test
        // shows.
        press("ok")
        assertTrue(host.screen(), privacyShown && !quitConfirmShown)
        // ok on Yes accepts consent and closes the dialog.
        press("ok")
        assertFalse(privacyShown)

        host.relaunch()
        assertTrue(host.topActivity is StartupActivity)
        // Consent was stored, so the relaunch shows no dialog.
        assertFalse(host.screen(), privacyShown)
    }

    @Test
    fun aRecreatedActivityShowsItsPagesOnceAfresh() {
        fun pages(activity: FragmentActivity) = host.fragments(activity).map { it.javaClass.simpleName }
        val startup = Robolectric.buildActivity(StartupActivity::class.java).setup()
        pumpUntil("privacy dialog") { "StartupPrivacyDialog" in pages(startup.get()) }
        // recreate() restores the fragments from saved state, and the activity must not add its
        // pages again on top of them.
        startup.recreate()
        host.pump(300)
        // Exactly one of each page, in this order.
        assertEquals(listOf("StartupFragment", "StartupPrivacyDialog"), pages(startup.get()))

        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        pumpUntil("home") { host.texts(main.get().window.decorView).containsAll(listOf("精选横幅", "观察横幅")) }
        main.recreate()
        pumpUntil("home again") { host.texts(main.get().window.decorView).containsAll(listOf("精选横幅", "观察横幅")) }
        // A second HomeFragment would mean home was added again beside the restored one.
        assertEquals(1, pages(main.get()).count { it == "HomeFragment" })
    }

    @Test
    fun declinedConsentQuitsAndIsAskedForAgain() {
        host.launch()
        press("left", "ok", "left", "ok")
        assertTrue("the quit confirmation's Yes quits", host.isFinished)

        host.relaunch()
        assertTrue(privacyShown)
        // left, ok opens the confirmation and the next ok cancels it, so the privacy dialog must
        // be back.
        press("left", "ok", "ok")
        assertTrue(privacyShown)
        press("left", "ok")
        assertTrue("a second No quits", host.isFinished)
        // Quitting stored no consent, so the relaunch must ask again.
        host.relaunch()
        assertTrue(privacyShown)
    }
}
