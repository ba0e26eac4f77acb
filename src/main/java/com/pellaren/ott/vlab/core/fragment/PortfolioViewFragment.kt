/*
 * Shows a single image fed by either a PictureItem or a SpecimenInfo; the public constructors set
 * exactly one and pass null for the other. When the view is prepared the loading progress appears,
 * and then the image is loaded. A PictureItem fetches its own bitmap through a callback, while a
 * specimen goes through SpecimenManager with this fragment as the listener. The listener callbacks
 * hide the progress and then either show the bitmap clipped to a circle or show a toast with the
 * error message.
 */
package com.pellaren.ott.vlab.core.fragment

import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import com.pellaren.ott.vlab.core.databinding.ByvlabOttFragmentPortfolioViewBinding
import com.pellaren.ott.vlab.core.foudation.getErrorMessage
import com.pellaren.ott.vlab.core.specimen.SpecimenInfo
import com.pellaren.ott.vlab.core.specimen.SpecimenManager
import jupiter.android.kt.widget.measuredSize

internal class PortfolioViewFragment private constructor(
    private val specimen: SpecimenInfo?,
    private val pictureItem: PictureItem?
) : AbstractNavigationDestFragment(), SpecimenManager.OnLoadCompleteListener {

    constructor(specimen: SpecimenInfo) : this(specimen, null)

    constructor(pictureItem: PictureItem) : this(null, pictureItem)

    override val focusableViewList: List<View>
        get() = emptyList()

    private lateinit var binding: ByvlabOttFragmentPortfolioViewBinding

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = ByvlabOttFragmentPortfolioViewBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewPrepared() {
        super.onViewPrepared()

        showLoadingProgress()

        // The specimen branch runs only when this block yields null, which includes pictureItem
        // being null. If the fetch fails, the progress is hidden and the image view is left
        // unchanged.
        pictureItem?.run {
            fetchImage { result ->
                hideLoadingProgress()
                result.onSuccess {
                    binding.specimenImage.setImageBitmap(it)
                }
            }
        } ?: specimen?.run {
            // The image view's current measured size is passed as the requested size, and this
            // fragment receives the success or fail callback.
            SpecimenManager.loadImage(sid, sliceImageURL, binding.specimenImage.measuredSize, this@PortfolioViewFragment)
        }
    }

    override fun onLoadSpecimenImageSuccess(sid: String, bitmap: Bitmap) {
        hideLoadingProgress()

        // Only specimen images are made circular; a PictureItem bitmap is set as it is.
        val roundedBitmap = RoundedBitmapDrawableFactory.create(resources, bitmap)
        roundedBitmap.isCircular = true
        binding.specimenImage.setImageDrawable(roundedBitmap)
    }

    override fun onLoadSpecimenImageFail(sid: String, error: Throwable) {
        super.onLoadSpecimenImageFail(sid, error)
        hideLoadingProgress()
        // The error's own message is preferred, with the fixed network-error text passed as the
        // fallback.
        showToast("请求失败:${error.getErrorMessage("网络错误")}")
    }
}
