/*
 * Checks, in one test, how the registered tag file list provider treats a Java project: which
 * workspace files it takes for tagging, which library paths it lists, and which JDK it names. The
 * provider comes from the core plug-in's registry lookup. The project and its libraries come from
 * the JavaProjects and ClassFileTest helpers, so the expected paths depend on what those helpers
 * create.
 */
package com.garrino.javasup;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.garrino.core.ITagFileListProvider;
import com.garrino.core.VSECorePlugin;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.Path;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.launching.AbstractVMInstall;
import org.eclipse.jdt.launching.JavaRuntime;
import org.junit.jupiter.api.Test;

public class JavaTagFileListProviderTest
{
    /** The tag file sources of a project: its classpath, its jars (workspace or external) or their sources, its JDK. */
    @Test
    public void tagFileListOfAProject() throws Exception
    {
        IJavaProject _jp = JavaProjects.create("Tags");
        File _srcZip = ClassFileTest.libraries(_jp);
        IProject _p = _jp.getProject();
        ITagFileListProvider _provider = VSECorePlugin.getDefault().getTagFileListProvider();

        // A Java source under src must be taken and a text file at the project root must be left
        // out.
        assertTrue(_provider.includeResource(_p, JavaProjects.write(_jp, "src/Hello.java", JavaEditorTest.SOURCE)));
        assertFalse(_provider.includeResource(_p, JavaProjects.write(_jp, "notes.txt", "notes")));

        // The copy sits beside the source zip, outside the workspace, so it joins the classpath
        // only as a library entry with an absolute filesystem path.
        File _external = new File(_srcZip.getParentFile(), "external.jar");
        Files.copy(_p.getLocation().append("plain.jar").toFile().toPath(), _external.toPath());
        // getRawClasspath returns an array, so it is copied into a mutable list before the new
        // entry is appended and the whole raw classpath is written back.
        List<IClasspathEntry> _cp = new ArrayList<>(List.of(_jp.getRawClasspath()));
        _cp.add(JavaCore.newLibraryEntry(new Path(_external.getPath()), null, null));
        _jp.setRawClasspath(_cp.toArray(new IClasspathEntry[0]), null);

        // Each check passes the whole list as its failure message, so a failing run shows every
        // path returned; entries are OS path strings, hence the toOSString and getPath
        // expectations.
        List _files = _provider.getTagFileList(_p);
        assertTrue(_files.contains(_external.getPath()), _files.toString());
        assertTrue(_files.contains(_srcZip.getPath()), _files.toString());
        assertTrue(_files.contains(_p.getLocation().append("plain.jar").toOSString()), _files.toString());
        // util.jar and the classes folder must be absent, while plain.jar in the same project
        // folder must be present.
        assertFalse(_files.contains(_p.getLocation().append("util.jar").toOSString()), _files.toString());
        assertFalse(_files.contains(_p.getLocation().append("classes").toOSString()), _files.toString());

        // The cast gives access to getJavaVersion, which builds the expected tag file name.
        AbstractVMInstall _vm = (AbstractVMInstall)JavaRuntime.getVMInstall(_jp);
        // The exclude path is the project's VM install directory, and the tag file is 'JDK ', the
        // version, then '.vtg', so a 17.0.2 VM gives 'JDK 17.0.2.vtg'.
        assertEquals(new Path(_vm.getInstallLocation().getPath()), _provider.getExcludePath(_p));
        assertEquals("JDK " + _vm.getJavaVersion() + ".vtg", _provider.getTagfileFromProject(_p));
    }
}
