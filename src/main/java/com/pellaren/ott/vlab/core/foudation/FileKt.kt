/*
 * Moves encrypted file reads and writes, and bitmap decoding and PNG saving, onto IODispatcher.
 * Every helper posts to that one thread, so queued operations run in the order they were posted.
 * Writes report nothing back, while reads and saves deliver a Result or the thrown error to a
 * callback on the given dispatcher.
 */
@file:JvmName("FileKt")

package com.pellaren.ott.vlab.core.foudation

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import jupiter.android.kt.decrypt
import jupiter.android.kt.encrypt
import jupiter.android.kt.runCatching
import jupiter.android.kt.runCatchingWithResult
import jupiter.jvm.concurrency.Dispatcher
import jupiter.jvm.io.FileUtils

/**
 * Encrypts data with the jupiter cipher and writes it on IODispatcher. A failure is only logged.
 * Reads go through the same thread, so a read started after this sees what it wrote.
 */
fun File.writeEncryptedContentAsync(data: ByteArray) {
    IODispatcher.post {
        // The kotlin. prefix picks the standard runCatching over the imported one, which takes a
        // dispatcher and callback instead.
        kotlin.runCatching {
            FileUtils.writeToFile(this, data.encrypt())
        }.onFailure {
            LogUtils.app.error("write $this fail: $it")
        }
    }
}

/**
 * Reads and decrypts the file on IODispatcher; the result goes to callback on dispatcher.
 */
fun File.readEncryptedContentAsync(dispatcher: Dispatcher?, callback: (Result<ByteArray>) -> Unit) {
    IODispatcher.runCatchingWithResult(dispatcher, callback) {
        FileUtils.readFileContent(this).decrypt()
    }
}

/**
 * Decodes the file on IODispatcher; a file BitmapFactory cannot decode gives null.
 */
fun readImage(file: File, dispatcher: Dispatcher?, callback: (Result<Bitmap?>) -> Unit) {
    IODispatcher.runCatchingWithResult(dispatcher, callback) {
        BitmapFactory.decodeFile(file.absolutePath)
    }
}

/**
 * Writes the bitmap as PNG on IODispatcher, then calls back on dispatcher with null or the error.
 */
fun Bitmap.save(file: File, dispatcher: Dispatcher?, callback: (Throwable?) -> Unit) {
    IODispatcher.runCatching(dispatcher, callback) {
        FileOutputStream(file).use {
            // compress reports failure by returning false, so it is turned into an exception to
            // reach the callback; use closes the stream either way.
            if (!compress(Bitmap.CompressFormat.PNG, 100, it)) {
                throw IOException("compress image fail: $file")
            }
        }
    }
}
