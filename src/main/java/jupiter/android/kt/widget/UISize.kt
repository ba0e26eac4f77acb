/*
 * Immutable width and height pair in pixels, built from ints, floats, a Rect or dp values. Its
 * aspect ratio is fixed at construction and drives the fit-inside scaling, the landscape test and
 * the rotated copy.
 */
package jupiter.android.kt.widget

import android.content.Context
import android.graphics.Rect
import android.view.View

class UISize(val width: Float, val height: Float) {

    constructor(width: Int, height: Int) : this(width.toFloat(), height.toFloat())

    constructor(size: Int) : this(size, size)

    constructor(size: Float) : this(size, size)

    constructor(rect: Rect) : this(rect.width(), rect.height())

    fun newSizeWithRotate90(): UISize {
        return UISize(height, width)
    }

    /**
     * Width over height, computed once per instance; a zero or negative height gives 0 instead of
     * a division.
     */
    val ratio = if (height > 0) {
        width / height
    } else 0F

    val intWidth: Int
        get() = width.toInt()

    val intHeight: Int
        get() = height.toInt()

    // 按自身比例缩放到能放入parentSize的最大尺寸
    fun scaleCenterSize(parentSize: UISize): UISize {
        var width: Float
        var height: Float
        // Despite its name this holds the parent's ratio; e.g. this 200x100 (ratio 2) inside a
        // 100x100 parent (ratio 1) takes the else branch, giving width 100 and height 50.
        val thisRatio = parentSize.ratio
        if (thisRatio > ratio) {
            height = parentSize.height
            width = height * ratio
        } else {
            width = parentSize.width
            height = width / ratio
        }
        return UISize(width, height)
    }

    val isInvisible: Boolean
        get() = width <= 0 || height <= 0
    val isLandscape: Boolean
        get() = ratio > 1.0f

    override fun toString(): String {
        return "{$width*$height, ratio=$ratio}"
    }

    companion object {
        @JvmStatic
        fun createFromDP(context: Context, widthDp: Float, heightDp: Float): UISize {
            val width = context.pixelFromDp(widthDp)
            val height = context.pixelFromDp(heightDp)
            return UISize(width, height)
        }
    }
}

val View.measuredSize: UISize
    get() = UISize(measuredWidth, measuredHeight)
