package laser2.flavers.flui.ui;

import java.rmi.RemoteException;

import javax.swing.JOptionPane;

import laser2.flavers.analysis.AbstractAnalysisProblemSpec;
import laser2.flavers.flui.server.LPServerInterface;
import laser2.flavers.flui.server.ServerOptions;

/**
 * RunAnalysis is a wrapper for the analysis server's runAnalysis which is a
 * long running call. This class invokes that function in a separate thread.
 */
class RunAnalysis extends Thread {

    // The LP server to which we are connected
    LPServerInterface lpServer_ = null;
    // The name of the system on which analysis is done
    String systemName_ = null;
    // The specification of the analysis to be run
    AbstractAnalysisProblemSpec analysisProblemSpec_ = null;
    // run options
    ServerOptions serverOpts_ = null;
    
    public RunAnalysis(LPServerInterface lpServer, String systemName, AbstractAnalysisProblemSpec analysisProblemSpec, ServerOptions serverOpts) {
        lpServer_ = lpServer;
        systemName_ = systemName;
        analysisProblemSpec_ = analysisProblemSpec;
        serverOpts_ = serverOpts;
    }

    /**
     * Runs the remote call on this thread, so callers must use start() to keep it off their own
     * thread. A RemoteException is printed to stderr and shown to the user in an error dialog.
     */
    public void run() {
        try {
            lpServer_.getAnalysisServer().runAnalysis(systemName_, analysisProblemSpec_, serverOpts_);
        } catch (RemoteException e) {
            System.err.println("Analysis cannot be run: " + e.getMessage());
            JOptionPane.showMessageDialog(null, "Analysis cannot be run: " + e.getMessage(),
                                          "Run Analysis", JOptionPane.ERROR_MESSAGE);
        }
    }
}
