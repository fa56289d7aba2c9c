/*
 * Checks how the editor part handles compiled classes: types from a jar with and without attached
 * source, a .class file in a workspace class folder, and the class model's ties to breakpoints.
 * Each test builds a fresh project through libraries, which compiles three small sources with the
 * system compiler and spreads the results over two jars, a class folder and a source zip on the
 * build path. Types are then opened by handle through open, or a class file by its workspace file.
 * After each test every editor of the page is closed and every registered breakpoint removed, so
 * no test sees another's editors or breakpoint markers.
 */
package com.garrino.javasup;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.garrino.eclipse.GarriNoSystem;
import com.garrino.javasup.model.ClassExtensionModel;
import com.garrino.swt.VisualSlickEditorPart;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.Path;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.model.IBreakpoint;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.debug.core.JDIDebugModel;
import org.eclipse.jdt.internal.ui.javaeditor.InternalClassFileEditorInput;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.MessageBox;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

public class ClassFileTest
{
    /**
     * Util's source is both compiled and zipped as the attachment, so the jar test expects its
     * editor to hold exactly this text.
     */
    static final String UTIL = "package lib;\npublic class Util {\n    public static int twice(int i) {\n        return i * 2;\n    }\n}\n";

    /**
     * Other is packed into util.jar but left out of the source zip, so its editor falls back to a
     * disassembly.
     */
    static final String OTHER = "package lib;\npublic class Other {\n    public int value() {\n        return 1;\n    }\n}\n";

    /**
     * Plain goes into plain.jar and into the class folder; neither copy has source, so its editors
     * show a disassembly that holds the field.
     */
    static final String PLAIN = "package cls;\npublic class Plain {\n    int x;\n}\n";

    /**
     * A project with util.jar (lib.Util and lib.Other; the source of Util attached from a zip
     * outside the workspace), plain.jar (cls.Plain, no source) and the class folder classes
     * (cls.Plain) on its build path. Returns the source zip.
     */
    static File libraries(IJavaProject _jp) throws Exception
    {
        IProject _p = _jp.getProject();
        // Everything is built in a temporary directory outside the workspace: compile writes
        // sources under _tmp/src and class files by package path, such as _tmp/lib/Util.class.
        File _tmp = Files.createTempDirectory("lib").toFile();
        JavaProjects.compile(_tmp, "lib/Util", UTIL, "lib/Other", OTHER, "cls/Plain", PLAIN);
        // The jars are written straight into the project's location on disk, outside the workspace
        // API; the refreshLocal below makes them resources before the classpath refers to them.
        JavaProjects.zip(_tmp, _p.getLocation().append("util.jar").toFile(), "lib/Util.class", "lib/Other.class");
        JavaProjects.zip(_tmp, _p.getLocation().append("plain.jar").toFile(), "cls/Plain.class");
        File _srcZip = new File(_tmp, "util-src.zip");
        // The zip is built from _tmp/src, so its single entry is lib/Util.java, the package path
        // of the attached type.
        JavaProjects.zip(new File(_tmp, "src"), _srcZip, "lib/Util.java");
        _p.getFolder("classes").create(true, true, null);
        _p.getFolder("classes/cls").create(true, true, null);
        _p.getFile("classes/cls/Plain.class").create(Files.newInputStream(new File(_tmp, "cls/Plain.class").toPath()), true, null);
        _p.refreshLocal(IResource.DEPTH_INFINITE, null);
        // Copied into a mutable list so the src and JRE entries set by create stay in front of the
        // new ones.
        List<IClasspathEntry> _cp = new ArrayList<>(List.of(_jp.getRawClasspath()));
        // The source attachment is an absolute file-system path, since the zip lies outside the
        // workspace.
        _cp.add(JavaCore.newLibraryEntry(_p.getFullPath().append("util.jar"), new Path(_srcZip.getPath()), null));
        // classes is listed before plain.jar, so cls.Plain resolves to the class-folder copy,
        // whose path the breakpoint test checks.
        _cp.add(JavaCore.newLibraryEntry(_p.getFullPath().append("classes"), null, null));
        _cp.add(JavaCore.newLibraryEntry(_p.getFullPath().append("plain.jar"), null, null));
        _jp.setRawClasspath(_cp.toArray(new IClasspathEntry[0]), null);
        return _srcZip;
    }

    static VisualSlickEditorPart open(IType _type) throws Exception
    {
        // Builds the class-file input directly and names the part's editor ID, so the editor used
        // does not depend on the workbench's association for class files.
        return (VisualSlickEditorPart)JavaProjects.page().openEditor(new InternalClassFileEditorInput(_type.getClassFile()), VisualSlickEditorPart.ID);
    }

    @AfterEach
    public void closeEditors() throws Exception
    {
        JavaProjects.page().closeAllEditors(false);
        DebugPlugin.getDefault().getBreakpointManager().removeBreakpoints(DebugPlugin.getDefault().getBreakpointManager().getBreakpoints(), true);
    }

    /** A class from a jar shows its attached source, else its disassembly; read only, clean, no Save As. */
    @Test
    public void classFromJarOpensThroughTheHandler() throws Exception
    {
        IJavaProject _jp = JavaProjects.create("Jar");
        libraries(_jp);
        VisualSlickEditorPart _util = open(_jp.findType("lib.Util"));
        // Exact equality shows the attached source is shown as it is, not a disassembly.
        assertEquals(UTIL, _util.getDocument().get());
        assertFalse(_util.isEditable());
        assertFalse(_util.isDirty());
        assertFalse(_util.isSaveAsAllowed());
        // The mode is looked up by the editor's window ID and must be java for a class file too.
        assertEquals("java", GarriNoSystem.getInstance().getMode(_util.getEditor().getEditorWid()));
        String[] _message = new String[1];
        Display _d = Display.getCurrent();
        // doSaveAs opens a modal box and does not return until it closes; the timer, queued first,
        // fires 500 ms later while the box is up.
        _d.timerExec(500, () -> {
            try
            {
                // The refusal is a native message box: read it from the display, then close it with Escape.
                Method _modal = Display.class.getDeclaredMethod("getModalDialog");
                // getModalDialog is not public, so it is fetched by its declared name and opened
                // with setAccessible.
                _modal.setAccessible(true);
                _message[0] = ((MessageBox)_modal.invoke(_d)).getMessage();
            }
            catch (Exception e)
            {
                _message[0] = e.toString();
            }
            // Without this key press and release the box would stay open and doSaveAs would not
            // return.
            Event _esc = new Event();
            _esc.type = SWT.KeyDown;
            _esc.keyCode = SWT.ESC;
            _d.post(_esc);
            _esc.type = SWT.KeyUp;
            _d.post(_esc);
        });
        _util.doSaveAs();
        assertEquals("Unable to Save", _message[0]);

        VisualSlickEditorPart _other = open(_jp.findType("lib.Other"));
        // Without attached source, value() appears in the disassembly as a declaration without a
        // body; the document text is the failure message.
        assertTrue(_other.getDocument().get().contains("public int value();"), _other.getDocument().get());
        assertFalse(_other.isEditable());
        assertFalse(_other.isDirty());
    }

    /**
     * The class-file model matches breakpoints by the class's handle, reports the class's
     * workspace path, has real-time errors off, and its editor's markers follow the breakpoints.
     */
    @Test
    public void classModelFollowsItsBreakpoints() throws Exception
    {
        IJavaProject _jp = JavaProjects.create("ClassModel");
        libraries(_jp);
        IType _util = _jp.findType("lib.Util");
        VisualSlickEditorPart _part = open(_util);
        ClassExtensionModel _model = (ClassExtensionModel)_part.getExtensionModel();
        assertFalse(_model.isRTEEnabled());

        // Both breakpoints sit on the same project resource, so only the handle attribute set in
        // breakpoint tells them apart; the model must return Util's alone.
        IBreakpoint _mine = breakpoint(_util);
        breakpoint(_jp.findType("lib.Other"));
        assertArrayEquals(new IMarker[] { _mine.getMarker() }, _model.findMarkers(null, true, IResource.DEPTH_ZERO));
        assertArrayEquals(new IMarker[] { _mine.getMarker() }, _part.getMarkerManager().getMarkers());
        // Deleting the breakpoint removes its marker, and the part's marker manager drops it with
        // no further call from the test.
        _mine.delete();
        assertEquals(0, _part.getMarkerManager().getMarkers().length);

        VisualSlickEditorPart _plain = open(_jp.findType("cls.Plain"));
        // toOSString gives the expected path in the platform's separators, the form
        // getFullFileName is compared in.
        assertEquals(new Path("/ClassModel/classes/cls/Plain.class").toOSString(), ((ClassExtensionModel)_plain.getExtensionModel()).getFullFileName());
    }

    private IBreakpoint breakpoint(IType _type) throws Exception
    {
        Map<String, Object> _attributes = new HashMap<>();
        _attributes.put("org.eclipse.jdt.debug.ui.JAVA_ELEMENT_HANDLE_ID", _type.getHandleIdentifier());
        return JDIDebugModel.createLineBreakpoint(_type.getJavaProject().getProject(), _type.getFullyQualifiedName(), 4, -1, -1, 0, true, _attributes);
    }

    /** A .class file of the workspace shows its disassembly, read only; saving is refused with a dialog. */
    @Test
    public void workspaceClassFileIsReadOnly() throws Exception
    {
        IJavaProject _jp = JavaProjects.create("ClassFolder");
        libraries(_jp);
        IFile _file = _jp.getProject().getFile("classes/cls/Plain.class");
        VisualSlickEditorPart _part = JavaProjects.open(_file);
        assertTrue(_part.getDocument().get().contains("int x;"), _part.getDocument().get());
        assertFalse(_part.isEditable());

        // Queued before doSave because the refusal dialog blocks; the helper presses OK and
        // records the title followed by the dialog's texts.
        List<String> _dialogs = JavaProjects.answer("OK");
        _part.doSave(null);
        assertTrue(_dialogs.get(0).startsWith("Cannot save") && _dialogs.get(0).contains("Cannot save class files"), _dialogs.toString());
    }
}
