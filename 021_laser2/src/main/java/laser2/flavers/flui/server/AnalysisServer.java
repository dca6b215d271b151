package laser2.flavers.flui.server;

import java.rmi.RMISecurityManager;

public class AnalysisServer {

	// Print some minor help.
	private static final void printHelp() {
		
		System.out.println(
			"Copyright (c) 1999 - 2001, Example University\n"+
			"All Rights Reserved.\n"
		);
		System.out.println(
			"Usage:  java -Dlaser2.flavers.flui.server.AnalysisServerInterface=[classname] "+	
			"laser2.flavers.flui.server.AnalysisServer [host] [port]\n"
		);
		System.out.println(
			"Where:\n"+
			"-Dlaser2.flavers.flui.server.AnalysisServerInterface=[classname] is " +
			"the fully-qualified name of the AnalysisServer class to be created ( String )\n" +
			"[host] is the host name or IP address of the LPServer ( String )\n" +
			"[port] is the port used by the LPServer ( Integer )\n"
		);
	}

	public static void main(String args[]) {

		// Get the name of the analysis server.
		String analysisServerClassname = 
			System.getProperty("laser2.flavers.flui.server.AnalysisServerInterface");

		// If no valid name for the analysis server, print some help.
		if (analysisServerClassname == null || args.length != 2) {
			printHelp();
			System.exit(1);
		}
		
		// Set the host and port.
		String theHost = args[0];
		int thePort = new Integer(args[1]).intValue();
		
		// Install the RMI security manager.
		System.setSecurityManager(new RMISecurityManager());
		
		// The analysis server is created with no arguments.
		try {

			// Create a class and instantiate it based on the given name.
			Class analysisServerClass = Class.forName(analysisServerClassname);
			AnalysisServerInterface analysisServer = 
				(AnalysisServerInterface) analysisServerClass.newInstance();
						
			// Have the server connect to the registry.
			analysisServer.connect(theHost, thePort);
			
		} catch (Exception e) {
			
			System.out.println(
				"AnalysisServer encountered an error: " + e.getMessage()
			);
			e.printStackTrace();
			System.exit(1);
		}
	}

	
}
