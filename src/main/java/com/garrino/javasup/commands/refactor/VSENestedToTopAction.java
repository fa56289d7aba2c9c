/*
 * Converts nested types of the editor's compilation unit to top-level types through the JDT
 * action. Selected types are used first; without one, every type except the primary type is
 * offered. endRefactoringAsynch in the finally block closes the operation on every return.
 */
package com.garrino.javasup.commands.refactor;

import com.garrino.core.CoreTrace;
import com.garrino.swt.VisualSlickEditorPart;

import java.util.List;

import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.ui.actions.ConvertNestedToTopAction;
import org.eclipse.jface.viewers.StructuredSelection;

/**
 * Will convert a selected nested class to a top level class.
 *
 */
public class VSENestedToTopAction extends VSEBaseRefactor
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
         
        List _elements = RefactorUtils.getElementsFromSelection(_vse.getEditor(), _cu, IType.class);
         
         // With no type selected, a file whose class Outer holds Inner1 and Inner2 gives the list
         // Inner1 and Inner2, and Outer is skipped.
         if (_elements.size() == 0)
         {
        	 IType _main = _cu.findPrimaryType();
        	 IType[] _t = _cu.getAllTypes();
        	 for (int i = 0; i < _t.length; i++)
        	 {
        		 if (!_t[i].equals(_main))
        		 {
        			 _elements.add(_t[i]);
        		 }
        	 }
         }
         
         // The list is still empty when the file holds only its primary type, so no action is
         // created.
         if (_elements.size() == 0)
         {
        	 return;
         }

			ConvertNestedToTopAction _action = new ConvertNestedToTopAction(
					_vse.getEditorSite());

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
