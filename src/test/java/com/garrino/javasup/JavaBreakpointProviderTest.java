/*
 * Exercises the editor part's breakpoint provider and the Watch command against the small Main
 * class, partly in a live debug session. Before each test the debug perspective is shown, project
 * Debug is recreated with src/Main.java, fully built so Main.class exists for launches, and
 * opened; the provider comes from that part. suspendAt adds a breakpoint, launches Main in debug
 * mode and spins the event loop until the suspended frame at that line is the debug context, which
 * lineOfContext reads. After each test every launch is terminated and removed, and every
 * breakpoint, expression and editor is cleared.
 */
package com.garrino.javasup;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.garrino.eclipse.model.IBreakpointUIProvider;
import com.garrino.javasup.commands.editor.Watch;
import com.garrino.swt.VisualSlickEditorPart;

import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IncrementalProjectBuilder;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.core.ILaunchManager;
import org.eclipse.debug.core.model.IExpression;
import org.eclipse.debug.ui.DebugUITools;
import org.eclipse.debug.ui.IDebugUIConstants;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.debug.core.IJavaLineBreakpoint;
import org.eclipse.jdt.debug.core.IJavaStackFrame;
import org.eclipse.jdt.debug.core.JDIDebugModel;
import org.eclipse.jdt.launching.IJavaLaunchConfigurationConstants;
import org.eclipse.jface.text.ITextOperationTarget;
import org.eclipse.jface.text.ITextViewer;
import org.eclipse.ui.PlatformUI;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

public class JavaBreakpointProviderTest
{
    static final String MAIN = "public class Main {\n"
        + "    public static void main(String[] args) {\n"
        + "        int a = 1;\n"
        + "\n"
        + "        String s = \"<a & \\\"b\\\">\";\n"
        + "        int[] arr = new int[2];\n"
        + "        System.out.println(a + s + arr.length);\n"
        + "        return;\n"
        + "    }\n"
        + "}\n";

    /**
     * Set fresh for each test by openMain; the provider belongs to that part.
     */
    private IFile m_file;

    private VisualSlickEditorPart m_part;

    private IBreakpointUIProvider m_provider;

    @BeforeEach
    public void openMain() throws Exception
    {
        // The debug perspective brings up the Debug view, which sets the debug context that
        // suspendAt and lineOfContext read.
        PlatformUI.getWorkbench().showPerspective(IDebugUIConstants.ID_DEBUG_PERSPECTIVE, PlatformUI.getWorkbench().getActiveWorkbenchWindow());
        IJavaProject _jp = JavaProjects.create("Debug");
        m_file = JavaProjects.write(_jp, "src/Main.java", MAIN);
        ResourcesPlugin.getWorkspace().build(IncrementalProjectBuilder.FULL_BUILD, null);
        m_part = JavaProjects.open(m_file);
        m_provider = m_part.getBreakpointProvider();
    }

    @AfterEach
    public void cleanUp() throws Exception
    {
        for (ILaunch _launch : DebugPlugin.getDefault().getLaunchManager().getLaunches())
        {
            _launch.terminate();
            DebugPlugin.getDefault().getLaunchManager().removeLaunch(_launch);
        }
        DebugPlugin.getDefault().getBreakpointManager().removeBreakpoints(DebugPlugin.getDefault().getBreakpointManager().getBreakpoints(), true);
        // Removes the watch expressions the watch test leaves behind.
        DebugPlugin.getDefault().getExpressionManager().removeExpressions(DebugPlugin.getDefault().getExpressionManager().getExpressions());
        JavaProjects.page().closeAllEditors(false);
    }

    /** Launches Main in debug mode with a breakpoint on _line, and waits until its frame there is the debug context. */
    private IJavaStackFrame suspendAt(int _line) throws Exception
    {
        JDIDebugModel.createLineBreakpoint(m_file, "Main", _line, -1, -1, 0, true, null);
        // The configuration is an unsaved working copy named Main and is launched directly from
        // it.
        ILaunchConfigurationWorkingCopy _config = DebugPlugin.getDefault().getLaunchManager()
            .getLaunchConfigurationType(IJavaLaunchConfigurationConstants.ID_JAVA_APPLICATION).newInstance(null, "Main");
        _config.setAttribute(IJavaLaunchConfigurationConstants.ATTR_PROJECT_NAME, "Debug");
        _config.setAttribute(IJavaLaunchConfigurationConstants.ATTR_MAIN_TYPE_NAME, "Main");
        _config.launch(ILaunchManager.DEBUG_MODE, null);
        // Fails the test once waitFor's 60 s limit passes without the thread suspending at _line.
        assertTrue(JavaProjects.waitFor(() -> lineOfContext() == _line));
        JavaProjects.page().activate(m_part);
        return (IJavaStackFrame)DebugUITools.getDebugContext().getAdapter(IJavaStackFrame.class);
    }

    private int lineOfContext()
    {
        try
        {
            // A missing context, a frame not suspended or any exception, such as one from a frame
            // whose thread has gone, maps to -1, so waitFor keeps polling.
            IJavaStackFrame _frame = DebugUITools.getDebugContext() == null ? null : DebugUITools.getDebugContext().getAdapter(IJavaStackFrame.class);
            return _frame != null && _frame.isSuspended() ? _frame.getLineNumber() : -1;
        }
        catch (Exception e)
        {
            return -1;
        }
    }

    /**
     * A breakpoint asked, after an edit, on a line that takes none lands once on the next valid
     * line, on the type the edited unit has there.
     */
    @Test
    public void createLineBreakpoint() throws Exception
    {
        m_part.getEditor().setText(MAIN + "class Extra {\n    int e;\n    void m() {\n        e = 2;\n    }\n}\n");
        m_part.getRTEProvider().synchronizeEditor(m_part);
        m_provider.createLineBreakpoint(m_file, 12, 0, 0, true);
        // The same request twice must still leave a single breakpoint, as the count below shows.
        m_provider.createLineBreakpoint(m_file, 12, 0, 0, true);
        IJavaLineBreakpoint _bp = (IJavaLineBreakpoint)m_provider.breakpointExists(m_file, 13);
        // The type name comes from the edited unit, not from the file's name Main.
        assertEquals("Extra", _bp.getTypeName());
        assertEquals(13, _bp.getLineNumber());
        assertEquals(1, DebugPlugin.getDefault().getBreakpointManager().getBreakpoints().length);
        assertTrue(List.of(m_part.getMarkerManager().getMarkers()).contains(_bp.getMarker()));
        assertNull(m_provider.breakpointExists(m_file, 7));
    }

    /**
     * Which lines take a breakpoint: statements, initialized locals, returns, arrays; a blank or
     * comment line gives the next of them; only braces after the line, or a line past the end, give -1.
     */
    @Test
    public void validBreakpointLocations() throws Exception
    {
        for (int _line : new int[] { 3, 5, 6, 7, 8 })
            assertTrue(m_provider.canAddBreakpoint(m_part, _line), "line " + _line);
        m_provider.createLineBreakpoint(m_file, 4, 0, 0, true);
        assertNull(m_provider.breakpointExists(m_file, 4));
        assertNotNull(m_provider.breakpointExists(m_file, 5));
        m_part.getEditor().setText(MAIN.replace("\n\n", "\n        // a comment\n"));
        assertEquals(5, m_provider.getValidBreakpointLocation(m_part, 4));
        assertEquals(-1, m_provider.getValidBreakpointLocation(m_part, 9));
        assertEquals(-1, m_provider.getValidBreakpointLocation(m_part, m_part.getEditor().getNumberOfLines() + 1));
    }

    /** The properties dialog opens for the breakpoint. */
    @Test
    public void breakpointPropertiesDialog() throws Exception
    {
        m_provider.createLineBreakpoint(m_file, 3, 0, 0, true);
        // Queued before the dialog opens, since it blocks; Cancel closes it.
        List<String> _titles = JavaProjects.answer("Cancel");
        m_provider.showBreakpointPropertiesDialog(m_provider.breakpointExists(m_file, 3));
        assertEquals(1, _titles.size());
        // The captured string is the dialog's title followed by its texts.
        assertTrue(_titles.get(0).contains("Main [line:3]"), _titles.get(0));
    }

    /** Run to line: a temporary breakpoint, not persisted, on the later line; the thread then suspends there, and it is gone. */
    @Test
    public void runToLine() throws Exception
    {
        IJavaStackFrame _frame = suspendAt(3);
        m_provider.runToLine(m_file, 7, _frame.getThread());
        IJavaLineBreakpoint _bp = JDIDebugModel.lineBreakpointExists("Main", 7);
        assertFalse(_bp.isPersisted());
        assertEquals(Boolean.TRUE, _bp.getMarker().getAttribute("org.eclipse.jdt.debug.ui.run_to_line"));
        assertTrue(JavaProjects.waitFor(() -> lineOfContext() == 7));
        // The marker is polled for, since it need not be gone yet when the thread suspends.
        assertTrue(JavaProjects.waitFor(() -> !_bp.getMarker().exists()));
    }

    /** A local's value as the debug hover formats it, HTML-escaped; an unknown name gives "". */
    @Test
    public void evaluateExpression() throws Exception
    {
        suspendAt(7);
        String _value = m_provider.evaluateExpression("s");
        assertTrue(_value.startsWith("<p><pre>") && _value.endsWith("</pre></p>"), _value);
        // s holds <a & "b">; each of <, &, the quotes and > must come back as its entity.
        assertTrue(_value.contains("&lt;a &amp; &quot;b&quot;&gt;"), _value);
        assertEquals("", m_provider.evaluateExpression("nosuch"));
    }

    /** Watch is enabled only while a frame is suspended, and watches the editor's selected expression. */
    @Test
    public void watch() throws Exception
    {
        Watch _watch = new Watch();
        // No launch yet, so no suspended frame and Watch is off.
        assertFalse(_watch.isEnabled(m_part));
        suspendAt(3);
        assertTrue(_watch.isEnabled(m_part));
        ((ITextViewer)m_part.getAdapter(ITextOperationTarget.class)).setSelectedRange(MAIN.indexOf("a + s"), 1);
        _watch.run(m_part);
        IExpression[] _expressions = DebugPlugin.getDefault().getExpressionManager().getExpressions();
        assertEquals(1, _expressions.length);
        assertEquals("a", _expressions[0].getExpressionText());
    }
}
