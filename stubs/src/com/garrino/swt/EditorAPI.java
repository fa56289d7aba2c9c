/* Stand-in for the host editor plug-in: pictures (error, warning and task marks) in an editor. */
package com.garrino.swt;

import com.garrino.editor.VSEEditor;

public class EditorAPI
{
    public static final int ERROR_PIC = 1;

    public static final int WARNING_PIC = 2;

    public static final int TASK_PIC = 3;

    /** Adds an error picture over the range; returns the error picture type. */
    public static int addError(VSEEditor _editor, int _start, int _length, String _message)
    {
        return _editor.addPicture(ERROR_PIC, _start, _length, _message);
    }

    public static int addWarning(VSEEditor _editor, int _start, int _length, String _message)
    {
        return _editor.addPicture(WARNING_PIC, _start, _length, _message);
    }

    public static int addTask(VSEEditor _editor, int _start, int _length, String _message)
    {
        return _editor.addPicture(TASK_PIC, _start, _length, _message);
    }

    /** Removes every picture of the type. */
    public static void removePicType(VSEEditor _editor, int _type)
    {
        _editor.deleteMarker(_type);
    }
}
