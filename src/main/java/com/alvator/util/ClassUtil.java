/*
 * Loads classes by name through the current thread's context class loader, returning null instead
 * of throwing on any failure; getClass also logs the failure at debug level.
 */
package com.alvator.util;

import com.alvator.arch.ElxLoggerJ;

public class ClassUtil {

    private static final ElxLoggerJ m_Log = ElxLoggerJ.getLogger(ClassUtil.class);

    public static Class<?> getClassSilent(String className) {
        try {
            // Initialization is requested, so the class's static initializers run on first load,
            // and an error they throw is swallowed here as well.
            return Class.forName(className, true, Thread.currentThread().getContextClassLoader());
        } catch (Throwable thr) {
            // failures are ignored silently
        }
        return null;
    }

    public static Class<?> getClass(String className) {
        try {
            return Class.forName(className, true, Thread.currentThread().getContextClassLoader());
        } catch (Throwable thr) {
            m_Log.debug("getClass failed for " + className + ": " + thr);
        }
        return null;
    }

    public static Object newInstance(String className) {
        try {
            Class<?> clazz = Class.forName(className, true, Thread.currentThread().getContextClassLoader());
            // Needs an accessible no-argument constructor; any exception it throws is swallowed
            // and null is returned.
            return clazz.newInstance();
        } catch (Throwable thr) {
            // failures are ignored silently
        }
        return null;
    }

}
