/*
 * Builds the device JSON sent with ad requests from the platform Build fields and a freshly read
 * CommonDeviceParameters.
 */
package com.pellaren.ott.vlab.core.foudation

import android.content.Context
import android.os.Build
import jupiter.android.device.CommonDeviceParameters
import org.json.JSONObject

object DeviceParameterUtils {

    /**
     * Describes this device for the server, with the keys the ad protocol of jupiter uses. Reads
     * device info, so it is only called once privacy has been granted.
     */
    fun createDevice(context: Context): JSONObject {
        val parameters = CommonDeviceParameters().apply { read(context, false, false) }
        val screen = parameters.screen
        return JSONObject().apply {
            put("os", "android")
            put("osver", Build.VERSION.RELEASE)
            put("dev", Build.MODEL)
            put("brand", Build.BRAND)
            put("ip", parameters.ip)
            put("aid", parameters.androidId)
            put("sn", parameters.serialNO)
            put("disk", parameters.diskSizeInBytes)
            put("mem", parameters.memorySizeInBytes)
            // With no screen metrics, width, height and dpi are still sent, as 0, rather than
            // being left out.
            put("w", screen?.widthPixels ?: 0)
            put("h", screen?.heightPixels ?: 0)
            // Converted to Double so the put(String, double) overload is used rather than boxing
            // the Float.
            put("dpi", (screen?.density ?: 0f).toDouble())
        }
    }
}
