/*
 * Shows one specimen inside a layout that subclasses style. updateSpecimenInfo stores the
 * specimen, asks SpecimenManager to load its icon with this view as listener, and lets the
 * subclass render the rest. The load callback applies the bitmap only if the view still holds that
 * specimen, sizing the icon to the subclass's maximum box and narrowing it for tall images.
 */
package com.pellaren.ott.vlab.core.fragment

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.RelativeLayout
import com.pellaren.ott.vlab.core.foudation.LogUtils
import com.pellaren.ott.vlab.core.specimen.SpecimenInfo
import com.pellaren.ott.vlab.core.specimen.SpecimenManager
import com.pellaren.ott.vlab.core.widget.IgnoreFocusIndicator
import jupiter.android.kt.widget.UISize
import jupiter.android.kt.widget.show

abstract class BaseSpecimenPosView : RelativeLayout,
    SpecimenManager.OnLoadCompleteListener, IgnoreFocusIndicator {

    companion object {
        val VIP_IMAGE_SIZE = UISize(30, 19)
        val LIMIT_FREE_IMAGE_SIZE = UISize(39, 16)
    }

    interface OnSpecimenClickListener {
        fun onSpecimenClick(specimenInfo: SpecimenInfo)
    }

    var onSpecimenClickListener: OnSpecimenClickListener? = null

    /**
     * Changed only through updateSpecimenInfo; its sid decides which load results are kept.
     */
    var specimenInfo: SpecimenInfo? = null
        private set

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle,
    )

    protected abstract fun onSpecimenUpdate(specimenInfo: SpecimenInfo)

    protected abstract fun getSpecimenIcon(): ImageView

    protected abstract fun getIconMaxSize(): UISize

    abstract fun isPosViewFocused(): Boolean

    fun updateSpecimenInfo(specimenInfo: SpecimenInfo) {
        // Skips an unchanged specimen, so refilling a page does not reload its image or render it
        // again.
        if (this.specimenInfo?.sid == specimenInfo.sid) {
            return
        }

        this.specimenInfo = specimenInfo

        // Loads asynchronously; the result may arrive after this view has switched to another
        // specimen.
        SpecimenManager.loadImage(
            specimenInfo.sid,
            specimenInfo.middleIconURL,
            getIconMaxSize(),
            this,
        )

        onSpecimenUpdate(specimenInfo)
    }

    //<editor-fold desc="OnLoadCompleteListener">

    override fun onLoadSpecimenImageSuccess(sid: String, bitmap: Bitmap) {
        // Drops results for a specimen this view no longer shows.
        if (sid != specimenInfo?.sid) {
            return
        }

        LogUtils.app.verbose("loaded specimen: ${specimenInfo?.name}, middle icon size: ${bitmap.width}*${bitmap.height}")

        getSpecimenIcon().scaleType = ImageView.ScaleType.FIT_END

        // Resets to the full box each time, so narrowing from an earlier image does not carry
        // over.
        getSpecimenIcon().apply {
            layoutParams.apply {
                width = getIconMaxSize().intWidth
                height = getIconMaxSize().intHeight
            }
        }

        getSpecimenIcon().show()

        getSpecimenIcon().setImageBitmap(bitmap)

        val bitmapRatio = UISize(bitmap.width, bitmap.height).ratio

        // With a 120×60 box and a square bitmap, the width shrinks to 60 × 1 = 60, keeping the
        // image's proportions at full height.
        if (bitmapRatio < getIconMaxSize().ratio) {
            getSpecimenIcon().layoutParams.width =
                (getSpecimenIcon().layoutParams.height * bitmapRatio).toInt()
        }
    }

    //</editor-fold>
}
