/*
 * Turns compiler problems for an editor into error, warning and task pictures in the editor, and
 * into RealTimeError records in its extension model. addMarkers checks that the editor is open and
 * backed by a file, then queues an RTEUpdate through PlatformUtils to run asynchronously. That
 * runnable removes the previously added picture types, clears the model's real-time errors and
 * rebuilds both from the problem array. The three type fields are shared by removeErrors and the
 * runnable, and hold the last type id each EditorAPI add call returned.
 */
package com.garrino.javasup.rte;

import com.garrino.core.CoreTrace;
import com.garrino.core.PlatformUtils;
import com.garrino.editor.rte.RealTimeError;
import com.garrino.swt.EditorAPI;
import com.garrino.swt.VisualSlickEditorPart;

import org.eclipse.core.resources.IFile;
import org.eclipse.jdt.core.compiler.IProblem;

public class RealTimeErrorController {


    public RealTimeErrorController(VisualSlickEditorPart _editor) {
        m_editor = _editor;
        // -1 means no picture type has been obtained yet, and every removal skips it.
        errType = -1; // invalid marker
        warnType = -1;
        taskType = -1;
    }

    /**
     * Returns false without scheduling anything when the editor widget is disposed or the part has
     * no file. A true result only means the update was queued, not applied.
     */
    public boolean addMarkers(IProblem[] _problems) {

        // check if the editor is disposed before adding markers
        if(m_editor.getEditor().isDisposed() ) {
            return false;
        }

        IFile f = m_editor.getFile();
        if (f == null) {
            return false;
        }
        PlatformUtils.asynchEclipseExec(new RTEUpdate(_problems));
        return true;
    }

    /**
     * Calls removePicType for each kind whose type has been recorded. The fields keep their values
     * afterwards.
     */
    public void removeErrors() {
        if (errType > -1) {
            EditorAPI.removePicType(m_editor.getEditor(), errType);
        }
        if (warnType > -1) {
            EditorAPI.removePicType(m_editor.getEditor(), warnType);
        }
        if (taskType > -1) {
            EditorAPI.removePicType(m_editor.getEditor(), taskType);
        }
    }

    private class RTEUpdate implements Runnable {
        private IProblem[] m_problems;

        public RTEUpdate(IProblem[] _problems) {
            m_problems = _problems;
        }
        public void run() {
            // The editor may have been closed since this update was scheduled.
            if (m_editor.getEditor().isDisposed()) {
                return;
            }
            if (errType > -1) {
                EditorAPI.removePicType(m_editor.getEditor(), errType);
            }
            if (warnType > -1) {
                EditorAPI.removePicType(m_editor.getEditor(), warnType);
            }
            if (taskType > -1) {
                EditorAPI.removePicType(m_editor.getEditor(), taskType);
            }
            CoreTrace.trace("RTEUpdate run() m_problems =" + m_problems.length);

            // Clearing the model first means the loop rebuilds it from this problem array alone,
            // so entries from an earlier run do not survive.
            m_editor.getExtensionModel().clearRealTimeErrors();

            for (int i = 0; i < m_problems.length; i++) {
                // sev stays -1 for a problem that is neither an error, a task nor a warning. Such
                // a problem still gets a RealTimeError but no picture.
                int sev = -1;

                // severity: 2 = error, 1 = warning, 0 = task
                if (m_problems[i].isError()) {
                    this.addError(m_problems[i]);
                    sev = 2;
                } else if (m_problems[i].getID() == IProblem.Task) {
                    this.addTask(m_problems[i]);
                    sev = 0;
                } else if (m_problems[i].isWarning()) {
                    this.addWarning(m_problems[i]);
                    sev = 1;
                }
                // The source end is inclusive, so one is added: start 10 and end 14 give a length
                // of 5.
                int len = (m_problems[i].getSourceEnd() - m_problems[i].getSourceStart()) + 1;
                RealTimeError rte = new RealTimeError(m_problems[i].getSourceStart(),
                                                    len,
                                                    m_problems[i].getSourceLineNumber(),
                                                    m_problems[i].getMessage(),
                                                    m_problems[i].getID(),
                                                    sev);
                m_editor.getExtensionModel().addRealTimeError(rte);
            }
            m_editor.getEditor().refresh();
            // The ruler may be absent; when present, its markers are cleared after the refresh.
            if (m_editor.getRuler() != null) {
                m_editor.getRuler().clearAllMarkers();
            }
        }

        private void addError(IProblem _problem) {
            int len = (_problem.getSourceEnd() - _problem.getSourceStart()) + 1;
            // errType keeps only the value from the latest addError call, which the next run and
            // removeErrors pass to removePicType.
            errType = EditorAPI.addError(m_editor.getEditor(),
                                         _problem.getSourceStart(),
                                         len,
                                         _problem.getMessage());
        }

        private void addWarning(IProblem _problem) {
            int len = (_problem.getSourceEnd() - _problem.getSourceStart()) + 1;
            warnType = EditorAPI.addWarning(m_editor.getEditor(),
                                            _problem.getSourceStart(),
                                            len,
                                            _problem.getMessage());
        }

        private void addTask(IProblem _problem) {
            int len = (_problem.getSourceEnd() - _problem.getSourceStart()) + 1;
             taskType = EditorAPI.addTask(m_editor.getEditor(),
                                         _problem.getSourceStart(),
                                         len,
                                         _problem.getMessage());
        }
    }

    protected VisualSlickEditorPart m_editor;

    protected int errType;

    protected int warnType;

    protected int taskType;
}
