package jupiter.android.kt.widget

import android.graphics.Rect
import android.view.View

import java.lang.ref.WeakReference

/**
 * View and listener are held weakly, so tracking never keeps them alive; a collected view ends the
 * entry. The view itself holds the listener, so a listener that nothing else holds lasts as long
 * as its view.
 */
internal class WidgetVisibilityTrack(
    view: View,
    private val skipVisibleTest: Boolean,
    onVisibilityEventListener: OnWidgetVisibilityEventListener?
) {
    private var viewRef = WeakReference<View?>(null)
    private var listenerRef = WeakReference<OnWidgetVisibilityEventListener?>(null)
    private var startVisiblePointSecond: Long? = null

    init {
        viewRef = WeakReference(view)
        listenerRef = WeakReference(onVisibilityEventListener)
        onVisibilityEventListener?.let { view.addOnAttachStateChangeListener(HeldListener(it)) }
    }

    private class HeldListener(val listener: OnWidgetVisibilityEventListener) : View.OnAttachStateChangeListener {
        override fun onViewAttachedToWindow(v: View) {}
        override fun onViewDetachedFromWindow(v: View) {}
    }

    val view: View?
        get() = viewRef.get()

    private val visibilityEventListener: OnWidgetVisibilityEventListener?
        get() {
            // Falls back to the view itself when no listener was passed or it was collected with it.
            var listener = listenerRef.get()
            if (listener == null) {
                listener = view as? OnWidgetVisibilityEventListener
            }
            return listener
        }

    fun onCheckVisibility(ts: Long) {
        val view = view ?: return

        val isShownInWindow = view.isShown
        val visibleRect = Rect()
        // With skipVisibleTest the rect is still filled, but its result does not gate the
        // callback.
        val isGlobalVisible =
            if (!isShownInWindow && !skipVisibleTest) false else view.getGlobalVisibleRect(
                visibleRect
            )

        //判断是否可见
        if (skipVisibleTest || (isShownInWindow && isGlobalVisible && !visibleRect.isEmpty)) {

            //刚可见，尚无开始点，则将本秒作为开始点
            if (startVisiblePointSecond == null) {
                // The first visible tick reports 0; start 100 and ts 103 report 3.
                startVisiblePointSecond = ts
            }

            visibilityEventListener?.onVisibleInWindow(
                view,
                visibleRect,
                (ts - (startVisiblePointSecond ?: ts)).toInt()
            )
        } else {
            // Fires once per visible stretch, never for a view that was not yet seen.
            if (startVisiblePointSecond != null) {
                startVisiblePointSecond = null
                visibilityEventListener?.onInvisibleInWindow(view)
            }
        }
    }
}
