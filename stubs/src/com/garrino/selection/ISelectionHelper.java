/* Stand-in for the host editor plug-in: lets a language handle a view's selection. */
package com.garrino.selection;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IWorkbenchPart;

public interface ISelectionHelper
{
    boolean handle(IWorkbenchPart part, IStructuredSelection selection);
}
