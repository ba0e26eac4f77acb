@file:JvmName("WidgetManagerKt")

package jupiter.android.kt.widget

import android.graphics.Rect

/**
 * True only for a rect with positive width and height.
 */
fun Rect.isValid(): Boolean {
    return !isEmpty && width() > 0 && height() > 0
}
