@file:JvmName("RequestClientKt")

package com.pellaren.ott.vlab.core.foudation

import java.lang.reflect.Constructor
import java.lang.reflect.InvocationTargetException
import java.net.URL
import org.json.JSONException
import org.json.JSONObject

val DATA_REQUEST_BASE_URL: String get() = serverURL("https://api.service.example/diana")

/**
 * The system property vlab.server (a base URL such as http://127.0.0.1:8790) points the app's
 * servers at another machine: when set, url keeps its path and query and takes the setting's
 * scheme, host and port; unset, url stays as it is.
 */
fun serverURL(url: String): String {
    val server = System.getProperty("vlab.server").orEmpty().trimEnd('/')
    return if (server.isEmpty()) url else server + URL(url).file
}

/**
 * d is returned for unrecognised types; an InvalidCodeException with code 4001 gives "错误码4001";
 * InvocationTargetException is unwrapped recursively.
 */
fun Throwable.getErrorMessage(d: String): String {
    var result = d
    when (this) {
        is InvalidCodeException -> {
            result = "错误码${code}"
        }

        is JSONException -> {
            result = "格式错误"
        }

        is EmptyContentException -> {
            result = "空内容"
        }

        is InvocationTargetException -> result = targetException.getErrorMessage(result)
    }

    return result
}

fun Throwable.getFailDescription(): String {
    // Unwraps one level only.
    return if (this is InvocationTargetException) targetException.toString() else toString()
}

fun JSONObject.putCommonParameters() {
    put("cid", AppInstance.channelId)
    put("devId", AppInstance.devId)
    put("ver", AppInstance.appVersion)
}

fun JSONObject.putUserParameter(uid: String, token: String) {
    put("userId", uid)
    put("token", token)
}

fun Constructor<*>.matchArgument(arguments: List<Any>): Boolean {
    val parameterTypes = parameterTypes
    if (parameterTypes.size != arguments.size) return false
    for (i in parameterTypes.indices) {
        // Compares runtime classes, so a primitive parameter such as int never matches a boxed
        // Integer argument.
        if (!parameterTypes[i].isAssignableFrom(arguments[i].javaClass)) return false
    }
    return true
}
