/*
 * Process-wide registry that polls each tracked view once a second on the main looper. Adding a
 * view starts the handler loop, and each pass drops collected views and reports visibility. The
 * loop stops rescheduling once the list is empty, and the object's lock guards the list.
 */
package jupiter.android.kt.widget

import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View

object WidgetManager {
    private const val MESSAGE_CHECK_VIEW_VISIBILITY = 1001
    private val widgets = mutableListOf<WidgetVisibilityTrack>()

    private val handler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            if (msg.what == MESSAGE_CHECK_VIEW_VISIBILITY) {
                trackViewVisibility()
                return
            }
            super.handleMessage(msg)
        }
    }

    private fun trackViewVisibility() = synchronized(this) {
        removeExpiredWidgets()

        // Whole seconds, so each entry's elapsed visible time is counted in seconds.
        val ts = System.currentTimeMillis() / 1000
        widgets.forEach { it.onCheckVisibility(ts) }

        // With no entries nothing is posted, so the loop ends until a later add restarts it.
        if (widgets.isNotEmpty()) {
            handler.sendEmptyMessageDelayed(MESSAGE_CHECK_VIEW_VISIBILITY, 1000)
        }
    }

    private fun startTrack() {
        // A pending message means the loop is already running; starting again would create a
        // second chain of one-second checks.
        if (handler.hasMessages(MESSAGE_CHECK_VIEW_VISIBILITY)) return
        trackViewVisibility()
    }

    fun add(view: View) {
        // A view that is not itself a listener is ignored here, because no callback target would
        // exist.
        if (view !is OnWidgetVisibilityEventListener) return
        add(view, false, null)
    }

    fun add(view: View, onVisibilityEventListener: OnWidgetVisibilityEventListener?) {
        add(view, false, onVisibilityEventListener)
    }

    //skipVisibleTest为true时不做可见性判断，始终按可见回调
    //onVisibilityEventListener可以不用实现接口，如果view没有实现接口，则自己的listener必须要传入
    fun add(
        view: View,
        skipVisibleTest: Boolean,
        onVisibilityEventListener: OnWidgetVisibilityEventListener?
    ) {
        synchronized(this) {
            removeExpiredWidgets()

            //避免重复add
            if (widgets.any { it.view == view }) return

            widgets += WidgetVisibilityTrack(view, skipVisibleTest, onVisibilityEventListener)
            if (widgets.isNotEmpty()) {                   //有新增元素，尝试启动waiter
                // startTrack re-enters this object's lock through trackViewVisibility, which the
                // reentrant monitor allows.
                startTrack()
            }
        }
    }

    fun remove(view: View) {
        synchronized(this) {
            removeExpiredWidgets()
            widgets.removeAll { it.view == view }
        }
    }

    private fun removeExpiredWidgets() {
        val it = widgets.iterator()
        while (it.hasNext()) {
            val current = it.next()
            if (current.view == null) it.remove()
        }
    }
}

fun Rect.isValid(): Boolean {
    return !isEmpty && width() > 0 && height() > 0
}
