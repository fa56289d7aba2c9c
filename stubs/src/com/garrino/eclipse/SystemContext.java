/* Stand-in for the host editor plug-in: runs Eclipse commands. */
package com.garrino.eclipse;

import com.garrino.core.CoreTrace;

import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.handlers.IHandlerService;

public class SystemContext
{
    private static SystemContext m_instance = new SystemContext();

    public static SystemContext getInstance()
    {
        return m_instance;
    }

    /** Runs the Eclipse command _id in the active window. */
    public void executeCommand(String _id, String _arg1, String _arg2)
    {
        try
        {
            IHandlerService _hs = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getService(IHandlerService.class);
            _hs.executeCommand(_id, null);
        }
        catch (Exception e)
        {
            CoreTrace.trace(e);
        }
    }
}
