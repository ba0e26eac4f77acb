/*
 * Wraps the Android MediaPlayer and tracks its own State that mirrors the platform state machine.
 * Each call is forwarded only when the current state allows it and is otherwise silently ignored.
 * Callers set a data source and call prepareAsync, then call start once the onPrepared callback
 * has moved the state to Prepared; pause, resume and stop work from there. Every change goes
 * through the state setter, which notifies onStateChangedListener and clears the manual-pause mark
 * for any state other than Paused. The platform's error and completion callbacks write to the same
 * state field.
 */
package com.pellaren.ott.vlab.core.foudation

import android.media.MediaPlayer
import android.view.Surface

class MPPlayer :
    MediaPlayer.OnPreparedListener,
    MediaPlayer.OnErrorListener,
    MediaPlayer.OnCompletionListener {

    enum class State {
        Idle,
        Initialized,
        Prepared,
        Preparing,
        Started,
        Paused,
        PlaybackCompleted,
        Stopped,
        Error,
        End
    }

    interface OnErrorListener {
        fun onPlayerError(player: MPPlayer, what: Int, extra: Int): Boolean
    }

    interface OnStateChangedListener {
        fun onPlayerStateChanged(player: MPPlayer, state: State)
    }

    /**
     * Registers this wrapper as the platform listener, so prepared, error and completion events
     * all come back to update state.
     */
    private val mediaPlayer = MediaPlayer().apply {
        setOnPreparedListener(this@MPPlayer)
        setOnErrorListener(this@MPPlayer)
        setOnCompletionListener(this@MPPlayer)
    }

    var state: State = State.Idle
        private set(value) {
            // Assigning the current state again returns early, so listeners are told only about
            // real transitions.
            if (field == value) return
            field = value
            if (value != State.Paused) {
                // 非手动暂停状态切换，需要清除此标记
                manualPaused = false
            }
            onStateChangedListener?.onPlayerStateChanged(this, value)
        }

    /**
     * True only when the current pause came from pause(true); resume() refuses to restart in that
     * case, but start() still does.
     */
    private var manualPaused = false

    val duration: Int get() = mediaPlayer.duration

    val currentPosition: Int get() = mediaPlayer.currentPosition

    var isLooping: Boolean
        get() = mediaPlayer.isLooping
        set(value) {
            mediaPlayer.isLooping = value
        }

    var onErrorListener: OnErrorListener? = null
    var onStateChangedListener: OnStateChangedListener? = null

    fun reset() {
        mediaPlayer.reset()
        state = State.Idle
    }

    fun release() {
        mediaPlayer.release()
        state = State.End
    }

    fun setDataSource(dataSource: String) {
        // A player in any state other than Idle is reset first, e.g. Started goes to Idle and then
        // Initialized, because the platform accepts a data source only in Idle.
        if (state != State.Idle) {
            reset()
        }
        mediaPlayer.setDataSource(dataSource)
        state = State.Initialized
    }

    fun setSurface(surface: Surface?) {
        mediaPlayer.setSurface(surface)
    }

    fun setOnVideoSizeChangeListener(listener: MediaPlayer.OnVideoSizeChangedListener) {
        mediaPlayer.setOnVideoSizeChangedListener(listener)
    }

    fun prepareAsync() {
        if (state in listOf(State.Initialized, State.Stopped)) {
            mediaPlayer.prepareAsync()
            state = State.Preparing
        }
    }

    /**
     * 从暂停状态下恢复播放。
     *
     * @see [start]
     */
    fun resume() {
        // Only pauses made with pause(false) are resumed here.
        if (manualPaused) return
        if (state != State.Paused) return
        start()
    }

    /**
     * 从暂停状态下恢复播放。
     * 或者刚创建好时可以通过此方法播放，因为通过 [prepareAsync] 已经完成准备。
     */
    fun start() {
        if (state in listOf(State.Prepared, State.Paused, State.PlaybackCompleted)) {
            mediaPlayer.start()
            state = State.Started
            manualPaused = false
        }
    }

    fun pause(manual: Boolean) {
        if (state == State.Started) {
            mediaPlayer.pause()
            state = State.Paused
            manualPaused = manual
        }
    }

    fun stop() {
        if (state in listOf(State.Prepared, State.Started, State.Paused, State.PlaybackCompleted)) {
            mediaPlayer.stop()
            state = State.Stopped
        }
    }

    override fun onPrepared(mp: MediaPlayer?) {
        state = State.Prepared
    }

    override fun onError(mp: MediaPlayer, what: Int, extra: Int): Boolean {
        state = State.Error
        // With no listener this returns false, and MediaPlayer then calls onCompletion; the state
        // stays Error.
        return onErrorListener?.onPlayerError(this, what, extra) ?: false
    }

    override fun onCompletion(mp: MediaPlayer?) {
        if (state != State.Error) state = State.PlaybackCompleted
    }
}
