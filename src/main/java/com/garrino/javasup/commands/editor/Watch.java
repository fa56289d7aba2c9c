package com.garrino.javasup.commands.editor;

import com.garrino.core.IVSECommand;
import com.garrino.eclipse.SystemContext;
import com.garrino.swt.VisualSlickEditorPart;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.debug.core.model.IStackFrame;
import org.eclipse.debug.ui.DebugUITools;

public class Watch implements IVSECommand
{

    public void run( VisualSlickEditorPart _part )
    {
        IAdaptable adapt = DebugUITools.getDebugContext();
        if(adapt != null)
        {
//          If we have a debug context then use the JDT command
            // Delegates to the JDT watch command through its command id, with empty arguments.
            SystemContext.getInstance().executeCommand("org.eclipse.jdt.debug.ui.commands.Watch","","");
        }
    }

    /**
     * Enabled only while the debug context adapts to a stack frame, since a watch needs a
     * suspended frame to evaluate in.
     */
    public boolean isEnabled( VisualSlickEditorPart _part )
    {
        IAdaptable adapt = DebugUITools.getDebugContext();
        if(adapt != null)
        {
            IStackFrame frame = adapt.getAdapter(IStackFrame.class);
            if(frame != null)
                return true;
        }
        return false;
    }

}
