/*
 * A request whose body is the JSON object that callers fill through parameter before sending.
 */
package com.pellaren.ott.vlab.core.foudation

import jupiter.jvm.network.http.HTTPRequestBody
import org.json.JSONObject

/**
 * Sends [parameter] as a JSON body.
 */
class DataRequest<TData : BaseData>(
    subPath: String,
    dataClass: Class<TData>
) : BaseDataRequest<TData>(subPath, dataClass) {

    val parameter = JSONObject()

    /**
     * Serialized at each call, so entries added before sending are included, encoded as UTF-8.
     */
    override fun createRequestBody(): HTTPRequestBody =
        HTTPRequestBody.createJSONBody(parameter.toString(), "utf-8")

    override fun requestBodyDescription(): String = parameter.toString()
}
