package laser2.flavers.flui.server;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Date;

import laser2.flavers.analysis.AbstractAnalysisProblemSpec;
import laser2.flavers.analysis.AnalysisResults;
import laser2.flavers.findpath.FindPathResults;
import laser2.flavers.flui.ui.UICommunicatorInterface;

/**
 * This interface specifies the functionality of the AnalysisServer.
 * 
 * Return values to methods can be a different type, but all
 * objects must be Serializable.
 */
public interface AnalysisServerInterface extends Remote {

	// The name of the remote object when bound into the registry.
	public static final String ANALYSIS_SERVER = "analysisServer";
	
	/**
	 * Tries to connect to the LPServer using
	 * the given hostname and port.
	 * 
	 * @param theHost	The Host of the LPServer to connect to.
	 * @param thePort	The port of the LPServer to connect to.
	 * 
	 * @exception	RemoteException	If the connection fails.
	 */
	public void connect(String theHost, int thePort) throws RemoteException;

	/**
	 * Get the reference to the LPServer.
	 * 
	 * @return	The LPServer.
	 */
	public LPServerInterface getLPServer() throws RemoteException;

	/**
	 * Sets the  LPServer.
	 * 
	 * @param as The LPServerInterface to set.
	 */
	public void setLPServer(LPServerInterface as) 
		throws RemoteException;
		
	/**
	 * Get the reference to the user interface.
	 * 
	 * @return	The user interface.
	 */
	public UICommunicatorInterface getUI() throws RemoteException;

	/**
	 * Sets the user interface.
	 * 
	 * @param ui The UICommunicatorInterface to set.
	 */
	public void setUI(UICommunicatorInterface ui) throws RemoteException;

	/**
	 * Runs the given analysis using the given system name and
	 * server options object.
	 * 
	 * @param analysisName		The name to associate with the analysis results.
	 * @param analysisProblemSpec	The analysis to run.
	 * @param options			The preprocessing options to use.
	 * 
	 * @exception	RemoteException		If an error occurs during remote communication.
	 */
	public void runAnalysis(String analysisName,
				 			AbstractAnalysisProblemSpec analysisProblemSpec,
				 			ServerOptions options
	) throws RemoteException;

	/**
	 * Retrieves the analysis results for a completed analysis.
	 * @param analysisName Name of analysis results to retrieve.
	 * @return AnalysisResults object stored for the given analysis name.
	 * 
	 * @exception	RemoteException		If an error occurs during remote communication.
	 */
	public AnalysisResults getResults(String analysisName) throws RemoteException;

	/**
	 * Retrieves a path from the given start date using the given analysis name.
	 * @param startDate Date to use as the start of the path.
	 * @param analysisName Name of analysis results to use.
	 * @param maximizePath If true, finds the max path, otherwise, finds the min.
	 * @param options	Extraction options
	 * @return FindPathResults for the given analysis.
	 * 
	 * @exception	RemoteException		If an error occurs during remote communication.
	 */
	public FindPathResults getPath(
			Date startDate, String analysisName, boolean maximizePath, ServerOptions options
	) throws RemoteException;
	
	/**
	 * Clears the analyses stored in this FLAVERS session.
	 * 
	 * @exception	RemoteException		If an error occurs during remote communication.
	 */
	public void clearSavedAnalyses() throws RemoteException;
}
