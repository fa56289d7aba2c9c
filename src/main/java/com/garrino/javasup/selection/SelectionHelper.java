/*
 * Implements ISelectionHelper with a handle method that always returns false and takes no action
 * for any part or selection.
 */
package com.garrino.javasup.selection;

import com.garrino.selection.ISelectionHelper;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IWorkbenchPart;

public class SelectionHelper implements ISelectionHelper {

	public SelectionHelper() {
	}
	
	public boolean handle(IWorkbenchPart part, IStructuredSelection selection) {	
		return false;
	}
}
