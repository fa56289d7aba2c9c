/*
 * Drives the Java editor part's context menu the way a right click does and checks its items, its
 * Source and Refactor submenus, and two of its commands. contextMenu, captions and choose are
 * static helpers that RefactorCommandsTest also uses. contextMenu moves the caret and fires
 * SWT.Show so the menu is filled for that position, captions turns the items into comparable
 * strings, and choose fires SWT.Selection on the item with a given caption. Each test opens its
 * own project file.
 */
package com.garrino.javasup;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.garrino.swt.VisualSlickEditorPart;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.internal.ui.packageview.PackageExplorerPart;
import org.eclipse.jdt.ui.JavaUI;
import org.eclipse.jface.text.ITextOperationTarget;
import org.eclipse.jface.text.ITextViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.ui.IEditorPart;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

public class MenuProviderTest
{
    /**
     * Closing without saving after each test keeps later tests from finding these editors, or
     * their unsaved text, still open.
     */
    @AfterEach
    public void closeEditors()
    {
        JavaProjects.page().closeAllEditors(false);
    }

    /** Shows the part's context menu with the caret at _offset (or as it is, for -1), as a right click does. */
    static Menu contextMenu(VisualSlickEditorPart _part, int _offset)
    {
        // The part adapts to its text viewer; the caret is set there so the menu's items are
        // chosen for that position.
        ITextViewer _viewer = (ITextViewer)_part.getAdapter(ITextOperationTarget.class);
        if (_offset >= 0)
            _viewer.setSelectedRange(_offset, 0);
        Menu _menu = _viewer.getTextWidget().getMenu();
        // The items are built on SWT.Show, so the event must be sent before they are read.
        _menu.notifyListeners(SWT.Show, new Event());
        return _menu;
    }

    /** The captions of the menu's items, "-" for a separator, "Name>" for a submenu. */
    static List<String> captions(Menu _menu)
    {
        List<String> _captions = new ArrayList<>();
        // The pattern drops mnemonic ampersands and a tab with the accelerator text after it, so
        // '&Format\tCtrl+Shift+F' becomes 'Format'.
        for (MenuItem _item : _menu.getItems())
            _captions.add((_item.getStyle() & SWT.SEPARATOR) != 0 ? "-" : _item.getText().replaceAll("&|\t.*", "") + (_item.getMenu() != null ? ">" : ""));
        return _captions;
    }

    /** Chooses the item _caption of the menu. */
    static void choose(Menu _menu, String _caption)
    {
        // An unknown caption gives index -1, and getItem rejects it, so a misspelled caption fails
        // the test at once.
        _menu.getItem(captions(_menu).indexOf(_caption)).notifyListeners(SWT.Selection, new Event());
    }

    /**
     * Breakpoint, bookmark and task items on top, the Java items placed by the host's separators,
     * the submenus' items in order; a disabled breakpoint's line offers Remove, Enable and Properties.
     */
    @Test
    public void contextMenu() throws Exception
    {
        IJavaProject _jp = JavaProjects.create("Menu");
        IFile _file = JavaProjects.write(_jp, "src/Hello.java", JavaEditorTest.SOURCE);
        VisualSlickEditorPart _part = JavaProjects.open(_file);
        // With the caret on count++ the first item offers adding a breakpoint.
        Menu _menu = contextMenu(_part, JavaEditorTest.SOURCE.indexOf("count++"));
        List<String> _captions = captions(_menu);
        assertEquals(List.of("Add Breakpoint", "-", "Add Bookmark", "Remove Bookmark", "Add Task", "Remove Task", "-", "Switch to JDT Editor", "-"), _captions.subList(0, 9));
        // The position of Show In Package Explorer is looked up, not fixed, since the items
        // between the top block and it are not checked.
        int _showIn = _captions.indexOf("Show In Package Explorer");
        assertEquals(List.of("Show In Package Explorer", "-", "Open With>", "Show In>", "-", "Source>", "Refactor>"), _captions.subList(_showIn, _showIn + 7));
        // Add Breakpoint is listed but disabled here, while item 7, Switch to JDT Editor, is
        // enabled.
        assertFalse(_menu.getItem(0).isEnabled());
        assertTrue(_menu.getItem(7).isEnabled());
        // A submenu is filled on its own Show event too, so each is shown before its captions are
        // read.
        Menu _source = _menu.getItem(_showIn + 5).getMenu();
        _source.notifyListeners(SWT.Show, new Event());
        assertEquals(List.of("Comment", "Uncomment", "Block Comment", "Block Uncomment", "Format", "Compact", "-", "Organize Imports", "-",
            "Override/Implement Methods", "Generate Getters and Setters", "Generate Delegate Methods", "Generate Constructors from Superclass",
            "Generate Constructor using Fields", "-", "Externalize Strings"), captions(_source));
        Menu _refactor = _menu.getItem(_showIn + 6).getMenu();
        _refactor.notifyListeners(SWT.Show, new Event());
        assertEquals(List.of("Move", "Change Method Signature", "Convert Anonymous Class to Nested", "Move Member Type to New File", "-", "Pull Up",
            "Push Down", "Extract Interface", "Use Supertype Where Possible", "-", "Inline", "Introduce Factory", "Encapsulate Field"), captions(_refactor));

        _part.getBreakpointProvider().createLineBreakpoint(_file, 4, 0, 0, true);
        _part.getBreakpointProvider().breakpointExists(_file, 4).setEnabled(false);
        _captions = captions(contextMenu(_part, JavaEditorTest.SOURCE.indexOf("count++")));
        assertEquals(List.of("Remove Breakpoint", "Enable Breakpoint", "Breakpoint Properties", "-", "Add Bookmark"), _captions.subList(0, 5));
        // Deleting the breakpoint keeps it from staying in the workspace for later tests.
        _part.getBreakpointProvider().breakpointExists(_file, 4).delete();
    }

    /** Show In Package Explorer, chosen with the caret in a method, reveals the method there. */
    @Test
    public void showInPackageExplorer() throws Exception
    {
        IJavaProject _jp = JavaProjects.create("ShowIn");
        VisualSlickEditorPart _part = JavaProjects.open(JavaProjects.write(_jp, "src/Hello.java", JavaEditorTest.SOURCE));
        choose(contextMenu(_part, JavaEditorTest.SOURCE.indexOf("count++")), "Show In Package Explorer");
        // The view's first selected element must be the parameterless greet method, not the file
        // or the type.
        PackageExplorerPart _explorer = (PackageExplorerPart)JavaProjects.page().findView(JavaUI.ID_PACKAGES);
        assertEquals(_jp.findType("Hello").getMethod("greet", new String[0]), _explorer.getTreeViewer().getStructuredSelection().getFirstElement());
    }

    /** Switch to JDT saves the edited file, closes the stand-in editor and opens the file in JDT's Java editor. */
    @Test
    public void switchToJDT() throws Exception
    {
        IJavaProject _jp = JavaProjects.create("Switch");
        IFile _file = JavaProjects.write(_jp, "src/Hello.java", JavaEditorTest.SOURCE);
        VisualSlickEditorPart _part = JavaProjects.open(_file);
        // Changing the text makes the part dirty, so switching must ask about saving.
        String _edited = JavaEditorTest.SOURCE.replace("count++", "count--");
        _part.getEditor().setText(_edited);
        // answer sets 'Save' as the reply to the coming dialog and returns the list that records
        // what that dialog showed.
        List<String> _prompts = JavaProjects.answer("Save");
        choose(contextMenu(_part, 0), "Switch to JDT Editor");
        assertTrue(_prompts.get(0).startsWith("Save Resource"), _prompts.toString());
        IEditorPart _editor = JavaProjects.page().getActiveEditor();
        assertEquals(JavaUI.ID_CU_EDITOR, _editor.getSite().getId());
        assertEquals(_file, _editor.getEditorInput().getAdapter(IFile.class));
        // A single editor reference shows the old part was closed, and the file's contents show
        // the edit was saved before the switch.
        assertEquals(1, JavaProjects.page().getEditorReferences().length);
        assertEquals(_edited, new String(_file.getContents().readAllBytes()));
    }
}
