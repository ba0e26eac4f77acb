/*
 * Describes one POST to the data service: its URL, extra constructor arguments for the response
 * class, timeout, decryption flag and the dispatcher the answer is delivered on. Subclasses supply
 * the body and its log text. RequestClient reads the rest when it sends the request and builds
 * dataClass.
 */
package com.pellaren.ott.vlab.core.foudation

import jupiter.jvm.concurrency.Dispatcher
import jupiter.jvm.network.http.HTTPRequestBody
import jupiter.jvm.network.http.RetryControl

/**
 * A POST to DATA_REQUEST_BASE_URL + subPath whose answer RequestClient turns into dataClass.
 */
abstract class BaseDataRequest<TData : BaseData>(subPath: String, val dataClass: Class<TData>) {

    val url: String = DATA_REQUEST_BASE_URL + subPath

    /**
     * Passed after the response's data to dataClass's constructor.
     */
    val extArguments: MutableList<Any> = mutableListOf()

    /**
     * Zero or less keeps the session's timeouts.
     */
    var timeoutMillis: Int = 0

    val retryControl: RetryControl? = null

    /**
     * The server answers in the jupiter cipher format.
     */
    val responseNeedDecrypt: Boolean = true

    /**
     * Defaults to the main dispatcher, so callbacks run on the main thread unless setResponseOn
     * changes it.
     */
    private var responseDispatcher: Dispatcher? = mainDispatcher

    /**
     * Where the result is handed to the callback; null means on the request thread.
     */
    val responseOn: Dispatcher? get() = responseDispatcher

    fun setResponseOn(dispatcher: Dispatcher?) {
        responseDispatcher = dispatcher
    }

    abstract fun createRequestBody(): HTTPRequestBody

    /**
     * The request body as written to the log.
     */
    abstract fun requestBodyDescription(): String
}
