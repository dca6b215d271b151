package laser2.flavers.analysis;

import java.io.IOException;
import java.io.Serializable;
import java.io.Writer;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

import laser2.flavers.util.IRInterface;

/**
 * Pairs a model specification with an insertion-ordered set of IRs. Each IR held here has had its
 * IRSpec added to the model spec, and addIR and removeIR keep the two in step.
 */
public abstract class AbstractTfgSpec implements Cloneable, Serializable {

    private AbstractModelSpec modelSpec_;
    private Set IRs_;

    protected AbstractTfgSpec(
        AbstractModelSpec modelSpec,
        Set IRs) {
        // A null model spec is rejected because every accessor and addIR delegate to it.
        if (modelSpec == null) {
            throw new IllegalArgumentException("Model specification must be non-null.");
        }
        // A null IR set is treated as empty, so the spec starts with no IRs.
        if (IRs == null) {
            IRs = new LinkedHashSet();
        }
        modelSpec_ = modelSpec;
        // The caller's set is not kept. Each IR goes through addIR, so nulls and duplicates are
        // dropped and each IRSpec is handed to the model spec once.
        IRs_ = new LinkedHashSet();
        Iterator IRsItr = IRs.iterator();
        while (IRsItr.hasNext()) {
            IRInterface currentIR = (IRInterface) IRsItr.next();
            addIR(currentIR);
        }
    }

    /**
     * Factory used by clone, so each subclass produces its own type.
     */
    protected abstract AbstractTfgSpec createTfgSpec(
        AbstractModelSpec modelSpec,
        Set IRs);

    /**
     * Fails when no IR has been added, then applies the model spec's own checks.
     */
    public void checkPrerequisites() throws AnalysisPrerequisiteException {
        Set IRs = getIRs();
        if (IRs == null || IRs.isEmpty()) {
            throw new AnalysisPrerequisiteException("The IRs must be non-null and non-empty.");
        }
        getModelSpec().checkPrerequisites();
    }

    public String getName() {
        return getModelSpec().getName();
    }

    public String getMainRoutine() {
        return getModelSpec().getMainRoutine();
    }

    public AbstractModelSpec getModelSpec() {
        return modelSpec_;
    }

    public abstract Class getIRClass();

    /**
     * Add the <code>IR</code> to this <code>TfgSpec</code> and its
     * <code>IRSpec</code> to the <code>ModelSpec</code>.
     * If the <code>IR</code> is non-<code>null</code> and not already in
     * this <code>TfgSpec</code>, then it is added.
     *
     * @param IR the <code>IR</code> to be added.
     */
    public void addIR(
        IRInterface IR) {
        if (IR != null && IRs_.add(IR)) {
            getModelSpec().addIRSpec(IR.getIRSpec());
        }
    }

    /**
     * Remove the <code>IR</code> from this <code>TfgSpec</code>.
     * If the <code>IR</code> is in this <code>TfgSpec</code>, it is removed
     * and its <code>IRSpec</code> is removed from the <code>ModelSpec</code>.
     *
     * @param IR the <code>IR</code> to be removed.
     */
    public void removeIR(
        IRInterface IR) {
        if (IRs_.remove(IR)) {
            getModelSpec().removeIRSpec(IR.getIRSpec());
        }
    }

    /**
     * Return a clone of the <code>Set</code> of <code>IRInterface</code>
     * currently associated with this <code>TfgSpec</code>.
     * The returned <code>Set</code> is a clone.
     * Hence changing it does not change the underlying implementation.
     *
     * @return a <code>Set</code> containing the <code>IR</code>
     * (as a <code>IRInterface</code>)
     * associated with this <code>TfgSpec</code>.
     */
    public Set getIRs() {
        return new LinkedHashSet(IRs_);
    }

    /**
     * <p>Return the set of Ang names in this <code>AbstractTfgSpec</code>
     * as <code>String</code>s.
     *
     * @return the set of <code>Ang</code>s names.
     */
    public abstract Set getTaskNames();

    /**
     * Print to the <code>Writer</code> a test case based on this <code>TfgSpec</code>.
     *
     * @param out the <code>Writer</code> to print to.
     *
     * @throws IOException if an I/O error occurs.
     */
    public void toTestCase(
        Writer out)
        throws IOException {
        getModelSpec().toTestCase(out);
    }

    /**
     * Create and return a clone of this object, built from a clone of the
     * <code>ModelSpec</code> and the current <code>IR</code>s.
     *
     * @return a clone of this object.
     */
    public Object clone() {
        // The new spec gets the cloned model spec and a fresh set holding the same IR objects. Its
        // constructor calls addIRSpec again for each IR on that cloned model spec.
        return createTfgSpec((AbstractModelSpec) getModelSpec().clone(), getIRs());
    }

    public String toString() {
        return "TfgSpec with ModelSpec: " + getModelSpec() + ", " + "IRs: " + getIRs();
    }

}
