/* Stand-in for the host editor plug-in: path helpers. */
package com.garrino.eclipse;

import java.io.File;

public class Utils
{
    /** Drops the last name of the path and keeps the separator before it: "/ws/P" gives "/ws/". */
    public static String stripFileName(String _path)
    {
        return _path.substring(0, _path.lastIndexOf(File.separatorChar) + 1);
    }

    /** Drops a trailing separator: "/ws/" gives "/ws". */
    public static String maybeStripFileSep(String _path)
    {
        if (_path.endsWith(File.separator))
            return _path.substring(0, _path.length() - 1);
        return _path;
    }
}
