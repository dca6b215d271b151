package edu.ellavo.cis.agenttool.menubar.activator;

import java.io.File;

import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * The activator class controls the plug-in life cycle of the merging, policies generation and
 * metrics generation views.
 */
public class Activator extends AbstractUIPlugin 
{

	//The shared instance.
	private static Activator plugin;

	/**
	 * This method is called upon plug-in activation.
	 * @see org.eclipse.core.runtime.Plugin#start(org.osgi.framework.BundleContext)
	 */
	public void start(BundleContext context) throws Exception 
	{
		super.start(context);
		plugin = this;
	}

	/**
	 * This method is called when the plug-in is stopped.
	 * @see org.eclipse.core.runtime.Plugin#stop(org.osgi.framework.BundleContext)
	 */
	public void stop(BundleContext context) throws Exception 
	{
		plugin = null;
		super.stop(context);
	}

	/** Returns the shared instance.*/
	public static Activator getDefault() 
	{
		return plugin;
	}

	/** Returns the separator of file names on this platform, for example "/".*/
	public static String getFileSeparator()
	{
		return File.separator;
	}

	/** Replaces every space with %20 so the path can be parsed as a URI.*/
	public static String getFileNoSpaces(String file)
	{
		return file.replace(" ", "%20");
	}
}
