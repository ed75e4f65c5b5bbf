package com.taldatec.common.log;

import java.util.logging.LogRecord;

/**
 * Receives the log records that a {@link LogAppender} publishes.
 */
public interface LoggingListener {

    /**
     * Processes a log record.
     * @param e the log record.
     */
    void log(LogRecord e);
}
