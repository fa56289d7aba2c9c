/* Stand-in for the host editor plug-in: runs code on the UI thread. */
package com.garrino.core;

import org.eclipse.swt.widgets.Display;

public class PlatformUtils
{
    /** Runs _run later on the UI thread. */
    public static void asynchEclipseExec(Runnable _run)
    {
        Display.getDefault().asyncExec(_run);
    }
}
