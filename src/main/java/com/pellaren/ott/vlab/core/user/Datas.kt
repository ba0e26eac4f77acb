/*
 * Decodes a PNG data-URI string into a Bitmap.
 */
package com.pellaren.ott.vlab.core.user

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64

private const val BASE64_PNG_PREFIX = "data:image/png;base64,"


fun String.base64ToPNGImage(): Bitmap {
    // Cuts the prefix off by its length (22 characters) without comparing its text.
    val image = substring(BASE64_PNG_PREFIX.length)
    val decodedString = Base64.decode(image, Base64.NO_WRAP)
    return BitmapFactory.decodeByteArray(decodedString, 0, decodedString.size)
}
