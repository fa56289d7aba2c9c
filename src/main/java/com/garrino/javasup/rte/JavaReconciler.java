/*
 * Collects compiler problems for one editor's compilation unit and hands them to that editor's
 * error controller. The constructor makes the unit a working copy with this object as its problem
 * requestor. Each reconcile then calls beginReporting, acceptProblem once per problem, and
 * endReporting, which passes the batch on as an array. isActive reports whether a controller is
 * registered.
 */
package com.garrino.javasup.rte;

import com.garrino.core.CoreTrace;
import com.garrino.swt.VisualSlickEditorPart;

import java.util.ArrayList;

import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.IProblemRequestor;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jdt.core.compiler.IProblem;

public class JavaReconciler implements IProblemRequestor
{
    private VisualSlickEditorPart m_part;
  	/**
  	 * Holds the current round's problems until endReporting passes them on.
  	 */
  	private ArrayList problems= new ArrayList();	
  	
	public JavaReconciler(VisualSlickEditorPart _part)
	{
		m_part = _part;
		ICompilationUnit _cu= (ICompilationUnit) m_part.getExtensionModel().getAdapter(ICompilationUnit.class);
		if (_cu != null) {
			try {
				// Discarding first and then becoming a working copy again attaches this object as
				// the unit's problem requestor; a model error is only traced.
				_cu.discardWorkingCopy();
				_cu.becomeWorkingCopy(this, null);
			}
			catch (JavaModelException e) {
				CoreTrace.debug(this.getClass().getName() + "::aboutToBeReconciled", e);
			} 
		}			
	}	

	public void acceptProblem(IProblem problem)
	{	
		CoreTrace.trace("javaReconciler acceptProblem() " + problem.getSourceLineNumber() + " message=" + problem.getMessage());
		RealTimeErrorController _controller = RTEManager.getInstance().getController(m_part);
		CoreTrace.trace("JavaReconciler acceptProblem() _controller=" + _controller);
		problems.add(problem);
	}

	public void beginReporting()
	{
		CoreTrace.trace("JavaReconciler beginReporting()");
		
		// regardless if we are actively displaying problems or not, we want the list to be cleared
		// when we're ready for the next round of problems to come in.
		this.problems.clear();
	}

	public void endReporting()
	{

		CoreTrace.trace("JavaReconciler endReporting() num problems = " + problems.size());
		
		// IF real time errors are not being displayed, we can skip this part altogether
		RealTimeErrorController _controller = RTEManager.getInstance().getController(m_part);
		CoreTrace.trace("JavaReconciler endReporting() _controller=" + _controller);
		// With no controller registered, the round's problems are dropped; the next beginReporting
		// clears them anyway.
		if (_controller != null) {
			IProblem[] problemsArray = new IProblem [problems.size()];
			CoreTrace.trace("problemsArray length = " + problemsArray.length);
			for (int i = 0; i < problems.size(); i++)
				problemsArray[i] = (IProblem) problems.get(i);
			
			_controller.addMarkers(problemsArray);
		}
	}	
	
	public boolean isActive()
	{
		RealTimeErrorController _controller = RTEManager.getInstance().getController(m_part);
		// JDT reports problems only to an active requestor, so with no registered controller no
		// problems are collected.
		if (_controller != null) {
			return true;
		}
		return false;
	}

}
