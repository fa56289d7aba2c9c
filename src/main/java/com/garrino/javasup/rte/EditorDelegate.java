/*
 * Adapts a VisualSlickEditorPart to the ITextEditor interface by forwarding every call to the
 * wrapped part, which is how JavaRealTimeErrorProvider can hand the editor to a JDT reconciling
 * strategy. Constructing it also creates a JavaReconciler for the same part. That reconciler turns
 * the part's compilation unit into a working copy that reports problems to it. Beyond that
 * constructor step the class keeps no state of its own and adds no behavior.
 */
package com.garrino.javasup.rte;

import com.garrino.swt.VisualSlickEditorPart;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.text.IRegion;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.IPropertyListener;
import org.eclipse.ui.IWorkbenchPartSite;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.texteditor.IDocumentProvider;
import org.eclipse.ui.texteditor.ITextEditor;

public class EditorDelegate implements  ITextEditor
{

	/**
	 * Target of every forwarded call; fixed at construction.
	 */
	private VisualSlickEditorPart m_part;
	private JavaReconciler m_reconcile;
	
	public EditorDelegate(VisualSlickEditorPart _part)
	{
		m_part = _part;
		// Creating the reconciler rebinds the part's working copy to it, so the part's extension
		// model should already be able to supply its compilation unit; if it returns none, no
		// binding happens.
		m_reconcile = new JavaReconciler(_part);
	}
	
	public IDocumentProvider getDocumentProvider()
	{
		return m_part.getDocumentProvider();
	}

	public void close(boolean save)
	{
		m_part.close(save);
		
	}

	public boolean isEditable()
	{
		return m_part.isEditable();
	}

	public void doRevertToSaved()
	{
		m_part.doRevertToSaved();
	}

	public void setAction(String actionID, IAction action)
	{
		m_part.setAction(actionID, action);
		
	}

	public IAction getAction(String actionId)
	{
		return m_part.getAction(actionId);
	}

	/**
	 * Activation settings are stored on the part, so code using the part directly sees them too.
	 */
	public void setActionActivationCode(String actionId,
										char activationCharacter,
										int activationKeyCode,
										int activationStateMask)
	{
		m_part.setActionActivationCode(actionId, activationCharacter, activationKeyCode, activationStateMask);
		
	}

	public void removeActionActivationCode(String actionId)
	{
		m_part.removeActionActivationCode(actionId);
		
	}

	public boolean showsHighlightRangeOnly()
	{
		return m_part.showsHighlightRangeOnly();
	}

	public void showHighlightRangeOnly(boolean showHighlightRangeOnly)
	{
		m_part.showHighlightRangeOnly(showHighlightRangeOnly);
		
	}

	public void setHighlightRange(int offset, int length, boolean moveCursor)
	{
		m_part.setHighlightRange(offset, length, moveCursor);
		
	}

	public IRegion getHighlightRange()
	{
		return m_part.getHighlightRange();
	}

	public void resetHighlightRange()
	{
		m_part.resetHighlightRange();
		
	}

	public ISelectionProvider getSelectionProvider()
	{
		return m_part.getSelectionProvider();
	}

	public void selectAndReveal(int offset, int length)
	{
		m_part.selectAndReveal(offset, length);
		
	}

	public IEditorInput getEditorInput()
	{
		return m_part.getEditorInput();
	}

	public IEditorSite getEditorSite()
	{
		return m_part.getEditorSite();
	}

	/**
	 * Initialising through the delegate initialises the real part with the given site and input.
	 */
	public void init(IEditorSite site, IEditorInput input) throws PartInitException
	{
		m_part.init(site, input);
		
	}

	public void addPropertyListener(IPropertyListener listener)
	{
		m_part.addPropertyListener(listener);
		
	}

	public void createPartControl(Composite parent)
	{
		m_part.createPartControl(parent);
		
	}

	/**
	 * Disposes the wrapped part itself, not just this delegate, so call it only when the editor is
	 * really closing.
	 */
	public void dispose()
	{
		m_part.dispose();
		
	}

	public IWorkbenchPartSite getSite()
	{
		return m_part.getSite();
	}

	public String getTitle()
	{
		return m_part.getTitle();
	}

	public Image getTitleImage()
	{
		return m_part.getTitleImage();
	}

	public String getTitleToolTip()
	{
		return m_part.getTitleToolTip();
	}

	public void removePropertyListener(IPropertyListener listener)
	{
		m_part.removePropertyListener(listener);
		
	}

	public void setFocus()
	{
		m_part.setFocus();
		
	}

	public void doSave(IProgressMonitor monitor)
	{
		m_part.doSave(monitor);
		
	}

	public void doSaveAs()
	{
		m_part.doSaveAs();
		
	}

	public boolean isDirty()
	{
		return m_part.isDirty();
	}

	public boolean isSaveAsAllowed()
	{
		return m_part.isSaveAsAllowed();
	}

	public boolean isSaveOnCloseNeeded()
	{
		return m_part.isSaveOnCloseNeeded();
	}
	
	/**
	 * Adapter requests, such as one for a compilation unit, are answered by the part rather than
	 * by this delegate.
	 */
	public Object getAdapter(Class adapter)
	{
		return m_part.getAdapter(adapter);
	}

}
