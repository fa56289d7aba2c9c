/*
 * Presents a compiled Java class in the editor as read-only text and finds the breakpoint markers
 * that belong to it. When a class file input has attached source, setContents shows that source.
 * Otherwise, and for every workspace class file, it shows a disassembly of the class file bytes. A
 * breakpoint listener is registered with the debug breakpoint manager at construction and removed
 * in dispose, so each instance must be disposed to unhook it. Saving only shows a notice, and
 * real-time error checking is switched off.
 */
package com.garrino.javasup.model;

import com.garrino.core.CoreTrace;
import com.garrino.core.VSECorePlugin;
import com.garrino.eclipse.GarriNoSystem;
import com.garrino.javasup.JavaBreakpointListener;

import java.util.ArrayList;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IPath;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.IBreakpointManager;
import org.eclipse.debug.core.model.IBreakpoint;
import org.eclipse.jdt.core.IClassFile;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jdt.core.ToolFactory;
import org.eclipse.jdt.core.util.ClassFileBytesDisassembler;
import org.eclipse.jdt.core.util.IClassFileReader;
import org.eclipse.jdt.internal.core.util.Disassembler;
import org.eclipse.jdt.internal.ui.javaeditor.IClassFileEditorInput;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IFileEditorInput;

/**
 * This Extension model is for .class files.
 */
public class ClassExtensionModel extends JavaExtensionModel
{
    /**
     * Created only when a breakpoint manager exists; dispose removes it only when it is non-null.
     */
    private JavaBreakpointListener m_listener;
    
    public ClassExtensionModel()
    {
        IBreakpointManager bm = DebugPlugin.getDefault().getBreakpointManager();
        if (bm != null) {
            m_listener = new JavaBreakpointListener(this);
            bm.addBreakpointListener(m_listener);
        }
    }
    // Override to return IMarker[] array
    @Override
    public IMarker[] findMarkers(String type, boolean includeSubtypes, int depth) 
    {
        // Inputs backed by a workspace file use the superclass lookup; every other input is
        // treated as a class file editor input below.
        if (editorInput instanceof IFileEditorInput) {
            return super.findMarkers(type, includeSubtypes, depth);
        }
        // Only Java line breakpoints are looked up, or any breakpoint when type is null; every
        // other marker type falls through to the empty result at the end.
        if (type == null || type.equals("org.eclipse.jdt.debug.javaLineBreakpointMarker")) {
            IBreakpointManager bm = DebugPlugin.getDefault().getBreakpointManager();
            if (bm == null) {
                return new IMarker[0];
            }
            IBreakpoint[] bps = bm.getBreakpoints();
            if (bps == null || bps.length == 0) {
                return new IMarker[0];
            }
            IClassFile icf = ((IClassFileEditorInput)editorInput).getClassFile();
            if (icf == null) {
                return new IMarker[0];
            }
            try {
                IType itype = icf.getType();
                if (itype == null) {
                    return new IMarker[0];
                }
                // A breakpoint belongs to this class when its marker's element handle attribute
                // equals the type's handle identifier; markers without the attribute are skipped.
                String id = itype.getHandleIdentifier();
                ArrayList markers = new ArrayList();
                for (int i = 0; i < bps.length; i++) {
                    IMarker marker = bps[i].getMarker();
                    Object att = marker.getAttribute("org.eclipse.jdt.debug.ui.JAVA_ELEMENT_HANDLE_ID");
                    if (att != null && id.equals(att)) {
                        markers.add(marker);
                    }
                }
                return (IMarker[]) markers.toArray (new IMarker[markers.size()]);
            }
            catch (Exception e) {
                CoreTrace.trace(e);
            }
        }
        return new IMarker[0];
    }
    
    public int save()
    {
        // We don't allow this
        MessageDialog.openInformation(null, "Cannot save", "Cannot save class files");
        // Returns 0 after telling the user that class files cannot be saved; nothing is written.
        return 0;
    }
    
    @Override
    public void dispose()
    {
        // Unhooks the listener added by the constructor before the superclass releases the rest.
        IBreakpointManager bm = DebugPlugin.getDefault().getBreakpointManager();
        if (bm != null && m_listener != null) {
            bm.removeBreakpointListener(m_listener);
        }
        super.dispose();
    }
    
    public void setContents(IEditorInput ei)
    {
        String txt = null;
        try {
            IClassFile icf = null;
            // A workspace class file gets no source lookup here, so it always falls through to
            // disassembly below.
            if (ei instanceof IFileEditorInput) {
                mFile = ((IFileEditorInput) ei).getFile();
                icf 
                    = JavaCore.createClassFileFrom(mFile);
            }
            else if (ei instanceof IClassFileEditorInput) {
                icf = ((IClassFileEditorInput) ei).getClassFile();
                if (icf != null) {
                    txt = icf.getSource();
                }
            }
            // No attached source: fall back to the disassembled class file
            if (txt == null && icf != null) {
                // Reads every part of the class file. The disassemble call that takes a line
                // separator exists only on the internal Disassembler, hence the type check; any
                // other disassembler leaves txt null.
                IClassFileReader _reader = ToolFactory.createDefaultClassFileReader(icf, IClassFileReader.ALL);
                final ClassFileBytesDisassembler _dis = ToolFactory.createDefaultClassFileBytesDisassembler();
                if (_dis instanceof Disassembler) {
                    txt = ((Disassembler) _dis).disassemble(_reader, "\n");
                }
            }
        } catch (Exception e) {
            // On failure the error is reported and txt keeps whatever it already held, usually
            // null, which leads to the placeholder text below.
            VSECorePlugin.getDefault().getErrorHandler()
                .showInternalError(this.getClass().getName() 
                    + " [Setting file contents]", 
                    "Can't set file text content", 
                    e.getMessage(), "Error Setting File Contents", e);
        }
        if (txt == null) {
            mEditor.setText("Text not available for class " + ei.getName());
        }
        else {
            mEditor.setText(txt);
            // Java mode is applied only when real text was loaded, not to the placeholder message.
            GarriNoSystem.getInstance().vsexecute(mEditor.getEditorWid(), "java-mode", "");
        }
        // Both outcomes end clean and read-only, so the loaded text never counts as an unsaved
        // edit.
        mEditor.clearDirty();
        mEditor.setReadOnly(true);
    }
    
    @Override
    public String getFullFileName()
    {
        // For class file inputs, the workspace path of the corresponding resource is used when
        // there is one; a missing resource or path, or a model error, falls back to the superclass
        // name.
        if (editorInput instanceof IClassFileEditorInput) {
            IClassFileEditorInput _cIn = (IClassFileEditorInput) editorInput;
            IClassFile _cf = _cIn.getClassFile();
            if (_cf != null) {
                try {
                    IResource _res = _cf.getCorrespondingResource();
                    if (_res != null) {
                        IPath _p = _res.getFullPath();
                        if (_p != null) {
                            return _p.toOSString();
                        }
                    }
                }
                catch (JavaModelException e) {
                }
            }
        }
        return super.getFullFileName();
    }
    
    @Override
    public boolean isRTEEnabled()
    {
        // Class files are never checked for real-time errors.
        return false;
    }
}
