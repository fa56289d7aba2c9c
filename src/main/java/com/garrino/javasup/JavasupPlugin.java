package com.garrino.javasup;

import com.garrino.eclipse.GarriNoSystem;
import com.garrino.javasup.rte.RTEManager;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.Plugin;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jdt.launching.IVMInstall;
import org.eclipse.jdt.launching.JavaRuntime;
import org.osgi.framework.BundleContext;

/**
 * The constructor records the shared instance and loads the optional resource bundle.
 */
public class JavasupPlugin extends Plugin 
{
    //the shared instance.
    private static JavasupPlugin plugin;

	/**
     * Resource bundle.
     */
    private ResourceBundle resourceBundle;

	/**
     * Creates a new instance.
     */
    public JavasupPlugin() {
        super();
        // Assigned before initializeJavasup, so getDefault already works during that call.
        plugin = this;
        try {
	        resourceBundle = ResourceBundle.getBundle("com.garrino.javasup.JavasupPluginResources");
	    } catch (MissingResourceException x) {
	    	// Without a bundle, getResourceString returns every key unchanged.
	    	resourceBundle = null;
	    }
	    GarriNoSystem.getInstance().initializeJavasup(plugin);
    }
	
	/**
     * This method is called upon plug-in activation.
     */
    @Override
    public void start(BundleContext context) 
    	throws Exception {
        super.start(context);
        // Creates the RTEManager singleton at activation. stop releases it after super.stop.
        RTEManager.getInstance();
    }

    /**
     * This method is called when the plug-in is stopped.
     */
    @Override
	public void stop(BundleContext context)
        throws Exception  {
        super.stop(context);
        RTEManager.release();
    }

    /**
     * Returns the shared instance.
     */
    public static JavasupPlugin getDefault() {
        return plugin;
    }

    /**
     * Returns the string from the plugin's resource bundle, or 'key' 
     * if not found.
     */
    public static String getResourceString(String key) {
        // Requires the plugin to have been constructed, because getDefault supplies the bundle.
        ResourceBundle bundle = getDefault().getResourceBundle();
        try {
            return (bundle != null) ? bundle.getString(key) : key;
        } catch (MissingResourceException e) {
            return key;
        }
    }

    /**
     * Returns the plugin resource bundle.
     */
    public ResourceBundle getResourceBundle() {
        return resourceBundle;
    }
    
    /**
     * getAllJDKs concatenates the JDK installation paths of the VMs used
     * by the projects in the workspace, each followed by ';'.
     */
    public String getAllJDKs()
    {
	    String jdk_string = "";
	    try 
	    {
		    // One entry is added per project that has a VM, and duplicates are kept. Example: two
		    // projects on a VM at /opt/jdk give "/opt/jdk;/opt/jdk;". With no projects the result
		    // is "".
		    IProject[] p = ResourcesPlugin.getWorkspace().getRoot().getProjects();
		    for (int i = 0; i < p.length; ++i)
		    {
		        IJavaProject javaProject = JavaCore.create(p[i]);
		        IVMInstall vm = null;
		        if (javaProject != null)
		        {
		            try {
		                // Projects whose VM lookup throws a JavaModelException are skipped
		                // silently.
		                vm = JavaRuntime.getVMInstall(javaProject);
		                if (vm != null)
		                    jdk_string += vm.getInstallLocation().getPath() + ";";
		            }
		            catch (JavaModelException jme) {}
		        }
		    }
	    }
	    catch (CoreException e){
	    	e.printStackTrace();
	    }
	    return jdk_string;
    }
}
