/*
 * Sends data requests as POST calls through one shared HTTP session and turns each reply into a
 * typed result. A reply is optionally decrypted, must carry code 2000, and its "data" value is
 * passed with the request's extra arguments to a matching constructor of the request's data class.
 * Success or failure is handed back through the request's responseOn dispatcher as a Result. When
 * the debug flag is set, images, downloads and data requests are read from bundled assets instead.
 * Top-level helpers pick the server base, map errors to messages, add common JSON fields and match
 * constructors.
 */
package com.pellaren.ott.vlab.core.foudation

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.File
import java.io.IOException
import java.lang.reflect.Constructor
import java.lang.reflect.InvocationTargetException
import java.net.URL
import jupiter.android.concurrency.AndroidDispatcher
import jupiter.android.kt.callbackWithResult
import jupiter.android.kt.callbackWithResultFail
import jupiter.android.kt.callbackWithResultSuccess
import jupiter.android.kt.decryptToString
import jupiter.jvm.concurrency.Dispatcher
import jupiter.jvm.io.IOUtils
import jupiter.jvm.network.http.HTTPCallback
import jupiter.jvm.network.http.HTTPDownloadCallback
import jupiter.jvm.network.http.HTTPMethod
import jupiter.jvm.network.http.HTTPRequest
import jupiter.jvm.network.http.HTTPResponse
import jupiter.jvm.network.http.URLConnectionSession
import org.json.JSONException
import org.json.JSONObject

object RequestClient {

    private val session: URLConnectionSession = URLConnectionSession.Builder().build()

    /**
     * Passed to every requestAsync call as the dispatcher for that request.
     */
    private val requestDispatcher: AndroidDispatcher = AndroidDispatcher.create("RequestClient")

    private val useDebugData = false

    /**
     * True only while the debug flag is set and the host is exactly "assets.test"; otherwise every
     * URL goes to the network.
     */
    private val URL.isUrlTestAssets: Boolean
        get() = useDebugData && host == "assets.test"

    fun requestImageSync(url: URL): Bitmap {
        val data = if (url.isUrlTestAssets) {
            AppInstance.requireApplicationContext.assets.open(url.path.substring(1)).use {
                IOUtils.readInputStream(it)
            }
        } else {
            session.getSync(url).responseBody.bytes()
        }
        // decodeByteArray returns null for bytes it cannot decode, so the !! turns that into a
        // NullPointerException for the caller.
        return BitmapFactory.decodeByteArray(data, 0, data.size)!!
    }

    @JvmStatic
    fun downloadFileFromAssets(
        url: URL,
        destFile: File,
        dispatcher: Dispatcher,
        callback: HTTPDownloadCallback
    ): Boolean {
        // False means nothing was scheduled, and the callback will not be called.
        if (!url.isUrlTestAssets) {
            return false
        }

        dispatcher.post {
            runCatching {
                val data =
                    AppInstance.requireApplicationContext.assets.open(url.path.substring(1)).use {
                        IOUtils.readInputStream(it)
                    }
                destFile.writeBytes(data)
                callback.success(TestHTTPResponse(url), destFile)
            }.onFailure {
                // The callback only accepts IOException, so any other failure, such as a missing
                // asset or a write error, is wrapped as its cause.
                callback.fail(HTTPRequest(url), (it as? IOException) ?: IOException(it))
            }
        }

        return true
    }

    fun <TData : BaseData> request(
        dataRequest: BaseDataRequest<TData>,
        callback: (Result<TData>) -> Unit
    ) {
        // Failures while building the request, including createRequestBody, are not thrown to the
        // caller but delivered to callback as a failed Result.
        runCatching {
            val request = HTTPRequest.Builder()
                .url(dataRequest.url)
                .method(HTTPMethod.Post)
                .require200OK(true)
                .requestBody(dataRequest.createRequestBody())
                .apply {
                    // A timeout of zero or less leaves the session's own connect and read timeouts
                    // in place.
                    if (dataRequest.timeoutMillis > 0) {
                        connectTimeoutInMilliseconds(dataRequest.timeoutMillis)
                        readTimeoutInMilliseconds(dataRequest.timeoutMillis)
                    }
                }
                .build()

            val requestBodyDescription = dataRequest.requestBodyDescription()
            // The request body is written to the log only in test mode.
            LogUtils.net.verbose("start request: $request${if (AppInstance.isTestMode) ", parameter: $requestBodyDescription" else ""}")

            if (useDebugData) {
                // runCatching is inline, so this return leaves request itself and no network call
                // is made.
                fetchTestDataFromAsset(dataRequest, callback)
                return
            }

            session.requestAsync(
                request,
                requestDispatcher,
                dataRequest.retryControl,
                object : HTTPCallback {
                    override fun success(response: HTTPResponse) {
                        // A reply that fails to parse becomes a failed Result here instead of
                        // going through fail.
                        val result = runCatching {
                            handleResponse(
                                response,
                                dataRequest.responseNeedDecrypt,
                                dataRequest.dataClass,
                                dataRequest.extArguments
                            )
                        }
                        result.onFailure {
                            LogUtils.net.error("${response.request} fail: ${it.getFailDescription()}")
                        }
                        dataRequest.responseOn.callbackWithResult(result, callback)
                    }

                    override fun fail(request: HTTPRequest, error: IOException) {
                        LogUtils.net.error("$request fail: $error")
                        dataRequest.responseOn.callbackWithResultFail(error, callback)
                    }
                }
            )
        }.onFailure {
            LogUtils.net.error("start request fail: ${it.getFailDescription()}")
            dataRequest.responseOn.callbackWithResultFail(it, callback)
        }
    }

    private fun <TData : BaseData> fetchTestDataFromAsset(
        dataRequest: BaseDataRequest<TData>,
        callback: (Result<TData>) -> Unit
    ) {
        runCatching {
            // A URL shorter than 34 characters throws here, and the error reaches callback as a
            // failure.
            val path = "${dataRequest.url.substring(34)}.json"
            AppInstance.requireApplicationContext.assets.open(path).use {
                val data = IOUtils.readInputStream(it)
                val result = String(data)
                LogUtils.net.verbose("${dataRequest.url} test data result: $result")
                val responseData = createData(
                    JSONObject(result),
                    dataRequest.dataClass,
                    dataRequest.extArguments
                )
                dataRequest.responseOn.callbackWithResultSuccess(responseData, callback)
            }
        }.onFailure {
            LogUtils.net.error("${dataRequest.url} fail: $it")
            dataRequest.responseOn.callbackWithResultFail(it, callback)
        }
    }

    private fun <TData : BaseData> handleResponse(
        response: HTTPResponse,
        needDecrypt: Boolean,
        dataClass: Class<TData>,
        extArguments: List<Any>
    ): TData {
        val data = response.responseBody.bytes()
        val result = if (needDecrypt) data.decryptToString() else String(data)
        // An empty body is rejected before JSON parsing so it gets its own exception type.
        if (result.isEmpty()) {
            throw EmptyContentException(response.request)
        }
        if (AppInstance.isTestMode) {
            LogUtils.net.verbose("${response.request} result: $result")
        }
        // InvalidCodeException, for any code other than 2000, leaves as it is; anything else thrown
        // in here leaves as a JSONFormatException carrying the original as its cause.
        try {
            val jsonObject = JSONObject(result)
            val code = jsonObject.getInt("code")
            // For example, {"code":2000,"data":{...}} builds the data object,
            // {"code":4001,"msg":"x"} raises InvalidCodeException with "x", and a body without
            // "code" ends as JSONFormatException.
            if (code == 2000) {
                return createData(jsonObject, dataClass, extArguments)
            }
            throw InvalidCodeException(response.request, code, jsonObject.optString("msg", ""))
        } catch (e: Throwable) {
            if (e is InvalidCodeException) throw e
            // unwrap exceptions thrown by the data constructor
            val cause: Throwable = if (e is InvocationTargetException) e.targetException else e
            throw JSONFormatException(result, cause)
        }
    }

    // builds the data object through the first declared constructor matching (data, *extArguments)
    private fun <TData : BaseData> createData(
        root: JSONObject,
        dataClass: Class<TData>,
        extArguments: List<Any>
    ): TData {
        // Throws JSONException when "data" is absent; the value may be any JSON type, and the
        // constructor's first parameter must accept it.
        val dataJSON = root.get("data")
        val arguments = mutableListOf<Any>()
        arguments.add(dataJSON)
        arguments.addAll(extArguments)
        val constructors = dataClass.declaredConstructors
        // getDeclaredConstructors returns constructors in no set order, so if several match, which
        // one is used is not fixed.
        for (ctor in constructors) {
            if (ctor.matchArgument(arguments)) {
                return dataClass.cast(ctor.newInstance(*arguments.toTypedArray())!!)!!
            }
        }
        // The message lists the runtime classes that were tried, in argument order.
        throw NoSuchMethodException("<init>(${arguments.map { it.javaClass }.joinToString(", ")}) not found")
    }

}

/**
 * A getter, so the vlab.server setting is read again on every access.
 */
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
 * d is returned unchanged for any throwable that matches none of the cases.
 */
fun Throwable.getErrorMessage(d: String): String {
    var result = d
    // An InvocationTargetException is unwrapped recursively, so a wrapped InvalidCodeException
    // still yields its error-code message.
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
    // Unwraps only one level of InvocationTargetException.
    return if (this is InvocationTargetException) targetException.toString() else toString()
}

/**
 * JSONObject.put replaces existing keys, so calling this after the same keys were set overwrites
 * them.
 */
fun JSONObject.putCommonParameters() {
    put("cid", AppInstance.channelId)
    put("devId", AppInstance.devId)
    put("ver", AppInstance.appVersion)
}

fun JSONObject.putUserParameter(uid: String, token: String) {
    put("userId", uid)
    put("token", token)
}

/**
 * Matching uses each argument's runtime class, so a primitive parameter such as int never matches,
 * because a boxed Integer is not assignable to int.class.
 */
fun Constructor<*>.matchArgument(arguments: List<Any>): Boolean {
    val parameterTypes = parameterTypes
    if (parameterTypes.size != arguments.size) return false
    for (i in parameterTypes.indices) {
        if (!parameterTypes[i].isAssignableFrom(arguments[i].javaClass)) return false
    }
    return true
}
