/*
 * Runs JDT's getter and setter generation on the fields in the editor selection, or on the primary
 * type when none is selected. startRefactoring is called before the try, and the finally block
 * calls endRefactoringAsynch on every exit after it, including the returns for a missing unit or
 * type.
 */
package com.garrino.javasup.commands.refactor;

import com.garrino.core.CoreTrace;
import com.garrino.swt.VisualSlickEditorPart;

import java.util.List;

import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.IField;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.ui.actions.AddGetterSetterAction;
import org.eclipse.jface.viewers.StructuredSelection;

public class VSEAddGetterSetterAction extends VSEBaseRefactor
{
    public void run(VisualSlickEditorPart _vse)
    {
        startRefactoring();
        try
        {
            ICompilationUnit _cu = (ICompilationUnit)_vse.getExtensionModel().getAdapter(ICompilationUnit.class);
            if(_cu == null)
                return;
            // Only fields pass the filter, so a selection over methods alone falls back to the
            // primary type.
            List _elements = RefactorUtils.getElementsFromSelection(_vse.getEditor(),_cu,IField.class);
            if(_elements.size() == 0)
            {
                IType _t = _cu.findPrimaryType();
                if(_t == null)
                    return;
                else
                    _elements.add(_t);
            }
            AddGetterSetterAction _action = new AddGetterSetterAction(_vse.getEditorSite());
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
