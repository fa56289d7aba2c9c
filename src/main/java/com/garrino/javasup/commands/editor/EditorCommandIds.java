/*
 * Command id constant for the switch to the JDT editor.
 */
package com.garrino.javasup.commands.editor;

public class EditorCommandIds
{
    public static final String SWITCH_TO_JDT = "com.garrino.javasup.commands.editor.SwitchToJDT";
}
