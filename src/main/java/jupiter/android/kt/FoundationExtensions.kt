package jupiter.android.kt

import kotlin.math.absoluteValue

fun Float.toString(scale: Int): String {
    // Uses the default locale, so 1.236f.toString(2) may give "1.24" or "1,24".
    return String.format("%.${scale}f", this)
}

fun Float.approximately(other: Float): Boolean {
    // This is an absolute tolerance, not relative to the size of the values; a few float steps
    // near one.
    return (this - other).absoluteValue < 1e-6f
}

fun Double.approximately(other: Double): Boolean {
    return (this - other).absoluteValue < 1e-10f
}

fun Double.toString(scale: Int): String {
    return String.format("%.${scale}f", this)
}

fun Boolean.resultString(): String {
    return if (this) "success" else "fail"
}
