package laser2.flavers.java.flui.session;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import laser2.flavers.constraint.ConstraintSpecInterface;
import laser2.flavers.flui.server.LPServerInterface;
import laser2.flavers.flui.session.AnalysisSpec;
import laser2.flavers.flui.session.AnalysisSpecConstraintEvent;
import laser2.flavers.flui.session.SystemSpec;
import laser2.flavers.java.analysis.JavaAnalysisProblemSpec;
import laser2.flavers.java.bext.Bext;
import laser2.flavers.java.cc.AbstractCCSpec;
import laser2.flavers.java.cc.ThreadStatusCCSpec;
import laser2.flavers.java.tfg.translator.FlaversTransVar;
import laser2.flavers.java.tfg.translator.FlaversTransVarTable;
import laser2.flavers.java.util.JavaFEOptions;
import laser2.flavers.util.SourceFileSpec;
import laser2.graph.tfg.Variable;

/**
 * A Java-specific AnalysisSpec.
 *
 */
public class JavaAnalysisSpec extends AnalysisSpec {

    /** 
     * A List of JavaAnalysisSpecListeners.
     */
    private List listeners_  = new ArrayList();


    /**
     * Creates a new JavaAnalysisSpec for the specified
     * SystemSpec using the data found in the specified
     * JavaAnalysisProblemSpec.
     *
     * @param systemSpec the system specification involved
     *                   in this analysis.
     * @param analysisProblemSpec a JavaAnalysisProblemSpec
     *                            describing this analysis.
     */
    public JavaAnalysisSpec(SystemSpec systemSpec,
			    JavaAnalysisProblemSpec analysisProblemSpec) {
	super(systemSpec, analysisProblemSpec);
    }


    /**
     * Returns the JavaAnalysisProblemSpec associated
     * with this JavaAnalysisSpec.
     *
     * @return the JavaAnalysisProblemSpec associated
     *         with this JavaAnalysisSpec.
     */
    public JavaAnalysisProblemSpec getJavaAnalysisProblemSpec() {
	return (JavaAnalysisProblemSpec) getAnalysisProblemSpec();
    }

    /**
     * Returns the internal JavaAnalysisProblemSpec associated
     * with this JavaAnalysisSpec.
     *
     * @return the internal JavaAnalysisProblemSpec associated
     *         with this JavaAnalysisSpec.
     */
    protected JavaAnalysisProblemSpec internalGetJavaAnalysisProblemSpec() {
	return (JavaAnalysisProblemSpec) internalGetAnalysisProblemSpec();
    }


    /**
     * Returns the JavaAnalysisSpec's Bext transition system.
     *
     * @return the JavaAnalysisSpec's transition system.
     */
    public Bext getBextTransSystem () {
	return internalGetJavaAnalysisProblemSpec().getJavaTfgSpec().getBextTransSystem();
    }

    /**
     * Sets the JavaAnalysisSpec's Bext transition system.
     *
     * @param bextTransSystem the new Bext transition system.
     */
    public void setBextTransSystem (Bext bextTransSystem) {
	Bext oldBextTransSystem = getBextTransSystem();
	// The old constraint set is captured before the change, because the valid constraints depend
	// on the transition system.
	Set oldConstraints = getConstraints();

	internalGetJavaAnalysisProblemSpec().getJavaTfgSpec().setBextTransSystem(bextTransSystem);

	/* Update the constraint list */
	updateConstraints(oldConstraints,getConstraints());
        setModified(true);
	fireJavaAnalysisSpecEvent(new BextTransSystemEvent(this,
                                                          oldBextTransSystem,
                                                          getBextTransSystem()));
    }


    /**
     * Returns the options used to create the JavaAnalysisSpec's transition system.
     *
     * @return the JavaFEOptions used to create the JavaAnalysisSpec's transition system.
     */
    public JavaFEOptions getJavaFEOptions() {
	return internalGetJavaAnalysisProblemSpec().getJavaTfgSpec().getJavaFEOptions();
    }

    /**
     * Sets the options used to create the JavaAnalysisSpec's transition system.
     *
     * @param javaFEOptions the new JavaFEOptions.
     */
    public void setJavaFEOptions(JavaFEOptions javaFEOptions) {
	JavaFEOptions oldJavaFEOptions = getJavaFEOptions();
	// The constraint set is captured before the change, as in setBextTransSystem, since the
	// front-end options can change which constraints are valid.
	Set oldConstraints = getConstraints();

	internalGetJavaAnalysisProblemSpec().getJavaTfgSpec().setJavaFEOptions(javaFEOptions);

	/* Update the constraint list */
	updateConstraints(oldConstraints,getConstraints());
        setModified(true);
	fireJavaAnalysisSpecEvent(new JavaFEOptionsEvent(this,oldJavaFEOptions,getJavaFEOptions()));
    }


    /**
     * Returns the FlaversTransVarTable for the currently
     * defined constraints.
     *
     * @return the FlaversTransVarTable for the current
     *         constraint list.
     */
    public FlaversTransVarTable getFlaversTransVarTable() {
	return internalGetJavaAnalysisProblemSpec().getJavaTfgSpec().getFlaversTransVarTable();
    }


    /**
     * Adds the specified listener to receive JavaAnalysisSpecEvents for
     * this JavaAnalysisSpec.
     *
     * @param listener the JavaAnalysisSpecListener to be added.
     */
    public synchronized void addJavaAnalysisSpecListener(JavaAnalysisSpecListener listener) {
	listeners_.add(listener);
    }

    /**
     * Fires the specified JavaAnalysisSpecEvent.
     *
     *
     * @param event the JavaAnalysisSpecEvent to fire.
     */
    private synchronized void fireJavaAnalysisSpecEvent(JavaAnalysisSpecEvent event) {
	// Listeners are called while this object is locked, so a listener that adds or removes
	// listeners on this spec from another thread will block.
	Iterator listenersItr = listeners_.iterator();
	while (listenersItr.hasNext()) {
	    JavaAnalysisSpecListener currentListener =
		(JavaAnalysisSpecListener) listenersItr.next();
	    // Events with any other ID are ignored, so a new event class needs its own case here.
	    switch (event.getID()) {
	    case BextTransSystemEvent.SET_BEXT_TRANSITION_SYSTEM:
		currentListener.setBextTransSystem((BextTransSystemEvent) event);
		break;
	    case JavaFEOptionsEvent.SET_JAVA_FE_OPTIONS:
		currentListener.setJavaFEOptions((JavaFEOptionsEvent) event);
		break;
	    }
	}
    }

    /**
     * Removes the specified JavaAnalysisSpecListener.
     *
     *
     * @param listener the JavaAnalysisSpecListener to remove.
     */
    public synchronized void removeJavaAnalysisSpecListener(JavaAnalysisSpecListener listener) {
	listeners_.remove(listener);
    }


    /**
     * Updates the constraints after the Java transition system has
     * been changed.
     *
     * @param oldConstraints old set of constraints.
     * @param newConstraints new set of constraints.
     */
    private void updateConstraints(Set oldConstraints, Set newConstraints) {
	// The TreeSet copies need the constraint specs to be mutually comparable, otherwise building
	// them fails.
	Set addedConstraints = new TreeSet(newConstraints);
	addedConstraints.removeAll(oldConstraints);
	Iterator constraintsItr = addedConstraints.iterator();
	while (constraintsItr.hasNext()) {
	    ConstraintSpecInterface currentConstraint =
		(ConstraintSpecInterface) constraintsItr.next();
	    /* event ID 4: constraint added */
	    fireAnalysisSpecConstraintEvent(new AnalysisSpecConstraintEvent(this,
									    currentConstraint,
									    4));
	}
	
	Set removedConstraints = new TreeSet(oldConstraints);
	removedConstraints.removeAll(newConstraints);
	constraintsItr = removedConstraints.iterator();
	while (constraintsItr.hasNext()) {
	    ConstraintSpecInterface currentConstraint =
		(ConstraintSpecInterface) constraintsItr.next();
	    /* event ID 5: constraint removed */
	    fireAnalysisSpecConstraintEvent(new AnalysisSpecConstraintEvent(this,
									    currentConstraint,
									    5));
	}
    }


    /**
     * Sets the system root and then sets the Bext transition system.
     *
     * @param systemRoot the system root.
     * @return true if the system root changed; false otherwise.
     */
    public boolean setSystemRoot (SourceFileSpec systemRoot) {
	boolean set = super.setSystemRoot(systemRoot);

	// An unchanged root does nothing, so no transition-system or constraint events are fired.
	if (set) {
	    Bext bextTransSystem = null;

	    if (systemRoot != null) {
                SystemSpec systemSpec = getSystemSpec();
                LPServerInterface lpServer = systemSpec.getFlaversSpec().getSpecFactory().getLPServer();

		try {
		    JavaAnalysisProblemSpec analysisProblemSpec =
			(JavaAnalysisProblemSpec)
			lpServer.setupAnalysis(systemSpec.getName(),
                                               internalGetAnalysisProblemSpec(),
                                               null);
		    bextTransSystem = analysisProblemSpec.getJavaTfgSpec().getBextTransSystem();
		} catch (RemoteException re) {
		    // A failed server setup is not reported to the caller. The spec simply gets no
		    // transition system, and the change events still fire.
		    bextTransSystem = null;
		}
	    }
	    
	    setBextTransSystem(bextTransSystem);
	}

	return set;
    }


    /**
     * Determines if the specified ConstraintSpecInterface
     * describes a valid Java transition system variable.
     *
     *
     * @param constraint the ConstraintSpecInterface to check.
     * @return true if the specified ConstraintSpecInterface
     *         describes a valid Java transition system variable; false otherwise.
     */
    protected boolean checkFlaversTransVarConstraint (ConstraintSpecInterface constraint) {
	FlaversTransVarTable varTable = getFlaversTransVarTable();
	if (varTable == null) {
	    return false;
	}

	FlaversTransVar var = varTable.getFlaversTransVar(constraint.getName());
	if (var == null) {
	    return false;
	}

	// A variable found under the same name is not enough; its stored constraint spec must also be
	// equal to this constraint.
	if (! constraint.equals(var.getConstraintSpec())) {
	    return false;
	}

	return true;
    }

    /**
     * Determines if the specified ConstraintSpecInterface describes
     * a valid constraint for its Java transition system.
     *
     * @param constraint a ConstraintSpecInterface to check.
     *
     * @return true if specified ConstraintSpecInterface describes a
     *         valid constraint for its Java transition system;
     *         false otherwise.
     */
    protected boolean checkConstraint (ConstraintSpecInterface constraint) {
        if (constraint instanceof AbstractCCSpec) {
            // Thread-status constraints fall back to the generic check. Other AbstractCCSpec
            // constraints must match a transition-system variable.
            if (constraint instanceof ThreadStatusCCSpec) {
		return super.checkConstraint(constraint);
	    } else {
		AbstractCCSpec lockRelatedCCSpec = (AbstractCCSpec) constraint;
		return checkFlaversTransVarConstraint(lockRelatedCCSpec);
	    }
        } else if (constraint instanceof Variable) {
            Variable variable = (Variable) constraint;
            return checkFlaversTransVarConstraint(variable);
        } 
        return super.checkConstraint(constraint);
    }


    /**
     * Returns a string representation of this spec.
     *
     * @return a string representation this spec.
     */
    public String toString() {
        return super.toString()+"\n"+
            "JavaFEOptions: "+getJavaFEOptions();
    }
}
