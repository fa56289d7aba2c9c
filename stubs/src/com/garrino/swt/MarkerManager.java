/* Stand-in for the host editor plug-in: the markers an editor part shows beside its text. */
package com.garrino.swt;

import com.garrino.eclipse.model.AbstractExtensionModel;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IResource;

public class MarkerManager
{
    private VisualSlickEditorPart m_part;

    private IMarker[] m_markers = new IMarker[0];

    public MarkerManager(VisualSlickEditorPart _part)
    {
        m_part = _part;
    }

    /** Reads the markers of the part's file again, through its model. */
    public void updateMarkers()
    {
        m_markers = ((AbstractExtensionModel)m_part.getExtensionModel()).findMarkers(null, true, IResource.DEPTH_ZERO);
    }

    public void clearAllMarkers()
    {
        m_markers = new IMarker[0];
    }

    public IMarker[] getMarkers()
    {
        return m_markers;
    }
}
