/* Stand-in for the host editor plug-in: a language's breakpoints and debug values. */
package com.garrino.eclipse.model;

import com.garrino.swt.VisualSlickEditorPart;

import org.eclipse.core.resources.IFile;
import org.eclipse.debug.core.model.ILineBreakpoint;
import org.eclipse.debug.core.model.ISuspendResume;

public interface IBreakpointUIProvider
{
    void showBreakpointPropertiesDialog(ILineBreakpoint lbp);

    void runToLine(IFile file, int lineNumber, ISuspendResume target);

    void createLineBreakpoint(IFile file, int lineNumber, int row, int size, boolean register);

    ILineBreakpoint breakpointExists(IFile file, int lineNumber);

    int getValidBreakpointLocation(VisualSlickEditorPart editor, int lineNumber);

    boolean canAddBreakpoint(VisualSlickEditorPart part, int number);

    String evaluateExpression(String e);
}
