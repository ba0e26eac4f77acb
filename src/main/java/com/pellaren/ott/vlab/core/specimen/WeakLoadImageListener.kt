/*
 * Turns image-cache load results into specimen listener calls tagged with the specimen id. It
 * holds that listener only through a weak reference.
 */
package com.pellaren.ott.vlab.core.specimen

import android.graphics.Bitmap

import com.pellaren.ott.vlab.core.foudation.CacheManager

import java.lang.ref.WeakReference

internal class WeakLoadImageListener(private val sid: String, listener: SpecimenManager.OnLoadCompleteListener) :
    CacheManager.OnLoadImageCompleteCallback {

    /**
     * Once the listener has been garbage-collected, both callbacks do nothing. The image url is
     * never passed on.
     */
    private val listenerRef = WeakReference(listener)

    override fun onLoadSuccess(url: String, bitmap: Bitmap) {
        listenerRef.get()?.onLoadSpecimenImageSuccess(sid, bitmap)
    }

    override fun onLoadFail(url: String, error: Throwable) {
        listenerRef.get()?.onLoadSpecimenImageFail(sid, error)
    }
}
