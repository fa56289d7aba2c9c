/* Stand-in for the host editor plug-in: one real-time error record of an editor's model. */
package com.garrino.editor.rte;

public class RealTimeError
{
    public int Start;

    public int Length;

    public int Line;

    public String Message;

    /** The picture type that shows the error. */
    public int Type;

    /** 2 = error, 1 = warning, 0 = task. */
    public int Severity;

    public RealTimeError()
    {
    }

    public RealTimeError(int _start, int _length, int _line, String _message, int _type, int _severity)
    {
        Start = _start;
        Length = _length;
        Line = _line;
        Message = _message;
        Type = _type;
        Severity = _severity;
    }
}
