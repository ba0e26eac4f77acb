/*
 * Hosts an Android app inside a Robolectric test as the system would, keeping its activities on a
 * stack of ActivityControllers whose last entry is the one on screen. pump advances the main
 * looper by the real time that has passed. Through hostActivities it then pops activities that
 * finish and starts those the app asked for, so launch, press and relaunch all end by pumping.
 * screen, texts and shot read the top activity and the dialogs that showingDialogs finds over it,
 * and press routes keys the same way. The player hooks set in init catch only players created
 * after this host exists.
 */
package vlab.start

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.media.MediaPlayer
import android.os.Looper
import android.os.SystemClock
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.test.platform.app.InstrumentationRegistry
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import java.io.File
import java.io.FileOutputStream
import java.time.Duration

/**
 * The host's part that Android plays for the app, under Robolectric: it launches the app as a TV
 * launcher does, starts each activity the app asks for, brings the previous one back when the top
 * one finishes, runs the main looper in real time and delivers remote-control keys to the window
 * that has focus. It creates none of the app's own classes beyond what Android would.
 */
class AppHost {

    companion object {
        /** The remote's keys, by the names the start command reads. */
        val keys = mapOf(
            "up" to KeyEvent.KEYCODE_DPAD_UP, "down" to KeyEvent.KEYCODE_DPAD_DOWN,
            "left" to KeyEvent.KEYCODE_DPAD_LEFT, "right" to KeyEvent.KEYCODE_DPAD_RIGHT,
            "ok" to KeyEvent.KEYCODE_DPAD_CENTER, "back" to KeyEvent.KEYCODE_BACK
        )

        /**
         * An unknown name fails with an IllegalStateException that carries the name, e.g.
         * keyCode("menu").
         */
        fun keyCode(name: String): Int = keys[name] ?: error("no key named $name")
    }

    /**
     * The top of the stack is the last element, and hostActivities and relaunch remove from there.
     */
    private val stack = mutableListOf<ActivityController<out Activity>>()
    /**
     * Every player the app ever created stays here; playing filters them by state each time it is
     * read.
     */
    private val players = mutableListOf<MediaPlayer>()

    init {
        // Robolectric knows no media: every data source the app plays gets a short clip.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(3000, 0) }
        ShadowMediaPlayer.setCreateListener { player, _ -> players += player }
        // A TV is driven by keys, not touch (see ShadowTvResources too).
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false)
    }

    /**
     * This is null before launch and after the app has finished.
     */
    val topActivity: Activity?
        get() = stack.lastOrNull()?.get()

    val isFinished: Boolean
        get() = stack.isEmpty()

    /** How many sounds or videos play now: the app's players started and not yet completed. */
    val playing: Int
        get() = players.count { shadowOf(it).state == ShadowMediaPlayer.State.STARTED }

    /** Starts the app with the launcher's intent for its package. */
    fun launch(): AppHost {
        val context = RuntimeEnvironment.getApplication()
        // A TV launcher asks for the leanback intent first; the plain launcher intent serves apps
        // that declare no TV entry.
        val intent = context.packageManager.getLeanbackLaunchIntentForPackage(context.packageName)
            ?: context.packageManager.getLaunchIntentForPackage(context.packageName)
            ?: error("no launcher activity in the manifest")
        start(intent)
        // Gives the first activity 300 ms of real time to run its posted startup work and start
        // any follow-up activity.
        pump(300)
        return this
    }

    /**
     * A next start: ends every activity as a process that is killed does and launches the app again.
     * The app's files stay.
     */
    fun relaunch(): AppHost {
        // Pops from the top down, so activities end in the reverse order of their start, and the
        // stack is empty before launch pushes the new first activity.
        while (stack.isNotEmpty()) stack.removeAt(stack.size - 1).pause().stop().destroy()
        return launch()
    }

    private fun start(intent: Intent) {
        // Intents without an explicit component are ignored, because nothing here resolves
        // implicit intents.
        val className = intent.component?.className ?: return
        @Suppress("UNCHECKED_CAST")
        val activityClass = Class.forName(className) as Class<Activity>
        // The old top is paused and stopped, not destroyed, so finishing the new activity can
        // bring it back with restart.
        stack.lastOrNull()?.pause()?.stop()
        // setup drives create, start and resume and makes the window visible, so the new activity
        // takes keys as soon as this returns.
        stack += Robolectric.buildActivity(activityClass, intent).setup()
    }

    /** Runs the main looper for [millis] of real time, hosting what the app starts and finishes. */
    fun pump(millis: Long) {
        val end = System.currentTimeMillis() + millis
        var last = System.currentTimeMillis()
        do {
            val now = System.currentTimeMillis()
            // Each turn advances the looper clock by exactly the wall time since the previous
            // turn, so a message posted with a 500 ms delay runs about 500 ms of real time later.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - last))
            last = now
            hostActivities()
            // Stops early once the last activity is gone, since nothing is left to run.
            if (stack.isEmpty()) return
            Thread.sleep(10)
        } while (System.currentTimeMillis() < end)
        // One last advance covers the time since the final turn, so the looper clock catches up
        // with the wall clock before return.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(System.currentTimeMillis() - last))
        hostActivities()
    }

    private fun hostActivities() {
        val application = shadowOf(RuntimeEnvironment.getApplication())
        while (true) {
            // Searches from the top for any finishing activity, so one that finished underneath is
            // also removed without changing what is on screen.
            val finished = stack.lastOrNull { it.get().isFinishing } ?: break
            val wasTop = finished === stack.last()
            stack.remove(finished)
            finished.pause().stop().destroy()
            // Only when the removed activity was on top does the one below come back through
            // restart, start, resume and visible. The loop repeats in case several activities
            // finished at once.
            if (wasTop) stack.lastOrNull()?.restart()?.start()?.resume()?.visible()
        }
        while (true) {
            // Finishes are handled before starts, so an activity that starts another and finishes
            // in the same turn leaves the new one on top. Intents for other packages are drained
            // and dropped.
            val intent = application.nextStartedActivity ?: break
            if (intent.component?.packageName == RuntimeEnvironment.getApplication().packageName) {
                start(intent)
            }
        }
    }

    private fun showingDialogs(): List<Dialog> {
        val top = topActivity ?: return emptyList()
        // Dialogs of DialogFragments are found by walking the fragment tree, and distinct drops
        // those that ShadowDialog has already recorded.
        val fromFragments = (top as? FragmentActivity)?.let { fragments(it) }
            ?.filterIsInstance<DialogFragment>()?.mapNotNull { it.dialog } ?: emptyList()
        // Keeps only dialogs still showing that belong to the top activity or to none, so dialogs
        // of activities underneath never take keys or appear in the screen output.
        return (ShadowDialog.getShownDialogs() + fromFragments).distinct()
            .filter { it.isShowing && (it.ownerActivity == null || it.ownerActivity === top) }
    }

    /** The activity's fragments and, depth first, those of each added one. */
    fun fragments(activity: FragmentActivity): List<Fragment> {
        fun walk(list: List<Fragment>): List<Fragment> =
            list.flatMap { listOf(it) + if (it.isAdded) walk(it.childFragmentManager.fragments) else emptyList() }
        return walk(activity.supportFragmentManager.fragments)
    }

    /** Presses a key of the remote: down and up to the window that has focus, then moves focus as Android would. */
    fun press(keyCode: Int) {
        // The most recently shown dialog, if any, takes the keys instead of the activity, as the
        // focused window would.
        val dialog = showingDialogs().lastOrNull()
        val activity = topActivity ?: return
        val root = dialog?.window?.decorView ?: activity.window.decorView
        val dispatch: (KeyEvent) -> Boolean = { dialog?.dispatchKeyEvent(it) ?: activity.dispatchKeyEvent(it) }
        val now = SystemClock.uptimeMillis()
        // Down and up share one timestamp and repeat count 0, so the app sees a single short
        // press. Only the down's result decides whether focus moves.
        val handled = dispatch(KeyEvent(now, now, KeyEvent.ACTION_DOWN, keyCode, 0))
        dispatch(KeyEvent(now, now, KeyEvent.ACTION_UP, keyCode, 0))
        val direction = when (keyCode) {
            KeyEvent.KEYCODE_DPAD_UP -> View.FOCUS_UP
            KeyEvent.KEYCODE_DPAD_DOWN -> View.FOCUS_DOWN
            KeyEvent.KEYCODE_DPAD_LEFT -> View.FOCUS_LEFT
            KeyEvent.KEYCODE_DPAD_RIGHT -> View.FOCUS_RIGHT
            else -> 0
        }
        // Focus moves only for arrow keys the app left unhandled. With nothing focused, the press
        // just restores default focus, e.g. down on a fresh screen focuses the default view rather
        // than the one below it.
        if (!handled && direction != 0) {
            val focused = root.findFocus()
            if (focused == null) root.restoreDefaultFocus()
            else focused.focusSearch(direction)?.requestFocus(direction)
        }
        // The 300 ms pump lets posted work and any activity started or finished by the key settle
        // before the screen is read.
        pump(300)
    }

    /** What the screen shows: the top activity and fragments, the texts on it and its dialogs, and the focus. */
    fun screen(): String {
        val activity = topActivity ?: return "(the app has finished)"
        val lines = mutableListOf<String>()
        val shown = (activity as? FragmentActivity)?.let { fragments(it) }
            ?.filter { it.isVisible }?.joinToString { it.javaClass.simpleName } ?: ""
        lines += "activity: ${activity.javaClass.simpleName}  fragments: $shown"
        lines += "texts: " + texts(activity.window.decorView).joinToString(" | ")
        val dialogs = showingDialogs()
        dialogs.forEach { lines += "dialog: " + texts(it.window!!.decorView).joinToString(" | ") }
        val focusRoot = dialogs.lastOrNull()?.window?.decorView ?: activity.window.decorView
        lines += "focus: " + (focusRoot.findFocus()?.let { describe(it) } ?: "none")
        return lines.joinToString("\n")
    }

    fun texts(root: View): List<String> {
        val texts = mutableListOf<String>()
        fun walk(view: View) {
            if (!view.isShown) return
            // Hidden views and their subtrees are skipped, and newlines become spaces so that each
            // text stays on one line of the screen output.
            if (view is TextView && !view.text.isNullOrBlank()) texts += view.text.toString().replace('\n', ' ')
            if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i))
        }
        walk(root)
        return texts
    }

    private fun describe(view: View): String {
        // getResourceEntryName throws for an id that has no resource entry, and such a view is
        // left unnamed.
        val name = if (view.id != View.NO_ID) runCatching { view.resources.getResourceEntryName(view.id) }.getOrNull() else null
        val text = (view as? TextView)?.text?.takeIf { it.isNotBlank() }?.let { " \"$it\"" } ?: ""
        return "${view.javaClass.simpleName}${name?.let { " #$it" } ?: ""}$text"
    }

    /** Saves a PNG of the screen: the activity's window with its dialogs drawn over it, centred. */
    fun shot(file: File) {
        val decor = topActivity?.window?.decorView ?: return
        // createBitmap rejects a zero width or height, so a window not yet laid out gives a 1x1
        // image.
        val bitmap = Bitmap.createBitmap(maxOf(decor.width, 1), maxOf(decor.height, 1), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        decor.draw(canvas)
        showingDialogs().mapNotNull { it.window?.decorView }.forEach {
            canvas.save()
            // Each dialog is centred over the activity's window regardless of its own gravity or
            // offsets; a dialog larger than the window gets a negative offset and is clipped.
            canvas.translate((decor.width - it.width) / 2f, (decor.height - it.height) / 2f)
            it.draw(canvas)
            canvas.restore()
        }
        // Missing parent directories are created first, so a path such as shots/a.png works on a
        // first run.
        file.absoluteFile.parentFile?.mkdirs()
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
