/* Stand-in for the host editor plug-in: a language's model of the file open in an editor part. */
package com.garrino.eclipse.model;

import com.garrino.editor.rte.RealTimeError;
import com.garrino.swt.VisualSlickEditorPart;

import org.eclipse.core.runtime.IAdaptable;

public interface IExtensionModel extends IAdaptable
{
    VisualSlickEditorPart getEditorPart();

    boolean isRTEEnabled();

    String getUnderlyingText();

    void clearRealTimeErrors();

    void addRealTimeError(RealTimeError _rte);
}
