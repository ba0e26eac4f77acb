/*
 * Checks the splash ad that follows consent. With an ad, it counts down from five seconds in its
 * label, keeps the quick-login button hidden, opens its page on ok and then lets the start go on.
 * When no answer comes within three seconds, the start goes on anyway, and a refused connection
 * skips the ad at once. The vlab.server property first points the app at a socket that accepts but
 * never replies, then at the same port once it is closed.
 */
package com.pellaren.ott.vlab.startup

import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import com.pellaren.app.commonkt.component.activity.IntentDialogActivity
import com.pellaren.ott.vlab.AppTest
import com.pellaren.ott.vlab.StartupActivity
import com.pellaren.ott.vlab.core.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.net.InetAddress
import java.net.ServerSocket

/** The splash ad after consent: shown with its countdown, or skipped when there is none in time. */
class SplashAdTest : AppTest() {

    private val quickLoginShown get() = host.topActivity?.findViewById<View>(R.id.quick_login_button)?.isShown == true

    @Test
    fun theAdShowsItsCountdownOpensItsPageAndThenTheStartGoesOn() {
        host.launch()
        press("ok")
        // The ad must appear within 3 s of consent, with its count at 5.
        pumpUntil("splash ad", 3000) { host.screen().contains("广告|5秒") }
        val image = host.topActivity!!.findViewById<ImageView>(R.id.splash_ad_image)!!
        // The ad image holds focus, so ok opens its page, and its bitmap must have real width.
        assertTrue(image.isShown && image.isFocused && (image.drawable as BitmapDrawable).bitmap.width > 0)
        // 2.5 s covers one tick down to 4, and the start must not have gone on in the meantime.
        pumpUntil("the countdown", 2500) { host.screen().contains("广告|4秒") }
        assertFalse(quickLoginShown)

        press("ok")
        val page = host.topActivity as IntentDialogActivity
        // The top bar is hidden because the ad page opens full screen.
        assertFalse("full screen", page.findViewById<View>(R.id.web_view_top_bar)!!.isShown)
        assertEquals(server.baseUrl() + "/pages/ad-splash.html", shadowOf(page.findViewById<WebView>(R.id.web_view)!!).lastLoadedUrl)
        press("back")

        assertTrue(host.topActivity is StartupActivity)
        // Up to 8 s for the rest of the countdown after coming back.
        pumpUntil("the start after the ad", 8000) { quickLoginShown }
        assertFalse(host.topActivity!!.findViewById<View>(R.id.ad_container)!!.isShown)
    }

    @Test
    fun withoutAnAdInThreeSecondsTheStartGoesOn() {
        // Takes the ad request but never answers it.
        val silent = ServerSocket(0, 50, InetAddress.getLoopbackAddress())
        System.setProperty("vlab.server", "http://127.0.0.1:${silent.localPort}")
        host.launch()
        press("ok")
        host.pump(2000)
        // After 2 s the start is still waiting; within 3 s more it must go on, past the
        // three-second limit.
        assertFalse(quickLoginShown)
        pumpUntil("the start after the timeout", 3000) { quickLoginShown }

        // Now refused: no ad at once.
        silent.close()
        host.relaunch()
        // 1.5 s is under the three-second limit, so the start cannot have waited for a timeout.
        pumpUntil("the start without an ad", 1500) { quickLoginShown }
    }
}
