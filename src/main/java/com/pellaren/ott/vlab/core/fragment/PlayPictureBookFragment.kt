/*
 * Plays a single video from a fixed server URL with MPPlayer and fits its surface to the video
 * inside playerView. Once the view is prepared, the player is created, given its source and
 * prepared asynchronously, and the Prepared state starts it. Player states drive the loading
 * indicator, the bottom panel and a once-per-second main-thread message that redraws the progress
 * bar and time text. Lifecycle pause and resume pause and resume the player, the D-pad center key
 * toggles it, and going back, becoming invisible or being destroyed releases it.
 */
package com.pellaren.ott.vlab.core.fragment

import android.media.MediaPlayer
import android.media.MediaPlayer.OnVideoSizeChangedListener
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.SurfaceHolder
import android.view.View
import android.view.View.OnLayoutChangeListener
import android.view.ViewGroup
import com.pellaren.ott.vlab.core.databinding.ByvlabOttFragmentFullscreenPlayBinding
import com.pellaren.ott.vlab.core.foudation.LogUtils
import com.pellaren.ott.vlab.core.foudation.MPPlayer
import com.pellaren.ott.vlab.core.foudation.OnKeyInterceptFragment
import com.pellaren.ott.vlab.core.foudation.ReportUtils
import com.pellaren.ott.vlab.core.foudation.isDPadCenter
import com.pellaren.ott.vlab.core.foudation.serverURL
import jupiter.android.kt.widget.UISize
import jupiter.android.kt.widget.invisible
import jupiter.android.kt.widget.measuredSize
import jupiter.android.kt.widget.showOrInvisible

class PlayPictureBookFragment : AbstractNavigationDestFragment(),
    SurfaceHolder.Callback,
    MPPlayer.OnStateChangedListener,
    OnVideoSizeChangedListener,
    OnKeyInterceptFragment,
    OnLayoutChangeListener {

    private lateinit var binding: ByvlabOttFragmentFullscreenPlayBinding
    /**
     * Null until playVideo and again after releasePlayer, so every later ?. call becomes a no-op.
     */
    private var player: MPPlayer? = null

    /**
     * Null until the player reports a size, and updateViewSurfaceLayout does nothing until then.
     */
    private var videoSize: UISize? = null

    override val focusableViewList: List<View> = emptyList()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = ByvlabOttFragmentFullscreenPlayBinding.inflate(inflater, container, false)
        binding.videoSurface.holder.addCallback(this)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ReportUtils.Action.playPictureBook()
    }

    override fun onViewPrepared() {
        super.onViewPrepared()

        // Refits the surface whenever playerView is laid out again.
        binding.playerView.addOnLayoutChangeListener(this)
        binding.videoBottomPanel.invisible()
        playVideo()
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
        // Hands the new surface to the player if one exists at this point.
        player?.setSurface(holder.surface)
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
    }

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        player?.setSurface(null)
    }

    private fun playVideo() {
        showLoadingProgress()
        // Reuses an existing player, and after releasePlayer a fresh one is built.
        if (player == null) {
            player = MPPlayer()
        }
        player?.run {
            setDataSource(VIDEO_URL)
            onStateChangedListener = this@PlayPictureBookFragment
            setOnVideoSizeChangeListener(this@PlayPictureBookFragment)
            prepareAsync()
        }
    }

    override fun onResume() {
        super.onResume()
        // manual=false marks lifecycle calls, which use resume() and pause(false), while key
        // presses pass true and use start() and pause(true).
        doPlay(play = true, manual = false)
    }

    override fun onPause() {
        super.onPause()
        doPlay(play = false, manual = false)
    }

    override fun onDestroy() {
        super.onDestroy()
        // releasePlayer returns at once when the player is already gone, so it can run again here
        // after back or invisibility.
        releasePlayer()
    }

    override fun onNavigationBack(): Boolean {
        releasePlayer()
        return super.onNavigationBack()
    }

    override fun onNavigationInvisible() {
        super.onNavigationInvisible()
        releasePlayer()
    }

    private fun doPlay(play: Boolean, manual: Boolean) {
        player?.run {
            if (play) {
                if (manual) start() else resume()
            } else {
                pause(manual)
            }
        }
    }

    private fun releasePlayer() {
        if (player == null) return

        LogUtils.app.verbose("release player")
        // With the listener gone no End or Error stops the indicator refresh, so it stops here.
        handler.removeMessages(MESSAGE_UPDATE_PLAYING_INDICATOR)

        player?.run {
            // Detaches the surface and listeners before release so no further state callbacks
            // reach this fragment.
            setSurface(null)
            onStateChangedListener = null
            onErrorListener = null
            release()
        }
        player = null
    }

    override fun onPlayerStateChanged(player: MPPlayer, state: MPPlayer.State) {
        LogUtils.app.verbose("picture book video player state changed: $state")

        when (state) {
            MPPlayer.State.Prepared -> {
                hideLoadingProgress()
                // The Started state that follows arms the indicator timer.
                player.start()
            }
            MPPlayer.State.Error -> {
                hideLoadingProgress()
                showToast("\u64ad\u653e\u9519\u8bef")
                handler.removeMessages(MESSAGE_UPDATE_PLAYING_INDICATOR)
            }
            MPPlayer.State.Paused -> {
                updatePauseUI(true)
            }
            MPPlayer.State.Started -> {
                updatePauseUI(false)
                // start timer to update seek bar
                if (!handler.hasMessages(MESSAGE_UPDATE_PLAYING_INDICATOR)) {
                    handler.sendEmptyMessageDelayed(MESSAGE_UPDATE_PLAYING_INDICATOR, 1000)
                }
            }
            MPPlayer.State.End -> {
                // stop timer
                handler.removeMessages(MESSAGE_UPDATE_PLAYING_INDICATOR)
            }
            else -> {
                // hide loading circle
                if (isLoadingShow()) hideLoadingProgress()
            }
        }
    }

    private fun updatePauseUI(pause: Boolean) {
        val bottomPanel = binding.videoBottomPanel
        // Inside full screen the panel shows only while paused; outside it, it always stays
        // invisible.
        if (isFullscreen) bottomPanel.showOrInvisible(pause) else bottomPanel.invisible()
    }

    override fun onVideoSizeChanged(mp: MediaPlayer, width: Int, height: Int) {
        videoSize = UISize(width, height)
        updateViewSurfaceLayout()
    }

    /**
     * Bound to the main looper, so indicator updates run on the UI thread.
     */
    private val handler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                MESSAGE_UPDATE_PLAYING_INDICATOR -> updatePlayingIndicator()
            }
        }
    }

    private fun updatePlayingIndicator() {
        player?.run {
            if (state == MPPlayer.State.Started) {
                val position = currentPosition
                val total = duration
                // For example, a position of 30000 ms and a duration of 120000 ms give 0.25, so a
                // panel 800 px wide gets a 200 px indicator.
                val finished = position.toFloat() / total
                binding.playingIndicator.layoutParams.width =
                    (binding.videoBottomPanel.measuredWidth.toFloat() * finished).toInt()
                // The values are divided by 1000 to turn milliseconds into whole seconds before
                // formatting.
                val finishedText = formatTimeInterval(position / 1000)
                val durationText = formatTimeInterval(total / 1000)
                binding.playingPositionText.text = "$finishedText/$durationText"
            }
        }
        // The tick schedules itself again whatever the state, so the chain runs until End, Error
        // or releasePlayer removes the message.
        if (!handler.hasMessages(MESSAGE_UPDATE_PLAYING_INDICATOR)) {
            handler.sendEmptyMessageDelayed(MESSAGE_UPDATE_PLAYING_INDICATOR, 1000)
        }
    }

    companion object {

        /**
         * Hours appear only when present: 125 s gives "02:05", and 3725 s gives 62 minutes, which
         * becomes hour 1 and minute 2, so "01:02:05".
         */
        private fun formatTimeInterval(intervalSecond: Int): String {
            val second: Int = intervalSecond % 60
            var minute: Int = intervalSecond / 60
            var hour = 0
            if (minute >= 60) {
                hour = minute / 60
                minute %= 60
            }
            val timeBuilder = StringBuilder()
            if (hour > 0) {
                timeBuilder.append(String.format("%02d:", hour))
            }
            timeBuilder.append(String.format("%02d:%02d", minute, second))
            return timeBuilder.toString()
        }

        private const val MESSAGE_UPDATE_PLAYING_INDICATOR = 1001

        /**
         * Resolved through serverURL on every access.
         */
        private val VIDEO_URL: String
            get() = serverURL("https://cdn.example/specimen/picturebook/story.mp4")
    }

    private fun updateViewSurfaceLayout() {
        videoSize?.run {
            val playerSize: UISize = binding.playerView.measuredSize
            // The surface takes scaleCenterSize of the video size against playerView's measured
            // size.
            val size: UISize = scaleCenterSize(playerSize)
            val videoLayoutParams = binding.videoSurface.layoutParams
            videoLayoutParams.width = size.intWidth
            videoLayoutParams.height = size.intHeight
            binding.videoSurface.layoutParams = videoLayoutParams
        }
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // The center key toggles between Paused and Started and is consumed even in other states,
        // while all other keys return false and pass on.
        if (event.isDPadCenter()) {
            if (player?.state == MPPlayer.State.Paused) {
                doPlay(play = true, manual = true)
            } else if (player?.state == MPPlayer.State.Started) {
                doPlay(play = false, manual = true)
            }
            return true
        }
        return false
    }

    // PlayerView layout change
    override fun onLayoutChange(
        v: View, left: Int, top: Int, right: Int, bottom: Int,
        oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
    ) {
        updateViewSurfaceLayout()
    }

    private var isFullscreen = true
}
