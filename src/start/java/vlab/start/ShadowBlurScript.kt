/*
 * Replaces RenderScript's blur intrinsic and its allocations under Robolectric so that a blur
 * produces real pixels. setRadius and setInput store their arguments, and forEach blurs the input
 * bitmap and stores the result in the output's ShadowBlurAllocation. copyTo on that output then
 * draws the result into the caller's bitmap, so setInput must come before forEach, and copyTo
 * draws nothing until forEach has run.
 */
package vlab.start

import android.graphics.Bitmap
import android.graphics.Canvas
import android.renderscript.Allocation
import android.renderscript.ScriptIntrinsicBlur
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadow.api.Shadow
import org.robolectric.util.ReflectionHelpers
import kotlin.math.roundToInt

/**
 * RenderScript's blur for the host: Robolectric's RenderScript runs no kernels, so here the
 * intrinsic blur averages the input bitmap's pixels over a box of its radius (rows, then columns)
 * and its output allocation hands them on in copyTo.
 */
@Implements(ScriptIntrinsicBlur::class)
class ShadowBlurScript {

    /**
     * This radius is used when the app never calls setRadius.
     */
    private var radius = 5f
    private var input: Allocation? = null

    @Implementation
    fun setRadius(radius: Float) {
        this.radius = radius
    }

    @Implementation
    fun setInput(input: Allocation) {
        this.input = input
    }

    @Implementation
    fun forEach(output: Allocation) {
        // The bitmap is read from the input allocation's private mBitmap field. Without one,
        // forEach returns and the output keeps no pixels.
        val source = ReflectionHelpers.getField<Bitmap>(input, "mBitmap") ?: return
        val w = source.width
        val h = source.height
        val pixels = IntArray(w * h).also { source.getPixels(it, 0, w, 0, 0, w, h) }
        // The radius is rounded to whole pixels, so a radius below 0.5 gives a one-pixel window
        // and leaves the image unchanged.
        val r = radius.roundToInt()
        for (y in 0 until h) box(pixels, y * w, 1, w, r)
        // A pass over the rows and then one over the columns, both in place, averages over a
        // square of side 2r+1.
        for (x in 0 until w) box(pixels, x, w, h, r)
        Shadow.extract<ShadowBlurAllocation>(output).pixels =
            Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888)
    }

    /** Averages each channel of [n] pixels from [start], [step] apart, over a window of 2r+1. */
    private fun box(p: IntArray, start: Int, step: Int, n: Int, r: Int) {
        val line = IntArray(n) { p[start + it * step] }
        val sum = IntArray(4)
        fun add(c: Int, sign: Int) = (0 until 4).forEach { sum[it] += sign * (c ushr (it * 8) and 0xff) }
        // Primes the running sum with the 2r samples before the first position, clamped to the
        // edge. With r=1 and n=3 it adds line[0] twice, and adding line[1] at i=0 gives
        // (2·line[0]+line[1])/3.
        for (i in -r until r) add(line[i.coerceIn(0, n - 1)], 1)
        for (i in 0 until n) {
            add(line[(i + r).coerceAtMost(n - 1)], 1)
            // Each of the four bytes, alpha included, is divided separately with truncation, and
            // then the sample leaving the window is subtracted.
            p[start + i * step] = (0 until 4).fold(0) { c, k -> c or (sum[k] / (2 * r + 1) shl (k * 8)) }
            add(line[(i - r).coerceAtLeast(0)], -1)
        }
    }
}

/** An allocation's pixels that the blur wrote, for [Allocation.copyTo]. */
@Implements(Allocation::class)
class ShadowBlurAllocation {

    var pixels: Bitmap? = null

    @Implementation
    fun copyTo(b: Bitmap) {
        // Without a blurred bitmap nothing is drawn and b is left as it was.
        pixels?.let { Canvas(b).drawBitmap(it, 0f, 0f, null) }
    }
}
