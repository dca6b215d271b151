package laser2.flavers.flui.server;

import java.rmi.RMISecurityManager;

public class LPServer {

	// Print some minor help.
	private static final void printHelp() {
		
		System.out.println(
			"Copyright (c) 1999 - 2001, Example University\n"+
			"All Rights Reserved.\n"
		);
		System.out.println(
			"Usage:  java -Dlaser2.flavers.flui.server.LPServerInterface=[classname] "+	
			"laser2.flavers.flui.server.LPServer [port]\n"
		);
		System.out.println(
			"Where:\n"+
			"-Dlaser2.flavers.flui.server.LPServerInterface=[classname] is " +
			"the fully-qualified name of the LPServer class to be created ( String )\n" +
			"[port] will connect to the localhost on the given port ( Integer )\n"
		);
	}

	public static void main(String args[]) {

		// Get the name of the LP Server.
		String lpServerClassname = 
			System.getProperty("laser2.flavers.flui.server.LPServerInterface");

		// If no valid name for the LP server, print some help.
		if (lpServerClassname == null || args.length != 1) {
			printHelp();
			System.exit(1);
		}
		
		// Set the port.
		int thePort = new Integer(args[0]).intValue();
		
		// Install the RMI security manager.
		System.setSecurityManager(new RMISecurityManager());
		
		// The LP server is created with no arguments.
		try {

			// Create a class and instantiate it based on the given name.
			Class lpServerClass = Class.forName(lpServerClassname);
			LPServerInterface lpServer = (LPServerInterface) lpServerClass.newInstance();
						
			// Have the server connect to the registry on the same
			// machine where this LPServer was created.
			lpServer.connect(thePort);
			
		} catch (Exception e) {
			
			System.out.println("LPServer encountered error: " + e.getMessage());
			e.printStackTrace();
			System.exit(1);
		}
	}
	
}
