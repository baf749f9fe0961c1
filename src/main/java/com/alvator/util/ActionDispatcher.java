/*
 * Routes action events to methods by name: each event's action command is taken as the name of a
 * public no-argument method on the target, which is then called reflectively.
 */
package com.alvator.util;

import com.alvator.arch.ElxLoggerJ;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.Method;

public class ActionDispatcher implements ActionListener {

    private final static ElxLoggerJ m_Log = ElxLoggerJ.getLogger(ActionDispatcher.class);

    private Object m_Target;

    public ActionDispatcher(Object target) {
        m_Target = target;
    }

    // Invokes the no-argument method on the target named by the action command.
    public void actionPerformed(final ActionEvent event) {
        String       method = event.getActionCommand();
        try {
            // getMethod finds only public methods, inherited ones included; an unknown name, a
            // null command or an exception thrown by the method is logged and swallowed, and the
            // event is otherwise ignored.
            Method m = m_Target.getClass().getMethod(method);
            m.setAccessible(true);
            m.invoke(m_Target);
        } catch (Throwable thr) {
            m_Log.error("Can't invoke method \"" + method + "\" on " + m_Target + ": " + thr, thr);
        }
    }

}
