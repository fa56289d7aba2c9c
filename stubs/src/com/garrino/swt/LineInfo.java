/* Stand-in for the host editor plug-in: the breakpoint state of the line the context menu is for. */
package com.garrino.swt;

public class LineInfo
{
    public boolean hasBreakpoint;

    public boolean isBreakpointEnabled;

    public LineInfo(boolean _hasBreakpoint, boolean _isBreakpointEnabled)
    {
        hasBreakpoint = _hasBreakpoint;
        isBreakpointEnabled = _isBreakpointEnabled;
    }
}
