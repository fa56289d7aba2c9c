/*
 * Holds the string ids of the refactoring commands as plain constants. Each id is this package's
 * name followed by a simple class name, and many match command classes in this package, such as
 * ADD_GETTER_SETTER with VSEAddGetterSetterAction and INLINE with VSEInlineAction.
 */
package com.garrino.javasup.commands.refactor;

public class RefactorCommandIds
{
    public static final String ADD_DELEGATE_METHODS = "com.garrino.javasup.commands.refactor.VSEAddDelegateMethodsAction";
    public static final String ADD_GETTER_SETTER = "com.garrino.javasup.commands.refactor.VSEAddGetterSetterAction"; 
    /**
     * Names VSEAddUnimplementedConstructorsAction, which passes the whole compilation unit rather
     * than the editor selection.
     */
    public static final String ADD_CTORS = "com.garrino.javasup.commands.refactor.VSEAddUnimplementedConstructorsAction"; 
    public static final String ANON_TO_NESTED = "com.garrino.javasup.commands.refactor.VSEAnonymousToNestedAction"; 
    /**
     * Names VSEConstructorFromFieldsAction, which passes the selected fields or else the primary
     * type.
     */
    public static final String CTOR_FROM_FIELDS = "com.garrino.javasup.commands.refactor.VSEConstructorFromFieldsAction"; 
    public static final String ENCAPSULATE_FIELD = "com.garrino.javasup.commands.refactor.VSEEncapsulateFieldAction"; 
    public static final String EXTERN_STRINGS = "com.garrino.javasup.commands.refactor.VSEExternalizeStringsAction"; 
    /**
     * This id ends in VSEExtractInterface with no Action suffix, matching that class's name
     * exactly.
     */
    public static final String EXTRACT_IFACE = "com.garrino.javasup.commands.refactor.VSEExtractInterface"; 
    public static final String INLINE = "com.garrino.javasup.commands.refactor.VSEInlineAction"; 
    public static final String INTRO_FACTORY = "com.garrino.javasup.commands.refactor.VSEIntroduceFactoryAction"; 
    /**
     * Names VSEModifyParametersAction, which works on one selected method only.
     */
    public static final String MOD_PARAMS = "com.garrino.javasup.commands.refactor.VSEModifyParametersAction"; 
    public static final String MOVE = "com.garrino.javasup.commands.refactor.VSEMoveAction"; 
    public static final String NESTED_TO_TOP = "com.garrino.javasup.commands.refactor.VSENestedToTopAction"; 
    public static final String ORG_IMPS = "com.garrino.javasup.commands.refactor.VSEOrganizeImportsAction"; 
    public static final String OVERRIDE_METHODS = "com.garrino.javasup.commands.refactor.VSEOverrideMethodsAction"; 
    public static final String PULL_UP = "com.garrino.javasup.commands.refactor.VSEPullUpAction"; 
    public static final String PUSH_DOWN = "com.garrino.javasup.commands.refactor.VSEPushDownAction"; 
    public static final String USE_SUPER = "com.garrino.javasup.commands.refactor.VSEUseSuperTypeAction"; 
}
