/*
 * Reveals the Java element under the editor's line offset in the package view, using the part's
 * model adapted to a compilation unit and a package-view action built on the part's site.
 */
package com.garrino.javasup.commands.editor;

import com.garrino.core.IVSECommand;
import com.garrino.swt.VisualSlickEditorPart;

import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.ui.actions.ShowInPackageViewAction;

public class ShowInPackageExplorer implements IVSECommand
{

    public void run( VisualSlickEditorPart _part )
    {

        try
        {
            _part.getExtensionModel().getUnderlyingText();
            ICompilationUnit _unit = (ICompilationUnit) _part.getExtensionModel().getAdapter(ICompilationUnit.class );
            // Models that cannot adapt to a compilation unit leave the command a no-op.
            if(_unit != null)
            {
                IJavaElement _el = _unit.getElementAt(_part.getEditor().getLineOffset());
                ShowInPackageViewAction action = new ShowInPackageViewAction(_part.getSite());
                action.run(_el);
            }
        }
        catch (Exception e)
        {
            // Failures are only printed, so the command never throws to its caller.
            e.printStackTrace();
        }
    }

    public boolean isEnabled( VisualSlickEditorPart _part )
    {
        return true;
    }

}
