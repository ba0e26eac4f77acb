package jupiter.jvm.concurrency;

/**
 * 任务派发器
 */
public interface Dispatcher {
    /**
     * 异步派发任务到派发器所在线程
     *
     * @param runnable 任务
     */
    void post(Runnable runnable);
}
