/*
 * Holds the app's process-wide state and the consent flag that gates reading device info.
 * initialize must run first: it stores the context, sets logging from the test config, reads app
 * info and prepares two directories under the cache dir. It reads the device id only if consent
 * was stored on an earlier start. Before initialize, preferences is null, so isPrivacyGranted
 * reads false and setting it does nothing; devId stays empty until readDeviceInfo runs. The file
 * also expands string-resource macros and opens the privacy and permission pages.
 */
package com.pellaren.ott.vlab.core.foudation

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import com.pellaren.ott.vlab.core.fragment.openWebView
import com.pellaren.ott.vlab.core.specimen.SpecimenManager
import java.io.File
import java.util.UUID
import jupiter.android.app.AppInfo
import jupiter.android.device.DeviceIdentificationUtils
import jupiter.android.device.RomInfoUtils
import jupiter.android.io.CommonTestConfig

/**
 * Process-wide state of the app, set up by [initialize] when the application starts.
 */
@SuppressLint("StaticFieldLeak")
object AppInstance {

    private const val PREFERENCES_NAME = "app-instance"
    private const val PRIVACY_GRANTED_KEY = "privacy-granted"
    private const val DEVICE_ID_KEY = "device-id"

    /**
     * The application context, null until [initialize].
     */
    var applicationContext: Context? = null
        private set

    /**
     * For code that runs only after initialize; it throws rather than handing back null.
     */
    val requireApplicationContext: Context
        get() = applicationContext ?: throw IllegalStateException("AppInstance is not initialized")

    var channelId: String = ""
        private set

    var appInfo: AppInfo? = null
        private set

    /**
     * The version name, empty while app info is unavailable.
     */
    val appVersion: String get() = appInfo?.versionName.orEmpty()

    lateinit var dataDir: File
        private set

    /**
     * Empty until device info is read, which happens only after privacy is granted.
     */
    var devId: String = ""
        private set

    /**
     * New for every start of the process; groups the reports of one run.
     */
    val sessionId: String = UUID.randomUUID().toString()

    /**
     * Read once on first access and kept for the life of the process.
     */
    val romVersion: String by lazy { RomInfoUtils.getRomVersion() }

    var isTestMode: Boolean = false
        private set

    val vipDescriptionURL: String get() = serverURL("https://api.service.example/pages/vip.html")

    val privacyURL: String get() = serverURL("https://api.service.example/pages/privacy.html")

    val permissionURL: String get() = serverURL("https://api.service.example/pages/permission.html")

    private val preferences: SharedPreferences?
        get() = applicationContext?.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)

    /**
     * Stored, so the consent given once holds on later starts.
     */
    var isPrivacyGranted: Boolean
        get() = preferences?.getBoolean(PRIVACY_GRANTED_KEY, false) ?: false
        set(value) {
            // apply commits in the background, while the getter sees the new value at once.
            preferences?.edit()?.putBoolean(PRIVACY_GRANTED_KEY, value)?.apply()
        }

    /**
     * Throws when a cache directory cannot be created.
     */
    fun initialize(context: Context, channelId: String) {
        applicationContext = context
        this.channelId = channelId

        // The test config file turns on logging, or test mode, which also logs request bodies.
        val testConfig = CommonTestConfig.readSync(context)
        // A null config counts as neither test mode nor loggable.
        isTestMode = testConfig?.isTestMode == true
        if (isTestMode) {
            LogUtils.enableTestMode()
        } else {
            LogUtils.setLoggable(testConfig?.isLoggable == true)
        }

        appInfo = AppInfo.read(context)
        dataDir = context.filesDir
        CacheManager.getManager().initialize(File(context.cacheDir, "cache"))
        SpecimenManager.initialize(File(context.cacheDir, "specimen"))

        if (isPrivacyGranted) {
            readDeviceInfo(context)
        }
        LogUtils.app.info("initialize, channel: $channelId, version: $appVersion")
    }

    /**
     * The device id is the Android id; a device without one gets a random id, kept for later starts.
     */
    fun readDeviceInfo(context: Context) {
        val stored = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)
        // orEmpty().ifEmpty treats a null and an empty Android id alike, and only then is the
        // stored id read. A new UUID is made and saved only when none is stored, so such a device
        // keeps one id across starts.
        devId = DeviceIdentificationUtils.getAndroidId(context).orEmpty().ifEmpty {
            stored.getString(DEVICE_ID_KEY, null) ?: UUID.randomUUID().toString().also {
                stored.edit().putString(DEVICE_ID_KEY, it).apply()
            }
        }
    }
}

/**
 * Matches ${name} where name is one or more word characters; group 1 holds the name.
 */
private val MACRO = Regex("""\$\{(\w+)\}""")

/**
 * The string with each macro ${name} replaced by the string resource of that name, such as
 * ${app_name}; a name without a resource stays as written.
 */
fun getStringWithMacro(context: Context, @StringRes resId: Int): String {
    return MACRO.replace(context.getString(resId)) {
        // getIdentifier returns 0 for an unknown name, so "${app_name}" becomes the text of string
        // app_name while "${nope}" is kept as written.
        val id = context.resources.getIdentifier(it.groupValues[1], "string", context.packageName)
        if (id == 0) it.value else context.getString(id)
    }
}

fun openPrivacyWebView(fragment: Fragment) {
    ReportUtils.Action.privacyWebView()
    fragment.openWebView("隐私政策", AppInstance.privacyURL)
}

fun openPermissionWebView(fragment: Fragment) {
    ReportUtils.Action.permissionWebView()
    fragment.openWebView("权限说明", AppInstance.permissionURL)
}
