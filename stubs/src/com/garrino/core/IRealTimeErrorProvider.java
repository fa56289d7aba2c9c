/* Stand-in for the host editor plug-in: shows a language's problems while the user types. */
package com.garrino.core;

import com.garrino.swt.VisualSlickEditorPart;

import org.eclipse.jface.text.IDocument;

public interface IRealTimeErrorProvider
{
    void attach(VisualSlickEditorPart _editor);

    void attachDocument(IDocument _doc);

    void detach(VisualSlickEditorPart _editor);

    void synchronizeEditor(VisualSlickEditorPart _editor);
}
