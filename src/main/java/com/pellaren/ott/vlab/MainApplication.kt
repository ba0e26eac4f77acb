package com.pellaren.ott.vlab

import androidx.multidex.MultiDexApplication
import com.pellaren.ott.vlab.core.foudation.AppInstance

class MainApplication : MultiDexApplication() {

    override fun onCreate() {
        super.onCreate()
        Thread.setDefaultUncaughtExceptionHandler { _, throwable ->
            throwable.printStackTrace()
        }
        // The handler is set before initialize, so throwables raised there are printed too.
        AppInstance.initialize(applicationContext, "1001")
    }

}
