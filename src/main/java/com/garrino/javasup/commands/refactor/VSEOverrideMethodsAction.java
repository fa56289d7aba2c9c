package com.garrino.javasup.commands.refactor;

import com.garrino.core.CoreTrace;
import com.garrino.swt.VisualSlickEditorPart;

import java.util.List;

import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.ui.actions.OverrideMethodsAction;
import org.eclipse.jface.viewers.StructuredSelection;

/**
 * Will generate a override method action.
 *
 */
public class VSEOverrideMethodsAction extends VSEBaseRefactor
{
   @SuppressWarnings("unchecked")
public void run(VisualSlickEditorPart _vse)
   {

      try 
      {
         // Paired with endRefactoringAsynch in finally, so the early return still closes the
         // refactoring.
         startRefactoring();
         ICompilationUnit _cu = (ICompilationUnit)_vse.getExtensionModel().getAdapter(ICompilationUnit.class);
         if (_cu == null)
         {
            return;
         }
         
         List _elements = RefactorUtils.getElementsFromSelection(_vse.getEditor(), _cu, IType.class);
         // With no type under the caret or selection, the whole compilation unit is passed, so the
         // action works on its primary type.
         if (_elements.size()  == 0)
         {
        	 _elements.add(_cu);
         }

         // This action takes the part site, while the sibling actions take the editor site.
         OverrideMethodsAction _action = new OverrideMethodsAction(_vse.getSite());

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
