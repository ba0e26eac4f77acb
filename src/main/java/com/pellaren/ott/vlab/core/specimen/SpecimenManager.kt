/*
 * Keeps specimen images and files for the signed-in user: it loads remote images and files through
 * the CacheManager base, and it saves captured slice images on disk and uploads them.
 * saveCaptureSliceImage writes a PNG under captureImageDir and then calls uploadImage, which
 * builds a multipart request from the current user's uid and token. capturedImageFileList reads
 * back what has been saved.
 */
package com.pellaren.ott.vlab.core.specimen

import android.graphics.Bitmap
import com.pellaren.ott.vlab.core.foudation.AppInstance
import com.pellaren.ott.vlab.core.foudation.CacheManager
import com.pellaren.ott.vlab.core.foudation.RawJSONObjectData
import com.pellaren.ott.vlab.core.foudation.ReportUtils
import com.pellaren.ott.vlab.core.foudation.mainDispatcher
import com.pellaren.ott.vlab.core.foudation.save
import com.pellaren.ott.vlab.core.foudation.MultipartDataRequest
import com.pellaren.ott.vlab.core.foudation.RequestClient
import com.pellaren.ott.vlab.core.user.UserCenter
import com.pellaren.ott.vlab.core.user.requireForRequest
import java.io.File
import java.net.URL
import jupiter.android.kt.widget.UISize
import jupiter.jvm.io.FileUtils

object SpecimenManager : CacheManager() {

    interface OnLoadCompleteListener {
        fun onLoadSpecimenImageSuccess(sid: String, bitmap: Bitmap)
        fun onLoadSpecimenImageFail(sid: String, error: Throwable) {}
    }

    interface OnCacheFileCompleteListener {
        fun onCacheSpecimenFileSuccess(requestId: String, file: File)
        fun onCacheSpecimenFileFail(requestId: String, error: Throwable) {}
    }

    /**
     * The directory is rebuilt and created on every read. It is dataDir/capture/<uid> when a user
     * is signed in, and plain dataDir/capture when no user is signed in, so captures are kept
     * apart per user.
     */
    private val captureImageDir: File
        get() = File(AppInstance.dataDir, "capture").let {
            val currentUser = UserCenter.currentUser ?: return@let it
            File(it, currentUser.userInfo.uid)
        }.also { FileUtils.mkdirs(it) }

    /**
     * The extension match is case-sensitive, so a file named "a.PNG" is left out.
     */
    val capturedImageFileList: List<File>
        get() = FileUtils
            .listNormalFilesInDir(captureImageDir)
            .filter { it.extension == "png" || it.extension == "jpg" || it.extension == "jpeg" }

    /**
     * The caller's sid travels with the listener wrapper, because CacheManager reports results by
     * URL string.
     */
    fun loadImage(sid: String, url: URL, maxSize: UISize?, listener: OnLoadCompleteListener) {
        logger.verbose("load image for $sid, url: $url")
        loadImage(url.toString(), maxSize, WeakLoadImageListener(sid, listener))
    }

    /**
     * requestId plays the same role for file caching: WeakLoadFileListener reports results by
     * requestId in place of the URL.
     */
    fun loadFile(requestId: String, url: URL, listener: OnCacheFileCompleteListener) {
        cacheFile(url.toString(), WeakLoadFileListener(requestId, listener))
    }

    fun saveCaptureSliceImage(
        specimenInfo: SpecimenInfo,
        image: Bitmap,
        sliceBlurRadius: Float,
        callback: (Throwable?) -> Unit
    ) {
        // The file name encodes sid, size and blur radius. For example, sid "s1", 800x600 and
        // radius 2.5 give "s1-800x600-2500.png". toInt truncates, so radius values that differ by
        // less than 0.001 can give the same name and overwrite each other.
        val imageFile = File(captureImageDir, buildString {
            append(specimenInfo.sid)
            append('-')
            append(image.width)
            append('x')
            append(image.height)
            append('-')
            append((sliceBlurRadius * 1000).toInt())
            append('.')
            append("png")
        })
        // The upload starts only after the save succeeds. A save error goes straight to the
        // callback and skips the upload.
        image.save(imageFile, mainDispatcher) { imageError ->
            if (imageError != null) {
                callback(imageError)
            } else {
                // The result of the upload goes only to ReportUtils. The callback gets null
                // whether the upload succeeded or failed.
                uploadImage(specimenInfo, imageFile) { result ->
                    ReportUtils.API.uploadPicture(result.exceptionOrNull())
                    callback(null)
                }
            }
        }
    }

    private fun uploadImage(
        specimenInfo: SpecimenInfo,
        imageFile: File,
        callback: (Result<RawJSONObjectData>) -> Unit
    ) {
        // The callback is passed to requireForRequest as well as to the request, so both the user
        // check and the server reply report through it.
        UserCenter.currentUser.requireForRequest(callback) { uid, token ->
            val request = MultipartDataRequest(
                "/uploadSpecimenImg",
                RawJSONObjectData::class.java,
            ).apply {
                add("cid", AppInstance.channelId)
                add("userId", uid)
                add("devId", AppInstance.devId)
                add("token", token)
                add("sid", specimenInfo.sid)
                add("ver", AppInstance.appVersion)
                addFile("simg", imageFile)
            }
            RequestClient.request(request, callback)
        }
    }
}

/**
 * Turns the listener-style loadImage into a single Result callback: success carries the bitmap and
 * failure carries the error.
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
