package com.pellaren.app.commonkt.component

import android.app.Application
import android.content.Context

/**
 * 应用程序级别的组件类.
 */
interface ApplicationLike {

    /**
     * 应用名.
     */
    val appName: String

    /**
     * 应用的 VersionCode.
     */
    val versionCode: Int

    /**
     * 应用的 VersionName.
     */
    val versionName: String

    /**
     * 应用的分发渠道 Id.
     */
    val channelId: String

    /**
     * 当前成员引用的 [Application].
     */
    val application: Application

    /**
     * Override [Application.attachBaseContext].
     */
    fun attachBaseContext(base: Context?, application: Application)

    /**
     * Override [Application.onCreate].
     */
    fun onCreate()
}
