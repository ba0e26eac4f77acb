/*
 * Runs Runnables on a given Looper's thread through a wrapped Handler. A lazily created dispatcher
 * for the main looper backs isMainThread, and create starts a new HandlerThread for a private
 * queue. run executes inline when already on the target thread and posts otherwise.
 */
package jupiter.android.concurrency;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import jupiter.jvm.concurrency.Dispatcher;

public class AndroidDispatcher implements Dispatcher {

    private static AndroidDispatcher mainDispatcher;

    /**
     * Lazy singleton built under the class lock, so concurrent first calls share one instance.
     */
    public static AndroidDispatcher getMainDispatcher() {
        synchronized (AndroidDispatcher.class) {
            if (mainDispatcher == null) {
                mainDispatcher = new AndroidDispatcher(Looper.getMainLooper());
            }
            return mainDispatcher;
        }
    }

    public static AndroidDispatcher create(final String name) {
        final HandlerThread handlerThread = new HandlerThread(name);
        handlerThread.start();

        return new AndroidDispatcher(handlerThread.getLooper());
    }

    public static boolean isMainThread() {
        return AndroidDispatcher.getMainDispatcher().isCurrent();
    }

    private final Handler handler;

    public AndroidDispatcher(Handler handler) {
        this.handler = handler;
    }

    public AndroidDispatcher(Looper looper) {
        this(new Handler(looper));
    }

    @Override
    public void post(Runnable runnable) {
        handler.post(runnable);
    }

    public void postDelayed(final Runnable runnable, long delayInMillis) {
        handler.postDelayed(runnable, delayInMillis);
    }

    public Handler getHandler() {
        return handler;
    }

    /**
     * Decides by comparing the current thread's ID with the ID of the looper's thread.
     */
    public boolean isCurrent() {
        return Thread.currentThread().getId() == handler.getLooper().getThread().getId();
    }

    /**
     * Inline execution can run ahead of tasks already queued on the same handler.
     */
    public void run(final Runnable runnable) {
        if (isCurrent()) {
            runnable.run();
        } else {
            post(runnable);
        }
    }
}
