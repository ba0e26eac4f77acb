package com.pellaren.app.commonkt.component

import android.app.Application
import android.content.Context

/**
 * 用于快速创建 [ApplicationLike] 的基类.
 *
 * @param appName 应用名.
 * @param versionCode 应用 VersionCode.
 * @param versionName 应用 VersionName.
 * @param channelId 应用的分发渠道 Id.
 */
abstract class AbstractApplicationLike(
    override val appName: String,
    override val versionCode: Int,
    override val versionName: String,
    override val channelId: String,
) : ApplicationLike {

    private lateinit var attachApplication: Application

    /**
     * Reading this before attachBaseContext throws, since the lateinit field is set only there.
     */
    override val application: Application get() = attachApplication

    /**
     * [application] 的 [android.content.Context].
     */
    val applicationContext: Context get() = application.applicationContext

    /**
     * Only the application is kept; base is not stored or used.
     */
    override fun attachBaseContext(base: Context?, application: Application) {
        attachApplication = application
    }

}
