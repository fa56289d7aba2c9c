/*
 * Applies a batch of marker changes to an editor as a Runnable. It first deletes the markers
 * recorded in the delete list, then adds a picture for each RealTimeError in the add list
 * according to its severity. Both lists are then emptied and the marker manager is told to update;
 * nothing happens if the editor is disposed.
 */
package com.garrino.javasup.rte;

import com.garrino.editor.rte.RealTimeError;
import com.garrino.swt.EditorAPI;
import com.garrino.swt.VisualSlickEditorPart;

import java.util.Iterator;
import java.util.List;

public class RealTimeMarkerUpdater implements Runnable {
	private List m_adds;
	private List m_deletes;
	private VisualSlickEditorPart m_editor;
	
	/**
	 * The lists are kept by reference, so run clears the caller's own lists.
	 */
	public RealTimeMarkerUpdater(List adds, List deletes, VisualSlickEditorPart editor) {
		m_editor = editor;
		m_adds = adds;
		m_deletes = deletes;
	}
	
	public void run() {
        // check if the editor is disposed before adding markers
        if(m_editor.getEditor().isDisposed() ) {
            return;
        }
	    delete();
	    
		Iterator _iter = m_adds.iterator();
		while (_iter.hasNext()) {
			RealTimeError _rte = (RealTimeError)_iter.next();
			// severity: 2 = error, 1 = warning, 0 = task
			if (_rte.Severity == 2) {
				// Storing the returned type lets a later delete of this record remove the same
				// marker. Any other severity adds nothing.
				_rte.Type = EditorAPI.addError(m_editor.getEditor(), _rte.Start, _rte.Length, _rte.Message);
			} else if (_rte.Severity == 1) {
				_rte.Type = EditorAPI.addWarning(m_editor.getEditor(), _rte.Start, _rte.Length, _rte.Message); 
			} else if (_rte.Severity == 0) {
				_rte.Type = EditorAPI.addTask(m_editor.getEditor(), _rte.Start, _rte.Length, _rte.Message); 
			}
		}
		m_adds.clear();
		m_editor.getMarkerManager().updateMarkers();
	}
	
	private void delete() {
		Iterator _iter = m_deletes.iterator();
		while (_iter.hasNext()) {
			RealTimeError _rte = (RealTimeError)_iter.next();
			m_editor.getEditor().deleteMarker(_rte.Type);
		}
		m_deletes.clear();
	}
}
