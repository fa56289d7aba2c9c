/*
 * Fills the Java editor's context menu. It finds three separators in the existing popup, inserts
 * two navigation items and the Source and Refactor submenus relative to them, then stacks
 * breakpoint, debug, bookmark and task items at the top. The index-based insertions come before
 * the top block, since items added at the top first would shift every separator index found by the
 * scan. Each entry carries the fully qualified name of a command class.
 */
package com.garrino.javasup.menu;

import com.garrino.eclipse.model.IMenuProvider;
import com.garrino.menu.IMenu;
import com.garrino.menu.MenuValues;
import com.garrino.swt.LineInfo;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.debug.core.model.IStackFrame;
import org.eclipse.debug.ui.DebugUITools;

public class MenuProvider implements IMenuProvider
{

	/**
	 * Caption that marks a separator item in the popup.
	 */
	private final static String DASH = "-";
	/**
	 * Passed as the fourth argument of entries that carry no extra text.
	 */
	private final static String EMPTY_STRING = "";
	public void createMenu(IMenu popup, LineInfo _info)
	{
		// Set to true only when the current debug context adapts to a stack frame; it decides
		// whether Watch and Run to Line appear.
		boolean debug = false;
		IAdaptable adapt = DebugUITools.getDebugContext();		
		if (adapt != null)
		{			
			IStackFrame frame = adapt.getAdapter(IStackFrame.class);
			if (frame != null)
			{
				debug = true;
			}
		}	
				      
		// There are 3 separators we are interested in, 
		// The first marks the position of our Java Menus
		// The second tells us were to place 'Show In Package Explorer'
		// The third says place our Source and Refactor Menus after it
		int count = popup.getItemCount();
		// Counters start at zero, so if the popup has fewer than three separators, the unset
		// indexes leave the matching items at the top of the menu.
		int sepCount = 0;
		int idx = 0;
		int jdtIndex = 0;
		int showInIndex = 0;
		for (int i = 0; i < count; i++)
		{
			IMenu _item = popup.getItemAt(i);
			// Only the caption is checked, so any item captioned with a single dash counts as a
			// separator.
			if (DASH.equals(_item.getCaption()))
			{						
				sepCount++;
				if (sepCount == 1)
				{
					jdtIndex = i;
				}
				else if (sepCount == 2)
				{
					showInIndex = i;					
				}
				else if (sepCount == 3)
				{								
					// Source and Refactor go right after the third separator. The two items added
					// above it first push it down by two, so they land at 10 and 11 when it sits at 7.
					idx = i + 3;
					// Later separators are not needed, so the scan stops at the third.
					break;
				}
			}
		}						 
		// Add our custom menu items
		popup.createMenu(showInIndex, "Show In Package Explorer", "com.garrino.javasup.commands.editor.ShowInPackageExplorer", EMPTY_STRING,true);
		// This is inserted after the Show In item on purpose. jdtIndex is smaller than
		// showInIndex, so this insertion cannot move the earlier one, while the reverse order
		// would put Show In one slot too high.
		popup.createMenu(jdtIndex, MenuValues.SWITCH_TO_JDT, "com.garrino.javasup.commands.editor.SwitchToJDT", EMPTY_STRING, true);
		// Create our Action for Sources
		IMenu srcMenu = popup.createSubMenu(idx, MenuValues.SOURCE);
		// Refactor goes in the slot right after Source.
		idx++;
		IMenu refMenu = popup.createSubMenu(idx, MenuValues.REFACTOR);
		// Refactor entries are split by separators into groups: move and signature changes, then
		// hierarchy changes, then inline, factory and field encapsulation.
		refMenu.createMenu(-1, MenuValues.MOVE, "com.garrino.javasup.commands.refactor.VSEMoveAction", MenuValues.MOVE, true);
		refMenu.createMenu(-1, MenuValues.CHANGE_SIGNATURE, "com.garrino.javasup.commands.refactor.VSEModifyParametersAction", MenuValues.CHANGE_SIGNATURE, true);
		refMenu.createMenu(-1, MenuValues.CONVERT_ANON_TO_NESTED, "com.garrino.javasup.commands.refactor.VSEAnonymousToNestedAction", MenuValues.CONVERT_ANON_TO_NESTED, true);
		refMenu.createMenu(-1, MenuValues.MOVE_MEMBER, "com.garrino.javasup.commands.refactor.VSENestedToTopAction", MenuValues.MOVE_MEMBER, true);	
		refMenu.createSeperator(-1);
		refMenu.createMenu(-1, MenuValues.PULL_UP, "com.garrino.javasup.commands.refactor.VSEPullUpAction", MenuValues.PULL_UP, true);
		refMenu.createMenu(-1, MenuValues.PUSH_DOWN, "com.garrino.javasup.commands.refactor.VSEPushDownAction", MenuValues.PUSH_DOWN, true);	
		refMenu.createMenu(-1, MenuValues.EXTRACT_IFACE, "com.garrino.javasup.commands.refactor.VSEExtractInterface", MenuValues.EXTRACT_IFACE, true);	
		refMenu.createMenu(-1, MenuValues.USE_SUPER, "com.garrino.javasup.commands.refactor.VSEUseSuperTypeAction", MenuValues.USE_SUPER, true);	
		refMenu.createSeperator(-1);
		refMenu.createMenu(-1, MenuValues.INLINE, "com.garrino.javasup.commands.refactor.VSEInlineAction", MenuValues.INLINE, true);	
		refMenu.createMenu(-1, MenuValues.INTRO_FACTORY, "com.garrino.javasup.commands.refactor.VSEIntroduceFactoryAction", MenuValues.INTRO_FACTORY, true);	
		refMenu.createMenu(-1, MenuValues.ENCAPSULATE_FIELD, "com.garrino.javasup.commands.refactor.VSEEncapsulateFieldAction", MenuValues.ENCAPSULATE_FIELD, true);	

		// Source entries: comment and formatting commands, then imports, then generated members,
		// then string externalization.
		srcMenu.createMenu(-1, MenuValues.COMMENT, "com.garrino.core.commands.LineComment", MenuValues.COMMENT, true);
		srcMenu.createMenu(-1, MenuValues.UNCOMMENT, "com.garrino.core.commands.LineUnComment", MenuValues.UNCOMMENT, true);	
		srcMenu.createMenu(-1, MenuValues.BLOCK, "com.garrino.core.commands.BlockComment", MenuValues.BLOCK, true);	
		srcMenu.createMenu(-1, MenuValues.UNBLOCK, "com.garrino.core.commands.BlockUnComment", MenuValues.UNBLOCK, true);	
		srcMenu.createMenu(-1, MenuValues.FORMAT, "com.garrino.core.commands.Beautify", MenuValues.FORMAT, true);	
		srcMenu.createMenu(-1, MenuValues.COMPACT, "com.garrino.core.commands.Compact", MenuValues.COMPACT, true);		
		srcMenu.createSeperator(-1);
		srcMenu.createMenu(-1, MenuValues.ORG_IMPS, "com.garrino.javasup.commands.refactor.VSEOrganizeImportsAction", MenuValues.ORG_IMPS, true);		
		srcMenu.createSeperator(-1);
		srcMenu.createMenu(-1, MenuValues.OVERRIDE_METHODS, "com.garrino.javasup.commands.refactor.VSEOverrideMethodsAction", MenuValues.OVERRIDE_METHODS, true);		
		srcMenu.createMenu(-1, MenuValues.GETTER_SETTER, "com.garrino.javasup.commands.refactor.VSEAddGetterSetterAction", MenuValues.GETTER_SETTER, true);		
		srcMenu.createMenu(-1, MenuValues.DELETEGATES, "com.garrino.javasup.commands.refactor.VSEAddDelegateMethodsAction", MenuValues.DELETEGATES, true);		
		srcMenu.createMenu(-1, MenuValues.CTOR_FROM_SUPER, "com.garrino.javasup.commands.refactor.VSEAddUnimplementedConstructorsAction", MenuValues.CTOR_FROM_SUPER, true);	
		srcMenu.createMenu(-1, MenuValues.CTOR_FROM_FIELDS, "com.garrino.javasup.commands.refactor.VSEConstructorFromFieldsAction", MenuValues.CTOR_FROM_FIELDS, true);	
		srcMenu.createSeperator(-1);
		srcMenu.createMenu(-1, MenuValues.EXTERN_STRINGS, "com.garrino.javasup.commands.refactor.VSEExternalizeStringsAction", MenuValues.EXTERN_STRINGS, true);		
   
		
		// Add some custom GarriNo Menu's at the top, depending on the breakpoint and debug state
		int pos = 0;
		// The breakpoint block is one item when the line has no breakpoint and three when it has
		// one, with the toggle showing the opposite of its enabled state.
		if (!_info.hasBreakpoint)
		{
			popup.createMenu(pos++, MenuValues.ADD_BREAKPOINT, "com.garrino.core.commands.AddBreakpoint", "Add a Breakpoint at the current line", true);
		}
		else
		{
			popup.createMenu(pos++, MenuValues.REMOVE_BREAKPOINT, "com.garrino.core.commands.RemoveBreakpoint", EMPTY_STRING, true);
			if (_info.isBreakpointEnabled)
			{
				popup.createMenu(pos++, MenuValues.DISABLE_BREAKPOINT, "com.garrino.core.commands.DisableBreakpoint", EMPTY_STRING, true);  				
			}
			else
			{
				popup.createMenu(pos++, MenuValues.ENABLE_BREAKPOINT, "com.garrino.core.commands.EnableBreakpoint", EMPTY_STRING, true);  		
			}
			popup.createMenu(pos++, MenuValues.BREAKPOINT_PROPERTIES, "com.garrino.core.commands.BreakpointProperties", EMPTY_STRING, true);
		}
		
	
		if (debug)
		{
			popup.createMenu(pos++, "Watch", "com.garrino.javasup.commands.editor.Watch", EMPTY_STRING, true);
			popup.createMenu(pos++, "Run to Line", "com.garrino.core.commands.RunToLine", EMPTY_STRING, true);
		}
		popup.createSeperator(pos++);		
		popup.createMenu(pos++, MenuValues.ADD_BOOKMARK, "com.garrino.core.commands.AddBookmark", EMPTY_STRING, true); 
		popup.createMenu(pos++, MenuValues.REMOVE_BOOKMARK, "com.garrino.core.commands.RemoveBookmark", EMPTY_STRING, true); 	
		popup.createMenu(pos++, MenuValues.ADD_TASK, "com.garrino.core.commands.AddTask", EMPTY_STRING, true); 
		popup.createMenu(pos++, MenuValues.REMOVE_TASK, "com.garrino.core.commands.RemoveTask", EMPTY_STRING, true); 	
		
		// This separator parts the top block from the original menu items, which all sit below it.
		popup.createSeperator(pos++);		
	}
}
