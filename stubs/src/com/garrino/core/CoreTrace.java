/* Stand-in for the host editor plug-in: tracing of errors and messages. */
package com.garrino.core;

public class CoreTrace
{
    private static final boolean TRACE = Boolean.getBoolean("com.garrino.trace");

    /** Prints the traced exception. */
    public static void trace(Throwable _e)
    {
        _e.printStackTrace();
    }

    /** Prints the message when the system property com.garrino.trace is true. */
    public static void trace(String _msg)
    {
        if (TRACE)
            System.out.println(_msg);
    }

    /** Prints where the exception came from, and the exception. */
    public static void debug(String _where, Throwable _e)
    {
        System.err.println(_where);
        _e.printStackTrace();
    }
}
