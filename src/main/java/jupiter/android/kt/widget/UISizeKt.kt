@file:JvmName("UISizeKt")

package jupiter.android.kt.widget

import android.view.View

/**
 * Both values are 0 until the view has been measured.
 */
val View.measuredSize: UISize
    get() = UISize(measuredWidth, measuredHeight)
