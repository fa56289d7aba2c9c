/*
 * Checks the Java real-time error path: problems in the editor's text become pictures on the
 * editor and RealTimeError records in its extension model, and they go away once the text is
 * fixed. The first test works through the live editor, whose background threads are named
 * ErrorProcessor, and waits with JavaProjects.waitFor because results arrive later. The second
 * runs RealTimeMarkerUpdater directly on problems parsed with JDT's ASTParser, so it needs no
 * waiting.
 */
package com.garrino.javasup;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.garrino.editor.VSEEditor.Picture;
import com.garrino.editor.rte.RealTimeError;
import com.garrino.eclipse.model.AbstractExtensionModel;
import com.garrino.javasup.rte.JavaRealTimeError;
import com.garrino.javasup.rte.RTEManager;
import com.garrino.javasup.rte.RealTimeMarkerUpdater;
import com.garrino.swt.EditorAPI;
import com.garrino.swt.VisualSlickEditorPart;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.eclipse.core.resources.IncrementalProjectBuilder;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.compiler.IProblem;
import org.eclipse.jdt.core.dom.AST;
import org.eclipse.jdt.core.dom.ASTParser;
import org.eclipse.jdt.core.dom.CompilationUnit;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

public class RealTimeErrorTest
{
    @AfterEach
    public void closeEditors()
    {
        JavaProjects.page().closeAllEditors(false);
    }

    /**
     * True when the editor shows a picture of the given type starting at _start and spanning
     * _length characters; getPictures is untyped, hence the casts.
     */
    private static boolean hasPicture(VisualSlickEditorPart _part, int _type, int _start, int _length)
    {
        for (Object _p : _part.getEditor().getPictures())
            if (((Picture)_p).type == _type && ((Picture)_p).start == _start && ((Picture)_p).length == _length)
                return true;
        return false;
    }

    private static boolean hasError(VisualSlickEditorPart _part, int _severity)
    {
        for (Object _rte : ((AbstractExtensionModel)_part.getExtensionModel()).getRealTimeErrors())
            if (((RealTimeError)_rte).Severity == _severity)
                return true;
        return false;
    }

    /** The live worker threads. */
    private static Set<Thread> workers()
    {
        // Threads are matched only by name, so a set taken earlier is what tells new workers from
        // ones already running.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().equals("ErrorProcessor")).collect(Collectors.toSet());
    }

    /** Typing shows JDT's problems as pictures and records; fixing removes them; closing stops the worker. */
    @Test
    public void problemsFollowTheText() throws Exception
    {
        IJavaProject _jp = JavaProjects.create("Realtime");
        // Taken before opening, so that after closing, any worker outside this set means this
        // editor's worker is still alive.
        Set<Thread> _workers = workers();
        VisualSlickEditorPart _part = JavaProjects.open(JavaProjects.write(_jp, "src/Hello.java", JavaEditorTest.SOURCE));
        String _text = JavaEditorTest.SOURCE.replace("count++;", "count = undefinedName; // TODO check");
        _part.getEditor().setText(_text);
        int _at = _text.indexOf("undefinedName");
        assertTrue(JavaProjects.waitFor(() -> hasPicture(_part, EditorAPI.ERROR_PIC, _at, "undefinedName".length()) && hasError(_part, 2)));
        assertTrue(hasPicture(_part, EditorAPI.TASK_PIC, _text.indexOf("TODO"), "TODO check".length()));
        assertTrue(hasError(_part, 0));

        _part.getEditor().setText(JavaEditorTest.SOURCE);
        // Back on the original text, every picture must go and no severity-2 record may remain.
        assertTrue(JavaProjects.waitFor(() -> _part.getEditor().getPictures().isEmpty() && !hasError(_part, 2)));

        _part.close(false);
        // Closing must end the editor's worker thread and drop the part's controller.
        assertTrue(JavaProjects.waitFor(() -> _workers.containsAll(workers())));
        assertNull(RTEManager.getInstance().getController(_part));
    }

    /** Queued deletions go before additions; each addition becomes the picture of its severity. */
    @Test
    public void markerUpdaterDeletesThenAdds() throws Exception
    {
        IJavaProject _jp = JavaProjects.create("Updater");
        // The raw List field gives a warning and undefinedName an error, one problem of each kind.
        String _text = "public class Hello {\n    java.util.List raw;\n    int count = undefinedName;\n}\n";
        VisualSlickEditorPart _part = JavaProjects.open(JavaProjects.write(_jp, "src/Hello.java", _text));
        // After a full build, the parser resolves bindings on the part's compilation unit and
        // yields the problems the compiler reports for this text.
        ResourcesPlugin.getWorkspace().build(IncrementalProjectBuilder.FULL_BUILD, null);
        ASTParser _parser = ASTParser.newParser(AST.getJLSLatest());
        _parser.setSource((ICompilationUnit)_part.getExtensionModel().getAdapter(ICompilationUnit.class));
        _parser.setResolveBindings(true);
        IProblem[] _problems = ((CompilationUnit)_parser.createAST(null)).getProblems();

        // An error picture at offset 0 and its record are queued for deletion, so the updater must
        // remove it as well as add the new ones.
        RealTimeError _old = new RealTimeError(0, 1, 1, "old", EditorAPI.addError(_part.getEditor(), 0, 1, "old"), 2);
        List<RealTimeError> _adds = new ArrayList<>();
        for (IProblem _problem : _problems)
            _adds.add(new JavaRealTimeError(_problem));
        List<RealTimeError> _deletes = new ArrayList<>(List.of(_old));
        // Markers are cleared so that any found afterwards come from the updater run.
        _part.getMarkerManager().clearAllMarkers();
        // run is called directly on this thread, not posted to the display, so the checks need no
        // waiting.
        new RealTimeMarkerUpdater(_adds, _deletes, _part).run();

        // Two pictures means the old one was removed and exactly one was added per problem.
        assertEquals(2, _part.getEditor().getPictures().size());
        assertTrue(hasPicture(_part, EditorAPI.ERROR_PIC, _text.indexOf("undefinedName"), "undefinedName".length()));
        assertTrue(hasPicture(_part, EditorAPI.WARNING_PIC, _text.indexOf("java.util.List"), "java.util.List".length()));
        // The updater drains both lists it was given.
        assertTrue(_adds.isEmpty() && _deletes.isEmpty());
        assertFalse(_part.getMarkerManager().getMarkers().length == 0);
    }
}
