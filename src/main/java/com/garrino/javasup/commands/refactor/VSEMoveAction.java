/*
 * Runs the JDT Move refactoring on the Java elements taken from the editor selection.
 * startRefactoring from the base class opens the operation, and endRefactoringAsynch in the
 * finally block closes it on every path, including the early return and any exception.
 */
package com.garrino.javasup.commands.refactor;

import com.garrino.core.CoreTrace;
import com.garrino.swt.VisualSlickEditorPart;

import java.util.List;

import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.ui.actions.MoveAction;
import org.eclipse.jface.viewers.StructuredSelection;

/**
 * Will move a selected class or method to another destination.
 *
 */
public class VSEMoveAction extends VSEBaseRefactor 
{
   @SuppressWarnings("unchecked")
public void run(VisualSlickEditorPart _vse)
   {

      try 
      {
         startRefactoring();
         ICompilationUnit _cu = (ICompilationUnit)_vse.getExtensionModel().getAdapter(ICompilationUnit.class);
         if (_cu == null)
         {
            return;
         }
         
         // No element class is given and there is no fallback, so an empty list still reaches the
         // move action.
         List _elements = RefactorUtils.getElementsFromSelection(_vse.getEditor(), _cu, null);
         
         MoveAction _action = new MoveAction(_vse.getEditorSite());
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
