/*
 * Runs JDT's externalize-strings action on the whole compilation unit from the part's site,
 * bracketed by startRefactoring and endRefactoringAsynch.
 */
package com.garrino.javasup.commands.refactor;

import com.garrino.core.CoreTrace;
import com.garrino.swt.VisualSlickEditorPart;

import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.ui.actions.ExternalizeStringsAction;

public class VSEExternalizeStringsAction extends VSEBaseRefactor
{
    public void run(VisualSlickEditorPart _vse)
    {
        try
        {
            startRefactoring();
            
            ICompilationUnit _cu = (ICompilationUnit)_vse.getExtensionModel().getAdapter(ICompilationUnit.class);
            if(_cu == null)
                return;
            ExternalizeStringsAction _action = new ExternalizeStringsAction(_vse.getSite());
            // The unit is passed directly rather than in a structured selection, so the caret and
            // the selection play no part.
            _action.run(_cu);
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
