/*
 * Wraps an image source as either a local file path or a URL string, and fetchImage hands the
 * loaded bitmap to a callback: files go through readImage on mainDispatcher, URLs through the
 * CacheManager load extension.
 */
package com.pellaren.ott.vlab.core.fragment

import android.graphics.Bitmap
import com.pellaren.ott.vlab.core.foudation.CacheManager
import com.pellaren.ott.vlab.core.foudation.mainDispatcher
import com.pellaren.ott.vlab.core.foudation.readImage
import com.pellaren.ott.vlab.core.specimen.load
import java.io.File
import java.net.URL

class PictureItem private constructor(val path: String, val isFile: Boolean) {

    constructor(imageFile: File) : this(imageFile.absolutePath, true)

    constructor(imageURL: URL) : this(imageURL.toString(), false)

    fun fetchImage(callback: (Result<Bitmap?>) -> Unit) {
        if (isFile) {
            readImage(File(path), mainDispatcher, callback)
        } else {
            CacheManager.getManager().load(path, callback)
        }
    }

}
