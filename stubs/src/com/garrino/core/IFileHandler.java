/* Stand-in for the host editor plug-in: a handler that opens and saves the inputs it handles. */
package com.garrino.core;

import com.garrino.core.file.FileHandlerException;
import com.garrino.swt.VisualSlickEditorPart;

import org.eclipse.ui.IEditorInput;

public interface IFileHandler
{
    boolean handles(IEditorInput _ei);

    void open(VisualSlickEditorPart _editor, IEditorInput _ei) throws FileHandlerException;

    void save(VisualSlickEditorPart _editor, IEditorInput _ei) throws FileHandlerException;

    void saveAs(VisualSlickEditorPart _editor, IEditorInput _ei) throws FileHandlerException;
}
