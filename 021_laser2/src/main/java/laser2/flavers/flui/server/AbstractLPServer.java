package laser2.flavers.flui.server;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.CharArrayWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;
import java.util.List;
import java.util.Properties;

import laser2.artifact.ArtifactInterface;
import laser2.flavers.analysis.AbstractAnalysisProblemSpec;
import laser2.flavers.analysis.AbstractArtifactBuilder;
import laser2.flavers.analysis.ArtifactBuildException;
import laser2.flavers.flui.session.AbstractSpecFactory;
import laser2.flavers.flui.ui.UICommunicatorInterface;
import laser2.flavers.system.Flavers;
import laser2.flavers.system.FlaversSystemException;
import laser2.flavers.system.SystemInterface;
import laser2.flavers.testcase.TestCaseParserException;
import laser2.util.PersistenceException;
import laser2.util.VisualizableException;

public abstract class AbstractLPServer 
	extends 		UnicastRemoteObject 
	implements 		LPServerInterface {

	// --- For formatting status reports ---
	public static final String STATUS_REPORT_HEADER  = "--- ";
	public static final String STATUS_REPORT_FOOTER  = ".";
	public static final String STATUS_REPORT_SUCCESS = "completed";
	public static final String STATUS_REPORT_FAILURE = "FAILED";
	// --- 
	
	// What port this server is connected to.
	protected int myPort = -1;
	
	// The artifact builder.
	protected AbstractArtifactBuilder artifactBuilder_;

	// Reference to the FLAVERS system.
	protected Flavers myFlavers;
	
	// A reference to the spec factory for creating analysis specs.
	protected AbstractSpecFactory specFactory;

	// A reference to the analysis server.
	protected AnalysisServerInterface analysisServer;
	
	// Reference to the UI.
	protected UICommunicatorInterface userInterface;
	
	/**
	 * Default Constructor.
	 * 
	 * @exception	RemoteException	If something went wrong when
	 * 								calling super.
	 */
	public AbstractLPServer() throws RemoteException {
	
		super();
	
		try {
			
			// Create the Flavers system.
			myFlavers = createFlavers(false);
			
		} catch (FlaversSystemException fse) {
			
			throw new RemoteException(fse.getMessage(), fse);
		}
		
	}
	
	/**
	 * Constructor #2.  Connects to the given port.
	 * 
	 * @param thePort	The port to connect to.
	 * 
	 * @exception	RemoteException	If something went wrong when
	 * 								calling connect().
	 */
	public AbstractLPServer(int thePort) throws RemoteException {
		
		// Call the default constructor.
		this();
		
		// Attempt to connect to the registry.
		connect(thePort);
	}
	
	/**
	 * Creates an artifact builder that can be shared across users.
	 */
	protected abstract AbstractArtifactBuilder createArtifactBuilder();

	/**
	 * Gets the artifact builder for the given system.
	 * 
	 * @param systemName	The system to get the builder for.
	 * @return	The artifact builder to get.
	 */
	protected synchronized AbstractArtifactBuilder getArtifactBuilder(String systemName) {
		
		if (artifactBuilder_ == null) {
			artifactBuilder_ = createArtifactBuilder();
		}
		
		// If necessary, set the artifact builder directories to get the correct system
		// directory.
		String systemDir = getSystemDir(systemName);
		artifactBuilder_.setPath( systemDir );
		artifactBuilder_.setRepositoryDirectory( "repository" );
		artifactBuilder_.setArtifactDirectory( "artifacts" );
	
		// Tell the builder that it is OK to talk to the user.
		artifactBuilder_.setVerbose( true );
		
		return artifactBuilder_;
	}
	
	/**
	 * Creates the flavers system.
	 */
	protected abstract Flavers createFlavers(boolean asResource)
		throws FlaversSystemException;
	
	/**
	 * Creates an spec factory that can be shared across the system.
	 */
	protected abstract AbstractSpecFactory createSpecFactory();

	/**
	 * Get the spec factory.
	 * 
	 * @return	The spec factory.
	 */
	protected AbstractSpecFactory getSpecFactory() {
		if (specFactory == null) {
			specFactory = createSpecFactory();
		}
		return specFactory;
	}
	
	/**
	 * Connects this server to the naming service as "LPServer"
	 * at the given port.
	 * @param thePort	The port for the registry.
	 */
	public void connect(int thePort) throws RemoteException {

		// Store the port we are connecting to.
		myPort = thePort;
		
		// Try to bind to the registry using the given properties.
		try {
			
			System.out.println("Trying: " + InetAddress.getLocalHost().getHostName()
				+ " on port " + myPort);
				
			// Create the registry on the specified port.
			Registry reg = LocateRegistry.createRegistry(myPort);
			
			// Bind to the given registry.
			reg.bind("LPServer", this);
			
			System.out.println("LPServer bound in registry at "
			 + InetAddress.getLocalHost().getHostName() + " on port " + myPort);
			 
		} catch (Exception e) {
			
			System.err.println("LPServer cannot be connected: " + e.getMessage());
			throw new RemoteException("LPServer cannot be connected", e);
			
		} 		
	}

	/**
	 * Get the reference to the analysis server.
	 * 
	 * @return	The analysis server.
	 */
	public AnalysisServerInterface getAnalysisServer() {
		return analysisServer;
	}

	/**
	 * Sets the analysis server.
	 * 
	 * @param as The AnalysisServerInterface to set.
	 * 
	 * @throws	RemoteException	If an error occurs.
	 */
	public void setAnalysisServer(AnalysisServerInterface as) 
		throws RemoteException {
		analysisServer = as;
	}
		
	/**
	 * Get the reference to the user interface.
	 * 
	 * @return	The user interface.
	 */
	public UICommunicatorInterface getUI() {
		return userInterface;
	}

	/**
	 * Sets the user interface.
	 * 
	 * @param ui The UICommunicatorInterface to set.
	 * 
	 * @throws	RemoteException	If an error occurs.
	 */
	public void setUI(UICommunicatorInterface ui) throws RemoteException {
		userInterface = ui;
	}

	/**
	 * Return the directory containing all systems.
	 */
	protected String getSystemsDir() {
		return myFlavers.getSystemsDirectory();
	}
	
	/**
	 * Returns the full path to the given system.
	 */
	protected String getSystemDir(String systemName) {
		return getSystemsDir() + FS + systemName;
	}
	
	/**
	 * Ensures that the given file lies within the given directory of the
	 * given system, and that the system lies within the systems directory.
	 */
	private void checkInSystem(String systemName, String dirName, String fullName)
		throws RemoteException {
		
		String systemsPath, systemPath, basePath, targetPath;
		try {
			systemsPath = new File(getSystemsDir() + FS).getCanonicalPath();
			systemPath = new File(getSystemDir(systemName)).getCanonicalPath();
			basePath = new File(getSystemDir(systemName) + FS + dirName).getCanonicalPath();
			targetPath = new File(fullName).getCanonicalPath();
		} catch (IOException ioe) {
			throw new RemoteException("File cannot be accessed.", ioe);
		}
		if (!isWithin(systemsPath, systemPath) || !isWithin(basePath, targetPath)) {
			throw new RemoteException("File cannot be accessed.");
		}
	}
	
	/**
	 * Returns true if the target path lies below the base path.
	 */
	private static boolean isWithin(String basePath, String targetPath) {
		String prefix = basePath.endsWith(File.separator)
			? basePath : basePath + File.separator;
		return targetPath.startsWith(prefix);
	}
	
	/**
	 * Return the list of systems.
	 */
	public List getSystems() throws RemoteException {
		return myFlavers.getSystems();
	}
	
	/**
	 * Open the given system and return the list of source files.
	 */
	public List openSystem(String systemName) throws RemoteException {
		
		SystemInterface currentSystem = null;
		
		try {
			
			currentSystem = myFlavers.getSystem(systemName);

		} catch (FlaversSystemException fse) {

			throw new RemoteException( fse.getMessage(), fse );
		}
		
		return currentSystem.getSources();
	}

	/**
	 * Creates a new system with the given name.
	 */	
	public void createSystem(String systemName) throws RemoteException {

		// Create the system.
		try {
		
			myFlavers.createSystem(systemName);

		} catch (FlaversSystemException fse) {

			throw new RemoteException( fse.getMessage(), fse );
		}
	}
	
	/**
	 * For the given system, return the list of property files.
	 */
	public List getProperties(String systemName) throws RemoteException {
	
		SystemInterface currentSystem = null;

		try {
			
			currentSystem = myFlavers.getSystem(systemName);
			
		} catch (FlaversSystemException fse) {

			throw new RemoteException( fse.getMessage(), fse );
		}
		return currentSystem.getProperties();
	}

	/**
	 * For the given system, return the list of constraint files.
	 */
	public List getConstraints(String systemName) throws RemoteException {
	
		SystemInterface currentSystem = null;

		try {
			
			currentSystem = myFlavers.getSystem(systemName);
			
		} catch (FlaversSystemException fse) {

			throw new RemoteException( fse.getMessage(), fse );
		}
		
		return currentSystem.getConstraints();
	}

	/**
	 * For the given system, return the list of test cases.
	 */
	public List getTestCases(String systemName) throws RemoteException {

		SystemInterface currentSystem = null;

		try {
			
			currentSystem = myFlavers.getSystem(systemName);

		} catch (FlaversSystemException fse) {

			throw new RemoteException( fse.getMessage(), fse );
		}
		
		return currentSystem.getTestCases();
	}
	
	/**
	 * Given a status string, report it directly to the UI.
	 */
	public void reportStatus(String s) {
		try {
			userInterface.reportStatus( s );
		} catch ( IOException e ) {
			System.out.println( "Could not report status to UI, exception: \n" + e );
		}
	}

	/**
	 * Given a request and whether it succeeded, report a formatted
	 * status message to the UI.
	 */
	public void reportStatus(String request, boolean success) {
		
		String statusMessage = STATUS_REPORT_HEADER + request + " ";
		if ( success ) {
			statusMessage += STATUS_REPORT_SUCCESS;
		}
		else {
			statusMessage += STATUS_REPORT_FAILURE;
		}
		statusMessage += STATUS_REPORT_FOOTER;
		reportStatus( statusMessage );
	}

	/**
	 * For a given system, returns list of artifacts.
	 */
	public List getArtifacts(String systemName) throws RemoteException {
	
		SystemInterface currentSystem = null;
		
		try {

			currentSystem = myFlavers.getSystem(systemName);

		} catch (FlaversSystemException fse) {

			throw new RemoteException( fse.getMessage(), fse );
		}
		
		return currentSystem.getArtifacts();
	}
	
	/**
	 * Given the name of a file in a system, return
	 * the contents of that file as a char array.
	 */
	public char[] getFile(
		String systemName, String dirName, String fileName
	) throws RemoteException {
		
		String fullName = getSystemDir(systemName) + FS + dirName
			+ FS + fileName; 
		CharArrayWriter theFile = new CharArrayWriter();

		if ((dirName != null) && 
		    (dirName.equals("source") ||
			 dirName.equals("properties") ||
			 dirName.equals("constraints") ||
			 dirName.equals("tests") ||
			 dirName.equals("artifacts"))) {
		
			checkInSystem(systemName, dirName, fullName);
			
			BufferedReader in = null;
			String line = null;
			
			System.out.println("Getting file " + fileName + "...");
				
			// First, open the file for reading.
			try {
				
				in = new BufferedReader(new FileReader(fullName));
				
			} catch (IOException ioe) {
				
				throw new RemoteException(
					"File, " + fileName + ", cannot be read.", ioe
				);
			}
			
			try {
				
				// Try to read the loaded file and write to theFile.
				try {

					while ((line = in.readLine()) != null) {
						theFile.write( line + LS );
					}
				} finally {
					in.close();
					theFile.close();
				}
			} catch (IOException ioe) {
				
				throw new RemoteException(
					"File, " + fileName + ", cannot be read.", ioe
				);
			}	
			
		} else {
			throw new RemoteException(
				"Directory, " + dirName + ", cannot be accessed."
			);
		}
		
		return theFile.toCharArray();
	}
	
	/**
	 * Given the name of a file in a system and its contents as a char array,
	 * writes the file to disk.
	 */
	public void putFile(
		String systemName, String dirName, String fileName, char[] theFile
	) throws RemoteException {

		// By default, don't notify the UI of putFiles
		// that clobber existing files.
		String fullName = getSystemDir(systemName) + FS + dirName
			+ FS + fileName; 		
		boolean notifyUI = false;
		
		if ((dirName != null) && 
		    (dirName.equals("source") ||
			 dirName.equals("properties") ||
			 dirName.equals("constraints") ||
			 dirName.equals("tests") ||
			 dirName.equals("artifacts"))) {
			
			checkInSystem(systemName, dirName, fullName);
			
			File outFile = new File(fullName);
			BufferedWriter out = null;
			
			System.out.println("Putting file " + fileName + "...");
				
			// See if the file exists on the disk -- if not, make
			// sure the UI gets notified.
			if (!outFile.exists()) {
				System.out.println("The file doesn't exist.");
				notifyUI = true;
			}

			// First, open the file for writing.
			try {
				
				out = new BufferedWriter( new FileWriter( outFile ) );
				
			} catch (IOException ioe) {
				
				throw new RemoteException(
					"File, " + fileName + ", cannot be written.", ioe
				);
			}
			
			try {
				
				// Write the contents to the file.
				try {
					
					out.write( theFile );
					
				} finally {
					
					out.close();
				}
			} catch (IOException ioe) {
				
				throw new RemoteException(
					"File, " + fileName + ", cannot be written.", ioe
				);
			}
		
			// Finally, if notifyUI is true, then inform the user.
			if (notifyUI) {
				
				if (dirName.equals("source")) {
					
					userInterface.notifyNewSource(fileName);
					reportStatus("New Source File Created.");
					
				} else if (dirName.equals("constraints")) {
					
					userInterface.notifyNewConstraint(fileName);
					reportStatus("New Constraint Created.");
					
				} else if (dirName.equals("properties")) {
					
					userInterface.notifyNewProperty(fileName);
					reportStatus("New Property Created.");

				} else if (dirName.equals("tests")) {

					userInterface.notifyNewTestCase(fileName);
					reportStatus("New Test Case Created.");
				}
			}

		} else {
			
			throw new RemoteException(
				"Directory, " + dirName + ", cannot be accessed."
			);
		}		
	}
	
	/**
	 * Given the name of an artifact in a system, return the retrieved
	 * artifact.
	 * 
	 * This should only be called for repository artifacts since
	 * other artifacts have their own non-persistent versions.
	 */
	public ArtifactInterface getArtifact(
		String systemName, String dirName, String type, String fileName
	) throws RemoteException {

		String systemDir  = getSystemDir(systemName);
		Object artifact = null;
		
		System.out.println("Retrieving artifact, " + fileName + "...");
		try {

			if (dirName.equals("constraints") || dirName.equals("properties") || dirName.equals("repository")) {
				
				// This is a little roundabout since readPersistent() is a
				// public method for all persistent objects but this method
				// is not a public member of PersistentInterface (a static
				// method cannot be in an interface).
				Class perClass = Class.forName(type);
				Class[] perMethodClassArgs = { new String().getClass() };
				Method perMethod =
					perClass.getMethod("readPersistent", perMethodClassArgs);
				String fullName = 
					systemDir + FS + dirName + FS + fileName;
				checkInSystem(systemName, dirName, fullName);
				Object[] perMethodObjectArgs = { fullName };
				artifact = perMethod.invoke(null, perMethodObjectArgs);

			} else {
				throw new RemoteException(
					"Directory, " + dirName + ", cannot be accessed."
				);
			}

		} catch (ClassNotFoundException cnfe) {

			throw new RemoteException(
				"Artifact of type, " + type + ", does not exist.", cnfe
			);
		} catch (NoSuchMethodException nsme) {

			throw new RemoteException(
				"Artifact, " + fileName + ", is not persistent.", nsme
			);
		} catch (IllegalAccessException iae) {

			throw new RemoteException(
				"Artifact, " + fileName + ", cannot be retrieved.", iae
			);
		} catch (InvocationTargetException ite) {

			throw new RemoteException(
				"Artifact, " + fileName + ", cannot be retrieved.", ite
			);
		}
		
		// If the stored artifact does not implement ArtifactInterface, throw an error.
		if (!(artifact instanceof ArtifactInterface)) {
			throw new RemoteException(
				"Artifact, " + fileName + ", does not implement ArtifactInterface."
			);
		}
		
		return (ArtifactInterface) artifact;
	}
	
	/**
	 * Given a uploaded object that is an artifact, store the
	 * artifact in the system.
	 * 
	 * This should only be called for repository artifacts since
	 * other artifacts have their own non-persistent versions.
	 */
	public void putArtifact(
		String systemName, String dirName,
		String fileName, ArtifactInterface artifact
	) throws RemoteException {

		String systemDir = getSystemDir( systemName );
		
		if (!dirName.equals("constraints") && !dirName.equals("properties") && !dirName.equals("repository")) {
			throw new RemoteException(
				"Directory, " + dirName + ", cannot be accessed."
			);
		}
	
		checkInSystem(systemName, dirName, systemDir + FS + dirName + FS + fileName);
		
		System.out.println("Saving artifact, " + fileName + "...");
		
		try {
			
			String fullName = systemDir + FS + dirName + FS + fileName;
			File outFile = new File(fullName);
			boolean notifyUI = false;
					
			// See if the file doesn't exists -- if so make
			// sure the UI gets notified.
			if (!outFile.exists()) {
				System.out.println("File, " + fullName + ", doesn't already exist");
				notifyUI = true;
			}
			
			artifact.makePersistent(fullName);

			// Finally, if notifyUI is true, then inform the user.
			if (notifyUI) {
				
				if (dirName.equals("constraints")) {
					
					userInterface.notifyNewConstraint(fileName);
					reportStatus("New Constraint Created.");
					
				} else if (dirName.equals("properties")) {
					
					userInterface.notifyNewProperty(fileName);
					reportStatus("New Property Created.");

				} // Other directories are not reported to the UI.
			}
			
		} catch (IOException ioe) {

			throw new RemoteException(
				"Artifact, " + fileName + ", cannot be made persistent.", ioe
			);
		} catch (PersistenceException pe) {

			throw new RemoteException(
				"Artifact, " + fileName + ", cannot be made persistent.", pe
			);
		}
	}
	
	/**
	 * Deletes the given file.
	 * @throws java.rmi.RemoteException if the dir is unknown
	 * 
	 */
	public void deleteFile(String systemName, String dirName, String fileName) 
	throws RemoteException {
		
		String fullPath = getSystemDir(systemName) + FS + dirName
		+ FS + fileName; 		
		
		if ((dirName != null) && 
		    (dirName.equals("source") ||
			 dirName.equals("properties") ||
			 dirName.equals("constraints") ||
			 dirName.equals("tests"))) {
			
			checkInSystem(systemName, dirName, fullPath);
			
			File outFile = new File(fullPath);
		
			System.out.println("Deleting file " + outFile + "...");
	
			if (!outFile.delete() && outFile.exists()) {
				throw new RemoteException(
					"File, " + fileName + ", cannot be deleted."
				);
			}
		} else {
			throw new RemoteException(
					"Directory, " + dirName + ", cannot be accessed."
				);			
		}
	}

	/**
	* Loads the list of "param=value" string pairs from the given 
	* file into a Java properties object.  The contents of the 
	* file should be formatted as described for the Properties.load()
	* method of the java.util.Properties class.
	*
	* @param propFile   The file containing the parameter pairs.
	*
	* @return	A Java Properties object containing the parameters
	*			string pairs.
	*
	* @exception 	FileNotFoundException 	If the file name is not valid.
	* @exception	IOException 			If the file cannot be read.
	*/
	protected Properties loadProperties(File propFile) 
	    throws FileNotFoundException, IOException {
	
	    // Create a bufferd input stream for the parameter pairs.
	    System.out.println(
	        "Loading Properties from File: " + propFile + "..."
	    );
		
	    BufferedInputStream in = 
	        new BufferedInputStream(new FileInputStream(propFile));
	
	    // Since properties files are just lists of parameter
	    // pairs (delimited by equal signs), try to load all
	    // the lines into the properties dictionary.
	    Properties properties = new Properties();
	    try {
	        properties.load(in);
	    } finally {
	        in.close();
	    }
		
		return properties;
	}
	
	/**
	 * Given an analysis request, return the built analysis
	 * problem spec.
	 */
	public AbstractAnalysisProblemSpec getAnalysis(
		String systemName, String analysisName
	) throws RemoteException {

		AbstractAnalysisProblemSpec analysisProblemSpec = null;
		
		System.out.println("Reading analysis " + analysisName + "...");
			
		// If the analysis name doesn't end on ".txt", append it
		// to the analysis name.
		if (!analysisName.endsWith(".txt")) {
			analysisName += ".txt";
		}
		
		checkInSystem(systemName, "tests",
			getSystemDir(systemName) + FS + "tests" + FS + analysisName);
		
		// Since we have the analysisName, try to build the analysisProblemSpec.
		// The test cases are in the tests/ directory.	
		try {
			
			synchronized (this) {
				analysisProblemSpec = 
					getArtifactBuilder(systemName).buildAnalysisProblemSpec(
						"tests"+FS+analysisName
				);
			}
			
		} catch (ArtifactBuildException abe) {
			
			throw new RemoteException(
				  "Analysis, " + analysisName + ", cannot be read."
				  + abe
			);
		} catch (IOException ioe) {
			
			throw new RemoteException(
				  "Analysis, " + analysisName + ", cannot be read."
				  + ioe
			);
		} catch (TestCaseParserException tcpe) {
			
			throw new RemoteException(
				  "Analysis, " + analysisName + ", cannot be read."
				  + tcpe
			);
		}
		
		return analysisProblemSpec;
	}
	
	/**
	 * Given a built analysis problem spec,
	 * stores it in the system.
	 */
	public void putAnalysis(
		String systemName, AbstractAnalysisProblemSpec analysis
	) throws RemoteException {

 		String analysisName = analysis.getName();
		File testCaseFile = null;
		boolean notifyUI = false;
		
		System.out.println("Writing analysis " + analysisName + "...");
			
		// If the analysis name doesn't end on ".txt", append it
		// to the analysis name.
		if (!analysisName.endsWith(".txt")) {
			analysisName += ".txt";
		}
		testCaseFile = new File(
			getSystemDir(systemName) + FS + "tests" + FS + analysisName
		);
		checkInSystem(systemName, "tests", testCaseFile.getPath());

		// See if the file exists on the disk -- if not, make
		// sure the UI gets notified.
		if (!testCaseFile.exists()) {
			notifyUI = true;
		}
		
		// Write the analysis as a test case in the tests/ directory.	
		try {
			
			analysis.toTestCase(testCaseFile.getAbsolutePath());

		} catch (IOException ioe) {
			
			throw new RemoteException(
				  "Analysis, " + analysisName + ", cannot be written.", ioe
			);
		}
		
		if (notifyUI) {
			
			userInterface.notifyNewTestCase(testCaseFile.getName());
			reportStatus("New Analysis Created.");
		}

	}
	
	/**
	 * Given a object that is an artifact, visualize the
	 * given artifact with the given file name.
	 * 
	 * This can be for any artifact.
	 */
	public void visualize(
		String systemName, String fileName, ArtifactInterface artifact
	) throws RemoteException {
		
		String systemDir = getSystemDir(systemName);
		
		System.out.println("Visualizing artifact " + fileName + "...");
			
		// Check to make sure that the fileName ends with
		// the appropriate extension.
		if (!fileName.endsWith(artifact.getVisExtension())) {
			fileName += artifact.getVisExtension();
		}
		
		checkInSystem(systemName, "artifacts",
			systemDir + FS + "artifacts" + FS + fileName);
		
		// Try to write the artifact to visualization form.
		// All visualized artifacts are stored in the artifacts directory.
		try {
			
			artifact.visualize(
				systemDir + FS + "artifacts" + FS + fileName
			);
		} catch (IOException ioe) {
			
			throw new RemoteException(
				"Artifact, " + fileName + ", cannot be visualized.", ioe
			);
		} catch (VisualizableException ve) {
			throw new RemoteException(
				"Artifact, " + fileName + ", cannot be visualized.", ve
			);
		}

		return;
	}
	
}
