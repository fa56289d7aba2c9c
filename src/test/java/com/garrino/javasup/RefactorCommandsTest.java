/*
 * Runs each refactoring and source command through the editor part's context menu, answering its
 * dialog through JavaProjects.answer. It checks either the text that dialog showed or the change
 * left in both the compilation unit and the editor document. open builds a project named Refactor
 * with Base.java and the given Hello.java, keeps the part and its unit in fields, and sets the
 * caret. start shows the context menu and the wanted submenu and chooses the item, and changed
 * reads both the unit and the document. Commands answered Cancel are checked by their dialog;
 * those answered OK, Finish or Generate are checked by the change.
 */
package com.garrino.javasup;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.garrino.javasup.commands.refactor.RefactorUtils;
import com.garrino.swt.VisualSlickEditorPart;

import java.util.Arrays;
import java.util.List;

import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.IField;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jface.text.ITextOperationTarget;
import org.eclipse.jface.text.ITextViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Menu;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * Each refactoring command, started from the stand-in editor's context menu, on the selection or
 * the caret; its dialog is answered, and a finished change shows in the unit and in the editor.
 */
public class RefactorCommandsTest
{
    /**
     * Hello extends Base and has two fields, a constructor, an anonymous Runnable in greet, a
     * second method hello and a static nested class, so each command finds the element it needs.
     */
    static final String HELLO = "import java.util.List;\npublic class Hello extends Base {\n    int count;\n    String name = \"hi\";\n"
        + "    Hello() {\n    }\n    void greet() {\n        Runnable r = new Runnable() {\n            public void run() {\n            }\n"
        + "        };\n        count++;\n    }\n    void hello() {\n    }\n    static class Inner {\n    }\n}\n";

    /**
     * Set by open and read by the helpers, so each test calls open before anything else.
     */
    private VisualSlickEditorPart m_part;

    private ICompilationUnit m_cu;

    @AfterEach
    public void closeEditors()
    {
        JavaProjects.page().closeAllEditors(false);
    }

    /** Opens _source as Hello.java, beside Base.java, and places the caret at the first _caret. */
    private void open(String _source, String _caret) throws Exception
    {
        IJavaProject _jp = JavaProjects.create("Refactor");
        // Base has a no-argument and an int constructor, giving Pull Up a target and Generate
        // Constructors from Superclass constructors to offer.
        JavaProjects.write(_jp, "src/Base.java", "public class Base {\n    public Base() {\n    }\n    public Base(int i) {\n    }\n}\n");
        m_part = JavaProjects.open(JavaProjects.write(_jp, "src/Hello.java", _source));
        // The unit adapts from the part's extension model; changed compares it with the editor
        // text.
        m_cu = (ICompilationUnit)m_part.getExtensionModel().getAdapter(ICompilationUnit.class);
        // indexOf finds the first occurrence, so _caret must be text that first appears where the
        // caret is wanted.
        viewer().setSelectedRange(_source.indexOf(_caret), 0);
    }

    private ITextViewer viewer()
    {
        return (ITextViewer)m_part.getAdapter(ITextOperationTarget.class);
    }

    /** Starts the item _caption of the context menu's submenu _submenu; returns what its dialog showed, answered with _answer. */
    private String start(String _submenu, String _caption, String... _answer) throws Exception
    {
        // The first answer is passed apart from the rest, so _answer must hold at least one value;
        // Change Method Signature, for example, passes 'OK' then 'greet' and 'welcome'.
        List<String> _dialogs = JavaProjects.answer(_answer[0], Arrays.copyOfRange(_answer, 1, _answer.length));
        // -1 keeps the caret where open put it.
        Menu _menu = MenuProviderTest.contextMenu(m_part, -1);
        Menu _sub = _menu.getItem(MenuProviderTest.captions(_menu).indexOf(_submenu + ">")).getMenu();
        _sub.notifyListeners(SWT.Show, new Event());
        MenuProviderTest.choose(_sub, _caption);
        // The empty entry means get(0) cannot fail: when no dialog appeared, the result is the
        // empty string, as organizeImports expects.
        _dialogs.add("");
        return _dialogs.get(0);
    }

    /** True when both the unit's source and the editor's text contain _text. */
    private boolean changed(String _text) throws Exception
    {
        // Both must contain the text, so a change made in the unit but not copied into the editor,
        // or the reverse, does not count.
        return m_cu.getSource().contains(_text) && m_part.getDocument().get().contains(_text);
    }

    @Test
    public void move() throws Exception
    {
        open(HELLO, "Hello extends");
        // Cancelled, so only the dialog is checked, and it must name the type.
        assertTrue(start("Refactor", "Move", "Cancel").contains("Hello"));
    }

    @Test
    public void changeSignature() throws Exception
    {
        open(HELLO, "greet");
        // OK comes first, then 'greet' and 'welcome'; the method must end up named welcome in unit
        // and editor.
        start("Refactor", "Change Method Signature", "OK", "greet", "welcome");
        assertTrue(changed("void welcome()"));
    }

    @Test
    public void anonymousToNested() throws Exception
    {
        open(HELLO, "Runnable() {");
        // The empty answer comes before Task; the new nested class must be named Task.
        start("Refactor", "Convert Anonymous Class to Nested", "OK", "", "Task");
        assertTrue(changed("class Task"));
    }

    @Test
    public void nestedToTop() throws Exception
    {
        open(HELLO, "count++");
        assertTrue(start("Refactor", "Move Member Type to New File", "Cancel").contains("Inner"));
    }

    @Test
    public void pullUp() throws Exception
    {
        open(HELLO, "hello()");
        start("Refactor", "Pull Up", "Finish");
        // After Finish, hello must be gone from Hello's unit or editor and must exist on Base.
        assertFalse(changed("void hello()"));
        assertTrue(m_cu.getJavaProject().findType("Base").getMethod("hello", new String[0]).exists());
    }

    @Test
    public void pushDown() throws Exception
    {
        open(HELLO, "greet");
        // A subclass is written so Push Down has a class to push greet into.
        JavaProjects.write(m_cu.getJavaProject(), "src/Sub.java", "public class Sub extends Hello {\n}\n");
        assertTrue(start("Refactor", "Push Down", "Cancel").contains("greet"));
    }

    @Test
    public void extractInterface() throws Exception
    {
        // hello is made public here, and the dialog must list hello().
        open(HELLO.replace("void hello()", "public void hello()"), "greet");
        assertTrue(start("Refactor", "Extract Interface", "Cancel").contains("hello()"));
    }

    @Test
    public void useSupertype() throws Exception
    {
        open(HELLO, "greet");
        assertTrue(start("Refactor", "Use Supertype Where Possible", "Cancel").contains("Base"));
    }

    @Test
    public void inline() throws Exception
    {
        open(HELLO, "hello()");
        assertTrue(start("Refactor", "Inline", "Cancel").contains("hello"));
    }

    @Test
    public void introduceFactory() throws Exception
    {
        open(HELLO, "Hello()");
        start("Refactor", "Introduce Factory", "OK");
        assertTrue(changed("createHello("));
    }

    @Test
    public void encapsulateField() throws Exception
    {
        open(HELLO, "count;");
        start("Refactor", "Encapsulate Field", "OK");
        assertTrue(changed("getCount()"));
    }

    @Test
    public void organizeImports() throws Exception
    {
        open(HELLO, "greet");
        // Organize Imports shows no dialog here, so start returns the empty entry, and the unused
        // List import must no longer be in both unit and editor.
        assertEquals("", start("Source", "Organize Imports", "Cancel"));
        assertFalse(changed("import java.util.List;"));
    }

    @Test
    public void overrideMethods() throws Exception
    {
        // Implementing Comparable<Hello> leaves compareTo to be generated.
        open(HELLO.replace("extends Base", "extends Base implements Comparable<Hello>"), "count++");
        start("Source", "Override/Implement Methods", "OK");
        assertTrue(changed("public int compareTo(Hello"));
    }

    @Test
    public void gettersAndSetters() throws Exception
    {
        open(HELLO, "count;");
        start("Source", "Generate Getters and Setters", "Generate");
        assertTrue(changed("getCount()"));
    }

    @Test
    public void delegateMethods() throws Exception
    {
        open(HELLO, "name =");
        assertTrue(start("Source", "Generate Delegate Methods", "Cancel").contains("name"));
    }

    @Test
    public void constructorsFromSuperclass() throws Exception
    {
        open(HELLO, "greet");
        assertTrue(start("Source", "Generate Constructors from Superclass", "Cancel").contains("Base"));
    }

    @Test
    public void constructorFromFields() throws Exception
    {
        open(HELLO, "count;");
        start("Source", "Generate Constructor using Fields", "Generate");
        // The generated constructor must take count as its first parameter.
        assertTrue(changed("Hello(int count"));
    }

    @Test
    public void externalizeStrings() throws Exception
    {
        open(HELLO, "greet");
        // The dialog must name the file in single quotes.
        assertTrue(start("Source", "Externalize Strings", "Cancel").contains("'Hello.java'"));
    }

    /**
     * A selection over two fields, from outside any element, gives each field once, filtered by
     * type; the caret goes back where it was. A caret outside any element gives nothing.
     */
    @Test
    public void elementsFromSelection() throws Exception
    {
        // The extra newline gives a blank line after the import, and '\npublic' is found on it,
        // outside every element.
        String _source = HELLO.replace(";\npublic", ";\n\npublic");
        open(_source, "\npublic");
        // A bare caret on that blank line finds no field, so the list is empty.
        assertEquals(List.of(), RefactorUtils.getElementsFromSelection(m_part.getEditor(), m_cu, IField.class));
        int _end = _source.indexOf(" = \"hi\"");
        // The selection runs from the blank line to just before ' = "hi"', covering count and the
        // name of name; each field comes back once, in source order.
        viewer().setSelectedRange(_source.indexOf("\npublic"), _end - _source.indexOf("\npublic"));
        // The caret is read before the call so the last assertion can show
        // getElementsFromSelection puts it back.
        int _caret = m_part.getEditor().getSelectedOffset();
        assertEquals(List.of(m_cu.getType("Hello").getField("count"), m_cu.getType("Hello").getField("name")),
            RefactorUtils.getElementsFromSelection(m_part.getEditor(), m_cu, IField.class));
        assertEquals(_caret, m_part.getEditor().getSelectedOffset());
    }
}
