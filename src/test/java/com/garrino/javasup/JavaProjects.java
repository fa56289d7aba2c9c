package com.garrino.javasup;

import com.garrino.swt.VisualSlickEditorPart;

import java.io.ByteArrayInputStream;
import java.util.function.BooleanSupplier;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.launching.JavaRuntime;
import org.eclipse.swt.widgets.Display;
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
        if (_project.exists())
            _project.delete(true, true, null);
        _project.create(null);
        _project.open(null);
        IProjectDescription _desc = _project.getDescription();
        _desc.setNatureIds(new String[] { JavaCore.NATURE_ID });
        _project.setDescription(_desc, null);
        _project.getFolder("src").create(true, true, null);
        IJavaProject _jp = JavaCore.create(_project);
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

    /** Runs the UI event loop until _cond holds; false when 20 s pass first. */
    public static boolean waitFor(BooleanSupplier _cond)
    {
        long _end = System.currentTimeMillis() + 20000;
        Display _d = Display.getCurrent();
        while (!_cond.getAsBoolean())
        {
            if (System.currentTimeMillis() > _end)
                return false;
            if (!_d.readAndDispatch())
                _d.sleep();
        }
        return true;
    }
}
