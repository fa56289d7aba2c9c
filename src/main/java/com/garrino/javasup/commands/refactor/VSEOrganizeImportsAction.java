/*
 * Organizes the imports of the compilation unit open in the editor by handing the unit itself, not
 * a selection, to the JDT action.
 */
package com.garrino.javasup.commands.refactor;

import com.garrino.core.CoreTrace;
import com.garrino.swt.VisualSlickEditorPart;

import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.ui.actions.OrganizeImportsAction;

/**
 * Will generate a the Organize Import action.
 *
 */
public class VSEOrganizeImportsAction extends VSEBaseRefactor
{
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
         
         OrganizeImportsAction _action = new OrganizeImportsAction(_vse.getEditorSite());
         _action.run(_cu);
      }
      catch(Exception e)
      {
         // Failures go to the debug trace tagged with the concrete class name, and the finally
         // block still ends the refactoring.
         CoreTrace.debug(getClass().getName() + "::run()", e);
      }
      finally
      {
         endRefactoringAsynch();
      }
   }
}
