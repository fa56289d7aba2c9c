/* Stand-in for the host editor plug-in: the base of a language's model of an editor's file. */
package com.garrino.eclipse.model;

import com.garrino.core.CoreTrace;
import com.garrino.editor.VSEEditor;
import com.garrino.editor.rte.RealTimeError;
import com.garrino.swt.VisualSlickEditorPart;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.Platform;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IFileEditorInput;

public abstract class AbstractExtensionModel implements IExtensionModel
{
    protected IEditorInput editorInput;

    protected IFile mFile;

    protected VSEEditor mEditor;

    protected VisualSlickEditorPart mEditorPart;

    private List m_realTimeErrors = new ArrayList();

    /** Called first, with the input the editor opens. */
    public void init(IEditorInput _input)
    {
        editorInput = _input;
        if (_input instanceof IFileEditorInput)
            mFile = ((IFileEditorInput)_input).getFile();
    }

    /** Called when the editor closes. */
    public void dispose()
    {
        m_realTimeErrors.clear();
    }

    /** Called after init, with the part whose editor shows the file. */
    public void setEditorPart(VisualSlickEditorPart _part)
    {
        mEditorPart = _part;
        mEditor = _part.getEditor();
    }

    public VisualSlickEditorPart getEditorPart()
    {
        return mEditorPart;
    }

    public Object getAdapter(Class _adapter)
    {
        if (_adapter.equals(IEditorInput.class))
            return editorInput;
        if (_adapter.equals(IFile.class))
            return mFile;
        return Platform.getAdapterManager().getAdapter(this, _adapter);
    }

    /** Fills the editor with the file's text. */
    public void setContents(IEditorInput _input)
    {
        try (InputStream _in = mFile.getContents())
        {
            mEditor.setText(new String(_in.readAllBytes(), mFile.getCharset()));
        }
        catch (Exception e)
        {
            CoreTrace.trace(e);
        }
        mEditor.clearDirty();
    }

    /** Writes the editor's text to the file; returns 1 when it was saved. */
    public int save()
    {
        try
        {
            mFile.setContents(new ByteArrayInputStream(mEditorPart.getDocument().get().getBytes(mFile.getCharset())), true, true, null);
            return 1;
        }
        catch (Exception e)
        {
            CoreTrace.trace(e);
        }
        return 0;
    }

    public IMarker[] findMarkers(String type, boolean includeSubtypes, int depth)
    {
        try
        {
            if (mFile != null)
                return mFile.findMarkers(type, includeSubtypes, depth);
        }
        catch (CoreException e)
        {
            CoreTrace.trace(e);
        }
        return new IMarker[0];
    }

    public String getFullFileName()
    {
        return mFile != null ? mFile.getFullPath().toOSString() : editorInput.getName();
    }

    public boolean isRTEEnabled()
    {
        return false;
    }

    public String getUnderlyingText()
    {
        return mEditorPart.getDocument().get();
    }

    /** Brings the language's model of the file in line with its text. */
    public void reconcileUnderLyingElement()
    {
    }

    public void clearRealTimeErrors()
    {
        m_realTimeErrors.clear();
    }

    public void addRealTimeError(RealTimeError _rte)
    {
        m_realTimeErrors.add(_rte);
    }

    public List getRealTimeErrors()
    {
        return m_realTimeErrors;
    }
}
