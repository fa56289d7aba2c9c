/*
 * Runs JDT's add-unimplemented-constructors action on the whole compilation unit, ignoring the
 * editor selection, between startRefactoring and endRefactoringAsynch.
 */
package com.garrino.javasup.commands.refactor;

import com.garrino.core.CoreTrace;
import com.garrino.swt.VisualSlickEditorPart;

import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.ui.actions.AddUnimplementedConstructorsAction;
import org.eclipse.jface.viewers.StructuredSelection;

public class VSEAddUnimplementedConstructorsAction
    extends VSEBaseRefactor
{
    public void run(VisualSlickEditorPart _vse)
    {
        try
        {
            startRefactoring();
            ICompilationUnit _cu = (ICompilationUnit)_vse.getExtensionModel().getAdapter(ICompilationUnit.class);
            // A model without a compilation unit returns early, and the finally block still ends
            // the refactoring.
            if(_cu == null)
                return;
            AddUnimplementedConstructorsAction _action = new AddUnimplementedConstructorsAction(_vse.getEditorSite());
            // The selection holds the compilation unit itself, not an element under the caret.
            StructuredSelection s = new StructuredSelection(_cu);
            _action.run(s);
            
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
