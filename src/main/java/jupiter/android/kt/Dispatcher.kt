/*
 * Routes work either onto the Android main thread through one shared Handler or onto a nullable
 * Dispatcher, where a null dispatcher means the action runs inline on the calling thread. The
 * catching helpers run the action on the receiver dispatcher and deliver its outcome through the
 * dispatcher argument, so the work and its callback may land on different threads.
 */
package jupiter.android.kt

import android.os.Handler
import android.os.Looper
import jupiter.jvm.concurrency.Dispatcher

private val mainHandler = Handler(Looper.getMainLooper())

fun Thread.isMain(): Boolean {
    return id == mainHandler.looper.thread.id
}

/**
 * 切换到主线程运行
 * @param action 运行代码
 */
fun runOnMain(action: () -> Unit) {
    val current = Thread.currentThread()
    // On the main thread the action runs immediately and synchronously; from any other thread it
    // is queued.
    if (current.isMain()) {
        action()
    } else {
        mainHandler.post { action() }
    }
}

/**
 * 切换到主线程运行
 * @param action 运行代码
 */
fun postToMain(action: () -> Unit) {
    mainHandler.post { action() }
}

fun postToMainDelayed(delayMills: Long, action: () -> Unit) {
    mainHandler.postDelayed({ action() }, delayMills)
}

fun postToMainDelayed(delayMills: Long, action: Runnable) {
    mainHandler.postDelayed(action, delayMills)
}

fun removeCallbacks(action: Runnable) {
    mainHandler.removeCallbacks(action)
}

fun Dispatcher?.run(action: () -> Unit) {
    if (this == null) {
        action()
    } else {
        post { action() }
    }
}

fun <T> Dispatcher?.runCatchingWithResult(
    dispatcher: Dispatcher?,
    callback: Result<T>.() -> Unit,
    action: () -> T
) {
    // run resolves to the Dispatcher?.run extension here, so action executes on the receiver;
    // exactly one of the success or failure callbacks then goes through dispatcher.
    run {
        val output = runCatching { action() }
        if (output.isSuccess) {
            dispatcher.callbackWithResultSuccess(output.getOrThrow(), callback)
        }
        val throwable = output.exceptionOrNull()
        if (throwable != null) {
            dispatcher.callbackWithResultFail(throwable, callback)
        }
    }
}

fun Dispatcher?.runCatching(
    dispatcher: Dispatcher?,
    catching: ((e: Throwable?) -> Unit)?,
    action: () -> Unit
) {
    run {
        val output = kotlin.runCatching { action() }
        if (output.isSuccess) {
            // Success is reported as a null throwable, so catching sees every outcome.
            catching?.let { dispatcher.callback<Throwable>(null, it) }
        }
        val throwable = output.exceptionOrNull()
        if (throwable != null) {
            catching?.let { dispatcher.callback(throwable, it) }
        }
    }
}

fun <T> Dispatcher?.callbackWithResult(result: Result<T>, callback: (Result<T>.() -> Unit)?) {
    // A null callback skips scheduling entirely.
    callback ?: return
    run { callback(result) }
}

fun <T> Dispatcher?.callbackWithResultSuccess(value: T, callback: (Result<T>.() -> Unit)?) {
    callbackWithResult(Result.success(value), callback)
}

fun <T> Dispatcher?.callbackWithResultFail(
    error: Throwable,
    callback: (Result<T>.() -> Unit)?
) {
    callbackWithResult(Result.failure(error), callback)
}

fun <T> Dispatcher?.callback(t: T?, callback: ((T?) -> Unit)?) {
    callback ?: return
    run { callback(t) }
}
