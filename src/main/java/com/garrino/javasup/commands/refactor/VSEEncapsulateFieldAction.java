/*
 * Runs JDT's self-encapsulate-field action on exactly one field: the first field in the selection,
 * or, with none selected, the first field of the primary type. Only JavaModelException is caught
 * here. The finally block ends the refactoring on every exit, including the early returns when
 * there is no unit, no primary type or no field.
 */
package com.garrino.javasup.commands.refactor;

import com.garrino.core.CoreTrace;
import com.garrino.swt.VisualSlickEditorPart;

import java.util.List;

import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.IField;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jdt.ui.actions.SelfEncapsulateFieldAction;
import org.eclipse.jface.viewers.StructuredSelection;

public class VSEEncapsulateFieldAction extends VSEBaseRefactor
{
    public void run(VisualSlickEditorPart _vse)
    {
        try
        {
            startRefactoring();
            ICompilationUnit _cu = (ICompilationUnit)_vse.getExtensionModel().getAdapter(ICompilationUnit.class);
            if(_cu == null)
                return;
            //ensure that our selection is a field
            List _elements = RefactorUtils.getElementsFromSelection(_vse.getEditor(),_cu,IField.class);
            if(_elements.size() == 0)
            {
                // A unit with no primary type ends the command.
                IType _t = _cu.findPrimaryType();
                if(_t == null)
                    return;
                // Example: a primary type that declares fields a and b, with nothing selected,
                // encapsulates a.
                IField[] _f = _t.getFields();
                if(_f.length > 0)
                    _elements.add(_f[0]);
                // A primary type without fields leaves the list empty and ends the command here.
                if(_elements.size() == 0)
                    return;
            }
            else 
            {
                if(_elements.size() > 1) //only 1 field supported
                {
                    // The first element is the field met at the lowest selected offset, because
                    // the selection is walked from its start.
                    Object first = _elements.get(0);
                    _elements.clear();
                    _elements.add(first);
                }
            }
                    
            SelfEncapsulateFieldAction _action = new SelfEncapsulateFieldAction(_vse.getEditorSite());
            StructuredSelection s = new StructuredSelection(_elements);
            _action.run(s);
            _elements.clear();
        }
        catch(JavaModelException e)
        {
            CoreTrace.trace(e);
        }
        finally
        {
            endRefactoringAsynch();
        }
    }
}
