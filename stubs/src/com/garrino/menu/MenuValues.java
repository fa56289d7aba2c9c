/* Stand-in for the host editor plug-in: the captions of its menu items. */
package com.garrino.menu;

public class MenuValues
{
    public static final String ADD_BREAKPOINT = "Add Breakpoint";
    public static final String REMOVE_BREAKPOINT = "Remove Breakpoint";
    public static final String ENABLE_BREAKPOINT = "Enable Breakpoint";
    public static final String DISABLE_BREAKPOINT = "Disable Breakpoint";
    public static final String BREAKPOINT_PROPERTIES = "Breakpoint Properties";
    public static final String ADD_BOOKMARK = "Add Bookmark";
    public static final String REMOVE_BOOKMARK = "Remove Bookmark";
    public static final String ADD_TASK = "Add Task";
    public static final String REMOVE_TASK = "Remove Task";
    public static final String SWITCH_TO_JDT = "Switch to JDT Editor";
    public static final String SOURCE = "Source";
    public static final String REFACTOR = "Refactor";
    public static final String MOVE = "Move";
    public static final String CHANGE_SIGNATURE = "Change Method Signature";
    public static final String CONVERT_ANON_TO_NESTED = "Convert Anonymous Class to Nested";
    public static final String MOVE_MEMBER = "Move Member Type to New File";
    public static final String PULL_UP = "Pull Up";
    public static final String PUSH_DOWN = "Push Down";
    public static final String EXTRACT_IFACE = "Extract Interface";
    public static final String USE_SUPER = "Use Supertype Where Possible";
    public static final String INLINE = "Inline";
    public static final String INTRO_FACTORY = "Introduce Factory";
    public static final String ENCAPSULATE_FIELD = "Encapsulate Field";
    public static final String COMMENT = "Comment";
    public static final String UNCOMMENT = "Uncomment";
    public static final String BLOCK = "Block Comment";
    public static final String UNBLOCK = "Block Uncomment";
    public static final String FORMAT = "Format";
    public static final String COMPACT = "Compact";
    public static final String ORG_IMPS = "Organize Imports";
    public static final String OVERRIDE_METHODS = "Override/Implement Methods";
    public static final String GETTER_SETTER = "Generate Getters and Setters";
    public static final String DELETEGATES = "Generate Delegate Methods";
    public static final String CTOR_FROM_SUPER = "Generate Constructors from Superclass";
    public static final String CTOR_FROM_FIELDS = "Generate Constructor using Fields";
    public static final String EXTERN_STRINGS = "Externalize Strings";
}
