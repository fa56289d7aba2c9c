/*
 * Checks the Java support plug-in's life cycle and what it offers the host. The host must hold the
 * same plug-in instance, and stopping the bundle must drop the real-time error controller of an
 * open editor. The JDK list must have one entry per Java project, and the host's selection helper
 * must decline a project selection. The tests share the workspace and the active workbench page
 * through the JavaProjects helper.
 */
package com.garrino.javasup;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.garrino.core.VSECorePlugin;
import com.garrino.eclipse.GarriNoSystem;
import com.garrino.javasup.rte.RTEManager;
import com.garrino.swt.VisualSlickEditorPart;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.launching.JavaRuntime;
import org.eclipse.jface.viewers.StructuredSelection;
import org.junit.jupiter.api.Test;
import org.osgi.framework.Bundle;

public class JavasupPluginTest
{
    /** Activation hands the plug-in to the host; stop releases the RTEManager's sets. */
    @Test
    public void activationAndStop() throws Exception
    {
        JavasupPlugin _plugin = JavasupPlugin.getDefault();
        assertSame(_plugin, GarriNoSystem.getInstance().getJavasup());
        // An unknown key comes back unchanged, so a missing resource string shows its key instead
        // of failing.
        assertEquals("no.such.key", JavasupPlugin.getResourceString("no.such.key"));

        IJavaProject _jp = JavaProjects.create("Activation");
        VisualSlickEditorPart _part = JavaProjects.open(JavaProjects.write(_jp, "src/Hello.java", JavaEditorTest.SOURCE));
        // Opening a Java file gives its part a controller; after the bundle stops, the same lookup
        // must give null.
        assertNotNull(RTEManager.getInstance().getController(_part));
        Bundle _bundle = _plugin.getBundle();
        _bundle.stop();
        try
        {
            assertNull(RTEManager.getInstance().getController(_part));
        }
        finally
        {
            // Restarting and closing the editors in finally keeps a failed assertion from leaving
            // the plug-in stopped for later tests.
            _bundle.start();
            JavaProjects.page().closeAllEditors(false);
        }
    }

    /** One install path per Java project, each followed by ';'. */
    @Test
    public void allJDKs() throws Exception
    {
        // Every project and its contents are deleted first, because getAllJDKs covers the whole
        // workspace and projects left by other tests would add entries.
        for (IProject _p : ResourcesPlugin.getWorkspace().getRoot().getProjects())
            _p.delete(true, true, null);
        JavaProjects.create("One");
        JavaProjects.create("Two");
        // Both projects use the default VM, so the expected string is its path twice, e.g.
        // '/jdk;/jdk;' for an install at /jdk.
        String _jdk = JavaRuntime.getDefaultVMInstall().getInstallLocation().getPath() + ";";
        assertEquals(_jdk + _jdk, JavasupPlugin.getDefault().getAllJDKs());
    }

    /** The selection helper the host creates leaves every selection to the host. */
    @Test
    public void selectionHelperHandlesNothing() throws Exception
    {
        IJavaProject _jp = JavaProjects.create("Helper");
        // false from handle means the helper leaves this project selection alone.
        assertFalse(VSECorePlugin.getDefault().getSelectionHelper().handle(JavaProjects.page().getActivePart(), new StructuredSelection(_jp)));
    }
}
