/*
 * Turns the editor selection into Java elements of a compilation unit for the refactor commands.
 * With a selection, every offset from its start up to its end is looked up, and each distinct
 * element that passes the filter is collected in order of first appearance. With no selection,
 * only the element at the caret is tried. A null filter accepts every element.
 */
package com.garrino.javasup.commands.refactor;

import com.garrino.core.CoreTrace;
import com.garrino.editor.VSEEditor;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.core.JavaModelException;

public class RefactorUtils
{
    public static List getElementsFromSelection(VSEEditor _editor, ICompilationUnit _cu, Class filter)
    {
        ArrayList _elements = new ArrayList();
        int start = _editor.getSelectedOffset();
        try
        {
            if(_editor.getSelectedTextLength() > 0)
            {
                // The selection bounds are read by moving the caret to each end, and the caret is
                // put back at the saved offset afterwards.
                _editor.toSelectionStart();
                int pos = _editor.getSelectedOffset();
                _editor.toSelectionEnd();
                int end = _editor.getSelectedOffset();
                // Example: a selection from offset 100 to 160 over two fields yields both fields
                // once each, even though each one is hit by many offsets.
                for(int i=pos;i<end;i++)
                {
                    IJavaElement _el = _cu.getElementAt(i);
                    if(_el != null && !_elements.contains(_el))
                    {
                        if(filter != null)
                        {
                            if(filter.isAssignableFrom(_el.getClass()))
                                _elements.add(_el);
                        }    
                        else
                            _elements.add(_el);
                    }
                }
                _editor.gotoPoint(start,0);
                return _elements;
            }
            else
            {
                IJavaElement _je =  _cu.getElementAt(start);
                // The element at the caret is null when the caret is outside any member, and then
                // nothing is added.
                if(_je == null)
                    return _elements;
                if(filter != null)
                {
                    if(filter.isAssignableFrom(_je.getClass()))
                        _elements.add(_je);
                }
                else
                    _elements.add(_je);
            }
        }
        catch (JavaModelException e)
        {
            CoreTrace.trace(e);
        }
        return _elements;
    }
}
