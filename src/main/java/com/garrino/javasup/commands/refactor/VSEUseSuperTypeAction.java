/*
 * Starts the JDT Use Supertype refactoring for the whole compilation unit shown in the editor. No
 * selection lookup is made, so the caret position plays no part.
 */
package com.garrino.javasup.commands.refactor;

import com.garrino.core.CoreTrace;
import com.garrino.swt.VisualSlickEditorPart;

import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.ui.actions.UseSupertypeAction;
import org.eclipse.jface.viewers.StructuredSelection;

/**
 * Will generate a use super type action.
 *
 */
public class VSEUseSuperTypeAction extends VSEBaseRefactor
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
         
         UseSupertypeAction _action = new UseSupertypeAction(_vse.getEditorSite());

         StructuredSelection s = new StructuredSelection(_cu);
         _action.run(s);
      }
      catch(Exception e)
      {
         // Any exception is traced, and the finally block still ends the refactoring begun by
         // startRefactoring.
         CoreTrace.trace(e);
      }
      finally
      {
         endRefactoringAsynch();
      }
   }

}
