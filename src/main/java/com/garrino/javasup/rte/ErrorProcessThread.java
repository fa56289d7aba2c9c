/*
 * Background thread that watches the active editor. When that editor requests an error check, it
 * copies the editor text into the compilation unit and reconciles it with the strategy registered
 * for that editor.
 */
package com.garrino.javasup.rte;

import com.garrino.core.IRealTimeErrorProvider;
import com.garrino.core.VSECorePlugin;
import com.garrino.eclipse.model.VSEDocument;
import com.garrino.swt.VisualSlickEditorPart;

import org.eclipse.jface.text.ITypedRegion;
import org.eclipse.jface.text.reconciler.IReconcilingStrategy;

/**
 * Polls the active editor and reconciles it on this background thread; an interrupt during either
 * sleep ends the loop.
 */
public class ErrorProcessThread extends Thread
{

	/**
	 * Forces one more pass after a requested one. A request sets it, and the next pass without a
	 * request clears it, so each request reconciles twice, about 750 ms apart.
	 */
	private boolean m_repeat;
	
	public ErrorProcessThread()
	{
		super("ErrorProcessor");
	}
	
	@Override
	public void run()
	{
        while (true) {
        	VisualSlickEditorPart _part = VSECorePlugin.
        		getDefault().getActiveEditorPart();
        	if (_part == null || _part.getEditor().isDisposed()) {
				try {
					// With no usable active editor it polls every 500 ms.
					Thread.sleep(500);
				} catch (InterruptedException e) {
					break;
				}
        		continue;
        	}
			
			if(_part.getExtensionModel().isRTEEnabled())
			{
				if (_part == null || _part.getEditor() == null || _part.getEditor().isDisposed()) {
					m_repeat = false;
				}
				else {
                    if (!_part.getEditor().isInitialized()) {
                        m_repeat = true;
                        continue;
                    }
					if (_part.getEditor().getNeedsErrorCheck() || m_repeat) {
						if (_part.getEditor().getNeedsErrorCheck()) {
							m_repeat = true;
						}
						else {
							m_repeat = false;
						}
						// The request flag is cleared before reconciling, so edits made during the
						// pass request a new one.
						_part.getEditor().setNeedsErrorCheck(false);
						IReconcilingStrategy _strategy = RTEManager.getInstance().getStrategy(_part);
						if (_strategy != null) {                	
							VSEDocument _doc = (VSEDocument) _part.getDocument();
							IRealTimeErrorProvider _rte = _part.getRTEProvider();
							if (_rte != null) {
								_rte.synchronizeEditor(_part);
							}
							// Partitions the whole document from offset 0 and hands the first
							// region to the strategy; this needs the partitioner installed by
							// attachDocument.
							ITypedRegion[] _regions = _doc.getDocumentPartitioner().computePartitioning(0, _doc.getLength());
							_strategy.reconcile(_regions[0]);
						}
					}
				}
			}                	
            try {
				Thread.sleep(750);
			} catch (InterruptedException e) {
				break;
			}
		}
		
	}
}
