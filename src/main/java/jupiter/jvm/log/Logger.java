/*
 * Shared console logger. error goes to System.err along with the stack trace, and other levels go
 * to System.out. Each line is prefixed with the level name, as in "[info] text".
 */
package jupiter.jvm.log;

import java.io.PrintStream;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * 默认日志, 输出到标准输出 (error 输出到标准错误)
 */
public class Logger extends LogBase {

    private static final Logger defaultLogger = new Logger();

    public static LogBase getLogger() {
        return defaultLogger;
    }

    @Override
    protected void write(@Nonnull Level level, String message, @Nullable Throwable error) {
        PrintStream stream = level == Level.error ? System.err : System.out;
        stream.println("[" + level + "] " + message);
        if (error != null) {
            error.printStackTrace(stream);
        }
    }
}
