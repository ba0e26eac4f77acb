/*
 * Shared base for the learn screen's tests. openLearn presses the remote keys from sign-in through
 * Featured's first topic row to a specimen, and waits for each page before sending the next keys.
 * The helpers find views by walking every fragment manager down from the top activity. Assertions
 * can then read text, pictures and the latest toast from whichever fragment is visible.
 */
package com.pellaren.ott.vlab.learn

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.pellaren.ott.vlab.AppTest
import com.pellaren.ott.vlab.core.fragment.SpecimenTopicFragment
import com.pellaren.ott.vlab.core.fragment.learn.LearnMainFragment
import org.robolectric.shadows.ShadowToast

/** The learn screen's tests: it opens from a free specimen of a topic on Featured. */
abstract class LearnTest : AppTest() {

    /**
     * Signs in and opens a free specimen of a topic of Featured's first topic row: by default
     * 洋葱表皮细胞, the first of 细胞结构; [topic] and [specimen] count further right.
     */
    protected fun openLearn(topic: Int = 0, specimen: Int = 0) {
        signIn()
        // After the three downs, the spread array adds one "right" for each [topic]: topic = 2
        // sends down, down, down, right, right, ok.
        press("down", "down", "down", *Array(topic) { "right" }, "ok")
        // The specimen keys are meant for the topic page's focus, so they must wait until that
        // page is visible.
        pumpUntil("topic page") { shown<SpecimenTopicFragment>() != null }
        press(*Array(specimen) { "right" }, "ok")
        pumpUntil("learn screen") { shown<LearnMainFragment>() != null }
    }

    /** The visible fragment of type [T], if any. */
    protected inline fun <reified T : Fragment> shown(): T? = fragments().lastOrNull { it is T && it.isVisible } as T?

    protected fun fragments(): List<Fragment> {
        // Depth-first, with each fragment before its children, so the last visible match found by
        // shown() is the deepest or latest-added one.
        fun walk(list: List<Fragment>): List<Fragment> = list.flatMap { listOf(it) + walk(it.childFragmentManager.fragments) }
        // If there is no top activity, or it is not a FragmentActivity, the list is empty and
        // shown() returns null.
        return walk((host.topActivity as? FragmentActivity)?.supportFragmentManager?.fragments ?: emptyList())
    }

    /** The view [id] of the visible fragment [T]. */
    protected inline fun <reified T : Fragment> view(id: Int): View = shown<T>()!!.requireView().findViewById(id)!!

    /**
     * Throws if the fragment is not visible, the view is missing or the view is not a TextView, so
     * callers wait for the fragment first.
     */
    protected inline fun <reified T : Fragment> text(id: Int): String = (view<T>(id) as TextView).text.toString()

    /** The picture an image view shows, if it shows a bitmap. */
    protected fun picture(view: View): Bitmap? = ((view as ImageView).drawable as? BitmapDrawable)?.bitmap

    /**
     * Null until a toast has been shown. Only the latest toast's text is read, so earlier toasts
     * cannot be checked afterwards.
     */
    protected val toast: String? get() = ShadowToast.getTextOfLatestToast()?.toString()
}
