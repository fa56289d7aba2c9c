/*
 * Runs JDT's modify-parameters action on one method taken from the editor selection or the caret,
 * bracketed by startRefactoring and endRefactoringAsynch.
 */
package com.garrino.javasup.commands.refactor;

import com.garrino.core.CoreTrace;
import com.garrino.swt.VisualSlickEditorPart;

import java.util.List;

import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.IMethod;
import org.eclipse.jdt.ui.actions.ModifyParametersAction;
import org.eclipse.jface.viewers.StructuredSelection;

public class VSEModifyParametersAction extends VSEBaseRefactor
{
    public void run(VisualSlickEditorPart _vse)
    {
        try
        {
            startRefactoring();
            ICompilationUnit _cu = (ICompilationUnit)_vse.getExtensionModel().getAdapter(ICompilationUnit.class);
            if(_cu == null)
                return;
            List _elements = RefactorUtils.getElementsFromSelection(_vse.getEditor(),_cu,IMethod.class);
            // Unlike the field commands there is no fallback: with no method under the selection
            // or caret, the command ends, and the finally block still ends the refactoring.
            if(_elements.size() == 0)
                return;
            if(_elements.size() > 1) //only 1 method supported
            {
                // Example: a selection spanning methods a and b keeps only a, the one met first
                // from the selection start.
                Object first = _elements.get(0);
                _elements.clear();
                _elements.add(first);
            }
                    
            ModifyParametersAction _action = new ModifyParametersAction(_vse.getEditorSite());
            StructuredSelection s = new StructuredSelection(_elements);
            _action.run(s);
            _elements.clear();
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
