package laser2.flavers.flui.ui;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

import laser2.flavers.flui.session.Session;
import laser2.flavers.flui.session.SessionManager;
import laser2.flavers.flui.session.SystemSpec;
import laser2.flavers.util.InvalidSpecException;

/**
 * The <em>UICommunicator</em> class provides an implementation for the
 * RMI interface required by the client-server architecture FLUI portion. 
 * It basically passes data back and forth between the FlaversUI class 
 * and the remote servers.
 */
public class UICommunicator 
        extends UnicastRemoteObject 
        implements UICommunicatorInterface {

    // The instance of the FlaversUI class.
    private FlaversUI parent;

    /**
     * Creates a new instance of UICommunicator.
     * @param  fs  The parent object (an instance of the FlaversUI class).
     * @exception RemoteException If the remote object cannot be exported.
     */
    public UICommunicator(FlaversUI fs) 
            throws RemoteException {
        // UnicastRemoteObject's constructor exports this object before the parent is stored, so a
        // remote call could in principle arrive while parent is still null.
        parent = fs;
    }

    /**
     * Notifies the client that new results are available.
     * @param  res  An instance of Results containing the analysis 
     *              results.
     */
    public void notifyNewResults(Results res) {
        // These methods are remote callbacks, so they may run on an RMI thread rather than the
        // Swing event thread.
        parent.getResultsPanel().addResults(res);
    }

    /**
     * Notifies the client that a new property was detected by the 
     * server. A new entry in a model is created accordingly.
     * @param  name  The name of the new property specification.
     */
    public void notifyNewProperty(String name) {
        SessionManager sessionManager = parent.getSessionManager();
        Session currentSession = sessionManager.getSession();

        // Notifications that arrive when no session is open are dropped without any message.
        if (currentSession != null) {
            SystemSpec currentSystem = currentSession.getSystemSpec();
            try {
                currentSystem.addProperty(
                    sessionManager.getFlaversSpec().getSpecFactory().
                        createPropertySpec(currentSystem.getName(), name)
                );
            } 
            catch (InvalidSpecException ise) {
                // A malformed spec is only printed to standard output; the remote caller is not
                // told of the failure.
                System.out.println(
                    "Property specification is not well-formed: " + 
                    ise.getMessage());
            }
        }
    }

    /**
     * Notifies the client that a new constraint was detected by the 
     * server. A new entry in a model is created accordingly.
     * @param  name  The name of the new constraint specification.
     */
    public void notifyNewConstraint(String name) {
        SessionManager sessionManager = parent.getSessionManager();
        Session currentSession = sessionManager.getSession();

        if (currentSession != null) {
            SystemSpec currentSystem = currentSession.getSystemSpec();
            try {
                currentSystem.addConstraint(
                    sessionManager.getFlaversSpec().getSpecFactory().
                        createConstraintSpec(currentSystem.getName(), name)
                );
            } 
            catch (InvalidSpecException ise) {
                System.out.println(
                    "Constraint specification is not well-formed: " + 
                    ise.getMessage());
            }
        }
    }

    /**
     * Notifies the client that new source file(s) were detected on the 
     * server. A new entry in a model is created accordingly.
     * @param  name  The base name of the new source file(s).
     */
    public void notifyNewSource(String name) {
        SessionManager sessionManager = parent.getSessionManager();
        Session currentSession = sessionManager.getSession();

        if (currentSession != null) {
            SystemSpec currentSystem = currentSession.getSystemSpec();
            try {
                currentSystem.addSource(
                    sessionManager.getFlaversSpec().getSpecFactory().
                        createSourceSpec(currentSystem.getName(), name)
                );
            } catch (InvalidSpecException ise) {
                System.out.println(
                    "Source specification is not well-formed: " + 
                    ise.getMessage());
            }
        }
    }

    /**
     * Notifies the client that a new test case was detected by the 
     * server. A new entry in a model is created accordingly.
     * @param  name  The name of the new test case specification.
     */
    public void notifyNewTestCase(String name) {
        SessionManager sessionManager = parent.getSessionManager();
        Session currentSession = sessionManager.getSession();

        if (currentSession != null) {
            SystemSpec currentSystem = currentSession.getSystemSpec();
            // Unlike the other notifiers, nothing here catches InvalidSpecException, so this
            // factory call must not throw it.
            currentSystem.addTestCase(
                sessionManager.getFlaversSpec().getSpecFactory().
                    createTestCaseSpec(currentSystem.getName(), name)
            );
        }
    }

    /**
     * Reports a FLAVERS activity status in FLUI.
     * @param  message  The status message to report.
     */
    public void reportStatus(String message) {
        parent.reportStatus(message);
    }

}
