package edu.ellavo.cis.agenttool.regform;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.net.URL;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * The activator class controls the plug-in life cycle.
 */
public class Activator extends AbstractUIPlugin 
{

	/** The plug-in ID.*/
	public static final String PLUGIN_ID = "RegForm"; 

	/**
	 * Keeps its value when regform.at3 cannot be read.
	 */
	private static int state=0;
	//The shared instance.
	private static Activator plugin;
	
	/** The constructor.*/
	public Activator() 
	{
	}

	/**
	 * This method is called upon plug-in activation.
	 * @see org.eclipse.core.runtime.Plugin#start(org.osgi.framework.BundleContext)
	 */
	public void start(BundleContext context) throws Exception {
		
		super.start(context);
		plugin = this;
		// Must follow the assignment to plugin, because setState() reads the bundle through it.
		setState();
	}

	/**
	 * This method is called when the plug-in is stopped.
	 * @see org.eclipse.core.runtime.Plugin#stop(org.osgi.framework.BundleContext)
	 */
	public void stop(BundleContext context) throws Exception {
		
		// Cleared before super.stop, so getFileLoc() and setState() will throw after stop.
		plugin = null;
		super.stop(context);
	}

	/** Returns the shared instance.*/
	public static Activator getDefault() 
	{
		
		return plugin;
	}
	/** Returns the file location of the AgentTool .at3 file*/
	public static String getFileLoc()
	{
		try
		{
			URL installURL = plugin.getBundle().getEntry("/");
			URL url = new URL(installURL, "regform.at3");
			// Resolves the bundle entry to a real file path, extracting it if the bundle is
			// packed; null is returned on any failure.
			URL localURL = FileLocator.toFileURL(url);
			return localURL.getFile(); 
		}
		catch(Exception e)
		{
			System.out.println(e);
			return null;
		}
	}
	
	public static void setState()
	{
		URL url=null;	     
		String inputLine="";
		try 
		{
			URL installURL = plugin.getBundle().getEntry("/");
			url = new URL(installURL, "regform.at3");
		    BufferedReader in = new BufferedReader(new InputStreamReader(url.openStream()));
		    while ((inputLine = in.readLine()) != null)
		    	state=Integer.parseInt(inputLine.substring(inputLine.indexOf("=")+1,inputLine.length()));
		    in.close();
		}
		catch(Exception e)
		{
		    System.out.println(e);
		}
	}
	
	public static void setState(int newState)
	{
		state=newState;
	}
	
	public static int getStatus()
	{
		return state;
		
	}
	public static void setStatusFile(String file,String state) throws Exception
	{
		// Replaces the whole file with the given text.
		BufferedWriter out = new BufferedWriter(new FileWriter(file));
		out.write(state);
		out.close();
	}
}
