package laser2.flavers.flui.session;

import java.util.Vector;

import laser2.flavers.flui.server.LPServerInterface;
import laser2.flavers.system.SystemException;
import laser2.util.sharing.Whiteboard;

/**
 * Owns the FlaversSpec and at most one open Session, and notifies its listeners when a session is
 * opened or closed.
 */
public class SessionManager {
	// Core services
	private Whiteboard context;
	/**
	 * Looked up once in the constructor. The whiteboard must already hold "lpServer", or the
	 * constructor fails.
	 */
	private LPServerInterface lpServer;

	// Spec instances
	private FlaversSpec myFlavers;

	private Session session;

	// Listeners
	private Vector sessionListeners;

	// Construction
	public SessionManager(AbstractSpecFactory specFactory, Whiteboard context) {
		// Set my context
		this.context = context;

		// Cache core services
		lpServer = (LPServerInterface) context.find("lpServer").valueOf();

		// Create specs
		myFlavers = specFactory.createFlaversSpec(this);

		// Listeners
		sessionListeners = new Vector();
	}

	// Internal Methods
	/**
	 * Get this specs context.
	 * 
	 * @return the context in which this spec lives
	 */
	protected Whiteboard getContext() {
		return context;
	}

	protected LPServerInterface getLPServer() {
		return lpServer;
	}

	// Acessors
	public FlaversSpec getFlaversSpec() {
		return myFlavers;
	}

	public Vector getSessions() {
		// This returns the systems held by FlaversSpec, not Session objects.
		return myFlavers.getSystems();
	}

	public Session getSession() {
		return session;
	}

	// Work Methods
	protected Session createSession(String systemName, boolean create)
			throws SystemException {
		Session newSession = null;

		if (systemName != null) {
			SystemSpec newSystemSpec = null;

			if (create) {
				// The cast assumes that FlaversSpec creates SystemSpec instances.
				newSystemSpec = (SystemSpec) myFlavers.createSystem(systemName);
			} else {
				newSystemSpec = (SystemSpec) myFlavers.getSystem(systemName);
			}

			// A null system spec is still wrapped in a Session here; openSession treats only a
			// null session as "doesn't exist".
			newSession = new Session(newSystemSpec);
		}

		return newSession;
	}

	public Session createSession(String name) {
		Session newSession = null;

		try {
			newSession = createSession(name, true);
		} catch (SystemException se) {
			// Every SystemSpec failure is reported with its real cause.
			System.out
					.println("Session, " + name + ", couldn't be created: " + se.getMessage());
			se.printStackTrace();
		}

		return newSession;
	}

	public Session openSession(String name) {
		Session openSession = null;

		try {
			openSession = createSession(name, false);

			if (openSession != null) {
				// The old session is closed only after the new one is built, and CLOSED_SESSION is
				// fired before OPENED_SESSION.
				closeSession();

				session = openSession;

				System.out.println("Session, " + session.getName()
						+ ", opened.");

				fireSessionManagerEvent(new SessionManagerEvent(this, session,
						SessionManagerEvent.OPENED_SESSION));
			} else {
				System.out.println("Session, " + name
						+ ", doesn't exist.");
			}
		} catch (SystemException re) {
			System.out.println("Session, " + name
					+ ", couldn't be opened.");
		}

		return openSession;
	}

	public void closeSession() {
		if (session != null) {
			Session oldSession = session;

			// The field is cleared before listeners run, so a listener that calls getSession()
			// sees null.
			session = null;

			System.out.println("Session, " + oldSession.getName()
					+ ", closed.");

			fireSessionManagerEvent(new SessionManagerEvent(this, oldSession,
					SessionManagerEvent.CLOSED_SESSION));
		}
	}

	// Listeners
	/**
	 * Add a <code>SessionManagerListener</code> to the <code>SessionManager</code>.
	 * 
	 * @param listener
	 *            <code>SessionManagerListener</code> to add
	 */
	public void addSessionManagerListener(SessionManagerListener listener) {
		if (!sessionListeners.contains(listener)) {
			sessionListeners.addElement(listener);
		}
	}

	/**
	 * Remove an <code>SessionManagerListener</code> from the
	 * <code>SessionManager</code>.
	 * 
	 * @param listener
	 *            the listener to be removed
	 */
	public void removeSessionManagerListener(SessionManagerListener listener) {
		sessionListeners.removeElement(listener);
	}

	/**
	 * Send an event to <code>SessionManagerListener</code>.
	 * 
	 * @param event
	 *            - to be propagated
	 */
	protected void fireSessionManagerEvent(SessionManagerEvent event) {

		// Listeners are notified in the order they were added; a snapshot is used so that a
		// listener that removes itself during dispatch does not cause another to be skipped.
		Vector listeners = (Vector) sessionListeners.clone();
		for (int i = 0; i < listeners.size(); i++) {
			SessionManagerListener currentListener = (SessionManagerListener) listeners
					.elementAt(i);

			switch (event.getID()) {
			case SessionManagerEvent.OPENED_SESSION:
				currentListener.openedSession(event);
				break;

			case SessionManagerEvent.CLOSED_SESSION:
				currentListener.closedSession(event);
				break;

			default:
				System.out.println("Unknown SessionManagerEvent: "
						+ event.getID());
			}
		}
	}
}
