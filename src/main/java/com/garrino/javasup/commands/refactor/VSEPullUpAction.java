/*
 * Runs the JDT Pull Up refactoring on the methods selected in the editor, falling back to the
 * file's primary type when no method is selected. Every return, early or not, passes through the
 * finally block that ends the refactoring.
 */
package com.garrino.javasup.commands.refactor;

import com.garrino.core.CoreTrace;
import com.garrino.swt.VisualSlickEditorPart;

import java.util.List;

import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.IMethod;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.ui.actions.PullUpAction;
import org.eclipse.jface.viewers.StructuredSelection;

/**
 * Will generate a pull up action.
 *
 */
public class VSEPullUpAction extends VSEBaseRefactor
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
         
         List _elements = RefactorUtils.getElementsFromSelection(_vse.getEditor(), _cu, IMethod.class);
         // For Foo.java with the caret outside any method, the selection becomes the type Foo. A
         // file with no primary type leaves nothing to pull up, so the method returns.
         if (_elements.size()  == 0)
         {
        	 IType _type = _cu.findPrimaryType();
        	 if (_type == null)
        	 {
        		 return;
        	 }
        	 _elements.add(_type);
         }
         
         PullUpAction _action = new PullUpAction(_vse.getEditorSite());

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
