/*
 * Drops messages below a threshold, formats the rest and hands them to a subclass's write.
 * enabledLevel is a public mutable field, read on every call.
 */
package jupiter.jvm.log;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import jupiter.jvm.text.StringUtils;

/**
 * 日志基类, 只输出等级不低于 enabledLevel 的日志, 输出方式由子类实现
 */
public abstract class LogBase {

    // 开启的最低等级
    public Level enabledLevel = Level.verbose;

    public void verbose(String format, Object... args) {
        log(Level.verbose, null, format, args);
    }

    public void info(String format, Object... args) {
        log(Level.info, null, format, args);
    }

    public void error(String format, Object... args) {
        log(Level.error, null, format, args);
    }

    public void error(Throwable error) {
        // No args are passed, so the exception's text is never treated as a format string.
        log(Level.error, error, String.valueOf(error));
    }

    private void log(Level level, @Nullable Throwable error, String format, Object... args) {
        // Levels below enabledLevel are dropped before any formatting. Example: with enabledLevel
        // error, verbose and info calls do no string work at all.
        if (level.compareTo(enabledLevel) < 0) {
            return;
        }
        // Only format when there are arguments: a ready-made message may hold a '%', e.g. in a URL.
        final String message = args == null || args.length == 0 ? format : StringUtils.format(format, args);
        write(level, message, error);
    }

    /**
     * 输出日志
     *
     * @param level   等级
     * @param message 内容
     * @param error   异常, 可为 null
     */
    protected abstract void write(@Nonnull Level level, String message, @Nullable Throwable error);
}
