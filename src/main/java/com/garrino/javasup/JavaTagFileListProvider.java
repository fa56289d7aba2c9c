package com.garrino.javasup;

import com.garrino.core.CoreTrace;
import com.garrino.core.ITagFileListProvider;
import com.garrino.eclipse.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.IPackageFragmentRoot;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jdt.launching.AbstractVMInstall;
import org.eclipse.jdt.launching.IVMInstall;
import org.eclipse.jdt.launching.JavaRuntime;

/**
 * The class <code>JavaTagFileListProvider</code> provides
 * the <code>ITagFileListProvider</code> interface for Java.
 * 
 *
 */
public class JavaTagFileListProvider 
    implements ITagFileListProvider
{
    
    /**
     * Determines to include the given resource in the tag
     * file generation for Java.
     * @see com.garrino.core.ITagFileListProvider#includeResource(org.eclipse.core.resources.IProject, org.eclipse.core.resources.IResource)
     * @param _project  The project the given resource belongs to
     * @param _resource The resource to be included as a possible
     *            	    tag generation source file.
     * @return <code>boolean</code> where <code>true</code> means
     *            to include the resource and <code>false</code> means
     *            to exclude the resource.
     */
    @Override
	public boolean includeResource(IProject _project, IResource _resource)
    {
        // When no Java project is created, every resource is included. Otherwise only resources on
        // the project's classpath are included.
        IJavaProject javaProject = JavaCore.create(_project);
        if (javaProject != null)
        	return javaProject.isOnClasspath(_resource);
        
        return true;
    }
    
    /**
     * Collects tag sources from binary classpath entries. The source attachment is used when set,
     * otherwise the jar or zip itself. Returns an empty list when the project does not exist or
     * its classpath cannot be read.
     */
    public List getTagFileList(IProject _project)
    {
        ArrayList _files = new ArrayList();
        try 
        {
        	IJavaProject jp = JavaCore.create(_project);
            if (!jp.exists())
                return _files;
            // Passing true makes unresolvable entries get skipped instead of throwing.
            IClasspathEntry[] cp = jp.getResolvedClasspath(true);
            for (int i = 0; i < cp.length; ++i)
            {
                String srcFile      = null;
                IClasspathEntry cpe = JavaCore.getResolvedClasspathEntry(cp[i]);
                if (cpe != null &&
                    cpe.getContentKind() == IPackageFragmentRoot.K_BINARY)
                {
                    IPath srcPath = cpe.getSourceAttachmentPath();
                    String jarFile;
                    // A path with no device that is not UNC and names a workspace resource is
                    // resolved against the project location after Utils.stripFileName and
                    // Utils.maybeStripFileSep. Other paths, such as external jars, are used as
                    // absolute.
                    if (cpe.getPath().getDevice() == null && 
                        !cpe.getPath().isUNC() &&
                        _project.getWorkspace().getRoot().exists(cpe.getPath()))
                    {
                        String projectLocation = _project.getLocation().toOSString();
                        projectLocation = Utils.stripFileName( projectLocation );
                        projectLocation = Utils.maybeStripFileSep( projectLocation );
                        jarFile = projectLocation + cpe.getPath().toOSString();
                    }
                    else 
                        jarFile = cpe.getPath().makeAbsolute().toOSString();
                    // A source attachment takes precedence over the jar. If it is empty or missing
                    // on disk, nothing is added for the entry. Entries ending in rt.jar are never
                    // added, and neither is their source.
                    if (srcPath != null &&
                        !jarFile.endsWith("rt.jar"))
                    {
                        srcFile = srcPath.toOSString();
                        if (srcFile.length() > 0 && 
                        	new File(srcFile).exists() )
                            _files.add(srcFile);
                    }
                    else
                    {
                        // Only existing .jar or .zip files qualify. Other binary entries, such as
                        // class folders, are skipped.
                        if ((jarFile.endsWith(".jar") ||
                             jarFile.endsWith(".zip") ) && 
                            !jarFile.endsWith("rt.jar") && 
                            (new File(jarFile).exists()) )
                            _files.add(jarFile);
                    }
                }
            }
        }
        catch (JavaModelException ex) {
            CoreTrace.trace(ex);
        }
        
        return _files;
    }
    
    
    /**
     * Get the path to be exclude automatically, if any. The path will
     * automatically be contained by a exclude filter.
     * <p>
     * For Java, the exclude path is the java VM install path. 
     */
    @Override
	public IPath getExcludePath(IProject project)
    {
        // Returns null when the project has no AbstractVMInstall.
        IPath vmPath = null;
        AbstractVMInstall vm = getVMInstall(project);
        if (vm != null)
            vmPath = new Path(vm.getInstallLocation().toString());
        return vmPath;
    }
    
    /**
     * Return tagfile based on jdk version. Empty string for none
     */
    @Override
	public String getTagfileFromProject(IProject project)
    {
        AbstractVMInstall vm = getVMInstall(project);
        String t = "";
        if (vm != null && vm.getJavaVersion() != null)
        {
            // Example: Java version 1.8.0 gives "JDK 1.8.0.vtg".
            t = "JDK " + vm.getJavaVersion() + ".vtg";
        }
        return t;
    }
    
    /**
     * Returns null when no Java project is created or its VM is not an AbstractVMInstall. A
     * JavaModelException gives the same null result without a trace.
     */
    private AbstractVMInstall getVMInstall(IProject p)
    {
        AbstractVMInstall vm = null;
        try {
            IJavaProject javaProject = JavaCore.create(p);
            if (javaProject == null)
                return vm;
            try {
                IVMInstall tempVM = JavaRuntime.getVMInstall(javaProject);
                if (tempVM instanceof AbstractVMInstall)
                    vm = (AbstractVMInstall)tempVM;
            }
            catch (JavaModelException jme) {}
        }
        catch (CoreException e)
        {
            e.printStackTrace();
        }
        return vm;
    }
}
