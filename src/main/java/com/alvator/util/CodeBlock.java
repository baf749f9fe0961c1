package com.alvator.util;

import com.alvator.arch.ElxLoggerJ;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.reflect.Method;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

/**
 * CodeBlock invokes a no-argument method on a receiver in response to any of
 * the listener callbacks it implements, or when run directly.
 *
 * @see Runnable
 */
public class CodeBlock
    implements
    ActionListener,
    ItemListener,
    ListSelectionListener,
    PropertyChangeListener,
    ChangeListener,
    DocumentListener,
    TreeSelectionListener,
    Runnable,
    TableModelListener {

    /**
     * Usable wherever any of the listener interfaces is expected; every callback ignores its event
     * and calls run.
     */
    private static final ElxLoggerJ m_Log = ElxLoggerJ.getLogger(CodeBlock.class);

    private final Object m_Receiver;
    private Method m_Method;

    /**
     * Construct a new CodeBlock object from the receiver and the Method to
     * invoke on it.
     *
     * @param receiver the receiver to receive method invocations
     * @param method   the method to invoke, with the receiver as context
     */
    public CodeBlock(Object receiver, Method method) {
        m_Receiver = receiver;
        m_Method   = method;
    }

    /**
     * Construct a new CodeBlock object, using the receiver and Method found
     * given the receiver class and the method name.
     *
     * @param receiver     the receiver to receive method invocations
     * @param method       the name of the method to invoke, with the receiver as context
     *
     * @throws NullPointerException if either argument is null
     */
    public CodeBlock(Object receiver, String method) {
        m_Receiver = receiver;
        try {
            // Only public methods, inherited ones included, are found.
            m_Method = m_Receiver.getClass().getMethod(method);
        } catch (NoSuchMethodException thr) {
            // On failure m_Method stays null and run does nothing.
            m_Log.error("Method not found (obfuscation error?): " + m_Receiver.getClass().getName() + ":" + method, thr);
        }
    }

    public void run() {
        // Does nothing when lookup failed in the String constructor.
        if (m_Method == null) return;
        Object[] args = new Object[0];
        try {
            m_Method.setAccessible(true);
            // An empty argument array, so the method must take no parameters.
            m_Method.invoke(m_Receiver, args);
        } catch (Throwable thr) {
            String recvClass  = m_Receiver.getClass().getName();
            String methodName = m_Method.getName();
            m_Log.error("Error while invoking " + recvClass + "." + methodName + ": " + thr, thr);
            // Each cause is logged separately, so the target's own exception inside
            // InvocationTargetException is reported too.
            for (Throwable deeper = thr.getCause(); deeper != null; deeper = deeper.getCause()) {
                m_Log.error("Previous error caused by: " + deeper, deeper);
            }
        }
    }

    /**
     * Runs the block.
     */
    public void actionPerformed(ActionEvent evt) {
        run();
    }

    /**
     * Runs the block.
     */
    public void itemStateChanged(ItemEvent evt) {
        run();
    }

    /**
     * Runs the block.
     */
    public void valueChanged(ListSelectionEvent evt) {
        run();
    }
	
    /**
     * Runs the block.
     */
    public void propertyChange(PropertyChangeEvent evt) {
        run();
    }
	
    /**
     * Runs the block.
     */
    public void stateChanged(ChangeEvent evt) {
        run();
    }
	
    /**
     * Runs the block.
     */
    public void changedUpdate(DocumentEvent evt) {
        run();
    }
	
    /**
     * Runs the block.
     */
    public void insertUpdate(DocumentEvent evt) {
        run();
    }
	
    /**
     * Runs the block.
     */
    public void removeUpdate(DocumentEvent evt) {
        run();
    }
	
    /**
     * Runs the block.
     */
    public void valueChanged(TreeSelectionEvent evt) {
        run();
    }
	
    /**
     * Runs the block.
     */
    public void tableChanged(TableModelEvent evt) {
        run();
    }

}
