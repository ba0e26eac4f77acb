/*
 * Per-key debounce that reports whether a call may go ahead.
 */
package jupiter.android.kt

private val debounceLastTimeMap = hashMapOf<String, Long>()

// 防抖动
fun isDebounce(type: String, intervalTime: Int): Boolean {
    val lastTime: Long = debounceLastTimeMap[type] ?: 0L
    val currentTime = System.currentTimeMillis()
    if (currentTime - lastTime > intervalTime) {
        debounceLastTimeMap[type] = currentTime
        return true
    }
    // Rejected calls still reset the timer: with interval 500, calls at t, t+300 and t+700 give
    // true, false, false.
    debounceLastTimeMap[type] = currentTime
    return false
}
