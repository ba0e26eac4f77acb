/*
 * The order of the constants sets severity, because LogBase compares levels with compareTo.
 */
package jupiter.jvm.log;

/**
 * 日志等级, 由低到高
 */
public enum Level {
    verbose,
    info,
    error,
}
