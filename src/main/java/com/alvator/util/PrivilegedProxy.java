/*
 * Wraps a delegate in a dynamic proxy for one interface, so each call except equals and hashCode
 * runs on the delegate inside AccessController.doPrivileged. The proxy class is defined through
 * the context class loader.
 */
package com.alvator.util;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.security.AccessController;
import java.security.PrivilegedAction;

public class PrivilegedProxy<T> implements InvocationHandler {

    @SuppressWarnings("unchecked")
    public static <T> T newInstance(Class<T> iface, T delegate) {
        T proxy = iface.cast(
            Proxy.newProxyInstance(
                Thread.currentThread().getContextClassLoader(),
                new Class[] { iface },
                new PrivilegedProxy(delegate)
            )
        );

        return proxy;
    }

    public PrivilegedProxy(T t) {
        m_T = t;
    }

    @Override
    public Object invoke(Object proxy, final Method method, final Object[] args) throws Throwable {
        // Invoked directly on the delegate, without the privileged block; a proxy equals itself.
        if (method.getName().equals("equals")) {
            // When the argument is not this proxy, it is passed unchanged to the delegate's
            // equals, which decides the result.
            return args[0] == proxy || (Boolean) method.invoke(m_T, args);
        } else if (method.getName().equals("hashCode")) {
            return method.invoke(m_T, args);
        }

        try {
            return AccessController.doPrivileged(
                new PrivilegedAction<Object>() {
                    public Object run() {
                        try {
                            return method.invoke(m_T, args);
                        } catch (Throwable x) {
                            // Wrapped here, as run can throw no checked exception, and unwrapped
                            // below.
                            throw new RuntimeException("Error invoking " + method.getName() + ": " + x, x);
                        }
                    }
                }
            );
        } catch (RuntimeException x) {
            // What the delegate threw reaches the caller as it was thrown.
            if (x.getCause() instanceof InvocationTargetException)
                throw x.getCause().getCause();
            // Only the InvocationTargetException case is unwrapped, two levels deep; any other
            // failure, such as an access error, reaches the caller as the RuntimeException built
            // in run.
            throw x;
        }
    }

    private T m_T;

}
