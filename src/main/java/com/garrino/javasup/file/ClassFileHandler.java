package com.garrino.javasup.file;

import com.garrino.core.IFileHandler;
import com.garrino.core.file.FileHandlerException;
import com.garrino.eclipse.GarriNoSystem;
import com.garrino.swt.VisualSlickEditorPart;

import org.eclipse.jdt.core.IClassFile;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jdt.core.ToolFactory;
import org.eclipse.jdt.core.util.ClassFileBytesDisassembler;
import org.eclipse.jdt.core.util.IClassFileReader;
import org.eclipse.jdt.internal.core.util.Disassembler;
import org.eclipse.jdt.internal.ui.javaeditor.IClassFileEditorInput;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.PlatformUI;

/**
 * This class handles class file editor inputs. They are opened read only,
 * showing the attached source or, if there is none, a disassembly.
 *
 */
public class ClassFileHandler implements IFileHandler
{
   /**
    * Shows attached source if present, otherwise a disassembly, otherwise a placeholder message;
    * in every case the buffer ends up clean, read only and barred from Save As.
    */
   public void open(VisualSlickEditorPart _editor, IEditorInput _ei) throws FileHandlerException
   {
      String txt = null;
      // The cast relies on handles() having accepted this input, so only IClassFileEditorInput
      // reaches here.
      IClassFileEditorInput _cfi = (IClassFileEditorInput)_ei;
		IClassFile icf = _cfi.getClassFile();
      if (icf != null)
      {
         try
         {    
            txt = icf.getSource();
         }
         catch(JavaModelException _e)
         {
            // no source attached, fall back to the disassembly
         }
      }
		// Reached when there is no source or when getSource threw; the disassembly needs the
		// internal Disassembler type, so other implementations leave txt null.
		if (txt == null && icf != null)
      {
			  IClassFileReader _reader = ToolFactory.createDefaultClassFileReader(icf, IClassFileReader.ALL);
			  ClassFileBytesDisassembler _dis = ToolFactory.createDefaultClassFileBytesDisassembler();
			  if (_dis instanceof Disassembler)
			  {
			  	txt = ((Disassembler)_dis).disassemble(_reader, "\n");
			  }
      }

      if (txt == null)
      {
         _editor.getEditor().setText("Text not available for class " + _ei.getName());
      }
      else
      {
         _editor.getEditor().setText(txt);
          // Synch the eclipse document and our editor
         _editor.getDocument().set(txt);
         // set the language mode to java
         GarriNoSystem.getInstance().vsexecute(_editor.getEditor().getEditorWid(), "java-mode", "");         
      }
		// Runs after every setText so loading the text never counts as an unsaved edit.
		_editor.getEditor().clearDirty();
		
		// make sure it's read only
		_editor.getEditor().setReadOnly(true);
		_editor.setAllowSaveAs(false);
   }

	public void save(VisualSlickEditorPart _editor, IEditorInput _ei) throws FileHandlerException
	{
		// Class files are read only
	}

	public void saveAs(VisualSlickEditorPart _editor, IEditorInput _ei) throws FileHandlerException
	{
	    // Class files are read only
		Shell _sh = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
		MessageBox _mb = new MessageBox(_sh, SWT.ICON_INFORMATION);
		_mb.setMessage("Unable to Save");
		_mb.setText("This file cannot be saved.");
		_mb.open();
	}

	/**
	 * Only class file editor inputs are claimed, which is what keeps the cast in open valid.
	 */
	public boolean handles(IEditorInput _ei)
	{
		return (_ei instanceof IClassFileEditorInput);
	}


}
