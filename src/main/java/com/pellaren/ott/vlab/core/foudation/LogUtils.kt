/*
 * Holds four named Android loggers, all starting disabled, and switches them on or off together.
 * Once the test-mode flag is set, calls to turn logging off are ignored. The LogBase.enable
 * extension at the end maps on to the verbose level and off to the info level, so "off" still lets
 * info and higher messages through.
 */
package com.pellaren.ott.vlab.core.foudation

import jupiter.android.log.AndroidLogImpl
import jupiter.jvm.log.Level
import jupiter.jvm.log.LogBase
import java.util.concurrent.atomic.AtomicBoolean

object LogUtils {
    private const val TAG = "OTT-VLAB"
    /**
     * Nothing here ever clears this flag, so after enableTestMode logging stays on for the life of
     * the object.
     */
    private val isTestModeEnable = AtomicBoolean(false)

    val app = AndroidLogImpl("$TAG-APP").apply { enable = false }
    val focus = AndroidLogImpl("FOCUS-LOG").apply { enable = false }
    val net = AndroidLogImpl("$TAG-Net").apply { enable = false }
    val report = AndroidLogImpl("$TAG-Report").apply { enable = false }

    fun setLoggable(enable: Boolean) {
        if (enable) {
            setLoggableImpl(enable)
        } else {
            // Test mode keeps logging switched on
            if (!isTestModeEnable.get()) {
                setLoggableImpl(enable)
            }
        }
    }

    fun enableTestMode() {
        isTestModeEnable.set(true)
        setLoggableImpl(true)
    }

    private fun setLoggableImpl(enable: Boolean) {
        app.enable = enable
        focus.enable = enable
        net.enable = enable
        report.enable = enable
    }
}

var LogBase.enable: Boolean
    get() = enabledLevel == Level.verbose
    set(value) {
        enabledLevel = if (value) Level.verbose else Level.info
    }
