/* Stand-in for the host editor plug-in: the editor system, which records the Java support plug-in and runs editor commands. */
package com.garrino.eclipse;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.Plugin;

public class GarriNoSystem
{
    private static GarriNoSystem m_instance = new GarriNoSystem();

    private Plugin m_javasup;

    private Map m_modes = new HashMap();

    public static GarriNoSystem getInstance()
    {
        return m_instance;
    }

    /** Records the Java support plug-in. */
    public void initializeJavasup(Plugin _plugin)
    {
        m_javasup = _plugin;
    }

    public Plugin getJavasup()
    {
        return m_javasup;
    }

    /** Runs an editor command on the editor _wid; a "<name>-mode" command sets its language mode. */
    public void vsexecute(int _wid, String _command, String _args)
    {
        if (_command.endsWith("-mode"))
            m_modes.put(Integer.valueOf(_wid), _command.substring(0, _command.length() - 5));
    }

    /** The language mode of the editor _wid, or null. */
    public String getMode(int _wid)
    {
        return (String)m_modes.get(Integer.valueOf(_wid));
    }
}
