/*
 * Opens the permission and privacy pages from the two places that link to them. assertPage checks
 * that each page loads in an IntentDialogActivity holding a single WebViewFragment, with the right
 * title and URL. Back returns to where the link was, so the next keys act on the privacy dialog or
 * the user centre again.
 */
package com.pellaren.ott.vlab.startup

import android.view.View
import android.webkit.WebView
import com.pellaren.app.commonkt.component.activity.IntentDialogActivity
import com.pellaren.ott.vlab.AppTest
import com.pellaren.ott.vlab.core.R
import com.pellaren.ott.vlab.core.fragment.WebViewFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** The permission and privacy pages, opened in the app's web view from the privacy dialog and the user centre. */
class WebPagesTest : AppTest() {

    /** Checks the web view shows [title] over the stand-in's [path], then goes back. */
    private fun assertPage(title: String, path: String) {
        val activity = host.topActivity as IntentDialogActivity
        // single() fails when the activity holds more or fewer than one fragment.
        assertTrue(host.screen(), activity.supportFragmentManager.fragments.single() is WebViewFragment)
        // The top bar must hold the title and no other text.
        assertEquals(listOf(title), host.texts(activity.findViewById<View>(R.id.web_view_top_bar)!!))
        assertEquals(server.baseUrl() + path, shadowOf(activity.findViewById<WebView>(R.id.web_view)!!).lastLoadedUrl)
        press("back")
    }

    @Test
    fun thePrivacyDialogsLinksOpenThePages() {
        host.launch()
        // From the dialog's starting focus, up then left reaches the permission link.
        press("up", "left", "ok")
        assertPage("权限说明", "/pages/permission.html")
        press("right", "ok")
        assertPage("隐私政策", "/pages/privacy.html")
        // Back from the pages returns to the privacy dialog, still unanswered.
        assertTrue(host.screen(), host.screen().contains("dialog: 欢迎使用VLab"))
    }

    @Test
    fun theUserCentresLinksOpenThePages() {
        signIn()
        // left, ok opens the user centre, and right, ok then opens its permission link.
        press("left", "ok", "right", "ok")
        assertPage("权限说明", "/pages/permission.html")
        press("right", "ok")
        assertPage("隐私政策", "/pages/privacy.html")
    }
}
