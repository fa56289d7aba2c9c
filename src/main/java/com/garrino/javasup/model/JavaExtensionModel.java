/*
 * Java editing model that ties an editor to the JDT working copy of its compilation unit and to
 * workbench listeners. init connects the input to the working copy manager and reads the real-time
 * error preference. setEditorPart registers selection and Java element change listeners, and
 * dispose undoes all of these. getAdapter fetches the working copy lazily, and getUnderlyingText
 * and reconcileUnderLyingElement use it; until that first request, both return without effect. The
 * real-time error flag is static, so every instance shares it and any instance's preference
 * listener updates it.
 */
package com.garrino.javasup.model;

import com.garrino.core.CoreTrace;
import com.garrino.core.VSECorePlugin;
import com.garrino.eclipse.model.AbstractExtensionModel;
import com.garrino.javasup.JavaChangedListener;
import com.garrino.javasup.JavaSelectionListener;
import com.garrino.javasup.rte.RTEManager;
import com.garrino.swt.VisualSlickEditorPart;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jdt.internal.ui.JavaPlugin;
import org.eclipse.jdt.ui.JavaUI;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.ui.IEditorInput;

/**
 * This class is the Java version of the model for AbstractExtensionModel.
 * 
 * @see AbstractExtensionModel
 * 
 */

public class JavaExtensionModel extends AbstractExtensionModel
{
    private JavaChangedListener m_changeListener;
    private JavaSelectionListener m_selListener;
    /**
     * Working copy cached on the first ICompilationUnit adapter request; null until then.
     */
    private ICompilationUnit m_cu;
    
    private static final String BLOCK_START = "/*";
    private static final String BLOCK_END = "*/";    
    private static final String START_REGEX = "/(\\052)";
    
    /**
     * Shared by all instances; set from the handleTemporaryProblems preference in init and updated
     * by the preference listener.
     */
    private static boolean rteEnabled;
    
    IPropertyChangeListener javaPreferenceListener = 
    	new IPropertyChangeListener() {
		public void propertyChange(PropertyChangeEvent event) {
			if (event.getProperty().equals("handleTemporaryProblems")) {
				rteEnabled = ((Boolean)event.getNewValue()).booleanValue();
				// Turning the preference off clears this model's errors and the errors shown by
				// the editor's controller; turning it on only sets the flag.
				if (rteEnabled == false) {
					JavaExtensionModel.this.clearRealTimeErrors();
					RTEManager.getInstance().getController(mEditorPart).removeErrors();
				}
			}
		}
    	
    };
    
    /**
     * (non-Javadoc)
     * @see com.garrino.eclipse.model.AbstractExtensionModel#init(org.eclipse.ui.IEditorInput)
     */
    @Override
    public void init(IEditorInput _input)
    {
        super.init(_input);
        try {
            // Connect the editor input to the working copy manager.
            JavaUI.getWorkingCopyManager().connect(editorInput);
            
            // The listener is added before the current value is read, so a change made in between
            // is not lost.
            JavaPlugin.getDefault().getPreferenceStore().addPropertyChangeListener( javaPreferenceListener );
            IPreferenceStore ps= JavaPlugin.getDefault().getPreferenceStore();
            rteEnabled = ps.getBoolean("handleTemporaryProblems");
        } catch (CoreException e) {
            CoreTrace.trace(e);
        }
    }
    
	public IMarker[] getErrorMarkers()
	{
	    // Returns JDT problem markers on the file itself only (depth zero, subtypes included); no
	    // file, a disposed editor or a lookup failure gives an empty array.
	    if (mFile == null) {
	        return new IMarker[0];
	    }
	    if (mEditor.isDisposed()) {
	        return new IMarker[0];
	    }
		try {
			return mFile.findMarkers(
					"org.eclipse.jdt.core.problem",
					true,
					IResource.DEPTH_ZERO);
		}
		catch (Exception e) {
		    CoreTrace.trace(e);
		}
		return new IMarker[0];
	}

    /**
     * (non-Javadoc)
     * @see com.garrino.eclipse.model.AbstractExtensionModel#dispose()
     */
    @Override
    public void dispose()
    {
		// Disconnect the editor input from the working copy manager.
		JavaUI.getWorkingCopyManager().disconnect(editorInput);
		
		// Each listener added in init and setEditorPart is removed here; mEditor is cleared last,
		// after the selection listener is gone.
		JavaCore.removeElementChangedListener(m_changeListener);
		
		JavaPlugin.getDefault().getPreferenceStore().removePropertyChangeListener(javaPreferenceListener);
		
        super.dispose();
        try {
			mEditorPart.getSite()
				.getWorkbenchWindow()
				.getSelectionService().removeSelectionListener(m_selListener);
			}
		catch (Exception e) {
		    VSECorePlugin.getDefault().getErrorHandler()
			    .showInternalError(this.getClass().getName() 
			        + " [Disposing compilation unit]", 
			        "Can't dispose compilation unit for '"
			        + editorInput.getName()
			        + "'.", 
			        e.getMessage(), "Error Disposing Compilation Unit", e);
		}
		mEditor = null;
    }
    
    /**
	 * (non-Javadoc)
	 * @see org.eclipse.ui.IAdaptable#getAdapter(Class)
	 */
	@Override
	public Object getAdapter(Class adapter)
	{
		if (adapter.equals(ICompilationUnit.class)) {
			// The working copy is fetched once and reused; a null result is fetched again on the
			// next request.
			if (m_cu == null) {
				m_cu =
					JavaUI.getWorkingCopyManager().getWorkingCopy(editorInput);
			}
			return m_cu;
		}
		return super.getAdapter(adapter);
	}

    /**
     * (non-Javadoc)
     * @see com.garrino.eclipse.model.AbstractExtensionModel#setEditorPart(VisualSlickEditorPart)
     */
    @Override
    public void setEditorPart(VisualSlickEditorPart editorpart)
    {
        super.setEditorPart(editorpart);
		this.m_selListener = new JavaSelectionListener(this, mEditor);
		mEditorPart
				.getSite()
				.getWorkbenchWindow()
				.getSelectionService()
				.addSelectionListener(m_selListener);
				
		m_changeListener = new JavaChangedListener(this, mEditor);
		JavaCore.addElementChangedListener(m_changeListener);
	}
	
	/**
	 * Returns the shared preference flag; ClassExtensionModel overrides this to return false.
	 */
	public boolean isRTEEnabled()
	{
		return rteEnabled;
	}
	
	/**
	 * Return the C-style block comment.
	 */
	public String getBlockCommentEnd()
	{
		return BLOCK_END;
	}
	public String getBlockCommentStart()
	{
		return BLOCK_START;
	}
	
	public String getStartCommentRegEx()
	{
		return START_REGEX;
	}
	
	
	public String getUnderlyingText()
	{
		// Empty text until getAdapter has cached the working copy, and also when reading its
		// source fails.
		if (m_cu == null) {
			return "";
		}
		try {
			return m_cu.getSource();
		} catch (JavaModelException ex) {
			CoreTrace.trace(ex);
		}
		return "";
	}

	public void reconcileUnderLyingElement()
	{
		if (m_cu == null) {
			return;
		}
		try {
			// Reconciles without building an AST and without forcing problem detection; with no
			// cached working copy this does nothing.
			m_cu.reconcile(ICompilationUnit.NO_AST, false, null, null);
		} catch (JavaModelException ex) {
			CoreTrace.trace(ex);
		}
	}

	
}
