/*
 * Holds the two numbers that withRetry reads: how many extra attempts may follow a failed one, and
 * the pause before each.
 */
package jupiter.jvm.network.http;

/**
 * 重试控制: 请求失败 (IOException) 时最多重试 maxRetryTimes 次, 每次重试前等待 retryIntervalInMilliseconds
 */
public class RetryControl {

    public final int maxRetryTimes;

    public final int retryIntervalInMilliseconds;

    public RetryControl(int maxRetryTimes, int retryIntervalInMilliseconds) {
        this.maxRetryTimes = maxRetryTimes;
        this.retryIntervalInMilliseconds = retryIntervalInMilliseconds;
    }
}
