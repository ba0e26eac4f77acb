/*
 * Keeps observers through weak references and lets subclasses run a lambda on each live one,
 * either inline or posted to the main thread. Every pass over the list, in register, remove and
 * notify, also drops references whose observers were collected, so an observer that is never
 * removed is not kept alive by this list. All list access is synchronized on the list itself.
 */
package jupiter.android.kt

import java.lang.ref.WeakReference

abstract class AbstractNotifiable<T> {
    private val observerList = mutableListOf<WeakReference<T>>()

    /**
     * Duplicates are checked by identity, so registering the same instance twice keeps a single
     * entry.
     */
    fun registerObserver(observer: T) {
        synchronized(observerList) {
            val iterator = observerList.iterator()
            while (iterator.hasNext()) {
                val observerInList = iterator.next().get()
                if (observerInList == null) {
                    iterator.remove()
                    continue
                }
                if (observerInList === observer) {
                    return
                }
            }
            observerList.add(WeakReference(observer))
        }
    }

    fun removeObserver(observer: T) {
        synchronized(observerList) {
            val iterator = observerList.iterator()
            while (iterator.hasNext()) {
                val observerInList = iterator.next().get()
                if (observerInList === observer || observerInList == null) {
                    iterator.remove()
                }
            }
        }
    }

    protected fun notifyOnMain(action: T.() -> Unit) {
        notifyObserver(true, action)
    }

    protected fun notifyObserver(onMain: Boolean, action: T.() -> Unit) {
        if (onMain) {
            // postToMain always queues, even when already on the main thread, so observers run
            // later on the main looper.
            postToMain { doNotify(action) }
        } else {
            doNotify(action)
        }
    }

    private fun doNotify(action: T.() -> Unit) {
        synchronized(observerList) {
            val iterator = observerList.iterator()
            while (iterator.hasNext()) {
                val observerInList = iterator.next().get()
                if (observerInList == null) {
                    iterator.remove()
                    continue
                }
                // The action runs while the lock is held and the iterator is open, so registering
                // or removing observers from inside it would change the list mid-iteration.
                action(observerInList)
            }
        }
    }
}
