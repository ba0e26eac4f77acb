@file:JvmName("SpecimenManagerKt")

package com.pellaren.ott.vlab.core.specimen

import android.graphics.Bitmap
import com.pellaren.ott.vlab.core.foudation.CacheManager

/**
 * Turns the two-method callback into a single Result lambda. The url passed back is ignored.
 */
fun CacheManager.load(url: String, callback: (Result<Bitmap>) -> Unit) {
    loadImage(url, object : CacheManager.OnLoadImageCompleteCallback {
        override fun onLoadSuccess(url: String, bitmap: Bitmap) {
            callback(Result.success(bitmap))
        }

        override fun onLoadFail(url: String, error: Throwable) {
            callback(Result.failure(error))
        }
    })
}
