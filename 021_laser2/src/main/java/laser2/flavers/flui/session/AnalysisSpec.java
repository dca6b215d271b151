package laser2.flavers.flui.session;

import java.rmi.RemoteException;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import laser2.flavers.analysis.AbstractAnalysisProblemSpec;
import laser2.flavers.analysis.AbstractModelSpec;
import laser2.flavers.constraint.ConstraintSpecInterface;
import laser2.flavers.property.PropertySpecInterface;
import laser2.flavers.util.InvalidSpecException;
import laser2.flavers.util.SourceFileSpec;
import laser2.util.FileUtils;

/**
 * Specification analysis for FLAVERS.
 */
public class AnalysisSpec {

  /**
   * The system specification.
   */
  private SystemSpec system_;

  /**
   * The system root.
   */
  private SourceFileSpec systemRoot_;

  /**
   * The analysis specification.
   */
  private AbstractAnalysisProblemSpec analysisProblemSpec_;

  /**
   * Flag to indicate whether or not the analysis is modified.
   */
  private boolean modified_;

  /**
   * List of analysis specification name listeners.
   */
  private List nameListeners;

  /**
   * List of analysis specification system root listeners.
   */
  private List systemRootListeners;

  /**
   * List of analysis specification property listeners.
   */
  private List propertyListeners;

  /**
   * List of analysis specification constraint listeners.
   */
  private List constraintListeners;

  /**
   * Constructor for AnalysisSpec.
   *
   * @param system The system specification.
   * @param analysisProblemSpec The analysis specification.
   */
  public AnalysisSpec(SystemSpec system,
                      AbstractAnalysisProblemSpec analysisProblemSpec) {

    system_ = system;
    // A null main routine gives a null root, and so does a main routine whose source the system
    // does not hold.
    systemRoot_ = fromMainRoutine(analysisProblemSpec.getTfgSpec().
                                  getMainRoutine());
    analysisProblemSpec_ = analysisProblemSpec;
    // The clean-up below edits the problem spec directly rather than through removeProperty or
    // removeConstraint. So it leaves the analysis marked unmodified and fires no events.
    setModified(false);

    AbstractModelSpec modelSpec = analysisProblemSpec_.getTfgSpec().
                                  getModelSpec();

    // Make sure all components of analysis problem still exist.
    if(systemRoot_ != null && !checkSource(systemRoot_)) {
      System.err.println("WARNING: System root \"" + systemRoot_ +
                         "\" does not exist. Removing it from analysis...");
      modelSpec.setMainRoutine(null);
    }
    // Sources are matched by name only. See checkSource.
    Iterator sourcesItr = modelSpec.getSourceSpecs().iterator();
    while(sourcesItr.hasNext()) {
      SourceFileSpec currentSource = (SourceFileSpec)sourcesItr.next();
      if(!checkSource(currentSource)) {
        System.err.println("WARNING: Source \"" + currentSource +
                           "\" does not exist. Removing it from analysis...");
        modelSpec.removeSourceSpec(currentSource);
      }
    }
    Iterator propertiesItr = analysisProblemSpec_.getPropertySpecs().iterator();
    while(propertiesItr.hasNext()) {
      PropertySpecInterface currentProperty = (PropertySpecInterface)propertiesItr.
                                           next();
      if(!checkProperty(currentProperty)) {
        System.err.println("WARNING: Property \"" + currentProperty +
                           "\" does not exist. Removing it from analysis...");
        analysisProblemSpec_.removePropertySpec(currentProperty);
      }
    }
    // Constraints are matched against the system constraint of the same name with equals. A
    // constraint changed in the system therefore fails too.
    Iterator constraintsItr = analysisProblemSpec_.getConstraintSpecs().
                              iterator();
    while(constraintsItr.hasNext()) {
      ConstraintSpecInterface currentConstraint =
      (ConstraintSpecInterface)constraintsItr.next();
      if(!checkConstraint(currentConstraint)) {
        System.err.println("WARNING: Constraint \"" + currentConstraint +
                           "\" does not exist or has been modified. " +
                           "Removing it from analysis...");
        analysisProblemSpec_.removeConstraintSpec(currentConstraint);
      }
    }

    // The listener lists are created only after the clean-up above. Calling any fire method before
    // this point would find them null.
    nameListeners = new Vector();
    systemRootListeners = new Vector();
    propertyListeners = new Vector();
    constraintListeners = new Vector();

    // Add listeners to system specification.
    system.addSystemSpecSourceListener(new SystemSpecSourceAdapter() {
      // Clears the root only when the removed source equals the current root. Other source
      // removals do not touch this analysis.
      public void removedSource(SystemSpecSourceEvent e) {
        if(e.getSpec() != null && e.getSpec().equals(systemRoot_)) {
          setSystemRoot(null);
        }
      }
    });
    // Removes the property from this analysis whether or not it was part of it. removeProperty
    // fires an event only if the spec really removed it.
    system.addSystemSpecPropertyListener(new SystemSpecPropertyAdapter() {
      public void removedProperty(SystemSpecPropertyEvent e) {
        if(e.getSpec() != null) {
          removeProperty(e.getSpec());
        }
      }
    });
    system.addSystemSpecConstraintListener(new SystemSpecConstraintListener() {
      // A replacement is handled only when both old and new constraints are given and the old one
      // belongs to this analysis. Any other add event is ignored.
      public void addedConstraint(SystemSpecConstraintEvent e) {

        // Get old and new constraints.
        ConstraintSpecInterface oldConstraint = e.getOldConstraintSpec();
        ConstraintSpecInterface newConstraint = e.getNewConstraintSpec();

        // Check if old and new constraints both exist.
        if(oldConstraint != null && newConstraint != null) {

          // Check if constraint is part of this analysis.
          if(getConstraints().contains(oldConstraint)) {

            // Replace old constraint with new one.
            removeConstraint(oldConstraint);
            // addConstraint checks the new constraint against the system's current constraint of
            // that name. If that check fails, the old constraint has already been removed and is
            // not restored.
            addConstraint(newConstraint);
          }
        }
      }

      // As with properties, removeConstraint fires an event only if the constraint was actually in
      // the analysis.
      public void removedConstraint(SystemSpecConstraintEvent e) {
        if(e.getOldConstraintSpec() != null) {
          removeConstraint(e.getOldConstraintSpec());
        }
      }
    });
  }

  /**
   * Map the main routine into a source file specification.
   *
   * @param mainRoutine The main routine.
   * @return The root source file specification.
   */
  protected SourceFileSpec fromMainRoutine(String mainRoutine) {

    SourceFileSpec systemRoot = null;

    if(mainRoutine != null) {
      // The source name is the main routine plus the factory's system root extension. For example,
      // "Main" with extension ".ext" looks up "Main.ext".
      systemRoot = getSystemSpec().
                   getSource(mainRoutine +
                             getSystemSpec().getFlaversSpec().getSpecFactory().
                             getSystemRootExtension());
    }

    return systemRoot;
  }

  /**
   * Map a source file specification into the main routine.
   *
   * @param systemRoot The root source file specification.
   * @return The main routine.
   */
  protected String toMainRoutine(SourceFileSpec systemRoot) {

    String mainRoutine = null;

    if(systemRoot != null) {
      // This is the inverse of fromMainRoutine: the extension is stripped from the root's file
      // name, so "Main.ext" gives "Main".
      mainRoutine = FileUtils.getBaseName(systemRoot.getFileName(),
                                          getSystemSpec().getFlaversSpec().
                                          getSpecFactory().
                                          getSystemRootExtension());
    }

    return mainRoutine;
  }

  /**
   * Accessor method for the analysis specification (cloned).
   *
   * @return The analysis specification (cloned).
   */
  public AbstractAnalysisProblemSpec getAnalysisProblemSpec() {
    // Hands out a clone, so callers cannot change this analysis without going through the
    // mutators. Those mutators set the modified flag and fire events.
    return (AbstractAnalysisProblemSpec) analysisProblemSpec_.clone();
  }

  /**
   * Internal accessor method for the analysis specification.
   *
   * @return The analysis specification.
   */
  protected AbstractAnalysisProblemSpec internalGetAnalysisProblemSpec() {
    // Returns the live spec, not a clone. Changes made through it bypass the modified flag and
    // events.
    return analysisProblemSpec_;
  }

  /**
   * Checks that the analysis has a name, a system root and at least one
   * property.
   *
   * @throws InvalidSpecException if any errors arise for the specification.
   */
  public void checkPrerequisites() throws InvalidSpecException {

    // Every failed check adds its own line, each starting with a newline. One exception then
    // reports all the problems together.
    StringBuffer message = new StringBuffer();

    // Check name.
    if(getName() == null || getName().equals("")) {
      message.append("\nAnalysis name must be specified.");
    }

    // Check system root.
    if(getSystemRoot() == null) {
      message.append("\nSystem root must be specified.");
    }

    // Check properties.
    if(numberOfProperties() == 0) {
      message.append("\nAt least one property must be specified.");
    }

    // Notify user if any problems arose.
    if(message.length() > 0) {
      throw new InvalidSpecException(message.toString());
    }
  }

  /**
   * Accessor method for the analysis name.
   *
   * @return The analysis name.
   */
  public String getName() {
    return analysisProblemSpec_.getName();
  }

  /**
   * Mutator method for the analysis name.
   *
   * @param name The new analysis name.
   */
  public void setName(String name) {

    // Grab old name, update with new one, and set modified flag.
    String oldName = getName();
    analysisProblemSpec_.setName(name);
    // The analysis is marked modified and the event is fired even when the new name equals the old
    // one.
    setModified(true);

    // Fire name event.
    fireAnalysisSpecNameEvent(
    new AnalysisSpecNameEvent(this, oldName, name, 0));
  }

  /**
   * Check a source file specification against the system.
   *
   * @param source The source file specification to check.
   * @return true if the source specification checks out.
   */
  protected boolean checkSource(SourceFileSpec source) {

    // Check for null.
    if(source == null) {
      return false;
    }

    // Check system for source with given name.
    if(system_.getSource(source.getName()) == null) {
      return false;
    }

    return true;
  }

  /**
   * Accessor method for the system specification.
   *
   * @return The system specification.
   */
  public SystemSpec getSystemSpec() {
    return system_;
  }

  /**
   * Accessor method for the system root.
   *
   * @return The system root.
   */
  public SourceFileSpec getSystemRoot() {
    return systemRoot_;
  }

  /**
   * Mutator method for the system root. Note that a null system root is
   * permitted.
   *
   * @param systemRoot The new system root.
   * @return true if system root set successfully.
   */
  public boolean setSystemRoot(SourceFileSpec systemRoot) {

    boolean set = false;

    // Check to make sure that new system root exists.
    if(systemRoot == null || checkSource(systemRoot)) {

      // Replace current system root with new one.
      SourceFileSpec oldSystemRoot = getSystemRoot();
      systemRoot_ = systemRoot;

      // Set flags.
      analysisProblemSpec_.getTfgSpec().getModelSpec().
      setMainRoutine(toMainRoutine(systemRoot));
      setModified(true);

      // Fire system root event.
      fireAnalysisSpecSystemRootEvent(
      new AnalysisSpecSystemRootEvent(this, oldSystemRoot, systemRoot,
                                      AnalysisSpecSystemRootEvent.
                                      SET_SYSTEM_ROOT));

      set = true;
    }

    return set;
  }

  /**
   * Checks a property specification against the system.
   *
   * @param property The property specification to check.
   * @return true if the property specification checks out.
   */
  protected boolean checkProperty(PropertySpecInterface property) {

    // Check for null.
    if(property == null) {
      return false;
    }

    // Check system for property with given name.
    if(getSystemSpec().getProperty(property.getName()) == null) {
      return false;
    }

    return true;
  }

  /**
   * Adds a property to the conjunction being checked by this analysis.
   *
   * @param property The property specification to add.
   * @return true if property specification added successfully.
   */
  public boolean addProperty(PropertySpecInterface property) {

    boolean added = false;

    // Check to make sure that property exists in system.
    if(checkProperty(property) && analysisProblemSpec_.addPropertySpec(property)) {

      // Set flags.
      setModified(true);

      // Fire property event.
      fireAnalysisSpecPropertyEvent(
      new AnalysisSpecPropertyEvent(this, property,
                                    AnalysisSpecPropertyEvent.
                                    ADDED_PROPERTY));

      added = true;
    }

    return added;
  }

  /**
   * Removes a property from the conjunction being checked by this analysis.
   *
   * @param property The property specification to remove.
   * @return true if property specification removed successfully.
   */
  public boolean removeProperty(PropertySpecInterface property) {

    // Removal does not consult the system. That lets properties already deleted from the system
    // still be taken out.
    boolean removed = analysisProblemSpec_.removePropertySpec(property);

    if(removed) {

      // Set flags.
      setModified(true);

      // Fire property event.
      fireAnalysisSpecPropertyEvent(
      new AnalysisSpecPropertyEvent(this, property,
                                    AnalysisSpecPropertyEvent.
                                    REMOVED_PROPERTY));
    }

    return removed;
  }

  /**
   * Returns the number of properties in the conjunction being checked by
   * this analysis.
   *
   * @return The number of properties in the conjunction being checked by this
   * analysis.
   */
  public int numberOfProperties() {
    return getProperties().size();
  }

  /**
   * Accessor method for the set of properties in the conjunction being checked
   * by this analysis.
   *
   * @return The set of properties in the conjunction being checked by this
   * analysis.
   */
  public Set getProperties() {
    return analysisProblemSpec_.getPropertySpecs();
  }

  /**
   * Checks a constraint specification against the system constraint of the
   * same name.
   *
   * @param constraint The constraint specification to check.
   * @return true if constraint specification checks out.
   */
  protected boolean checkConstraint(ConstraintSpecInterface constraint) {

    if(constraint == null) {
      return false;
    }
    else {
      // The lookup is by name and the comparison is full equals. A constraint whose name exists
      // but whose content differs from the system's is rejected.
      if(!constraint.equals(getSystemSpec().
                            getConstraint(constraint.getName()))) {
        return false;
      }
    }

    return true;
  }

  /**
   * Adds a constraint to the conjunction being checked by this analysis.
   *
   * @param constraint The constraint specification to add.
   * @return true if constraint specification is added successfully.
   */
  public boolean addConstraint(ConstraintSpecInterface constraint) {

    boolean added = false;

    // Check to make sure that constraint exists in system.
    if(checkConstraint(constraint) && analysisProblemSpec_.
                                      addConstraintSpec(constraint)) {

      // Set flags.
      setModified(true);

      // Fire constraint event.
      fireAnalysisSpecConstraintEvent(
      new AnalysisSpecConstraintEvent(this, constraint,
                                      AnalysisSpecConstraintEvent.
                                      ADDED_CONSTRAINT));

      added = true;
    }

    return added;
  }

  /**
   * Removes a constraint from the conjunction being checked by this analysis.
   *
   * @param constraint The constraint specification to remove.
   * @return true if constraint specification removed successfully.
   */
  public boolean removeConstraint(ConstraintSpecInterface constraint) {

    // Like removeProperty, this skips the system check, so stale constraints can be removed.
    boolean removed = analysisProblemSpec_.removeConstraintSpec(constraint);

    if(removed) {

      // Set flags.
      setModified(true);

      // Fire constraint event.
      fireAnalysisSpecConstraintEvent(
      new AnalysisSpecConstraintEvent(this, constraint,
                                      AnalysisSpecConstraintEvent.
                                      REMOVED_CONSTRAINT));
    }

    return removed;
  }

  /**
   * Returns the number of constraints being checked by
   * this analysis.
   *
   * @return The number of constraints being checked by this
   * analysis.
   */
  public int numberOfConstraints() {
    return getConstraints().size();
  }

  /**
   * Returns the constraint with the given name.
   *
   * @param name The name of the requested constraint.
   * @return The constraint with the given name.
   */
  public ConstraintSpecInterface getConstraint(String name) {

    ConstraintSpecInterface constraint = null;
    Iterator constraintsItr = getConstraints().iterator();

    // Returns the first constraint with the given name, or null if there is none.
    while(constraintsItr.hasNext()) {
      ConstraintSpecInterface currentConstraint = (ConstraintSpecInterface)constraintsItr.
                                               next();
      if(currentConstraint.getName().equals(name)) {
        constraint = currentConstraint;
        break;
      }
    }

    return constraint;
  }

  /**
   * Accessor method for the set of constraints being checked
   * by this analysis.
   *
   * @return The set of constraints being checked by this
   * analysis.
   */
  public Set getConstraints() {
    return analysisProblemSpec_.getConstraintSpecs();
  }

  /**
   * Accessor method for the modified flag.
   *
   * @return The modified flag.
   */
  public boolean getModified() {
    return modified_;
  }

  /**
   * Mutator method for the modified flag.
   *
   * @param modified The new modified flag.
   */
  protected void setModified(boolean modified) {
    modified_ = modified;
  }

  /**
   * Saves the analysis specification.
   *
   * @throws RemoteException if remote method call fails in client/server
   * version of FlUI.
   */
  public void save() throws RemoteException {

    SystemSpec systemSpec = getSystemSpec();
    // Saves a clone of the problem spec under the system's name. If putAnalysis throws, the
    // modified flag stays set.
    systemSpec.getLPServer().putAnalysis(systemSpec.getName(), getAnalysisProblemSpec());
    setModified(false);
    System.out.println("Analysis, " + getName() + ", saved.");
  }

  /**
   * Returns string representation of this analysis.
   *
   * @return String representation of this analysis.
   */
  public String toString() {

    StringBuffer toReturn = new StringBuffer();
    toReturn.append("Name: " + getName() + "\n");
    toReturn.append("System: " + getSystemSpec().getName() + "\n");
    toReturn.append("System root: " + getSystemRoot() + "\n");
    toReturn.append("Properties: " + numberOfProperties() + "\n");
    toReturn.append("Constraints: " + numberOfConstraints() + "\n");
    return toReturn.toString();
  }

  // ****************************************************************************
  // ********************** Listener methods **************************************
  // ****************************************************************************

  /**
   * Adds an analysis specification name listener.
   *
   * @param listener The analysis specification name listener.
   */
  public void addAnalysisSpecNameListener(AnalysisSpecNameListener listener) {
    // Each listener is registered at most once. Repeated adds are ignored.
    if(!nameListeners.contains(listener)) {
      nameListeners.add(listener);
    }
  }

  /**
   * Removes an analysis specification name listener.
   *
   * @param listener The analysis specification name listener.
   */
  public void removeAnalysisSpecNameListener(AnalysisSpecNameListener listener) {
    nameListeners.remove(listener);
  }

  /**
   * Adds an analysis specification system root listener.
   *
   * @param listener The analysis specification system root listener.
   */
  public void addAnalysisSpecSystemRootListener(AnalysisSpecSystemRootListener listener) {
    if(!systemRootListeners.contains(listener)) {
      systemRootListeners.add(listener);
    }
  }

  /**
   * Removes an analysis specification system root listener.
   *
   * @param listener The analysis specification system root listener.
   */
  public void removeAnalysisSpecSystemRootListener(AnalysisSpecSystemRootListener listener) {
    systemRootListeners.remove(listener);
  }

  /**
   * Adds an analysis specification property listener.
   *
   * @param listener The analysis specification property listener.
   */
  public void addAnalysisSpecPropertyListener(AnalysisSpecPropertyListener listener) {
    if(!propertyListeners.contains(listener)) {
      propertyListeners.add(listener);
    }
  }

  /**
   * Removes an analysis specification property listener.
   *
   * @param listener The analysis specification property listener.
   */
  public void removeAnalysisSpecPropertyListener(AnalysisSpecPropertyListener listener) {
    propertyListeners.remove(listener);
  }

  /**
   * Adds an analysis specification constraint listener.
   *
   * @param listener The analysis specification constraint listener.
   */
  public void addAnalysisSpecConstraintListener(AnalysisSpecConstraintListener listener) {
    if(!constraintListeners.contains(listener)) {
      constraintListeners.add(listener);
    }
  }

  /**
   * Removes an analysis specification constraint listener.
   *
   * @param listener The analysis specification constraint listener.
   */
  public void removeAnalysisSpecConstraintListener(AnalysisSpecConstraintListener listener) {
    constraintListeners.remove(listener);
  }

  // ****************************************************************************
  // ********************** Event firing methods **********************************
  // ****************************************************************************

  /**
   * Fires analysis specification name event.
   *
   * @param e The analysis specification name event.
   */
  protected void fireAnalysisSpecNameEvent(AnalysisSpecNameEvent e) {
    // Listeners are notified in registration order, using the list's index.
    for(int i=0; i<nameListeners.size(); i++) {

      AnalysisSpecNameListener currentListener = (AnalysisSpecNameListener)nameListeners.get(i);

      // The ID picks which listener method runs. An unknown ID only logs a message per listener.
      switch(e.getID()) {
        case 0:
          currentListener.setName(e);
          break;
        default:
          System.out.println("Unknown AnalysisSpecNameEvent: " + e.getID());
          break;
      }
    }
  }

  /**
   * Fires analysis specification system root event.
   *
   * @param e The analysis specification system root event.
   */
  protected void fireAnalysisSpecSystemRootEvent(AnalysisSpecSystemRootEvent e) {
    for(int i=0; i<systemRootListeners.size(); i++) {

      AnalysisSpecSystemRootListener currentListener = (AnalysisSpecSystemRootListener)systemRootListeners.
      get(i);

      // SET_SYSTEM_ROOT is the only ID handled here. Any other ID is logged and skipped.
      switch(e.getID()) {
        case AnalysisSpecSystemRootEvent.SET_SYSTEM_ROOT:
          currentListener.setSystemRoot(e);
          break;
        default:
          System.out.println("Unknown AnalysisSpecSystemRootEvent: " + e.getID());
          break;
      }
    }
  }

  /**
   * Fires analysis specification property event.
   *
   * @param e The analysis specification property event.
   */
  protected void fireAnalysisSpecPropertyEvent(AnalysisSpecPropertyEvent e) {
    for(int i=0; i<propertyListeners.size(); i++) {

      AnalysisSpecPropertyListener currentListener = (AnalysisSpecPropertyListener)propertyListeners.
      get(i);

      // The added and removed IDs each map to their own listener method.
      switch(e.getID()) {
        case AnalysisSpecPropertyEvent.ADDED_PROPERTY:
          currentListener.addedProperty(e);
          break;
        case AnalysisSpecPropertyEvent.REMOVED_PROPERTY:
          currentListener.removedProperty(e);
          break;
        default:
          System.out.println("Unknown AnalysisSpecPropertyEvent: " + e.getID());
          break;
      }
    }
  }

  /**
   * Fires analysis specification constraint event.
   *
   * @param e The analysis specification constraint event.
   */
  protected void fireAnalysisSpecConstraintEvent(AnalysisSpecConstraintEvent e) {
    for(int i=0; i<constraintListeners.size(); i++) {

      AnalysisSpecConstraintListener currentListener = (AnalysisSpecConstraintListener)constraintListeners.
      get(i);

      // The added and removed IDs each map to their own listener method.
      switch(e.getID()) {
        case AnalysisSpecConstraintEvent.ADDED_CONSTRAINT:
          currentListener.addedConstraint(e);
          break;
        case AnalysisSpecConstraintEvent.REMOVED_CONSTRAINT:
          currentListener.removedConstraint(e);
          break;
        default:
          System.out.println("Unknown AnalysisSpecConstraintEvent: " + e.getID());
          break;
      }
    }
  }
}
