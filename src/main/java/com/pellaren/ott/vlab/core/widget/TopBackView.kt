/*
 * Builds a back hint in code: a horizontal row, centred vertically, holding a back-arrow image
 * followed by a back-text image, each at a fixed size.
 */
package com.pellaren.ott.vlab.core.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import com.pellaren.ott.vlab.core.R
import jupiter.android.kt.widget.pixelFromDp

class TopBackView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {

    init {
        gravity = Gravity.CENTER_VERTICAL
        orientation = HORIZONTAL

        // Sizes are in dp and converted to pixels. The arrow is 51 by 32 and the text that follows
        // it is 66 by 33.
        addView(
            ImageView(context).apply {
                setImageResource(R.mipmap.byvlab_ott_back_arrow)
            },
            LayoutParams(pixelFromDp(51), pixelFromDp(32))
        )

        addView(
            ImageView(context).apply {
                setImageResource(R.mipmap.byvlab_ott_back_text)
            },
            LayoutParams(pixelFromDp(66), pixelFromDp(33))
        )
    }
}
