/*
 * A focusable tile showing one specimen with its name and a free or VIP badge, built on
 * BaseSpecimenPosView. Through its overrides it gives the base class its icon ImageView, a 152x152
 * dp icon size limit and its own focus state. The onSpecimenUpdate override fills in the name and
 * sets the badge image and size. Focus swaps the leaf image and the name background for their
 * focused versions, and a click passes the current specimen to the click listener.
 */
package com.pellaren.ott.vlab.core.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import com.pellaren.ott.vlab.core.R
import com.pellaren.ott.vlab.core.databinding.ByvlabOttViewTopicSpecimenPosBinding
import com.pellaren.ott.vlab.core.fragment.BaseSpecimenPosView
import com.pellaren.ott.vlab.core.specimen.SpecimenInfo
import jupiter.android.kt.widget.UISize
import jupiter.android.kt.widget.pixelFromDp
import jupiter.android.kt.widget.show

class SpecimenLeafPosView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseSpecimenPosView(context, attrs, defStyleAttr) {

    companion object {
        private val designIconImageSize = UISize(width = 250, height = 201)
    }

    /**
     * Inflated with attachToRoot true, so the layout's views become children of this view.
     */
    private val binding = ByvlabOttViewTopicSpecimenPosBinding.inflate(LayoutInflater.from(context), this, true)

    private val iconMaxSize: UISize = UISize(width = pixelFromDp(152), height = pixelFromDp(152))

    override fun getIconMaxSize(): UISize = iconMaxSize

    override fun isPosViewFocused(): Boolean = isFocused

    override fun getSpecimenIcon(): ImageView = binding.specimenIcon

    init {
        setOnClickListener {
            // Does nothing if no specimen has been set or no listener is registered.
            specimenInfo?.let { onSpecimenClickListener?.onSpecimenClick(it) }
        }
        onFocusChangeListener = OnFocusChangeListener { _, hasFocus ->
            binding.specimenPosLeaf.setImageResource(
                if (hasFocus) R.mipmap.byvlab_ott_specimen_pos_leaf_focused else R.mipmap.byvlab_ott_specimen_pos_leaf
            )
            binding.specimenName.setBackgroundResource(
                if (hasFocus) R.mipmap.byvlab_ott_choice_specimen_name_focused_background else R.mipmap.byvlab_ott_choice_specimen_name_background
            )
        }
        isFocusable = true
        // The name starts empty and is filled by onSpecimenUpdate.
        binding.specimenName.text = ""
    }

    override fun onSpecimenUpdate(specimenInfo: SpecimenInfo) {
        binding.specimenName.also {
            it.text = specimenInfo.name
            it.show()
        }

        binding.vipImage.also { imageView ->
            imageView.setImageResource(
                if (specimenInfo.isFree) R.mipmap.byvlab_ott_limit_free else R.mipmap.byvlab_ott_vip
            )
            // The badge size is chosen by isFree, and its width and height are treated as dp and
            // converted to pixels below.
            val imageSize = if (specimenInfo.isFree) {
                LIMIT_FREE_IMAGE_SIZE
            } else {
                VIP_IMAGE_SIZE
            }
            // Changes the badge's existing layout params in place, so the ImageView must already
            // have params from the inflated layout.
            val layoutParams = imageView.layoutParams
            layoutParams.width = imageView.pixelFromDp(imageSize.intWidth)
            layoutParams.height = imageView.pixelFromDp(imageSize.intHeight)
        }
    }
}
