package laser2.flavers.flui.ui;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * The <em>UICommunicatorInterface</em> class defines the RMI interface
 * used for client-server architecture of the FLUI portion.  It basically 
 * passes data back and forth between the FlaversUI class and the remote 
 * servers.
 */
public interface UICommunicatorInterface 
        extends Remote {

    /**
     * Reports a FLAVERS activity status in FLUI.
     * @param  message  The status message to report.
     * @exception RemoteException If the remote call fails.
     */
    public void reportStatus(String message) throws RemoteException;

    /**
     * Notifies the client that new source file(s) were detected on the 
     * server. A new entry in a model is created accordingly.
     * @param  name  The base name of the new source file(s).
     * @exception RemoteException If the remote call fails.
     */
    public void notifyNewSource(String name) throws RemoteException;

    /**
     * Notifies the client that a new constraint was detected by the 
     * server. A new entry in a model is created accordingly.
     * @param  name  The name of the new constraint specification.
     * @exception RemoteException If the remote call fails.
     */
    public void notifyNewConstraint(String name) throws RemoteException;

    /**
     * Notifies the client that a new property was detected by the 
     * server. A new entry in a model is created accordingly.
     * @param  name  The name of the new property specification.
     * @exception RemoteException If the remote call fails.
     */
    public void notifyNewProperty(String name) throws RemoteException;

    /**
     * Notifies the client that a new test case was detected by the 
     * server. A new entry in a model is created accordingly.
     * @param  name  The name of the new test case specification.
     * @exception RemoteException If the remote call fails.
     */
    public void notifyNewTestCase(String name) throws RemoteException;

    /**
     * Notifies the client that new results are available. A new entry 
     * in a model is created accordingly.
     * @param  results  An instance of Results containing the analysis 
     *                  results.
     * @exception RemoteException If the remote call fails.
     */
    public void notifyNewResults(Results results) throws RemoteException;

}
