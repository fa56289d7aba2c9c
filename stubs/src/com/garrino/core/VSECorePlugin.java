/* Stand-in for the host editor plug-in: its core plug-in, which creates what a language plug-in registers. */
package com.garrino.core;

import com.garrino.eclipse.model.AbstractExtensionModel;
import com.garrino.selection.ISelectionHelper;
import com.garrino.swt.VisualSlickEditorPart;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.ui.plugin.AbstractUIPlugin;

public class VSECorePlugin extends AbstractUIPlugin
{
    private static VSECorePlugin plugin;

    private volatile VisualSlickEditorPart m_activePart;

    private List m_parts = new ArrayList();

    private ErrorHandler m_errorHandler = new ErrorHandler();

    public VSECorePlugin()
    {
        plugin = this;
    }

    /** Returns the shared instance. */
    public static VSECorePlugin getDefault()
    {
        return plugin;
    }

    /**
     * Creates the class registered under _element in the languageSupport extension point, for the
     * file extension _ext when the registration names one; null when nothing is registered.
     */
    public Object create(String _element, String _ext)
    {
        IConfigurationElement[] _elements = Platform.getExtensionRegistry()
            .getConfigurationElementsFor(getBundle().getSymbolicName(), "languageSupport");
        for (int i = 0; i < _elements.length; i++)
        {
            String _for = _elements[i].getAttribute("extension");
            if (_elements[i].getName().equals(_element) && (_for == null || _for.equalsIgnoreCase(_ext)))
            {
                try
                {
                    return _elements[i].createExecutableExtension("class");
                }
                catch (CoreException e)
                {
                    CoreTrace.trace(e);
                }
            }
        }
        return null;
    }

    /** The tag file list provider registered by the language plug-in. */
    public ITagFileListProvider getTagFileListProvider()
    {
        return (ITagFileListProvider)create("tagFileListProvider", null);
    }

    /** The selection helper registered by the language plug-in. */
    public ISelectionHelper getSelectionHelper()
    {
        return (ISelectionHelper)create("selectionHelper", null);
    }

    /** The editor part that was focused last, while it is open. */
    public VisualSlickEditorPart getActiveEditorPart()
    {
        return m_activePart;
    }

    public void setActiveEditorPart(VisualSlickEditorPart _part)
    {
        m_activePart = _part;
    }

    public void addEditorPart(VisualSlickEditorPart _part)
    {
        m_parts.add(_part);
    }

    public void removeEditorPart(VisualSlickEditorPart _part)
    {
        m_parts.remove(_part);
        if (m_activePart == _part)
            m_activePart = null;
    }

    public ErrorHandler getErrorHandler()
    {
        return m_errorHandler;
    }

    /**
     * A refactoring works on the working copies: the open editors' text is copied into them first.
     */
    public void startRefactor()
    {
        for (int i = 0; i < m_parts.size(); i++)
        {
            VisualSlickEditorPart _part = (VisualSlickEditorPart)m_parts.get(i);
            if (_part.getRTEProvider() != null)
                _part.getRTEProvider().synchronizeEditor(_part);
            ((AbstractExtensionModel)_part.getExtensionModel()).reconcileUnderLyingElement();
        }
    }

    /**
     * After a refactoring, each open editor whose working copy changed takes the new text.
     */
    public void endRefactor(boolean _reload)
    {
        for (int i = 0; _reload && i < m_parts.size(); i++)
        {
            VisualSlickEditorPart _part = (VisualSlickEditorPart)m_parts.get(i);
            AbstractExtensionModel _model = (AbstractExtensionModel)_part.getExtensionModel();
            _model.reconcileUnderLyingElement();
            String _text = _model.getUnderlyingText();
            if (_text.length() > 0 && !_text.equals(_part.getDocument().get()))
                _part.getEditor().setText(_text);
        }
    }

    /**
     * Reports internal errors to the Eclipse log.
     */
    public class ErrorHandler
    {
        public void showInternalError(String _where, String _message, String _detail, String _title, Throwable _e)
        {
            getLog().log(new Status(IStatus.ERROR, getBundle().getSymbolicName(),
                _title + ": " + _message + " " + _where + " " + _detail, _e));
        }
    }
}
