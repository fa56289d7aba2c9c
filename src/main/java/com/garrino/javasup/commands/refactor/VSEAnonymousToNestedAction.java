/*
 * Runs JDT's anonymous-to-nested conversion on the types in the editor selection. When no type is
 * selected, it runs on every anonymous type found in the unit. The finally block ends the
 * refactoring on each exit.
 */
package com.garrino.javasup.commands.refactor;

import com.garrino.core.CoreTrace;
import com.garrino.swt.VisualSlickEditorPart;

import java.util.List;

import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.ui.actions.ConvertAnonymousToNestedAction;
import org.eclipse.jface.viewers.StructuredSelection;

public class VSEAnonymousToNestedAction extends VSEBaseRefactor
{
    public void run(VisualSlickEditorPart _vse)
    {
        try
        {
            startRefactoring();
            ICompilationUnit _cu = (ICompilationUnit)_vse.getExtensionModel().getAdapter(ICompilationUnit.class);
            if(_cu == null)
                return;
            // A selection over named types still counts as a selection, so the anonymous scan then
            // does not run.
            List _elements = RefactorUtils.getElementsFromSelection(_vse.getEditor(),_cu,IType.class);
            if(_elements.size() == 0)
            {
                // Every type from getAllTypes is tested, and only those reporting isAnonymous are
                // kept; if none qualify, the action runs with an empty selection.
                IType[] _types = _cu.getAllTypes();
                for(int i=0;i<_types.length;i++)
                {
                    if(_types[i].isAnonymous())
                        _elements.add(_types[i]);
                }
            }
            ConvertAnonymousToNestedAction _action = new ConvertAnonymousToNestedAction(_vse.getEditorSite());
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
