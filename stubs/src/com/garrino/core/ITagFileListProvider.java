/* Stand-in for the host editor plug-in: what a project's tag file is built from. */
package com.garrino.core;

import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IPath;

public interface ITagFileListProvider
{
    boolean includeResource(IProject _project, IResource _resource);

    List getTagFileList(IProject _project);

    IPath getExcludePath(IProject _project);

    String getTagfileFromProject(IProject _project);
}
