/*
 * Defines the Java RMI contract that session code uses to reach a server holding named systems.
 * Each system keeps source, test, property, constraint and artifact files, plus analysis problem
 * specs. Every method can throw RemoteException, so callers such as AbstractSpecFactory wrap those
 * failures in their own exceptions. File access is addressed by system name, a directory name from
 * the constants below and a file name, with content passed as char arrays. setupAnalysis sends a
 * problem spec together with ServerOptions and returns a spec.
 */
package laser2.flavers.flui.server;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.List;

import laser2.artifact.ArtifactInterface;
import laser2.flavers.analysis.AbstractAnalysisProblemSpec;
import laser2.flavers.flui.ui.UICommunicatorInterface;
import laser2.flavers.system.Flavers;

public interface LPServerInterface extends Remote {

	public static final String LP_SERVER = "LPServer";

	/**
	 * HOME_DIR and FS are copied from Flavers when the interface is initialised, and LS is read
	 * from the JVM's line.separator property. FS is the separator the factory puts between a
	 * directory constant and a file name.
	 */
	public static final String HOME_DIR = Flavers.HOME_DIRECTORY;
	public static final String FS = Flavers.FS;
	public static final String LS = System.getProperty("line.separator");

	/**
	 * These are directory names in the server's layout. The factory passes CONSTRAINT_DIR as the
	 * dirName argument of getFile, putFile and deleteFile, and joins PROPERTY_DIR with FS to
	 * prefix property file paths.
	 */
	public static final String FLAVERS_DIR = "flavers";
	public static final String SYSTEMS_DIR = "systems";
	public static final String ARTIFACT_DIR = "artifacts";
	public static final String CONSTRAINT_DIR = "constraints";
	public static final String PROPERTY_DIR = "properties";
	public static final String REPOSITORY_DIR = "repository";
	
	/**
	 * The factory joins SOURCE_CODE_DIR and TEST_CASE_DIR with FS to build relative paths, e.g.
	 * "tests" + FS + name.
	 */
	public static final String SOURCE_CODE_DIR = "source";
	public static final String TEST_CASE_DIR = "tests";

	public void connect(int port) throws RemoteException;

	public AnalysisServerInterface getAnalysisServer() throws RemoteException;

	public void setAnalysisServer(AnalysisServerInterface analysisServer) throws RemoteException;

	public UICommunicatorInterface getUI() throws RemoteException;

	public void setUI(UICommunicatorInterface ui) throws RemoteException;

	public List getSystems() throws RemoteException;
	
	public List openSystem(String systemName) throws RemoteException;

	public void createSystem(String systemName) throws RemoteException;
	
	public List getProperties(String systemName) throws RemoteException;
	
	public List getConstraints(String systemName) throws RemoteException;

	public List getTestCases(String systemName) throws RemoteException;

	public List getArtifacts(String systemName) throws RemoteException;

	/**
	 * Content comes back as a char array, which the factory appends to a StringBuffer to rebuild
	 * the text before parsing .ta and .va constraint files.
	 */
	public char[] getFile(String systemName, String dirName, String fileName) throws RemoteException;

	/**
	 * The whole file is passed as one char array; saveConstraintSpec fills it with String.getChars
	 * from a spec's toSpec text.
	 */
	public void putFile(String systemName, String dirName, String fileName, char[] content) throws RemoteException;

	public void deleteFile(String systemName, String dirName, String fileName) throws RemoteException;

	public ArtifactInterface getArtifact(String systemName, String problemName, String artifactType, String fileName) throws RemoteException;
	
	public void putArtifact(String systemName, String problemName, String artifactType, ArtifactInterface artifact) throws RemoteException;
	
	public AbstractAnalysisProblemSpec getAnalysis(String systemName, String problemName) throws RemoteException;

	public void putAnalysis(String systemName, AbstractAnalysisProblemSpec analysisProblemSpec) throws RemoteException;

	public AbstractAnalysisProblemSpec setupAnalysis(String systemName, AbstractAnalysisProblemSpec analysisProblemSpec, ServerOptions options) throws RemoteException;

	public List listTasks(String universe, String systemName) throws RemoteException;

	public List getAllEnumTypes(String universe, String systemName) throws RemoteException;

	public void visualize(String systemName, String problemName, ArtifactInterface abstraction) throws RemoteException;

}
