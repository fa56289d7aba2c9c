/*
 * Runs JDT's extract-interface action with the whole compilation unit as its selection, bracketed
 * by startRefactoring and endRefactoringAsynch.
 */
package com.garrino.javasup.commands.refactor;

import com.garrino.core.CoreTrace;
import com.garrino.swt.VisualSlickEditorPart;

import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.ui.actions.ExtractInterfaceAction;
import org.eclipse.jface.viewers.StructuredSelection;

public class VSEExtractInterface extends VSEBaseRefactor
{
    public void run(VisualSlickEditorPart _vse)
    {
        try
       {
            startRefactoring();
            // The action is built before the unit is checked, so a model without a unit still
            // creates it but returns before running it.
            ExtractInterfaceAction _action = new ExtractInterfaceAction(_vse.getSite());
            ICompilationUnit _cu = (ICompilationUnit)_vse.getExtensionModel().getAdapter(ICompilationUnit.class);
            if(_cu == null)
                return;
            StructuredSelection _s = new StructuredSelection(_cu);
            _action.run(_s);
        }
        catch(Exception e)
        {
            CoreTrace.trace(e);
        }
        finally
        {
            endRefactoringAsynch();
        }
    }
}
