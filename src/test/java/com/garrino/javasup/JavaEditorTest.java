package com.garrino.javasup;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.garrino.javasup.model.JavaExtensionModel;
import com.garrino.swt.VisualSlickEditorPart;

import org.eclipse.core.resources.IFile;
import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.IJavaProject;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

public class JavaEditorTest
{
    static final String SOURCE = "public class Hello {\n    int count;\n    void greet() {\n        count++;\n    }\n}\n";

    @AfterEach
    public void closeEditors()
    {
        JavaProjects.page().closeAllEditors(false);
    }

    /** The part's model, created from plugin.xml, gives the file's unit and its source. */
    @Test
    public void javaFileOpensWithItsModel() throws Exception
    {
        IJavaProject _jp = JavaProjects.create("Model");
        IFile _file = JavaProjects.write(_jp, "src/Hello.java", SOURCE);
        VisualSlickEditorPart _part = JavaProjects.open(_file);

        assertTrue(_part.getExtensionModel() instanceof JavaExtensionModel);
        ICompilationUnit _cu = (ICompilationUnit)_part.getExtensionModel().getAdapter(ICompilationUnit.class);
        assertEquals(_file, _cu.getResource());
        assertEquals(SOURCE, _part.getExtensionModel().getUnderlyingText());
    }
}
