/*
 * Installs a crash handler that prints the stack trace and passes the crash on to the previous
 * handler, then initializes AppInstance.
 */
package com.pellaren.ott.vlab

import androidx.multidex.MultiDexApplication
import com.pellaren.ott.vlab.core.foudation.AppInstance

class MainApplication : MultiDexApplication() {

    override fun onCreate() {
        super.onCreate()
        val platformHandler = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { thread, throwable ->
            throwable.printStackTrace()
            // Forwarding keeps the platform's crash behavior; it is skipped when no earlier
            // handler existed.
            platformHandler?.uncaughtException(thread, throwable)
        }
        AppInstance.initialize(applicationContext, BuildConfig.CHANNEL_ID)
    }

}
