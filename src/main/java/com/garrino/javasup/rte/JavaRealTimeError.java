/*
 * Converts a JDT compiler problem into the editor's real-time error record.
 */
package com.garrino.javasup.rte;

import com.garrino.editor.rte.RealTimeError;

import org.eclipse.jdt.core.compiler.IProblem;

public class JavaRealTimeError extends RealTimeError
{
	
	public JavaRealTimeError(IProblem _problem)
	{		
		Start = _problem.getSourceStart();
		// The problem's end offset is inclusive, so a start of 10 and an end of 14 give a length
		// of 5.
		Length = _problem.getSourceEnd() - Start;
		Length++;
		Line = _problem.getSourceLineNumber();
		Message = _problem.getMessage();
		Type = 0;
		// 2 = error, 1 = warning, 0 = other
		if (_problem.isError()) {
            Severity = 2;
        }
        else if (_problem.isWarning()) {
            Severity = 1;
        }
        else {
            Severity = 0;
        }
		
	}	
}
