package com.garrino.javasup;

import com.garrino.swt.VisualSlickEditorPart;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.tools.ToolProvider;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.launching.JavaRuntime;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Item;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.IDE;

/**
 * Test helper: Java projects in the workspace, files opened in the stand-in editor, bounded waits.
 */
public class JavaProjects
{
    /** A Java project with the source folder src on the running JDK. */
    public static IJavaProject create(String _name) throws Exception
    {
        IWorkspaceRoot _root = ResourcesPlugin.getWorkspace().getRoot();
        IProject _project = _root.getProject(_name);
        // Any project left from an earlier run is deleted with its contents, so each test starts
        // from empty.
        if (_project.exists())
            _project.delete(true, true, null);
        _project.create(null);
        _project.open(null);
        IProjectDescription _desc = _project.getDescription();
        _desc.setNatureIds(new String[] { JavaCore.NATURE_ID });
        _project.setDescription(_desc, null);
        _project.getFolder("src").create(true, true, null);
        IJavaProject _jp = JavaCore.create(_project);
        // The build output goes to bin.
        _jp.setRawClasspath(new IClasspathEntry[] {
            JavaCore.newSourceEntry(_project.getFullPath().append("src")),
            JavaRuntime.getDefaultJREContainerEntry() }, _project.getFullPath().append("bin"), null);
        return _jp;
    }

    /** Writes _source to _path of the project. */
    public static IFile write(IJavaProject _jp, String _path, String _source) throws Exception
    {
        IFile _file = _jp.getProject().getFile(_path);
        if (_file.exists())
            _file.setContents(new ByteArrayInputStream(_source.getBytes()), true, false, null);
        else
            _file.create(new ByteArrayInputStream(_source.getBytes()), true, null);
        return _file;
    }

    public static IWorkbenchPage page()
    {
        return PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
    }

    /** Opens the file in the stand-in editor through the workbench. */
    public static VisualSlickEditorPart open(IFile _file) throws Exception
    {
        return (VisualSlickEditorPart)IDE.openEditor(page(), _file, VisualSlickEditorPart.ID);
    }

    /** Compiles the classes _sources (each "name", "source", ...) into _dir. */
    public static void compile(File _dir, String... _sources) throws Exception
    {
        List<String> _args = new ArrayList<>(List.of("-d", _dir.getPath()));
        // _sources is read in name/source pairs. An odd length fails at _sources[i + 1].
        for (int i = 0; i < _sources.length; i += 2)
        {
            // Sources are kept under _dir/src, so a source zip can later be built from that
            // folder.
            File _src = new File(_dir, "src/" + _sources[i] + ".java");
            _src.getParentFile().mkdirs();
            Files.writeString(_src.toPath(), _sources[i + 1]);
            _args.add(_src.getPath());
        }
        // javac returns 0 on success. With null streams its diagnostics go to the standard
        // streams.
        assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, _args.toArray(new String[0])));
    }

    /** Writes the files _names of _dir (paths relative to it) into the archive _zip. */
    public static void zip(File _dir, File _zip, String... _names) throws Exception
    {
        try (ZipOutputStream _out = new ZipOutputStream(new FileOutputStream(_zip)))
        {
            for (String _name : _names)
            {
                _out.putNextEntry(new ZipEntry(_name));
                _out.write(Files.readAllBytes(new File(_dir, _name).toPath()));
            }
        }
    }

    /**
     * Presses the button _button of the next dialog, not a progress dialog, that shows one within
     * 60 s, first setting its text field that holds _from, if any, to _to. The returned list then
     * holds that dialog's title and the texts it showed; whoever adds to it first stops the polling.
     */
    public static List<String> answer(String _button, String... _fromTo)
    {
        List<String> _dialogs = new ArrayList<>();
        Display _d = Display.getCurrent();
        long _end = System.currentTimeMillis() + 60000;
        Runnable[] _poll = new Runnable[1];
        _poll[0] = () -> {
            // Once a dialog has been answered the list is no longer empty, so later polls scan no
            // shells and stop.
            for (Shell _shell : _dialogs.isEmpty() ? _d.getShells() : new Shell[0])
            {
                // JFace windows keep themselves as the shell's data, which is how progress dialogs
                // are recognized and skipped.
                Control _b = _shell.isVisible() && !(_shell.getData() instanceof ProgressMonitorDialog) ? find(_shell, _button) : null;
                // The text field is found by its current text _from, so it matches only until it
                // has been set.
                Control _t = _fromTo.length > 0 && _b != null ? find(_shell, _fromTo[0]) : null;
                // After the field is set, the button is pressed on a later poll. By then the field
                // no longer matches _from, and the button may have become enabled.
                if (_t instanceof Text)
                {
                    ((Text)_t).setText(_fromTo[1]);
                }
                else if (_b != null && _b.isEnabled())
                {
                    _dialogs.add(_shell.getText() + texts(_shell));
                    _b.notifyListeners(SWT.Selection, new Event());
                    // The poll returns without rescheduling, which ends the polling.
                    return;
                }
            }
            // Polls every 100 ms until a dialog is answered or 60 s have passed.
            if (_dialogs.isEmpty() && System.currentTimeMillis() < _end)
                _d.timerExec(100, _poll[0]);
        };
        _d.timerExec(100, _poll[0]);
        return _dialogs;
    }

    /** The button or text field under _parent whose text is _text. */
    private static Control find(Composite _parent, String _text)
    {
        for (Control _c : _parent.getChildren())
        {
            // The & marking a mnemonic is dropped, so "OK" matches "&OK".
            if ((_c instanceof Button && _text.equals(((Button)_c).getText().replace("&", ""))) || (_c instanceof Text && _text.equals(((Text)_c).getText())))
                return _c;
            Control _found = _c instanceof Composite ? find((Composite)_c, _text) : null;
            if (_found != null)
                return _found;
        }
        return null;
    }

    /** The texts of the labels, fields, tables and trees under _c. */
    private static String texts(Control _c)
    {
        String _s = _c instanceof Label ? " " + ((Label)_c).getText() : _c instanceof Text ? " " + ((Text)_c).getText() : "";
        for (Item _item : _c instanceof Table ? ((Table)_c).getItems() : _c instanceof Tree ? ((Tree)_c).getItems() : new Item[0])
            _s += " " + _item.getText();
        for (Control _child : _c instanceof Composite ? ((Composite)_c).getChildren() : new Control[0])
            _s += texts(_child);
        return _s;
    }

    /** Runs the UI event loop until _cond holds; false when 60 s pass first. */
    public static boolean waitFor(BooleanSupplier _cond)
    {
        long _end = System.currentTimeMillis() + 60000;
        Display _d = Display.getCurrent();
        while (!_cond.getAsBoolean())
        {
            // The deadline is checked only between events, so one long event can run past it.
            if (System.currentTimeMillis() > _end)
                return false;
            // Timers and async runnables run inside readAndDispatch, and when nothing is pending
            // the thread sleeps until the next event.
            if (!_d.readAndDispatch())
                _d.sleep();
        }
        return true;
    }
}
