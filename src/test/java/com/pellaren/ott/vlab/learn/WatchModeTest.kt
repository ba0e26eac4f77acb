/*
 * Drives the Watch page's knobs. Each ok on a focused knob redraws the slice bitmap, and turn()
 * waits for a new bitmap object before returning it. Blur is judged by sharpness(), the largest
 * alpha step along the middle row, so a clearer slice scores higher. The tests follow the blur
 * from full to none and beyond, then cover zoom, capture with its upload and saved toast, the
 * picture list, and the end of the blur thread when the page is left.
 */
package com.pellaren.ott.vlab.learn

import android.graphics.Bitmap
import android.graphics.Color
import androidx.recyclerview.widget.RecyclerView
import com.pellaren.ott.vlab.core.R
import com.pellaren.ott.vlab.core.fragment.PictureListFragment
import com.pellaren.ott.vlab.core.fragment.learn.WatchModeFragment
import com.pellaren.ott.vlab.core.fragment.learn.ZoomOutFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import java.time.LocalDate

class WatchModeTest : LearnTest() {

    /**
     * Null while the Watch fragment is not visible or its image holds no bitmap.
     */
    private fun slice() = shown<WatchModeFragment>()?.let { picture(view<WatchModeFragment>(R.id.slice_image)) }

    /** How sharp the picture is: the largest step in alpha between neighbours along its middle row. */
    private fun sharpness(b: Bitmap) = (1 until b.width).maxOf {
        Math.abs(Color.alpha(b.getPixel(it, b.height / 2)) - Color.alpha(b.getPixel(it - 1, b.height / 2)))
    }

    /** Presses a knob (ok on the focused one) and waits for the slice drawn anew. */
    private fun turn(vararg keys: String): Bitmap {
        val before = slice()
        press(*keys)
        // !== compares identity, so a redraw must hand the view a new Bitmap object; a redraw with
        // equal pixels still counts.
        pumpUntil("the slice drawn again") { slice() !== before }
        return slice()!!
    }

    @Test
    fun watchBlursZoomsCapturesAndListsTheCaptures() {
        openLearn()
        pumpUntil("the slice") { slice() != null }
        val blurred = slice()!!
        // Full alpha at the centre shows that the blurred slice still covers its middle.
        assertEquals(255, Color.alpha(blurred.getPixel(blurred.width / 2, blurred.height / 2)))

        val sharper = turn("ok") // 旋入, on the knob that has focus
        assertTrue(sharpness(sharper) > sharpness(blurred))
        // Turning out from the sharper step must give back exactly the pixels of the first blur.
        assertTrue(turn("down", "ok").sameAs(blurred)) // 旋出

        press("down", "ok") // 放大
        pumpUntil("the zoomed slice") { shown<ZoomOutFragment>() != null }
        assertTrue(picture(view<ZoomOutFragment>(R.id.specimen_image))!!.sameAs(blurred))
        press("back")

        // Hidden before any capture; after the save it appears and takes focus, and the ok below
        // relies on that.
        assertFalse(view<WatchModeFragment>(R.id.show_capture_picture_button).isShown)
        press("down", "ok") // 拍照
        pumpUntil("the upload") { server.uploads().any { it["userId"] == "u1001" } }
        // The url key is left out of the comparison; the date must be today's in ISO form, as
        // LocalDate prints it.
        assertEquals(mapOf("userId" to "u1001", "sid" to "s01", "date" to LocalDate.now().toString()),
            server.uploads().last().filterKeys { it != "url" })
        pumpUntil("the saved toast") { toast == "保存成功" }

        press("ok") // 我的照片, focused after the save
        pumpUntil("the picture list") { shown<PictureListFragment>() != null }
        val list = view<PictureListFragment>(R.id.picture_list_view) as RecyclerView
        assertEquals(1, list.adapter!!.itemCount)
        // getChildAt(0) stays null until the list lays out its row, and the row's image needs time
        // to load a bitmap.
        pumpUntil("the captured picture") { list.getChildAt(0)?.findViewById<android.view.View>(R.id.picture_image)?.let { picture(it) } != null }
    }

    @Test
    fun theKnobsFoldTheBlurAtZeroAndCapItAtTheTop() {
        openLearn()
        pumpUntil("the slice") { slice() != null }
        val full = slice()!!
        // Out from the full blur stays there, and the next press in only undoes it.
        assertTrue(turn("down", "ok").sameAs(full))
        assertTrue(turn("up", "ok").sameAs(full))
        // Six presses in, each awaited by turn(). Counting down in steps of 5, steps[3] is radius
        // 5, steps[4] radius 0 and steps[5] radius -5.
        val steps = (1..6).map { turn("ok") }
        assertTrue(sharpness(steps[4]) > 3 * sharpness(steps[3])) // radius 0: the plain slice
        assertTrue(steps[5].sameAs(steps[3])) // radius -5 blurs as 5 does

        // Counts live threads by name, so the page's blur worker must be named blur_slice for this
        // check to see it.
        val blurThreads = { Thread.getAllStackTraces().keys.count { it.name == "blur_slice" } }
        val before = blurThreads()
        press("back")
        // Leaving the page must end exactly one blur thread. The count is taken before back, so
        // threads the app already runs do not skew it.
        pumpUntil("the blur thread's end") { blurThreads() == before - 1 }
    }
}
