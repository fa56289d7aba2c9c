/*
 * Keeps one shared registry that maps each editor part to its RTESet, and hands out that set's
 * reconciling strategy and error controller by part. The first registration starts a low-priority
 * ErrorProcessThread. Removing the last set, or calling release, interrupts that thread and drops
 * the reference, so a later registration starts a fresh one.
 */
package com.garrino.javasup.rte;

import com.garrino.swt.VisualSlickEditorPart;

import java.util.HashMap;

import org.eclipse.jface.text.reconciler.IReconcilingStrategy;

public class RTEManager {


    private RTEManager() {
    }

    public static final RTEManager getInstance() {
        if (m_instance == null) {
            m_instance = new RTEManager();
        }
        return m_instance;
    }

    /**
     * The singleton instance stays in place, so a later getInstance returns the same manager with
     * an empty map and no thread.
     */
    public static final void release() {
        if (m_instance == null) {
            return;
        }
        if (m_instance.m_thread != null) {
            m_instance.m_thread.interrupt();
            m_instance.m_thread = null;
        }
        m_instance.m_rteMap.clear();
    }

    /**
     * Adding a part that is already registered replaces its set. A thread is created only when
     * none is running.
     */
    public void addRTESet(VisualSlickEditorPart _part, RTESet _set) {
        m_rteMap.put(_part, _set);
        if (m_thread == null) {
            m_thread = new ErrorProcessThread();
            m_thread.setPriority(Thread.MIN_PRIORITY);
            m_thread.start();
        }
    }

    /**
     * Returns null when the part was not registered. The thread stops only once the map becomes
     * empty.
     */
    public RTESet removeSet(VisualSlickEditorPart _part) {
        RTESet _set = (RTESet)m_rteMap.remove(_part);
        if (m_rteMap.size() == 0 && m_thread != null) {
            m_thread.interrupt();
            m_thread = null;
        }
        return _set;
    }

    public IReconcilingStrategy getStrategy(VisualSlickEditorPart _part) {
        RTESet _set = (RTESet)m_rteMap.get(_part);
        if (_set != null) {
            return _set.getStrategy();
        }
        return null;
    }

    public RealTimeErrorController getController(VisualSlickEditorPart _part) {
        RTESet _set = (RTESet)m_rteMap.get(_part);
        if (_set != null) {
            return _set.getController();
        }
        return null;
    }

    private static RTEManager m_instance   = null;

    private HashMap           m_rteMap     = new HashMap();

    private ErrorProcessThread m_thread    = null;
}
