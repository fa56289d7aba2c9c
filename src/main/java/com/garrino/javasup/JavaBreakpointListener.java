/*
 * Refreshes the editor's markers when a debug breakpoint is added, changed or removed, but only
 * for a breakpoint on the class file that the model shows. Each of the three event handlers calls
 * isBreakpointForMe and, on a match, calls safeUpdateMarkers. isBreakpointForMe compares the class
 * file type's handle identifier with the handle id attribute on the breakpoint's marker.
 * safeUpdateMarkers runs updateMarkers on the SWT display thread. The model passed to the
 * constructor is the only state, and every event reads it.
 */
package com.garrino.javasup;

import com.garrino.core.CoreTrace;
import com.garrino.eclipse.model.IExtensionModel;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IMarkerDelta;
import org.eclipse.debug.core.IBreakpointListener;
import org.eclipse.debug.core.model.IBreakpoint;
import org.eclipse.jdt.core.IClassFile;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.internal.ui.javaeditor.IClassFileEditorInput;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorInput;

public class JavaBreakpointListener
	implements IBreakpointListener
{
    /////////////////////////////////////////////////////////////////////////////
    // Members
    /////////////////////////////////////////////////////////////////////////////
    protected IExtensionModel m_model;
    
    /////////////////////////////////////////////////////////////////////////////
    // Constructors
    /////////////////////////////////////////////////////////////////////////////
    public JavaBreakpointListener(IExtensionModel _model)
    {
        m_model = _model;
    }
    
    /////////////////////////////////////////////////////////////////////////////
    // IBreakpointListener Interface
    /////////////////////////////////////////////////////////////////////////////
    /**
     * @see org.eclipse.debug.core.IBreakpointListener#breakpointAdded(org.eclipse.debug.core.model.IBreakpoint)
     */
    @Override
	public void breakpointAdded(IBreakpoint breakpoint) 
    {
        if (isBreakpointForMe(breakpoint)) {
            safeUpdateMarkers();
        }
    }
	/**
     * @see org.eclipse.debug.core.IBreakpointListener#breakpointChanged(org.eclipse.debug.core.model.IBreakpoint, org.eclipse.core.resources.IMarkerDelta)
     */
    @Override
	public void breakpointChanged(IBreakpoint breakpoint, IMarkerDelta delta) 
    {
        if (isBreakpointForMe(breakpoint)) {
            safeUpdateMarkers();
        }
    }
	/**
     * @see org.eclipse.debug.core.IBreakpointListener#breakpointRemoved(org.eclipse.debug.core.model.IBreakpoint, org.eclipse.core.resources.IMarkerDelta)
     */
    @Override
	public void breakpointRemoved(IBreakpoint breakpoint, IMarkerDelta delta) 
    {
        if (isBreakpointForMe(breakpoint)) {
            safeUpdateMarkers();
        }
    }
    
    /////////////////////////////////////////////////////////////////////////////
    // Implementation
    /////////////////////////////////////////////////////////////////////////////
    protected void safeUpdateMarkers()
    {
        // Uses the calling thread's display when the call is already on a UI thread, and the
        // default display otherwise, so the update always has a display to run on.
        Display d = (Display.getCurrent() != null ? Display.getCurrent() : 
            		 Display.getDefault() );
        Runnable runnable = new Runnable() { 
            @Override
			public void run() 
            {   
                m_model.getEditorPart().getMarkerManager().updateMarkers();
            }};
        // syncExec blocks the breakpoint listener's thread until the UI thread has finished
        // updateMarkers, so the marker update never runs alongside other UI work.
        d.syncExec( runnable );
    }
    
    protected boolean isBreakpointForMe(IBreakpoint bp)
    {
        if (bp == null)
            return false;
        
        // Only a class file editor input can match; any other input, or no input at all, means the
        // breakpoint is not for this editor.
        IEditorInput _input = (IEditorInput)m_model.getAdapter(IEditorInput.class);
        if (_input != null && _input instanceof IClassFileEditorInput)
        {
            IClassFile icf = ((IClassFileEditorInput)_input).getClassFile();
            if (icf == null)
                return false;
            try {
            	IType itype = icf.getType();
            	if (itype == null)
            		return false;
            	String id = itype.getHandleIdentifier();
            	IMarker marker = bp.getMarker();
                // The match is an exact string equality between the marker's handle id attribute
                // and the type's handle identifier. A marker without that attribute never matches.
                Object att = marker.getAttribute("org.eclipse.jdt.debug.ui.JAVA_ELEMENT_HANDLE_ID");
                if (att == null || !id.equals(att))
                    return false;
            	return true;
        	}
        	catch (Exception e)
        	{
        		// Any exception from getType, getMarker or getAttribute is traced and counted as
        		// no match, so a faulty breakpoint never triggers a marker update.
        		CoreTrace.trace(e);
        		return false;
        	}
        }
        else // Not for me
            return false;
    }
}
