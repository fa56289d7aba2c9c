/*
 * Stand-in for the host editor plug-in: its editor part. It creates, from what a language plug-in
 * registers, the model, file handler and providers for the input it opens, and calls them.
 */
package com.garrino.swt;

import com.garrino.core.CoreTrace;
import com.garrino.core.IFileHandler;
import com.garrino.core.IRealTimeErrorProvider;
import com.garrino.core.VSECorePlugin;
import com.garrino.core.file.FileHandlerException;
import com.garrino.eclipse.model.AbstractExtensionModel;
import com.garrino.eclipse.model.IBreakpointUIProvider;
import com.garrino.eclipse.model.IExtensionModel;
import com.garrino.eclipse.model.IMenuProvider;
import com.garrino.eclipse.model.VSEDocument;
import com.garrino.editor.VSEEditor;
import com.garrino.menu.IMenu;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.debug.core.model.ILineBreakpoint;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.operation.IRunnableContext;
import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.source.IAnnotationModel;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.editors.text.TextEditor;
import org.eclipse.ui.texteditor.AbstractDocumentProvider;

public class VisualSlickEditorPart extends TextEditor
{
    public static final String ID = "com.garrino.swt.VisualSlickEditorPart";

    private VSEEditor m_editor;

    private AbstractExtensionModel m_model;

    private IFileHandler m_handler;

    private IRealTimeErrorProvider m_rte;

    private IBreakpointUIProvider m_bpProvider;

    private IMenuProvider m_menuProvider;

    private MarkerManager m_markerManager = new MarkerManager(this);

    private boolean m_allowSaveAs = true;

    public VisualSlickEditorPart()
    {
        setDocumentProvider(new Provider());
    }

    /**
     * Creates the model of the input's file extension, inits it, hands it this part, fills the
     * editor through the file handler that handles the input, else through the model, and
     * attaches the real-time error provider.
     */
    @Override
    public void init(IEditorSite _site, IEditorInput _input) throws PartInitException
    {
        super.init(_site, _input);
        VSECorePlugin _core = VSECorePlugin.getDefault();
        String _ext = _input.getName().substring(_input.getName().lastIndexOf('.') + 1);
        m_model = (AbstractExtensionModel)_core.create("model", _ext);
        if (m_model == null)
            throw new PartInitException("No model is registered for " + _input.getName());
        m_handler = (IFileHandler)_core.create("fileHandler", _ext);
        if (m_handler != null && !m_handler.handles(_input))
            m_handler = null;
        m_rte = (IRealTimeErrorProvider)_core.create("realTimeErrorProvider", _ext);
        m_bpProvider = (IBreakpointUIProvider)_core.create("breakpointProvider", _ext);
        m_menuProvider = (IMenuProvider)_core.create("menuProvider", _ext);
        m_editor = new VSEEditor(this);
        m_model.init(_input);
        m_model.setEditorPart(this);
        try
        {
            if (m_handler != null)
                m_handler.open(this, _input);
            else
                m_model.setContents(_input);
        }
        catch (FileHandlerException e)
        {
            throw new PartInitException("Can't open " + _input.getName());
        }
        if (m_rte != null)
        {
            m_rte.attachDocument(getDocument());
            m_rte.attach(this);
        }
        _core.addEditorPart(this);
    }

    @Override
    public void createPartControl(Composite _parent)
    {
        super.createPartControl(_parent);
        m_editor.setViewer(getSourceViewer());
    }

    @Override
    public void setFocus()
    {
        super.setFocus();
        VSECorePlugin.getDefault().setActiveEditorPart(this);
    }

    @Override
    public void dispose()
    {
        if (m_rte != null)
            m_rte.detach(this);
        if (m_model != null)
            m_model.dispose();
        VSECorePlugin.getDefault().removeEditorPart(this);
        super.dispose();
    }

    /**
     * The context menu: the text editor's own items, then the Java support plug-in's, for the
     * breakpoint state of the caret's line.
     */
    @Override
    protected void editorContextMenuAboutToShow(IMenuManager _menu)
    {
        super.editorContextMenuAboutToShow(_menu);
        if (m_menuProvider == null)
            return;
        ILineBreakpoint _bp = null;
        boolean _enabled = false;
        try
        {
            int _line = getDocument().getLineOfOffset(m_editor.getSelectedOffset()) + 1;
            _bp = m_bpProvider != null ? m_bpProvider.breakpointExists(getFile(), _line) : null;
            _enabled = _bp != null && _bp.isEnabled();
        }
        catch (BadLocationException | CoreException e)
        {
            CoreTrace.trace(e);
        }
        m_menuProvider.createMenu(new IMenu(_menu, this), new LineInfo(_bp != null, _enabled));
    }

    /** Saves through the file handler that handles the input, else through the model. */
    @Override
    public void doSave(IProgressMonitor _monitor)
    {
        try
        {
            if (m_handler != null)
                m_handler.save(this, getEditorInput());
            else if (m_model.save() > 0)
                setDirty(false);
        }
        catch (FileHandlerException e)
        {
            CoreTrace.trace(e);
        }
    }

    @Override
    public void doSaveAs()
    {
        try
        {
            if (m_handler != null)
                m_handler.saveAs(this, getEditorInput());
            else
                super.doSaveAs();
        }
        catch (FileHandlerException e)
        {
            CoreTrace.trace(e);
        }
    }

    @Override
    public boolean isSaveAsAllowed()
    {
        return m_allowSaveAs;
    }

    public void setAllowSaveAs(boolean _allow)
    {
        m_allowSaveAs = _allow;
    }

    public void setDirty(boolean _dirty)
    {
        ((Provider)getDocumentProvider()).setDirty(getEditorInput(), _dirty);
    }

    public VSEEditor getEditor()
    {
        return m_editor;
    }

    public IExtensionModel getExtensionModel()
    {
        return m_model;
    }

    public VSEDocument getDocument()
    {
        return (VSEDocument)getDocumentProvider().getDocument(getEditorInput());
    }

    /** The workspace file of the input, or null. */
    public IFile getFile()
    {
        IEditorInput _input = getEditorInput();
        return _input instanceof IFileEditorInput ? ((IFileEditorInput)_input).getFile() : null;
    }

    public MarkerManager getMarkerManager()
    {
        return m_markerManager;
    }

    /** The stand-in has no ruler of its own. */
    public MarkerManager getRuler()
    {
        return null;
    }

    public IRealTimeErrorProvider getRTEProvider()
    {
        return m_rte;
    }

    public IBreakpointUIProvider getBreakpointProvider()
    {
        return m_bpProvider;
    }

    /**
     * Keeps the part's text in a VSEDocument; saving goes through the part.
     */
    private class Provider extends AbstractDocumentProvider
    {
        @Override
        protected IDocument createDocument(Object _element)
        {
            return new VSEDocument();
        }

        @Override
        protected IAnnotationModel createAnnotationModel(Object _element)
        {
            return null;
        }

        @Override
        protected void doSaveDocument(IProgressMonitor _monitor, Object _element, IDocument _document, boolean _overwrite)
        {
        }

        @Override
        protected IRunnableContext getOperationRunner(IProgressMonitor _monitor)
        {
            return null;
        }

        @Override
        public boolean isReadOnly(Object _element)
        {
            return m_editor != null && m_editor.isReadOnly();
        }

        @Override
        public boolean isModifiable(Object _element)
        {
            return !isReadOnly(_element);
        }

        void setDirty(Object _element, boolean _dirty)
        {
            ElementInfo _info = getElementInfo(_element);
            if (_info != null)
            {
                _info.fCanBeSaved = _dirty;
                if (!_dirty)
                    addUnchangedElementListeners(_element, _info);
                fireElementDirtyStateChanged(_element, _dirty);
            }
        }
    }
}
