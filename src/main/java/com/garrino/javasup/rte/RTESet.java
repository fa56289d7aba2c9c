/*
 * Pairs a reconciling strategy with the real-time error controller for one editor; RTEManager
 * stores one of these for each editor part.
 */
package com.garrino.javasup.rte;

import org.eclipse.jface.text.reconciler.IReconcilingStrategy;

public class RTESet {


    public RTESet(IReconcilingStrategy _strategy, RealTimeErrorController _controller) {
        m_strategy   = _strategy;
        m_controller = _controller;
    }

    public IReconcilingStrategy getStrategy() {
        return m_strategy;
    }

    public RealTimeErrorController getController() {
        return m_controller;
    }

    IReconcilingStrategy m_strategy;

    RealTimeErrorController m_controller;
}
