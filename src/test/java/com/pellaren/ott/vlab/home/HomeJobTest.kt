/*
 * Extends AppTest with home-screen helpers. skipLogin reaches MainActivity without logging in. The
 * text helpers collect, through host.texts, the texts under the top page, the activity window or
 * the focused view, and tests compare those lists against expected labels. texts reads only the
 * activity's decor view, so text in a dialog is checked through host.screen instead.
 */
package com.pellaren.ott.vlab.home

import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.pellaren.ott.vlab.AppTest
import com.pellaren.ott.vlab.core.R
import com.pellaren.ott.vlab.core.activity.MainActivity

/** Home's job tests: what the screen and its focus show. */
abstract class HomeJobTest : AppTest() {

    /** Starts the app for the first time as a user without an account does: consent, then skip login. */
    protected fun skipLogin() {
        host.launch()
        pumpUntil("privacy dialog") { "#privacy_button_yes" in host.screen() }
        press("ok")
        pumpUntil("skip") { host.topActivity?.findViewById<View>(R.id.skip_button)?.isShown == true }
        // Right moves focus from quick login to the skip button before ok.
        press("right", "ok")
        pumpUntil("home") { host.topActivity is MainActivity }
    }

    /** The page on top: the last fragment the app navigated to. */
    protected val topPage: Fragment?
        get() = (host.topActivity as? FragmentActivity)?.supportFragmentManager?.fragments?.lastOrNull()

    /** The texts of the page on top. */
    protected fun pageTexts(): List<String> = topPage?.view?.let { host.texts(it) } ?: emptyList()

    /** The texts on the screen (dialogs left out). */
    protected fun texts(): List<String> = host.texts(host.topActivity!!.window.decorView)

    /** The texts of the view that has focus on the screen. */
    protected fun focused(): List<String> = host.topActivity?.window?.decorView?.findFocus()?.let { host.texts(it) } ?: emptyList()

    /**
     * Waits until all the given words are among the screen's texts. The joined words name the wait
     * in the failure message.
     */
    protected fun pumpUntilShown(vararg words: String) =
        pumpUntil(words.joinToString()) { texts().containsAll(words.toList()) }
}
