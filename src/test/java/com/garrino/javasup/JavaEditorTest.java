/*
 * Checks the Java extension model behind the editor part on the small Hello class: its
 * working-copy connection and release, build problem markers, the JDT handleTemporaryProblems
 * preference clearing real-time errors, a selection in another view moving the caret, and
 * disconnection once the text widget is gone. Each test creates its own project by name and opens
 * Hello through the workbench; after each, every editor of the page is closed without saving.
 */
package com.garrino.javasup;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.garrino.editor.rte.RealTimeError;
import com.garrino.eclipse.model.AbstractExtensionModel;
import com.garrino.javasup.model.JavaExtensionModel;
import com.garrino.swt.VisualSlickEditorPart;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IncrementalProjectBuilder;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.IMethod;
import org.eclipse.jdt.internal.ui.JavaPlugin;
import org.eclipse.jdt.ui.JavaUI;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.text.ITextViewer;
import org.eclipse.jface.text.ITextOperationTarget;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IViewPart;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

public class JavaEditorTest
{
    static final String SOURCE = "public class Hello {\n    int count;\n    void greet() {\n        count++;\n    }\n}\n";

    @AfterEach
    public void closeEditors()
    {
        JavaProjects.page().closeAllEditors(false);
    }

    /**
     * The part's model, created from plugin.xml, connects the input to the working copy manager,
     * gives the unit and its source, follows the editor's text, and lets go of it all on close.
     */
    @Test
    public void javaFileOpensWithItsModel() throws Exception
    {
        IJavaProject _jp = JavaProjects.create("Model");
        IFile _file = JavaProjects.write(_jp, "src/Hello.java", SOURCE);
        VisualSlickEditorPart _part = JavaProjects.open(_file);
        JavaExtensionModel _model = (JavaExtensionModel)_part.getExtensionModel();
        IEditorInput _input = _part.getEditorInput();

        // The model adapts to the very working copy the JDT manager holds for this input.
        ICompilationUnit _cu = (ICompilationUnit)_model.getAdapter(ICompilationUnit.class);
        assertEquals(_cu, JavaUI.getWorkingCopyManager().getWorkingCopy(_input));
        assertEquals(_file, _cu.getResource());
        assertEquals(SOURCE, _model.getUnderlyingText());

        // Text is set, then pushed to the working copy, then reconciled; only after all three does
        // the unit hold the method added.
        _part.getEditor().setText(SOURCE.replace("int count;", "int count; void added() {}"));
        _part.getRTEProvider().synchronizeEditor(_part);
        _model.reconcileUnderLyingElement();
        assertTrue(_cu.getType("Hello").getMethod("added", new String[0]).exists());

        // Closes without a save prompt; disposal finishes in the event loop, so the test waits for
        // it before checking that the manager dropped the working copy.
        _part.close(false);
        JavaProjects.waitFor(() -> _part.getEditor().isDisposed());
        assertNull(JavaUI.getWorkingCopyManager().getWorkingCopy(_input));
    }

    /** A file that does not compile gives its problem marker after a build. */
    @Test
    public void errorMarkers() throws Exception
    {
        IJavaProject _jp = JavaProjects.create("Markers");
        IFile _file = JavaProjects.write(_jp, "src/Hello.java", SOURCE.replace("count++;", "count = ;"));
        // The build runs before opening, so the problem marker already exists.
        ResourcesPlugin.getWorkspace().build(IncrementalProjectBuilder.FULL_BUILD, null);
        VisualSlickEditorPart _part = JavaProjects.open(_file);

        IMarker[] _markers = ((JavaExtensionModel)_part.getExtensionModel()).getErrorMarkers();
        assertEquals(1, _markers.length);
        // getAttribute defaults to -1, so a missing severity or line fails the equality.
        assertEquals(IMarker.SEVERITY_ERROR, _markers[0].getAttribute(IMarker.SEVERITY, -1));
        assertEquals(4, _markers[0].getAttribute(IMarker.LINE_NUMBER, -1));
    }

    /** Turning handleTemporaryProblems off clears the open editor's real-time errors. */
    @Test
    public void temporaryProblemsOffClearsErrors() throws Exception
    {
        IJavaProject _jp = JavaProjects.create("Preference");
        VisualSlickEditorPart _part = JavaProjects.open(JavaProjects.write(_jp, "src/Hello.java", SOURCE));
        AbstractExtensionModel _model = (AbstractExtensionModel)_part.getExtensionModel();
        // One real-time error is added by hand so there is something to clear.
        _model.addRealTimeError(new RealTimeError(10, 3, 1, "error", 0, 2));
        IPreferenceStore _store = JavaPlugin.getDefault().getPreferenceStore();
        try
        {
            // The check follows right after setValue, so the clearing has to happen during the
            // store's change notification.
            _store.setValue("handleTemporaryProblems", false);
            assertTrue(_model.getRealTimeErrors().isEmpty());
        }
        finally
        {
            // Restored in finally, so later tests keep temporary problems on even if the assertion
            // fails.
            _store.setValue("handleTemporaryProblems", true);
        }
    }

    /** A method of the open unit selected in another view moves the caret to it; one of another unit does not. */
    @Test
    public void selectionInAViewMovesTheCaret() throws Exception
    {
        IJavaProject _jp = JavaProjects.create("Selection");
        JavaProjects.write(_jp, "src/Other.java", "public class Other {\n    void other() {}\n}\n");
        VisualSlickEditorPart _part = JavaProjects.open(JavaProjects.write(_jp, "src/Hello.java", SOURCE));
        // Taken from the manager so greet's source range is measured in the editor's own unit.
        ICompilationUnit _cu = JavaUI.getWorkingCopyManager().getWorkingCopy(_part.getEditorInput());
        IMethod _greet = _cu.getType("Hello").getMethod("greet", new String[0]);
        IMethod _other = _jp.findType("Other").getMethod("other", new String[0]);

        // Other's method belongs to another unit, so the caret stays at offset 0.
        select(_other);
        assertEquals(0, _part.getEditor().getSelectedOffset());
        select(_greet);
        assertEquals(_greet.getSourceRange().getOffset(), _part.getEditor().getSelectedOffset());
    }

    /** Activates a view whose selection is _element. */
    private void select(Object _element) throws Exception
    {
        // The Problems view only hosts a replaced selection provider.
        IViewPart _view = JavaProjects.page().showView(IPageLayout.ID_PROBLEM_VIEW);
        // The provider always reports _element and ignores listeners, so the selection is only
        // seen when the view becomes active.
        _view.getSite().setSelectionProvider(new ISelectionProvider() {
            public void addSelectionChangedListener(ISelectionChangedListener listener) {}
            public ISelection getSelection() { return new StructuredSelection(_element); }
            public void removeSelectionChangedListener(ISelectionChangedListener listener) {}
            public void setSelection(ISelection selection) {}
        });
        // Activating the editor first makes the view's activation a real part change, so its
        // selection reaches the editor even if the view was already active.
        JavaProjects.page().activate(JavaProjects.page().getActiveEditor());
        JavaProjects.page().activate(_view);
    }

    /** Once the editor's control is disposed, a change to its unit disconnects its input. */
    @Test
    public void changeAfterDisposeDisconnects() throws Exception
    {
        IJavaProject _jp = JavaProjects.create("Dispose");
        VisualSlickEditorPart _part = JavaProjects.open(JavaProjects.write(_jp, "src/Hello.java", SOURCE));
        IEditorInput _input = _part.getEditorInput();
        ICompilationUnit _cu = JavaUI.getWorkingCopyManager().getWorkingCopy(_input);
        assertNotNull(_cu);

        ((ITextViewer)_part.getAdapter(ITextOperationTarget.class)).getTextWidget().dispose();
        // Edits the buffer and reconciles it, so the unit's change notification reaches the editor
        // after its control is gone.
        _cu.getBuffer().setContents(SOURCE.replace("int count;", "int count, more;"));
        _cu.reconcile(ICompilationUnit.NO_AST, false, null, null);
        assertNull(JavaUI.getWorkingCopyManager().getWorkingCopy(_input));
    }
}
