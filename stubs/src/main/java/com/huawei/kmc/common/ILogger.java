package com.huawei.kmc.common;

/**
 * Stand-in for the key-management library's log sink (com.huawei.kmc): the caller's adapter that
 * {@code CryptoAPIEx.setJniLogger} receives, with the levels {@code setLogLevel} takes.
 */
public abstract class ILogger {
    /**
     * Levels, most severe first; a message is written when its level is at or above the set one.
     */
    public enum LogLevel {
        ERROR, WARN, INFO, DEBUG, TRACE
    }

    public abstract void error(String msg);

    public abstract void warn(String msg);

    public abstract void info(String msg);

    public abstract void debug(String msg);

    public abstract void trace(String msg);
}
