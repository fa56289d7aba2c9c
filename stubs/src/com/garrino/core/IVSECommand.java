/* Stand-in for the host editor plug-in: a command that a menu item runs on the editor part. */
package com.garrino.core;

import com.garrino.swt.VisualSlickEditorPart;

public interface IVSECommand
{
    void run(VisualSlickEditorPart _part);

    boolean isEnabled(VisualSlickEditorPart _part);
}
