/*
 * Relays CacheManager file-caching results to a SpecimenManager listener under the caller's
 * requestId.
 */
package com.pellaren.ott.vlab.core.specimen

import com.pellaren.ott.vlab.core.foudation.CacheManager
import java.io.File
import java.lang.ref.WeakReference

internal class WeakLoadFileListener(
    private val requestId: String,
    listener: SpecimenManager.OnCacheFileCompleteListener
) : CacheManager.OnCacheFileCompleteCallback {

    /**
     * The listener is held weakly, so a pending cache operation does not keep it alive. If it has
     * been collected, results are dropped silently.
     */
    private val listenerRef = WeakReference(listener)

    override fun onCacheFileSuccess(url: String, file: File) {
        listenerRef.get()?.onCacheSpecimenFileSuccess(requestId, file)
    }

    override fun onCacheFileFail(url: String, error: Throwable) {
        listenerRef.get()?.onCacheSpecimenFileFail(requestId, error)
    }
}
