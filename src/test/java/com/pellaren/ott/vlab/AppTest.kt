/*
 * Gives the app's screen tests a shared harness. Each test gets a fresh StubServer and a fresh
 * AppHost that runs the app, and the server's address reaches the app through the vlab.server
 * system property. That property is set before the host is created and cleared after each test, so
 * no later test sees a stopped server. Tests drive the app with press. They wait with pumpUntil,
 * which advances the host in 100 ms steps against a wall-clock deadline. They log in with signIn,
 * which confirms the QR login on the server.
 */
package com.pellaren.ott.vlab

import android.graphics.Rect
import android.view.View
import android.widget.TextView
import com.pellaren.ott.vlab.core.R
import com.pellaren.ott.vlab.core.activity.MainActivity
import com.pellaren.ott.vlab.core.foudation.AppInstance
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import vlab.start.AppHost
import vlab.stubs.StubServer
import java.net.URL

/**
 * Base of the job tests: the app hosted as the start command hosts it ([AppHost], a TV screen from
 * robolectric.properties), against a stand-in server of its own.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
abstract class AppTest {

    protected lateinit var server: StubServer
    protected lateinit var host: AppHost

    @Before
    fun startServer() {
        server = StubServer.start(0)
        System.setProperty("vlab.server", server.baseUrl())
        host = AppHost()
    }

    @After
    fun stopServer() {
        System.clearProperty("vlab.server")
        server.stop()
    }

    /** Presses the keys named as in the start command (up, down, left, right, ok, back). */
    protected fun press(vararg keys: String) = keys.forEach { host.press(AppHost.keyCode(it)) }

    /** Whether all the text of [text] shows: laid out within its bounds, none of them clipped or under [over]. */
    protected fun shownWhole(text: View?, vararg over: View?): Boolean {
        val view = text as? TextView ?: return false
        val shown = Rect()
        val layout = view.layout ?: return false
        // This is the widest laid-out line. The text fits across only if it is no wider than the
        // width left inside the padding.
        val textWidth = (0 until layout.lineCount).maxOf { layout.getLineWidth(it) }
        // getGlobalVisibleRect returns false when none of the view is on screen, and a visible
        // rect smaller than the view means part of it is clipped. The visible rect of each view in
        // over must not intersect the text's.
        return view.isShown && view.getGlobalVisibleRect(shown) && shown.width() == view.width && shown.height() == view.height &&
            layout.height <= view.height - view.totalPaddingTop - view.totalPaddingBottom &&
            textWidth <= view.width - view.totalPaddingLeft - view.totalPaddingRight &&
            over.none { Rect().apply { it!!.getGlobalVisibleRect(this) }.intersect(shown) }
    }

    /** Runs the app until [done] holds; fails after [millis] of real time. */
    protected fun pumpUntil(what: String, millis: Long = 15_000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + millis
        while (!done()) {
            // The deadline is checked only between pumps. The failure message carries the screen
            // dump, so a timeout shows what the app showed instead.
            if (System.currentTimeMillis() > end) throw AssertionError("no $what within $millis ms:\n" + host.screen())
            host.pump(100)
        }
    }

    /**
     * Starts the app for the first time and signs in as a user does: consent, quick login, and the
     * QR code confirmed on the stand-in as a phone would (as [userId], or the data file's first
     * user), after [whileShown] while the QR code is shown. Ends on the home screen.
     */
    protected fun signIn(userId: String = "", whileShown: () -> Unit = {}) {
        host.launch()
        press("ok")
        pumpUntil("quick login") { host.topActivity?.findViewById<View>(R.id.quick_login_button)?.isShown == true }
        press("ok")
        pumpUntil("login QR code") { server.confirmUrl(AppInstance.devId) != null }
        whileShown()
        URL(server.confirmUrl(AppInstance.devId) + "&userId=" + userId).readText()
        pumpUntil("home") { host.topActivity is MainActivity }
    }
}
