/*
 * Runs JDT's introduce-factory action on a single constructor: the first constructor among the
 * selected methods, or, with nothing selected, the first constructor of the primary type. The
 * finally block ends the refactoring on every exit, including the early returns.
 */
package com.garrino.javasup.commands.refactor;

import com.garrino.core.CoreTrace;
import com.garrino.swt.VisualSlickEditorPart;

import java.util.Iterator;
import java.util.List;

import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.IMethod;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.ui.actions.IntroduceFactoryAction;
import org.eclipse.jface.viewers.StructuredSelection;

public class VSEIntroduceFactoryAction extends VSEBaseRefactor
{
    public void run(VisualSlickEditorPart _vse)
    {
        try
        {
            startRefactoring();
            ICompilationUnit _cu = (ICompilationUnit)_vse.getExtensionModel().getAdapter(ICompilationUnit.class);
            if(_cu == null)
                return;
            List _elements = RefactorUtils.getElementsFromSelection(_vse.getEditor(),_cu,IMethod.class);
            if(_elements.size() == 0)
            {
                // use the first constructor of the primary type
                IType _t = _cu.findPrimaryType();
                if(_t == null)
                    return;
                // Constructors are found by isConstructor in getMethods order; if the type
                // declares none, the action runs with an empty selection.
                IMethod[] _m = _t.getMethods();
                for(int i=0;i<_m.length;i++)
                    if(_m[i].isConstructor())
                    {
                        _elements.add(_m[i]);
                        break;
                    }
            }
            else
            {
                //check the list, we only want the first ctor ...
                Object firstCtor = null;
                // The filter lets only IMethod elements into the list, so the cast cannot fail,
                // and ordinary methods are skipped.
                Iterator _iter = _elements.iterator();
                while(_iter.hasNext())
                {
                    IMethod _m = (IMethod)_iter.next();
                    if(_m.isConstructor())
                    {
                        firstCtor = _m;
                        break;
                    }
                }
                // A selection over methods that holds no constructor ends the command without
                // running the action.
                if(firstCtor == null)
                    return;
                // Example: a selection over method run and constructor Foo() leaves only Foo() in
                // the list.
                _elements.clear();
                _elements.add(firstCtor);
                
            }
            IntroduceFactoryAction _action = new IntroduceFactoryAction(_vse.getEditorSite());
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
