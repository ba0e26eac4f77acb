/*
 * A focusable, clickable card for one specimen. It inflates its layout once, swaps the bottom
 * background on focus change, and passes clicks to onSpecimenClickListener together with the
 * current specimenInfo. It supplies BaseSpecimenPosView with the icon view, an 80dp icon size cap
 * and its focus state. onSpecimenUpdate fills in the name and picks a free or VIP badge.
 */
package com.pellaren.ott.vlab.core.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import com.pellaren.ott.vlab.core.R
import com.pellaren.ott.vlab.core.databinding.ByvlabOttChoiceSpecimenPositionBinding
import com.pellaren.ott.vlab.core.fragment.BaseSpecimenPosView
import com.pellaren.ott.vlab.core.specimen.SpecimenInfo
import jupiter.android.kt.widget.UISize
import jupiter.android.kt.widget.invisible
import jupiter.android.kt.widget.pixelFromDp

class SpecimenPosView(
    context: Context, attrs: AttributeSet?, defStyleAttr: Int,
) : BaseSpecimenPosView(context, attrs, defStyleAttr) {

    /**
     * The icon cap is 80dp by 80dp, converted to pixels once at construction.
     */
    private val iconMaxSize: UISize = UISize(pixelFromDp(80), pixelFromDp(80))

    override fun getIconMaxSize(): UISize = iconMaxSize

    // attachToParent 为 false，随后手动 addView。
    private val posViewBinding = ByvlabOttChoiceSpecimenPositionBinding.inflate(
        LayoutInflater.from(context), this, false
    )

    init {
        // 把 posViewBinding.root 绑定到当前 ViewGroup 下。
        addView(posViewBinding.root)

        // The focused background is shown only while this view itself holds focus.
        setOnFocusChangeListener { _, isFocused ->
            posViewBinding.posBottom.setBackgroundResource(
                if (isFocused) R.mipmap.byvlab_ott_item_position_focused else R.mipmap.byvlab_ott_item_position
            )
        }

        isFocusable = true

        setOnClickListener {
            // A click that arrives before any specimenInfo is set does nothing.
            specimenInfo?.let {
                onSpecimenClickListener?.onSpecimenClick(it)
            }
        }
    }

    /**
     * Both shorter constructors chain to the primary one, with null attrs and a defStyleAttr of 0.
     */
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context) : this(context, null)

    override fun getSpecimenIcon(): ImageView = posViewBinding.specimenIcon

    override fun isPosViewFocused(): Boolean = isFocused

    override fun onSpecimenUpdate(specimenInfo: SpecimenInfo) {
        posViewBinding.specimenName.text = specimenInfo.name

        // 先隐藏图标。
        getSpecimenIcon().invisible()

        posViewBinding.vipImage.apply {
            setImageResource(
                if (specimenInfo.isFree) R.mipmap.byvlab_ott_limit_free
                else R.mipmap.byvlab_ott_vip
            )

            // The badge's existing layoutParams are changed in place. Free items get
            // LIMIT_FREE_IMAGE_SIZE and all others get VIP_IMAGE_SIZE, with both sizes given in
            // dp.
            layoutParams.apply {
                val size = if (specimenInfo.isFree) LIMIT_FREE_IMAGE_SIZE else VIP_IMAGE_SIZE
                width = pixelFromDp(size.intWidth)
                height = pixelFromDp(size.intHeight)
            }
        }
    }
}
