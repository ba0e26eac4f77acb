/*
 * A request whose body is multipart: add and addFile queue name/value pairs in order, and
 * createRequestBody turns each pair into a part. Files get an image content type taken from their
 * extension, and every other value is sent as the bytes of its toString. requestBodyDescription
 * builds a one-line summary that shows file names instead of file contents.
 */
package com.pellaren.ott.vlab.core.foudation

import java.io.File

import jupiter.jvm.network.http.HTTPContentType
import jupiter.jvm.network.http.HTTPMultipartBody
import jupiter.jvm.network.http.HTTPRequestBody

/**
 * 支持 multipart 形式的数据请求。
 */
class MultipartDataRequest<TData : BaseData>(
    subPath: String,
    dataClass: Class<TData>
) : BaseDataRequest<TData>(subPath, dataClass) {

    private val parts = mutableListOf<Pair<String, Any>>()

    fun add(name: String, value: String) {
        parts.add(name to value)
    }

    fun addFile(name: String, file: File) {
        parts.add(name to file)
    }

    override fun createRequestBody(): HTTPRequestBody {
        val builder = HTTPMultipartBody.Builder()
        parts.forEach { (key, value) ->
            if (value is File) {
                // The type comes only from the extension, e.g. photo.jpg is sent as image/jpg
                // whatever the file really holds.
                builder.add(key, value, HTTPContentType.parse("image/" + value.extension))
            } else {
                builder.add(key, "", value.toString().toByteArray(), null)
            }
        }
        return builder.build()
    }

    override fun requestBodyDescription(): String = buildString {
        append("Multipart(")
        for (i in parts.indices) {
            val pair = parts[i]
            val value = pair.second
            val fileName = (value as? File)?.name ?: pair.second
            append("${pair.first}=$fileName")
            // No separator follows the last pair, e.g. Multipart(a=1, b=x.png).
            if (i < parts.indices.last) {
                append(", ")
            }
        }
        append(")")
    }
}
