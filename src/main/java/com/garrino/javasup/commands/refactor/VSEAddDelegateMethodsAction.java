/*
 * Runs JDT's add-delegate-methods action on the fields in the editor selection, and falls back to
 * the unit's primary type when no field is selected. The call is wrapped in startRefactoring and
 * endRefactoringAsynch, and the finally block ends the refactoring on every exit, including the
 * early returns.
 */
package com.garrino.javasup.commands.refactor;

import com.garrino.core.CoreTrace;
import com.garrino.swt.VisualSlickEditorPart;

import java.util.List;

import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.IField;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.ui.actions.AddDelegateMethodsAction;
import org.eclipse.jface.viewers.StructuredSelection;

public class VSEAddDelegateMethodsAction extends VSEBaseRefactor
{
    public void run(VisualSlickEditorPart _part)
    {
        try
        {
            startRefactoring();
            ICompilationUnit _cu = (ICompilationUnit)_part.getExtensionModel().getAdapter(ICompilationUnit.class);
            if(_cu == null)
                return;
            //ensure that our selection is a field
            List _elements = RefactorUtils.getElementsFromSelection(_part.getEditor(),_cu,IField.class);
            if(_elements.size() == 0)
            {
                // With no selected field and no primary type, the command ends without running the
                // action.
                IType _t = _cu.findPrimaryType();
                if(_t == null)
                    return;
                else
                    _elements.add(_t);
            }
            AddDelegateMethodsAction _action = new AddDelegateMethodsAction(_part.getEditorSite());
            StructuredSelection s = new StructuredSelection(_elements);
            _action.run(s);
            // The list is emptied after the action has used its selection.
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
