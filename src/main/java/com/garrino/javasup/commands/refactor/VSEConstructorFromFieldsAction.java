/*
 * Runs JDT's generate-constructor-from-fields action on the selected fields, or on the primary
 * type when no field is selected, bracketed by startRefactoring and endRefactoringAsynch.
 */
package com.garrino.javasup.commands.refactor;

import com.garrino.core.CoreTrace;
import com.garrino.swt.VisualSlickEditorPart;

import java.util.List;

import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.IField;
import org.eclipse.jdt.ui.actions.GenerateNewConstructorUsingFieldsAction;
import org.eclipse.jface.viewers.StructuredSelection;

public class VSEConstructorFromFieldsAction extends VSEBaseRefactor
{
    
    public void run(VisualSlickEditorPart _vse)
    {
        try
        {
            startRefactoring();
            ICompilationUnit _cu = (ICompilationUnit)_vse.getExtensionModel().getAdapter(ICompilationUnit.class);
            if(_cu == null)
                return;
            //the selection may contain more than one field
            List elements = RefactorUtils.getElementsFromSelection(_vse.getEditor(),_cu,IField.class);
            if(elements.size() == 0)
                elements.add(_cu.findPrimaryType());
           
            GenerateNewConstructorUsingFieldsAction _action = new GenerateNewConstructorUsingFieldsAction(_vse.getEditorSite());
            StructuredSelection s = new StructuredSelection(elements);
            _action.run(s);
            elements.clear();
        }
        catch(Exception e)
        {
            // Any exception is traced, and the finally block still ends the refactoring.
            CoreTrace.trace(e);
        }
        finally
        {
            endRefactoringAsynch();
        }
    }

}
