/*
 * Provides the Java-specific breakpoint actions for the editor: creating line breakpoints, running
 * to a line through a temporary breakpoint, looking up an existing breakpoint, checking whether a
 * line can hold a breakpoint, and showing a variable's value as HTML. Both creation paths take the
 * active editor, move the requested line down to the first line the token scanner in
 * getValidBreakpointLocation accepts, find the enclosing IType, and create a JDI line breakpoint
 * on the resource from getBreakpointResource before refreshing the editor's markers.
 * canAddBreakpoint reuses the same scanner check without moving the line. evaluateExpression looks
 * up a name in the current Java stack frame and formats its value with a model presentation built
 * from the Variables view preferences.
 */
package com.garrino.javasup.bp;

import com.garrino.core.CoreTrace;
import com.garrino.core.VSECorePlugin;
import com.garrino.eclipse.model.IBreakpointUIProvider;
import com.garrino.swt.VisualSlickEditorPart;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.debug.core.DebugEvent;
import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.IDebugEventSetListener;
import org.eclipse.debug.core.model.IBreakpoint;
import org.eclipse.debug.core.model.IDebugElement;
import org.eclipse.debug.core.model.IDebugTarget;
import org.eclipse.debug.core.model.ILineBreakpoint;
import org.eclipse.debug.core.model.IStackFrame;
import org.eclipse.debug.core.model.ISuspendResume;
import org.eclipse.debug.ui.DebugUITools;
import org.eclipse.jdt.core.IClassFile;
import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.IMember;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jdt.core.ToolFactory;
import org.eclipse.jdt.core.compiler.IScanner;
import org.eclipse.jdt.core.compiler.ITerminalSymbols;
import org.eclipse.jdt.core.dom.AST;
import org.eclipse.jdt.debug.core.IJavaBreakpoint;
import org.eclipse.jdt.debug.core.IJavaStackFrame;
import org.eclipse.jdt.debug.core.IJavaValue;
import org.eclipse.jdt.debug.core.IJavaVariable;
import org.eclipse.jdt.debug.core.JDIDebugModel;
import org.eclipse.jdt.internal.debug.ui.DebugUIMessages;
import org.eclipse.jdt.internal.debug.ui.IJDIPreferencesConstants;
import org.eclipse.jdt.internal.debug.ui.JDIDebugUIPlugin;
import org.eclipse.jdt.internal.debug.ui.JDIModelPresentation;
import org.eclipse.jdt.internal.debug.ui.JavaDebugHover;
import org.eclipse.jdt.ui.IWorkingCopyManager;
import org.eclipse.jdt.ui.JavaUI;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.window.SameShellProvider;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.dialogs.PropertyDialogAction;

/*
 * This provides all of the Java specific support for setting breakpoints.
 */
@SuppressWarnings("restriction")
public class JavaBreakpointProvider implements IBreakpointUIProvider
{
    /**
     * Show the properties dialog box for the given breakpoint
     */
    public void showBreakpointPropertiesDialog(ILineBreakpoint lbp)
    {
        // A null breakpoint is ignored without any message.
        if(lbp==null) return;

        // The cast requires a Java breakpoint, not just any line breakpoint; the selection
        // provider hands the dialog exactly this one breakpoint, so the property pages open for
        // it.
        PropertyDialogAction propertyAction = new PropertyDialogAction(new SameShellProvider(JDIDebugUIPlugin.getActiveWorkbenchShell()),
                new BreakpointSelectionProvider((IJavaBreakpoint)lbp));
        propertyAction.run();
    }

    /**
     * Run to the given line, setting a temporary breakpoint on it
     * @param file File to run to
     * @param lineNumber Line to run to
     * @param target Target that can be resumed
     */
    public void runToLine(IFile file, int lineNumber, ISuspendResume target)
    {
        try
        {
            /*
             * Get all of the API specific information
             */
            VisualSlickEditorPart editor = VSECorePlugin.getDefault().getActiveEditorPart();
            if (editor == null) return;

            IEditorInput input = editor.getEditorInput();
            // The breakpoint may land on a later line than the one requested, because the search
            // moves down to the first acceptable line; -1 means no acceptable line remains before
            // the end of the file.
            lineNumber = getValidBreakpointLocation(editor, lineNumber);
            if (lineNumber < 0) return;

            /*
             * Get the type that caused the break point
             */
            IType type = null;
			// Binary (class file) inputs give their type directly; source inputs must go through
			// the Java working copy to find the element at the line.
			IClassFile classFile = input.getAdapter(IClassFile.class);
            if (classFile != null)
            {
                type = classFile.getType();
            } else if (input instanceof IFileEditorInput) {
				IWorkingCopyManager manager = JavaUI.getWorkingCopyManager();
				ICompilationUnit unit = manager.getWorkingCopy(input);
				if (unit != null)
                {
					// Reconciling brings the Java model up to date with the editor text before
					// getElementAt maps an offset to an element; the lock on the unit keeps other
					// reconciles from overlapping this one.
					synchronized(unit)
					{
						unit.reconcile(AST.JLS2, false, null, null);
					}
					IJavaElement prim = unit.findPrimaryType();
					// The offset of the start of the line is used; when it lies outside every
					// element (for example on an import or blank line), the primary type of the
					// unit is used instead.
					IJavaElement e = unit.getElementAt(editor.getEditor().getLineOffset(lineNumber));
					if (e == null) e = prim;
					// A method or field resolves to its declaring type, because line breakpoints
					// are keyed by the fully qualified name of a type.
					if (e instanceof IType)
						type = (IType) e;
					else if (e instanceof IMember)
						type = ((IMember) e).getDeclaringType();
				}
			}

            /*
             * Create the breakpoint
             */
            if (type != null)
            {
                IJavaProject jProject = type.getJavaProject();
                // A type that does not exist or is not on its project's classpath gets no
                // breakpoint, and no error is reported; the markers are still updated and the
                // target is still resumed.
                if (type.exists() && jProject != null && jProject.isOnClasspath(type))
                {
                    // When a breakpoint already exists at this type and line, none is created, but
                    // the target is still resumed below.
                    if (JDIDebugModel.lineBreakpointExists(type.getFullyQualifiedName(), lineNumber) == null)
                    {
                        Map attributes = new HashMap(10);
                        // Not persisted, so the temporary breakpoint is not saved with the
                        // workspace breakpoints.
                        attributes.put(IBreakpoint.PERSISTED, Boolean.FALSE);
                        attributes.put(JDIDebugUIPlugin.getUniqueIdentifier() + ".run_to_line", Boolean.TRUE);
                        attributes.put(IMarker.SEVERITY, new Integer(IMarker.SEVERITY_WARNING));
                        // Stores the type's handle string in the marker so the Java element can be
                        // found again from the breakpoint.
                        attributes.put("org.eclipse.jdt.debug.ui.JAVA_ELEMENT_HANDLE_ID", type.getHandleIdentifier());
                        // -1, -1 means no character range and 0 means no hit count. It is always
                        // registered with the debugger so the target stops there, and deleted once
                        // the target next suspends or terminates.
                        final IBreakpoint bp = JDIDebugModel.createLineBreakpoint(getBreakpointResource(type), type.getFullyQualifiedName(), lineNumber, -1, -1, 0, true, attributes);
                        // The target must also be an IDebugElement; otherwise this cast throws,
                        // the catch below reports it, and the target is not resumed.
                        final IDebugTarget debugTarget = ((IDebugElement)target).getDebugTarget();
                        // The listener is the only thing that removes the temporary breakpoint, so
                        // it has to be registered before the target is resumed.
                        DebugPlugin.getDefault().addDebugEventListener(new IDebugEventSetListener()
                        {
                            public void handleDebugEvents(DebugEvent[] events)
                            {
                                for (int i = 0; i < events.length; i++)
                                {
                                    // Events from other debug targets, and kinds other than
                                    // SUSPEND or TERMINATE, are ignored; a suspend anywhere in the
                                    // same target, even at another breakpoint, still removes the
                                    // temporary breakpoint.
                                    if (events[i].getSource() instanceof IDebugElement &&
                                        ((IDebugElement)events[i].getSource()).getDebugTarget() == debugTarget &&
                                        (events[i].getKind() == DebugEvent.SUSPEND || events[i].getKind() == DebugEvent.TERMINATE))
                                    {
                                        // The listener removes itself first, so later events in
                                        // this batch or later batches cannot try to delete the
                                        // breakpoint a second time.
                                        DebugPlugin.getDefault().removeDebugEventListener(this);
                                        try
                                        {
                                            bp.delete();
                                        }
                                        catch (CoreException e)
                                        {
                                            // A failed delete is only traced; the listener is
                                            // already gone, so the breakpoint is not retried.
                                            CoreTrace.trace(e);
                                        }
                                        return;
                                    }
                                }
                            }
                        });
                    }
                }
            }

            /*
             * Mark the breakpoint and resume the target
             */
            editor.getMarkerManager().updateMarkers();
            // Resumes whether or not a breakpoint was created here; it runs only when every
            // earlier step finished without throwing.
            target.resume();
        }
        catch (Exception e)
        {
            // Any failure in the steps above, including Java model errors and the cast of target,
            // ends up here; the file is used only to name it in the message.
            VSECorePlugin.getDefault().getErrorHandler().showInternalError(this.getClass().getName() + " [Creating line breakpoint]",
                    "Can't create line breakpoint for '" + file.getName()+ "'.", e.getMessage(), "Error Creating Line Breakpoint", e);
        }
    }

    /**
     * Create a line breakpoint for the given file / line number.
     * @param file File to create breakpoint for
     * @param lineNumber Line number to assign breakpoint
     * @param register Should the breakpoint be registered with the debugger
     */
    public void createLineBreakpoint(IFile file, int lineNumber, int row, int size, boolean register)
    {
        try
        {
            /*
             * Get all of the API specific information
             */
            VisualSlickEditorPart editor = VSECorePlugin.getDefault().getActiveEditorPart();
            if (editor == null) return;

            IEditorInput input = editor.getEditorInput();
            lineNumber = getValidBreakpointLocation(editor, lineNumber);
            if (lineNumber < 0) return;

            /*
             * Get the type that caused the break point
             */
            IType type = null;
			IClassFile classFile = input.getAdapter(IClassFile.class);
            if (classFile != null)
            {
                type = classFile.getType();
            } else if (input instanceof IFileEditorInput) {
				IWorkingCopyManager manager = JavaUI.getWorkingCopyManager();
				ICompilationUnit unit = manager.getWorkingCopy(input);
				if (unit != null)
                {
					synchronized(unit)
					{
						unit.reconcile(AST.JLS2, false, null, null);
					}
					IJavaElement prim = unit.findPrimaryType();
					IJavaElement e = unit.getElementAt(editor.getEditor().getLineOffset(lineNumber));
					if (e == null) e = prim;
					if (e instanceof IType)
						type = (IType) e;
					else if (e instanceof IMember)
						type = ((IMember) e).getDeclaringType();
				}
			}

            /*
             * Create the breakpoint
             */
            if (type != null)
            {
                IJavaProject jProject = type.getJavaProject();
                if (type.exists() && jProject != null && jProject.isOnClasspath(type))
                {
                    if (JDIDebugModel.lineBreakpointExists(type.getFullyQualifiedName(), lineNumber) == null)
                    {
                        Map attributes = new HashMap(10);
                        // Fills in the standard Java element marker attributes for the type;
                        // unlike runToLine, no attribute is set to mark the breakpoint as
                        // temporary.
                        JavaCore.addJavaElementMarkerAttributes(attributes, type);
                        attributes.put("org.eclipse.jdt.debug.ui.JAVA_ELEMENT_HANDLE_ID", type.getHandleIdentifier());
                        // The register flag is passed straight through to the debug model; -1, -1
                        // and 0 mean no character range and no hit count, as in runToLine.
                        JDIDebugModel.createLineBreakpoint(getBreakpointResource(type), type.getFullyQualifiedName(), lineNumber, -1, -1, 0, register, attributes);
                    }
                }
            }

            /*
             * Mark the breakpoint
             */
            editor.getMarkerManager().updateMarkers();
        }
        catch (Exception e)
        {
            VSECorePlugin.getDefault().getErrorHandler().showInternalError(this.getClass().getName() + " [Creating line breakpoint]",
                    "Can't create line breakpoint for '" + file.getName()+ "'.", e.getMessage(), "Error Creating Line Breakpoint", e);
        }
    }

    /**
     * Checks if a breakpoint exists at this breakpoint location
     * @param file File to check at
     * @param lineNumber Line number to check at
     * @return If a breakpoint exists, return it
     */
    public ILineBreakpoint breakpointExists(IFile file, int lineNumber)
    {
        String tName = null;
        VisualSlickEditorPart editor = VSECorePlugin.getDefault().getActiveEditorPart();
        if (editor == null) return null;

        try
        {
            // Unlike the creation paths, the unit comes from the editor's extension model and is
            // not reconciled first, and the line number is used as given, with no search for a
            // valid location.
            ICompilationUnit compUnit = (ICompilationUnit) editor.getExtensionModel().getAdapter(ICompilationUnit.class);
            if (compUnit == null) return null;

            // There is no fallback to the primary type here, so a line outside every element gives
            // null even when a breakpoint exists for it.
            IJavaElement e = compUnit.getElementAt(editor.getEditor().getLineOffset(lineNumber));
            if (e instanceof IType)
                tName = ((IType) e).getFullyQualifiedName();
            else if (e instanceof IMember)
                tName = ((IMember) e).getDeclaringType().getFullyQualifiedName();

            if (tName == null) return null;
            return JDIDebugModel.lineBreakpointExists(tName, lineNumber);
        }
        catch (JavaModelException e)
        {
            // Java model and core failures are both reported to the caller as "no breakpoint".
            return null;
        }
        catch (CoreException e)
        {
            return null;
        }
    }

    /**
     * Returns the resource the given member contributes breakpoints to.
     * This is the resource on which markers are created to represent
     * breakpoints.
     * @param member the member for which a breakpoint is/will be created
     * @return the corresponding resource
     * @throws CoreException if unable to determine the underlying resource
     */
    public IResource getBreakpointResource(IMember member) throws CoreException
    {
        // Binary members have no compilation unit and keep their own member object.
        ICompilationUnit unit= member.getCompilationUnit();
        if (unit != null)
        {
            // For a working copy, the matching element of the original unit is used, so the marker
            // goes on the file's real resource.
            if (unit.isWorkingCopy())
                member= (IMember)unit.getOriginal(member);
        }

        // A member with no underlying resource, such as one from an archive, falls back to its
        // project, so the result is not null as long as the member has a Java project.
        IResource resource= member.getUnderlyingResource();
        if (resource == null)
            resource= member.getJavaProject().getProject();

        return resource;
    }

    /**
     * Tries to determine a valid breakpoint location
     * @param editor Editor part holding the source
     * @param lineNumber Line to start searching from
     * @return A valid breakpoint location or -1 if no valid locations exist
     */
    public int getValidBreakpointLocation(VisualSlickEditorPart editor, int lineNumber)
    {
        // With comment tokenizing turned off, comments produce no tokens, so a line that holds
        // only a comment scans straight to EOF.
        IScanner scanner = ToolFactory.createScanner(false, false, false, false);
        boolean found = false;
        IFile file = editor.getFile();
        int token = 0;
        int lastToken = 0;
        int lines = editor.getEditor().getNumberOfLines();
        // Each pass scans one editor line on its own and either accepts it or moves to the next
        // line; when the editor has no file the loop never runs and the line number comes back
        // unchanged.
        while (!found && file != null)
        {
            try
            {
                // Running past the last line of the editor ends the search with -1.
                if (lineNumber > lines) return -1;

                // Scanning one line at a time means a statement split over several lines is judged
                // by each piece alone.
                char[] txt = editor.getEditor().getLineText(lineNumber).toCharArray();
                scanner.setSource(txt);
                token = scanner.getNextToken();

                // A line whose first token is '=' is accepted at once, with no further scanning.
                if (token == ITerminalSymbols.TokenNameEQUAL) return lineNumber;

                // lastToken starts empty on every line, so no token carries over from the previous
                // line.
                lastToken = 0;
                // A line whose first token is EOF (only blanks or a comment) is skipped, and the
                // search moves to the next line.
                if (token != ITerminalSymbols.TokenNameEOF)
                {
                    // Reads tokens until EOF. lastToken holds the previous token, and the branches
                    // below decide by the pair of tokens.
                    while (token != ITerminalSymbols.TokenNameEOF)
                    {
                        // An error token ends the scan of this line, and found stays false.
                        if (token == ITerminalSymbols.TokenNameERROR)
                        {
                            // An error token gives up on this line; the check after the loop sees
                            // found as false and moves to the next line.
                            break;
                        }
                        else if (token == ITerminalSymbols.TokenNameIdentifier)
                        {
                            // A name that follows another name, a primitive type or "]" marks a
                            // declaration; it is accepted only if "=" comes right after it. For
                            // example, "int x = 5;" gives int, x, then "=", so the line is
                            // accepted, while "String s;" gives String, s, then ";", so the line
                            // is not.
                            if (	lastToken == ITerminalSymbols.TokenNameIdentifier ||
                                    isPrimitiveTypeToken(lastToken) ||
                                    lastToken == ITerminalSymbols.TokenNameRBRACKET
                            )
                            {
                                // This branch reads the next token itself, so the check for '='
                                // sees the token after the identifier.
                                lastToken = token;
                                token = scanner.getNextToken();
                                if (token == ITerminalSymbols.TokenNameEQUAL)
                                {
                                    found = true;
                                    break;
                                }
                            }
                            // Tested after the branch above may have changed lastToken, so it sees
                            // the token before the identifier only when that branch did not run.
                            if (lastToken == ITerminalSymbols.TokenNameMULTIPLY) break;
                        }
                        else if (isNonIdentifierValidToken(token))
                        {
                            // Any of the five keywords in isNonIdentifierValidToken accepts the
                            // line wherever it appears, as in "return x;" or "break;".
                            found = true;
                            break;
                        }
                        else if (lastToken == ITerminalSymbols.TokenNameIdentifier && token != ITerminalSymbols.TokenNameLBRACKET)
                        {
                            // A name followed by anything other than "[" accepts the line. For
                            // example, "foo();" gives foo, then "(", so the line is accepted;
                            // "a[i] = 3;" is accepted on i, then "]".
                            found = true;
                            break;
                        }
                        else if (lastToken == ITerminalSymbols.TokenNameLBRACKET && token == ITerminalSymbols.TokenNameRBRACKET)
                        {
                            // After "[]" the next token decides: ";" ends the line without
                            // acceptance, "=" accepts it, and anything else goes round the loop
                            // again with "]" as the previous token; for example, the name in
                            // "int[] a = b;" then reaches the declaration branch.
                            lastToken = token;
                            token = scanner.getNextToken();
                            if (token == ITerminalSymbols.TokenNameSEMICOLON) 
                            {
                                break;
                            }
                            if (token == ITerminalSymbols.TokenNameEQUAL)
                            {
                                found = true;
                                break;
                            }
                            // Skips the shared advance below, since this branch has already read
                            // the next token.
                            continue;
                        }

                        // Advances the pair for every branch that did not break or continue. When
                        // the declaration branch has already read a token (such as the ";" in "int
                        // x;"), that token becomes lastToken here without being judged.
                        lastToken = token;
                        token = scanner.getNextToken();

                    }

                    // A line fully scanned without acceptance moves the search to the next line.
                    if (!found) lineNumber++;
                }
                else
                    lineNumber++;
            }
            catch (Exception e)
            {
                // A failure on one line shows an error and moves on to the next, so the search
                // continues, and each failing line shows its own error.
                VSECorePlugin.getDefault().getErrorHandler().showInternalError(this.getClass().getName() + " [Determining breakpoint location]",
                        "Can't determine breakpoint location for '" + file.getName()+ "'.", e.getMessage(), "Error Determining Breakpoint Location", e);
                lineNumber++;
            }
        }

        return lineNumber;
    }

    /**
     * Keywords that accept a line wherever they appear in it.
     */
    protected boolean isNonIdentifierValidToken(int token)
    {
        switch(token)
        {
        case ITerminalSymbols.TokenNamesuper:
        case ITerminalSymbols.TokenNamethis:
        case ITerminalSymbols.TokenNamebreak:
        case ITerminalSymbols.TokenNamecontinue:
        case ITerminalSymbols.TokenNamereturn:
            return true;
        default:
            return false;

        }
    }

    /**
     * The eight primitive type keywords that may come just before a declared name; void is not one
     * of them.
     */
    protected boolean isPrimitiveTypeToken(int token)
    {
        switch(token)
        {
        case ITerminalSymbols.TokenNameboolean:
        case ITerminalSymbols.TokenNamebyte:
        case ITerminalSymbols.TokenNamechar:
        case ITerminalSymbols.TokenNamedouble:
        case ITerminalSymbols.TokenNamefloat:
        case ITerminalSymbols.TokenNameint:
        case ITerminalSymbols.TokenNamelong:
        case ITerminalSymbols.TokenNameshort:
            return true;
        default:
            return false;

        }
    }

    /**
     * Fixed one-element selection holding the breakpoint for the properties dialog; the listener
     * and setSelection methods do nothing, so the selection never changes.
     */
    private class BreakpointSelectionProvider implements ISelectionProvider
    {
        private IJavaBreakpoint m_bp;
        BreakpointSelectionProvider(IJavaBreakpoint _bp) { m_bp = _bp; }
        public void addSelectionChangedListener(ISelectionChangedListener listener) {}
        public ISelection getSelection() {return new StructuredSelection(m_bp); }
        public void removeSelectionChangedListener(ISelectionChangedListener listener) {}
        public void setSelection(ISelection selection) {}
    }

    /**
     * True only when the given line is acceptable as it stands: a later line or -1 from the search
     * means the breakpoint would move or has nowhere to go.
     */
    public boolean canAddBreakpoint(VisualSlickEditorPart part, int number)
    {
        int ret = getValidBreakpointLocation(part, number);
        if (ret == number)
            return true;

        return false;
    }

    /**
     * The argument is only looked up as a variable name in the selected Java stack frame, not
     * evaluated. An empty string is returned when there is no debug context, when the frame is not
     * a Java frame, when no variable matches, or when the lookup throws.
     */
    public String evaluateExpression(String e)
    {
        String result = ""; //$NON-NLS-1$
        IAdaptable adaptable = DebugUITools.getDebugContext();
        if (adaptable != null)
        {
            IStackFrame stackFrame = adaptable.getAdapter(IStackFrame.class);
            if (stackFrame instanceof IJavaStackFrame)
            {
                IJavaStackFrame frame = (IJavaStackFrame) stackFrame;
                try
                {
                    IJavaVariable variable = frame.findVariable(e);
                    if (variable != null)
                    {
                        StringBuffer buffer = new StringBuffer();
                        // The presentation is created for this one call and disposed once the text
                        // is built.
                        JDIModelPresentation modelPresentation = getModelPresentation();
                        buffer.append("<p><pre>"); //$NON-NLS-1$
                        String variableText = getVariableText(variable, modelPresentation);
                        // The value text is escaped before it goes between the pre tags, so
                        // characters such as "<" in a string value are shown as text and not read
                        // as markup.
                        buffer.append(replaceHTMLChars(variableText));
                        buffer.append("</pre></p>"); //$NON-NLS-1$
                        modelPresentation.dispose();
                        if (buffer.length() > 0)
                            result = buffer.toString();

                    }
                }
                catch (DebugException ex)
                {
                    // do nothing
                }
            }
        }
        return result;
    }

    /**
     * Only the formatted value is returned, not the variable's name; if reading the value fails, a
     * null value is passed to the presentation for formatting.
     */
    private String getVariableText(IJavaVariable var, JDIModelPresentation modelPresentation)
    {
        String s = DebugUIMessages.JDIModelPresentation_unknown_name__1;
        try
        {
            s = var.getName();
        }
        catch (DebugException e)
        {
        }
        IJavaValue javaValue = null;
        try
        {
            javaValue = (IJavaValue) var.getValue();
        }
        catch (DebugException e)
        {
        }

        StringBuffer buff = new StringBuffer();
        String valueString = modelPresentation.getFormattedValueText(javaValue);
        if (valueString.length() != 0)
            buff.append(valueString);
        return buff.toString();
    }

    /**
     * Escapes the four HTML-special characters. For example, a<b & "c" becomes a&lt;b &amp;
     * &quot;c&quot;.
     */
    private static String replaceHTMLChars(String variableText)
    {
        // The starting capacity is the input length; the buffer grows when escapes make the result
        // longer.
        StringBuffer buffer = new StringBuffer(variableText.length());
        char[] characters = variableText.toCharArray();
        for (int i = 0; i < characters.length; i++)
        {
            char character = characters[i];
            switch (character)
            {
            case '<':
                buffer.append("&lt;"); //$NON-NLS-1$
                break;
            case '>':
                buffer.append("&gt;"); //$NON-NLS-1$
                break;
            case '&':
                buffer.append("&amp;"); //$NON-NLS-1$
                break;
            case '"':
                buffer.append("&quot;"); //$NON-NLS-1$
                break;
            default:
                buffer.append(character);
            }
        }

        return buffer.toString();
    }

    /**
     * Builds a presentation that follows the Variables view's "show qualified names" preference.
     * Each row of the table pairs a debug preference key with the presentation attribute it sets,
     * so more boolean preferences can be added as rows. The caller must dispose the result.
     */
    private JDIModelPresentation getModelPresentation()
    {
        JDIModelPresentation presentation = new JDIModelPresentation();

        // copy in content provider attributes
        String[][] booleanPrefs = {{IJDIPreferencesConstants.PREF_SHOW_QUALIFIED_NAMES, "DISPLAY_QUALIFIED_NAMES"}}; //$NON-NLS-1$
        String viewId = "org.eclipse.debug.ui.VariableView"; //$NON-NLS-1$
        for (int i = 0; i < booleanPrefs.length; i++)
        {
            boolean preferenceValue = JavaDebugHover.getBooleanPreferenceValue(viewId, booleanPrefs[i][0]);
            presentation.setAttribute(booleanPrefs[i][1], preferenceValue ? Boolean.TRUE : Boolean.FALSE);
        }

        return presentation;
    }
}
