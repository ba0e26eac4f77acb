/*
 * Drives the learn screen's Listen tab. Each test opens the tab through openListen, then steps
 * through a specimen's QAs with left and right, waiting on the title, the image and host.playing.
 * The checks cover QA order, both ends of the list, the default image for a QA without one, sound
 * pausing while another tab shows, and the toast for a specimen without QAs.
 */
package com.pellaren.ott.vlab.learn

import android.widget.ImageView
import androidx.core.graphics.drawable.RoundedBitmapDrawable
import com.pellaren.ott.vlab.core.R
import com.pellaren.ott.vlab.core.fragment.learn.ListenModeFragment
import com.pellaren.ott.vlab.core.fragment.learn.WatchModeFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class ListenModeTest : LearnTest() {

    /**
     * Null while the Listen fragment is not visible, so pumpUntil conditions can poll it before
     * the tab opens.
     */
    private fun title() = shown<ListenModeFragment>()?.let { text<ListenModeFragment>(R.id.qa_title) }

    /**
     * Throws while the Listen fragment is not visible. The conditions below call it only after
     * title() has matched, because && skips it otherwise.
     */
    private fun image() = (view<ListenModeFragment>(R.id.slice_image) as ImageView).drawable

    /** Opens the Listen tab: from the Watch page to the back button, the Watch tab, the Listen tab. */
    private fun openListen(topic: Int = 0, specimen: Int = 0) {
        openLearn(topic, specimen)
        press("left", "down", "up", "ok")
    }

    @Test
    fun listenShowsEachQAWithItsImageAndSound() {
        openListen()
        // host.playing == 1 means exactly one sound plays for the first QA. Because && stops at
        // the title, image() is never reached before the fragment shows.
        pumpUntil("the first QA with its image and sound") { title() == "细胞壁" && image() is RoundedBitmapDrawable && host.playing == 1 }
        assertEquals("洋葱表皮细胞最外层是细胞壁，起支持和保护作用。", text<ListenModeFragment>(R.id.qa_content))

        press("right")
        pumpUntil("the next QA and its sound") { title() == "细胞核" && host.playing == 1 }
        assertEquals("被碘液染成较深颜色的小圆点就是细胞核。", text<ListenModeFragment>(R.id.qa_content))

        press("left")
        pumpUntil("the first QA again") { title() == "细胞壁" && host.playing == 1 }
    }

    @Test
    fun theQAListEndsAndAQAWithoutImageShowsTheDefault() {
        openListen()
        pumpUntil("the first QA") { title() == "细胞壁" }
        // The stand-in gives three of the four QAs (num 3); right on the last one stays there.
        press("right", "right", "right")
        pumpUntil("the last QA") { title() == "液泡" }
        // createdFromResId names the resource the drawable was built from, so this proves the last
        // QA shows the default mipmap rather than a downloaded image.
        assertEquals(R.mipmap.byvlab_ott_listen_default_image, shadowOf(image()).createdFromResId)
        // Left on the first QA is left to the focus: it moves out of the QA.
        press("left", "left")
        pumpUntil("the first QA") { title() == "细胞壁" }
        // This third left, on the first QA, must keep the title unchanged and move focus out of
        // the content scroller.
        press("left")
        assertEquals("细胞壁", title())
        assertFalse(view<ListenModeFragment>(R.id.qa_content_scroll_container).hasFocus())
    }

    @Test
    fun theSoundPausesWhileAnotherTabShows() {
        openListen()
        pumpUntil("the first QA's sound") { title() == "细胞壁" && host.playing == 1 }
        press("left", "down", "ok") // out of the QA to the Listen tab, then the Watch tab
        // host.playing == 0 proves the sound is paused, not just that the Listen title is gone.
        pumpUntil("the Watch page without sound") { shown<WatchModeFragment>() != null && host.playing == 0 }
        press("up", "ok")
        pumpUntil("the sound again") { title() == "细胞壁" && host.playing == 1 }
    }

    @Test
    fun aSpecimenWithoutQAsSaysSo() {
        openListen(topic = 1, specimen = 2)
        // title() reads an empty string here, not null, because the Listen fragment is still
        // visible but has no QA to show.
        pumpUntil("the toast") { toast == "衣藻没有可用问答" }
        assertEquals("", title())
    }
}
