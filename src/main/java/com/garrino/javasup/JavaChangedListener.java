/*
 * Watches Java model change events for the compilation unit the model adapts to. When the event
 * holds a delta for that unit that is not flagged as a modifier change, and the editor has already
 * been disposed, it disconnects the editor input from the JDT UI working copy manager.
 * findJavaElementDelta finds the unit's delta by searching the event's delta tree.
 */
package com.garrino.javasup;

import com.garrino.eclipse.model.IExtensionModel;
import com.garrino.editor.VSEEditor;

import org.eclipse.jdt.core.ElementChangedEvent;
import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.IElementChangedListener;
import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.core.IJavaElementDelta;
import org.eclipse.jdt.ui.JavaUI;
import org.eclipse.ui.IEditorInput;

public class JavaChangedListener 
	implements IElementChangedListener
{
    private IExtensionModel m_model;
    private VSEEditor m_editor;

    public JavaChangedListener(IExtensionModel _model, VSEEditor _editor)
    {
        this.m_model = _model;
        m_editor = _editor;
    }
    
    /**
     * @see org.eclipse.jdt.core.IElementChangedListener#elementChanged(org.eclipse.jdt.core.ElementChangedEvent)
     */
    @Override
	public void elementChanged(ElementChangedEvent event) 
    {
          // If the model has no compilation unit, every event is ignored.
          ICompilationUnit _cu = (ICompilationUnit)m_model.getAdapter(ICompilationUnit.class);
          if (_cu != null)
          {
              // A null result means this event carries no delta for the unit.
              IJavaElementDelta jed = findJavaElementDelta(event.getDelta(), _cu);
              if (jed != null) // has changed?
              {
                  // Deltas flagged F_MODIFIERS are ignored.
                  if ((jed.getFlags() & IJavaElementDelta.F_MODIFIERS) == 0)
                  {
                      // While the editor is still open, a matching delta does nothing; the working
                      // copy manager is only disconnected after disposal.
                      if (m_editor.isDisposed())
		              {
		                  // Let the JDTUI manager (see WorkingCopyManager.java) know we have left the building. 
                          IEditorInput _in = (IEditorInput)m_model.getAdapter(IEditorInput.class);
                          if (_in != null)
                        	  JavaUI.getWorkingCopyManager().disconnect(_in);
		              }
                  }
              }
          } 
    }
    
    /**
     * Depth-first pre-order search: it checks the node itself first, then each affected child in
     * array order, and returns the first delta whose element equals je. It returns null if nothing
     * in the subtree matches.
     */
    private IJavaElementDelta findJavaElementDelta(IJavaElementDelta parentJed, IJavaElement je) 
    {
        if (je.equals(parentJed.getElement()))
            return parentJed;
        for (int i = 0; i < parentJed.getAffectedChildren().length; i++)
        {
            IJavaElementDelta jed = findJavaElementDelta(parentJed.getAffectedChildren()[i], je);
            if (jed != null)
                return jed;
        }
        return null;
    }

}
