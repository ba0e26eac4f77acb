/*
 * Converts dp to pixels with the display density, and sets View visibility.
 */
@file:JvmName("ViewExtenstionsKt")

package jupiter.android.kt.widget

import android.content.Context
import android.view.View

fun Context.pixelFromDp(dp: Int): Int {
    val metrics = resources.displayMetrics
    // Adding 0.5 before truncating rounds non-negative results to nearest: 10 dp at density 2.625
    // gives 26.25 + 0.5, truncated to 26.
    return (dp * metrics.density + 0.5F).toInt()
}

fun Context.pixelFromDp(dp: Float): Int {
    val metrics = resources.displayMetrics
    return (dp * metrics.density + 0.5F).toInt()
}

fun View.pixelFromDp(dp: Int): Int {
    return context.pixelFromDp(dp)
}

fun View.showOrInvisible(show: Boolean) {
    visibility = if (show) View.VISIBLE else View.INVISIBLE
}

fun View.invisible() {
    visibility = View.INVISIBLE
}

fun View.gone() {
    visibility = View.GONE
}

fun View.show() {
    visibility = View.VISIBLE
}
