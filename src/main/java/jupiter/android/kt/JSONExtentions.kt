/*
 * Extensions over org.json that turn arrays and objects into Kotlin lists and read strings and
 * URLs with strict checks, throwing JSONException when a value is missing, has the wrong type or
 * is empty. The opt variants turn those failures into a fallback or null instead.
 */
package jupiter.android.kt

import java.net.MalformedURLException
import java.net.URL
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

@Throws(JSONException::class)
fun <R> JSONArray.mapObject(transformer: (JSONObject) -> R): List<R> {
    val output = mutableListOf<R>()
    for (i in 0 until length()) {
        // Fails with JSONException on the first element that is not an object, so no partial list
        // is returned.
        val json = getJSONObject(i)
        output.add(transformer(json))
    }
    return output.toList()
}

@Throws(JSONException::class)
fun JSONArray.toStringList(): List<String> {
    val output = mutableListOf<String>()
    for (i in 0 until length()) {
        output.add(getNonEmptyString(i))
    }
    return output.toList()
}

@Throws(JSONException::class)
fun <R> JSONArray.mapObjectNotNull(transformer: (JSONObject) -> R?): List<R> {
    val output = mutableListOf<R>()
    for (i in 0 until length()) {
        val json = getJSONObject(i)
        val value = transformer.invoke(json)
        // Elements the transformer maps to null are dropped, so the result may be shorter than the
        // array.
        if (value != null) {
            output.add(value)
        }
    }
    return output.toList()
}

@Throws(JSONException::class)
fun <R> JSONObject.mapObject(transformer: (key: String, value: JSONObject) -> R): List<R> {
    val output = mutableListOf<R>()
    val keyIterator = keys()
    while (keyIterator.hasNext()) {
        val key = keyIterator.next()
        // A value that is not an object under any key aborts the whole mapping.
        val json = getJSONObject(key)
        output.add(transformer(key, json))
    }
    return output
}

@Throws(JSONException::class)
fun JSONObject.getNonEmptyString(name: String): String {
    return getString(name).apply {
        if (isEmpty()) {
            throw JSONException(String.format("empty string value for %s", name))
        }
    }
}

fun JSONObject.optNonNullString(name: String, fallback: String = ""): String {
    return optString(name, fallback) ?: fallback
}

@Throws(MalformedURLException::class, JSONException::class)
fun JSONObject.getURL(name: String): URL {
    return URL(getNonEmptyString(name))
}

fun JSONObject.optURL(name: String): URL? {
    // Any throwable from getURL, such as a missing key, an empty value or a malformed URL, becomes
    // null.
    return runCatching { getURL(name) }.getOrNull()
}

@Throws(JSONException::class)
fun JSONArray.getNonEmptyString(index: Int): String {
    return getString(index).apply {
        if (isEmpty()) {
            throw JSONException(String.format("empty string value at %s", index))
        }
    }
}
