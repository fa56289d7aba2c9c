/*
 * Replaces the current editor with the JDT compilation unit editor on the same input. The input
 * and page are read from the part, the part is closed, and the input is reopened under the JDT
 * editor id. Open failures are reported through the core plugin's error handler.
 */
package com.garrino.javasup.commands.editor;

import com.garrino.core.IVSECommand;
import com.garrino.core.VSECorePlugin;
import com.garrino.swt.VisualSlickEditorPart;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;

public class SwitchToJDT implements IVSECommand
{

    public void run( VisualSlickEditorPart _part )
    {
        if(_part == null)
            return;
        // The input is read before the part is closed so that it can be reopened afterwards.
        IEditorInput _input = _part.getEditorInput();
        IWorkbenchPage _page = _part.getSite().getPage();
        if(_page == null)
            return;
        //close the current editor, saving it if it is dirty
        _page.closeEditor(_part,_part.isDirty());
        try
        {
            //reopen the file as a JDT editor
            _page.openEditor(_input,"org.eclipse.jdt.ui.CompilationUnitEditor");
        }
        catch(PartInitException ex)
        {
            // An open failure shows an internal error dialog that carries the exception message.
            VSECorePlugin.getDefault().getErrorHandler().showInternalError(this.getClass().getName() + " [Switching To JDT Editor]",
                  "Can't switch to JDT editor. ", ex.getMessage(),"Error Switching to JDT Editor", null);
        }
    }
    
    public void selectionChanged(IAction action, ISelection selection) 
    {
        
    }

    public boolean isEnabled( VisualSlickEditorPart _part )
    {
        return true;
    }

}
