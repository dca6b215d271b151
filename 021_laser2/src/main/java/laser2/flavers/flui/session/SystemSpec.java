/*
 * Holds one named system's sources, properties, constraints and test cases in four TreeMaps keyed
 * by each spec's name, and tells registered listeners when sources, properties or constraints are
 * added or removed. The constructor reads the context and LP server from the given FlaversSpec
 * once, so that spec must already supply them. Adds change only local state and then fire an
 * event. Removes drop the map entry first, then delete the stored copy through the LP server (or,
 * for constraints, the spec factory), and only then fire the event. Test cases have no listeners,
 * and artifacts are fetched from the server by this system's name on every call.
 */
package laser2.flavers.flui.session;

import java.rmi.RemoteException;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.Vector;

import laser2.flavers.constraint.ConstraintSpecInterface;
import laser2.flavers.flui.server.LPServerInterface;
import laser2.flavers.property.PropertySpecInterface;
import laser2.flavers.system.SystemInterface;
import laser2.flavers.testcase.TestCaseFileSpec;
import laser2.flavers.util.InvalidSpecException;
import laser2.flavers.util.SourceFileSpec;
import laser2.util.sharing.Whiteboard;

/**
 * Store various information: sources in the system, properties of the system,
 * constaints of the system and test cases for the system.
 */
public class SystemSpec implements SystemInterface {
	// Root flavers spec
	private FlaversSpec flaversSpec_;

	// Core services
	private Whiteboard context_;
	/**
	 * Used by the remove methods and getArtifacts, and always addressed with this system's name as
	 * the first argument.
	 */
	private LPServerInterface lpServer_;

	// Attributes of a system
	private String name_;
    /**
     * Each map is keyed by the spec's getName(); TreeMap natural ordering means the list getters
     * return values sorted by name, and a null name throws NullPointerException on put,
     * containsKey, get or remove.
     */
    private SortedMap sources_;
	private SortedMap properties_;
	private SortedMap constraints_;
	private SortedMap testCases_;

	// Listeners
	private Vector sourceListeners, propertyListeners, constraintListeners;

	/**
	 * Create a SystemSpec instance.
	 * @param flaversSpec gives access to services
	 * @param name the name of the new system specification
	 */
	public SystemSpec(FlaversSpec flaversSpec, String name) {
		flaversSpec_ = flaversSpec;
		
		// Cache core services
		context_ = flaversSpec.getContext();
		// Read once here; both services are kept for the life of this spec.
		lpServer_ = flaversSpec.getLPServer();

		name_ = name;

		sources_ = new TreeMap();
		properties_ = new TreeMap();
		constraints_ = new TreeMap();
		testCases_ = new TreeMap();

		// One listener list per event kind; test cases have no list and raise no events.
		sourceListeners = new Vector();
		propertyListeners = new Vector();
		constraintListeners = new Vector();
	}

	// Specification Prereqs
	public void checkPrerequisites() throws InvalidSpecException {
		// Name is specified
		if (getName() == null || getName().equals(""))
			throw new InvalidSpecException("System name must be specified.");
	}

	// Internal Methods
	/**
	 * Get this specification's context.
	 * 
	 * @return the context in which this specification lives
	 */
	protected Whiteboard getContext() {
		return context_;
	}

	/**
	 * The LP Server provides storage. This method gives access to it
	 * to internal methods.
	 * 
	 * @return the LP Server that services this specification
	 */
	protected LPServerInterface getLPServer() {
		return lpServer_;
	}

	// Access Methods
	/**
	 * The flaversSpec_ is the access point to shared services. Access
	 * to those services is available to external classes through this
	 * method.
	 * 
	 * @return an instance to the FlaversSpec from which this spec was created
	 */
	public FlaversSpec getFlaversSpec() {
		return flaversSpec_;
	}

	/**
	 * A Session has a System name. It is the name that references things
	 * from the LP Server, such as sources, properties, constraints, test
	 * cases, etc.
	 * 
	 * @return the name of this system specification
	 */
	public String getName() {
		return name_;
	}

	/**
	 * A source whose name is already stored is ignored entirely, even if it is a different object,
	 * and no event fires; a null argument also does nothing.
	 */
	public void addSource(SourceFileSpec sourceSpec) {
		if (sourceSpec != null) {
			if (!sources_.containsKey(sourceSpec.getName())) {
				sources_.put(sourceSpec.getName(), sourceSpec);

				fireSystemSpecSourceEvent(new SystemSpecSourceEvent(this,
						sourceSpec, SystemSpecSourceEvent.ADDED_SOURCE));
			}
		}
	}

	public SourceFileSpec getSource(String sourceName) {
		return (SourceFileSpec) sources_.get(sourceName);
	}

	/**
	 * Returns a new Vector filled from the map values, so adding to or removing from the result
	 * leaves this spec unchanged.
	 */
	public List getSources() {
		return new Vector (sources_.values());
	}

	/**
	 * Matching is by name only, so any spec with the same name removes the stored one; the event
	 * carries the argument, not the removed map value. On RemoteException the entry is already
	 * gone from the map, no event fires and an InternalError propagates.
	 */
	public boolean removeSource(SourceFileSpec sourceSpec) {
		Object removed = null;
		
		if (sourceSpec != null) {
			removed = sources_.remove(sourceSpec.getName());
			
			if (removed != null) {
				// Delete the file from the server
				try {
					lpServer_.deleteFile(getName(), "source", sourceSpec.getName());
					
					fireSystemSpecSourceEvent(new SystemSpecSourceEvent(this,
							sourceSpec, SystemSpecSourceEvent.REMOVED_SOURCE));
				} catch (RemoteException re) {
					throw new laser2.util.InternalError(this, re);
				}
			}
		}
		
		// True exactly when an entry with that name was stored before the call, even though the
		// server call may then throw instead of returning.
		if (removed != null)
			return true;
		else
			return false;
	}

	/**
	 * Same rule as addSource: a name already present is skipped silently without an event.
	 */
	public void addProperty(PropertySpecInterface propertySpec) {
		if (propertySpec != null) {
			if (!properties_.containsKey(propertySpec.getName())) {
				properties_.put(propertySpec.getName(), propertySpec);

				fireSystemSpecPropertyEvent(new SystemSpecPropertyEvent(this,
						propertySpec, SystemSpecPropertyEvent.ADDED_PROPERTY));
			}
		}
	}

	public PropertySpecInterface getProperty(String propertyName) {
		return (PropertySpecInterface) properties_.get(propertyName);
	}

	public List getProperties() {
		return new Vector (properties_.values());
	}

	/**
	 * Same sequence as removeSource, with the server delete made under the "properties" category.
	 */
	public boolean removeProperty(PropertySpecInterface propertySpec) {
		Object removed = null;
		
        if (propertySpec != null) {
			removed = properties_.remove(propertySpec.getName());
			
			if (removed != null) {
				// Delete the file from the server
				try {
					lpServer_.deleteFile(getName(), "properties", propertySpec.getName());
					
					fireSystemSpecPropertyEvent(new SystemSpecPropertyEvent(this,
							propertySpec, SystemSpecPropertyEvent.REMOVED_PROPERTY));
				} catch (RemoteException re) {
					throw new laser2.util.InternalError(this, re);
				}
			}
		}
		
		if (removed != null)
			return true;
		else
			return false;
	}

	/**
	 * Unlike sources and properties, a constraint replaces a stored one of the same name when the
	 * two are not equal. Example: stored A named "c1", then adding B named "c1" with !A.equals(B)
	 * puts B and fires ADDED_CONSTRAINT with old A and new B; adding a spec equal to A changes
	 * nothing. A first add reports old as null.
	 */
	public void addConstraint(ConstraintSpecInterface constraintSpec) {
	    if (constraintSpec != null) {
                ConstraintSpecInterface oldConstraintSpec = null;
                
                oldConstraintSpec = (ConstraintSpecInterface) constraints_.get(constraintSpec.getName());
                
                // Add the constraint only if it is new or has been changed.
                if ((oldConstraintSpec == null) ||
                    (!oldConstraintSpec.equals(constraintSpec) )) {
                    
                    constraints_.put(constraintSpec.getName(), constraintSpec);
                    
                    fireSystemSpecConstraintEvent(new SystemSpecConstraintEvent(this, oldConstraintSpec, constraintSpec, SystemSpecConstraintEvent.ADDED_CONSTRAINT));
                }
	    }

	}

	public ConstraintSpecInterface getConstraint(String constraintName) {
            return (ConstraintSpecInterface) constraints_.get(constraintName);
	}

	public List getConstraints() {
	    return (List) (new Vector(constraints_.values()));
	}

	public boolean removeConstraint(ConstraintSpecInterface constraintSpec) {
		Object removed = null;
		
        if (constraintSpec != null) {
			removed = constraints_.remove(constraintSpec.getName());
			
			if (removed != null) {
				// Delete the constraint through the spec factory
				try {
					// Constraints are deleted through the spec factory rather than the LP server,
					// and an InvalidSpecException is rethrown as an InternalError. The event
					// mirrors the add case, with the removed constraint as old and null as new.
					getFlaversSpec().getSpecFactory().deleteConstraintSpec(getName(), constraintSpec);
					
					fireSystemSpecConstraintEvent(new SystemSpecConstraintEvent(this,
							constraintSpec, null, SystemSpecConstraintEvent.REMOVED_CONSTRAINT));
				} catch (InvalidSpecException ise) {
					throw new laser2.util.InternalError (this, ise);
				}
			}
		}
		
		if (removed != null)
			return true;
		else
			return false;
	}

	/**
	 * Duplicate names are ignored and no event is raised for test cases.
	 */
	public void addTestCase(TestCaseFileSpec testCaseSpec) {
	    if (testCaseSpec != null) {
	        if (!testCases_.containsKey(testCaseSpec.getName())) {
	        	testCases_.put(testCaseSpec.getName(), testCaseSpec);
	        }
	    }

	}

	public TestCaseFileSpec getTestCase(String testCaseName) {
		return (TestCaseFileSpec) testCases_.get(testCaseName);
	}

	public List getTestCases() {
		return new Vector (testCases_.values());
	}

	/**
	 * Deletes under the "tests" category but, unlike the other removes, notifies no listener.
	 */
	public boolean removeTestCase(TestCaseFileSpec testCaseSpec) {
		Object removed =null;
		
        if (testCaseSpec != null) {
			removed = testCases_.remove(testCaseSpec.getName());
			
			if (removed != null) {
				// Delete the file from the server
				try {
					lpServer_.deleteFile(getName(), "tests", testCaseSpec.getName());
				} catch (RemoteException re) {
					throw new laser2.util.InternalError(this, re);
				}
			}
		}
		
		if (removed != null)
			return true;
		else
			return false;
	}

	/**
	 * The empty Vector is only a starting value; on success it is replaced by a copy of the
	 * server's list, and on failure the method throws, so the empty Vector is never returned.
	 */
	public List getArtifacts() {
	    Vector artifacts = new Vector();
	    
	    try  {
	        // On RemoteException this throws an InternalError, as the remove methods do.
	        artifacts = new Vector(lpServer_.getArtifacts(getName()));
	    } catch (RemoteException re) {
	        System.out.println("Artifacts could not be retrieved: "+re);
	        re.printStackTrace();
	        throw new laser2.util.InternalError(this, re);
	    }
	    
	    return artifacts;
	}	
	/**
	 * Reports only the name and the size of each map, not their contents.
	 */
	public String toString() {
		StringBuffer toReturn = new StringBuffer();

		toReturn.append("Name: " + getName() + "\n");
		toReturn.append("Source: " + sources_.size() + "\n");
		toReturn.append("Properties: " + properties_.size() + "\n");
		toReturn.append("Constraints: " + constraints_.size() + "\n");
		toReturn.append("TestCases: " + testCases_.size() + "\n");

		return toReturn.toString();
	}

	// Listeners
	public void addSystemSpecSourceListener(SystemSpecSourceListener listener) {
		// Duplicates are detected with equals, so a listener registered twice still receives each
		// event once.
		if (!sourceListeners.contains(listener)) {
			sourceListeners.addElement(listener);
		}
	}

	public void removeSystemSpecSourceListener(SystemSpecSourceListener listener) {
		sourceListeners.removeElement(listener);
	}

	public void addSystemSpecPropertyListener(
			SystemSpecPropertyListener listener) {
		if (!propertyListeners.contains(listener)) {
			propertyListeners.addElement(listener);
		}
	}

	public void removeSystemSpecPropertyListener(
			SystemSpecPropertyListener listener) {
		propertyListeners.removeElement(listener);
	}

	public void addSystemSpecConstraintListener(
			SystemSpecConstraintListener listener) {
		if (!constraintListeners.contains(listener)) {
			constraintListeners.addElement(listener);
		}
	}

	public void removeSystemSpecConstraintListener(
			SystemSpecConstraintListener listener) {
		constraintListeners.removeElement(listener);
	}

	protected void fireSystemSpecSourceEvent(SystemSpecSourceEvent event) {
		SystemSpecSourceListener currentListener;

		// Listeners are called in registration order straight from the live vector, with the event
		// id choosing the callback; an unknown id prints one message per registered listener, and
		// nothing at all when none are registered.
		for (int i = 0; i < sourceListeners.size(); i++) {
			currentListener = (SystemSpecSourceListener) sourceListeners.elementAt(i);

			switch (event.getID()) {
			case SystemSpecSourceEvent.ADDED_SOURCE:
				currentListener.addedSource(event);
				break;

			case SystemSpecSourceEvent.REMOVED_SOURCE:
				currentListener.removedSource(event);
				break;

			default:
				System.out.println("Unknown SystemSpecSourceEvent: "
						+ event.getID());
			}
		}
	}

	protected void fireSystemSpecPropertyEvent(SystemSpecPropertyEvent event) {
		SystemSpecPropertyListener currentListener;

		// Property events use ids 2 and 3, distinct from the source ids 0 and 1, but the switch
		// only accepts the two property ids.
		for (int i = 0; i < propertyListeners.size(); i++) {
			currentListener = (SystemSpecPropertyListener) propertyListeners.elementAt(i);

			switch (event.getID()) {
			case SystemSpecPropertyEvent.ADDED_PROPERTY:
				currentListener.addedProperty(event);
				break;

			case SystemSpecPropertyEvent.REMOVED_PROPERTY:
				currentListener.removedProperty(event);
				break;

			default:
				System.out.println("Unknown SystemSpecPropertyEvent: "
						+ event.getID());
			}
		}
	}

	protected void fireSystemSpecConstraintEvent(SystemSpecConstraintEvent event) {
		SystemSpecConstraintListener currentListener;

		// The constraint event carries both old and new specs, so listeners can tell a first add
		// (old null) from a replacement and from a removal (new null).
		for (int i = 0; i < constraintListeners.size(); i++) {
			currentListener = (SystemSpecConstraintListener) constraintListeners.elementAt(i);

			switch (event.getID()) {
			case SystemSpecConstraintEvent.ADDED_CONSTRAINT:
				currentListener.addedConstraint(event);
				break;

			case SystemSpecConstraintEvent.REMOVED_CONSTRAINT:
				currentListener.removedConstraint(event);
				break;

			default:
				System.out.println("Unknown SystemSpecConstraintEvent: "
						+ event.getID());
			}
		}
	}
}
