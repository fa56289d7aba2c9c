/*
 * Runs JDT's inline action on every distinct element under the selection or caret, with no type
 * filter, bracketed by startRefactoring and endRefactoringAsynch.
 */
package com.garrino.javasup.commands.refactor;

import com.garrino.core.CoreTrace;
import com.garrino.swt.VisualSlickEditorPart;

import java.util.List;

import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.ui.actions.InlineAction;
import org.eclipse.jface.viewers.StructuredSelection;

public class VSEInlineAction  extends VSEBaseRefactor
{
    public void run(VisualSlickEditorPart _vse)
    {
        try
        {
            startRefactoring();
            ICompilationUnit _cu = (ICompilationUnit)_vse.getExtensionModel().getAdapter(ICompilationUnit.class);
            if(_cu == null)
                return;
            // Passing null as the filter keeps elements of any kind.
            List l = RefactorUtils.getElementsFromSelection(_vse.getEditor(),_cu,null);
            InlineAction _action = new InlineAction(_vse.getEditorSite());
            StructuredSelection s = new StructuredSelection(l);
            // update is given the same selection before run so that the action evaluates it first;
            // an empty list still reaches both calls.
            _action.update(s);
            _action.run(s);
            l.clear();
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
