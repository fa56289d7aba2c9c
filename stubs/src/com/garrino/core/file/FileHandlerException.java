/* Stand-in for the host editor plug-in: thrown by a file handler. */
package com.garrino.core.file;

public class FileHandlerException extends Exception
{
    private static final long serialVersionUID = 1L;
}
