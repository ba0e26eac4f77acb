package jupiter.android.kt.widget

import android.graphics.Rect
import android.view.View

/**
 * Driven by WidgetManager's one-second main-looper ticks; onInvisibleInWindow follows only a
 * visible stretch.
 */
interface OnWidgetVisibilityEventListener {

    /**
     * 控件可见期间每一秒都会调用，visibleRect以global为准
     * @param view 目标
     * @param visibleRect 可视矩形，global为准
     * @param timePointSecond 从开始可见到现在的秒数
     */
    fun onVisibleInWindow(view: View, visibleRect: Rect, timePointSecond: Int)

    /**
     * 控件从可见变为不可见时调用
     * @param view 目标
     */
    fun onInvisibleInWindow(view: View)
}
