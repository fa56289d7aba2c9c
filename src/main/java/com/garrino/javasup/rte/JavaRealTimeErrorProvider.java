/*
 * Hooks Java real-time error checking into an editor. attach builds a JDT reconciling strategy
 * over an EditorDelegate, together with an error controller, and registers them as one set with
 * RTEManager; detach removes that set. synchronizeEditor pushes the editor's current text into the
 * compilation unit buffer before a reconcile.
 */
package com.garrino.javasup.rte;

import com.garrino.core.CoreTrace;
import com.garrino.core.IRealTimeErrorProvider;
import com.garrino.swt.VisualSlickEditorPart;

import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jdt.internal.ui.JavaPlugin;
import org.eclipse.jdt.internal.ui.text.java.JavaReconcilingStrategy;
import org.eclipse.jdt.ui.text.JavaTextTools;
import org.eclipse.jface.text.IDocument;

public class JavaRealTimeErrorProvider implements IRealTimeErrorProvider
{
	public JavaRealTimeErrorProvider()
	{
		
	}

	public void attach(VisualSlickEditorPart _editor)
	{
		JavaReconcilingStrategy _strat = new JavaReconcilingStrategy(new EditorDelegate(_editor));
		RealTimeErrorController _controller = new RealTimeErrorController(_editor);
		RTESet _set = new RTESet(_strat, _controller);
		RTEManager.getInstance().addRTESet(_editor, _set);
	}

	public void detach(VisualSlickEditorPart _editor)
	{	
		RTEManager.getInstance().removeSet(_editor);
	}
	
	public void attachDocument(IDocument _doc) 
    {
		JavaTextTools _tools = JavaPlugin.getDefault().getJavaTextTools();
		// Installs the Java partitioner that ErrorProcessThread needs to compute document regions.
		_tools.setupJavaDocumentPartitioner(_doc);
	}
	
	public void synchronizeEditor(VisualSlickEditorPart _editor)
	{
		ICompilationUnit _cu= (ICompilationUnit) _editor.getExtensionModel().getAdapter(ICompilationUnit.class);
		try {
			// Skipped when there is no compilation unit or buffer, or when the editor is disposed;
			// a model error is only traced.
			if (_cu != null && _cu.getBuffer() != null && !_editor.getEditor().isDisposed()) {
				_cu.getBuffer().setContents(_editor.getDocument().get());
			}
		} catch (JavaModelException e) {
			CoreTrace.debug(this.getClass().getName() + "::updateCompilationUnit", e);
		}
	}

}
