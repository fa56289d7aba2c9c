/*
 * Base for the refactor commands: startRefactoring and endRefactoringAsynch bracket a run through
 * the core plugin's startRefactor and endRefactor(true), and commands report enabled unless they
 * override isEnabled.
 */
package com.garrino.javasup.commands.refactor;

import com.garrino.core.IVSECommand;
import com.garrino.core.VSECorePlugin;
import com.garrino.swt.VisualSlickEditorPart;

public abstract class VSEBaseRefactor implements IVSECommand
{
    protected void endRefactoring()
    {
        VSECorePlugin.getDefault().endRefactor(true);
    }
    
    protected void endRefactoringAsynch()
    {
        VSECorePlugin.getDefault().endRefactor(true);
    }
    
    protected void startRefactoring()
    {
        VSECorePlugin.getDefault().startRefactor();
    }
    
    public boolean isEnabled(VisualSlickEditorPart _part)
    {
        return true;
    }
}
