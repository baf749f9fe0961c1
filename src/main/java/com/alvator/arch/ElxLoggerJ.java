/*
 * Wraps a java.util.logging Logger named after a class's full name and forwards each call at a
 * fixed level, passing any Throwable on so the handler can print its stack trace.
 */
package com.alvator.arch;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * A logger got by class, writing through java.util.logging: debug is FINE, info is INFO, warn is
 * WARNING and error is SEVERE.
 */
public final class ElxLoggerJ {

    public static ElxLoggerJ getLogger(Class<?> clazz) {
        // Logger.getLogger returns the same Logger for the same name, so wrappers made for one
        // class share its level and handlers.
        return new ElxLoggerJ(Logger.getLogger(clazz.getName()));
    }

    private ElxLoggerJ(Logger logger) {
        m_Logger = logger;
    }

    public void debug(String message) {
        m_Logger.log(Level.FINE, message);
    }

    public void info(String message) {
        m_Logger.log(Level.INFO, message);
    }

    public void warn(String message) {
        m_Logger.log(Level.WARNING, message);
    }

    public void warn(String message, Throwable thr) {
        m_Logger.log(Level.WARNING, message, thr);
    }

    public void error(String message) {
        m_Logger.log(Level.SEVERE, message);
    }

    public void error(String message, Throwable thr) {
        m_Logger.log(Level.SEVERE, message, thr);
    }

    private final Logger m_Logger;

}
