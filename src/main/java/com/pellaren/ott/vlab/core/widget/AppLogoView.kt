/*
 * Shows two logo images side by side in a horizontal row, vertically centred, built in code rather
 * than from a layout resource. The first image is 50x24 dp and the second is 48x25 dp with a 3 dp
 * start margin, so the pair spans 101 dp wide and is 25 dp tall.
 */
package com.pellaren.ott.vlab.core.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import com.pellaren.ott.vlab.core.R
import jupiter.android.kt.widget.pixelFromDp

class AppLogoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL

        val logoView1 = ImageView(context)
        logoView1.setImageResource(R.mipmap.byvlab_ott_app_logo_1)
        val logoView1Layout = LayoutParams(pixelFromDp(50), pixelFromDp(24))
        addView(logoView1, logoView1Layout)

        val logoView2 = ImageView(context)
        logoView2.setImageResource(R.mipmap.byvlab_ott_app_logo_2)
        val logoView2Layout = LayoutParams(pixelFromDp(48), pixelFromDp(25)).apply {
            marginStart = pixelFromDp(3)
        }
        addView(logoView2, logoView2Layout)
    }
}
