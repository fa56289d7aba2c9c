/*
 * Moves the editor to the source position of a Java element selected in a workbench view. It acts
 * only when the selection is structured, holds exactly one element, and that element is both an
 * ISourceReference and an IJavaElement. That element's compilation unit ancestor must also be the
 * model's compilation unit. The start offset of its source range is passed to gotoPoint as both
 * arguments, and then the editor is refreshed.
 */
package com.garrino.javasup;

import com.garrino.core.CoreTrace;
import com.garrino.eclipse.model.IExtensionModel;
import com.garrino.editor.VSEEditor;

import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.core.ISourceReference;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.ISelectionListener;
import org.eclipse.ui.IWorkbenchPart;

/**
 * This class implements the ISelectionListener interface and handles
 * JDT selection events received from the user selecting element(s)
 * within a view.
 * Implements {@link ISelectionListener} interface 
 *
 */
public class JavaSelectionListener 
    implements ISelectionListener 
{
    private VSEEditor m_editor;
    private IExtensionModel m_model;
    
    public JavaSelectionListener(IExtensionModel _model, VSEEditor _editor)
    {
        m_editor = _editor;
        m_model = _model;
    }
    
	/**
     * Handles the provided selection of elements.
     * @see org.eclipse.ui.ISelectionListener#selectionChanged(org.eclipse.ui.IWorkbenchPart, org.eclipse.jface.viewers.ISelection)
     */
    @Override
	public void selectionChanged(IWorkbenchPart part, ISelection selection) 
    {
        // A listener built with a null editor ignores every selection.
        if (m_editor == null)
        {
	        return;
        }
        
        ICompilationUnit _cu = (ICompilationUnit)m_model.getAdapter(ICompilationUnit.class);
        if (selection instanceof IStructuredSelection)
        {
            IStructuredSelection iss = (IStructuredSelection)selection;
            if (iss != null && iss.size() == 1
                            && iss.getFirstElement() instanceof ISourceReference)
            {
                ISourceReference isr = (ISourceReference)iss.getFirstElement();
                if (isr instanceof IJavaElement)
                {
                    IJavaElement ije = (IJavaElement)isr;
                    try {
                        // The ancestor is compared with ==, so it must be the same handle object
                        // the model returned, not just an equal one.
                        if (isr != null && isr.getSourceRange() != null && ije != null &&
                            ije.getAncestor(IJavaElement.COMPILATION_UNIT) == _cu)
                        {
                            // For example, an element whose source range starts at offset 120
                            // gives gotoPoint(120, 120), which places the position at the
                            // element's first character.
                            int offSet = isr.getSourceRange().getOffset();
                            // If the editor is not yet initialized, the selection is dropped with
                            // a message on standard error rather than kept for later.
                            if (m_editor.isInitialized())
                            {
                                m_editor.gotoPoint(offSet, offSet);
                                // Can actually use the code below to make the position
                                // hit every time
                                m_editor.refresh();
                            }
                            else
                                System.err.println("Editor not initialized");
                        }
                    } catch (Exception e) {
                        // getSourceRange can throw a JavaModelException; this and any other
                        // exception is traced, and the selection is ignored.
                        CoreTrace.trace(e);
                    }
                }
            }
        }
    }
}
