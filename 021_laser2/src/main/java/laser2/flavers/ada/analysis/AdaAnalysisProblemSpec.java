/*
 * Specializes the analysis problem specification for Ada by wrapping the model spec and the task
 * and non-task CFG sets in an AdaTfgSpec, which is handed to the superclass.
 * createAnalysisProblemSpec rebuilds an instance from a generic TFG spec by unpacking it back into
 * those three parts. getAllConstraintSpecs puts one task automaton spec per task in front of the
 * explicit constraint specs, but only when there are two or more tasks.
 */
package laser2.flavers.ada.analysis;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import laser2.flavers.analysis.AbstractAnalysisProblemSpec;
import laser2.flavers.analysis.AbstractArtifactBuilder;
import laser2.flavers.analysis.AbstractTfgSpec;
import laser2.flavers.tabuilder.TASpec;

public class AdaAnalysisProblemSpec extends AbstractAnalysisProblemSpec {
    public AdaAnalysisProblemSpec(String name, Map propertySpecs, Set constraintSpecs,
        AdaModelSpec modelSpec, Set taskCfgs, Set cfgs) {

        super(name, propertySpecs, constraintSpecs, new AdaTfgSpec(modelSpec, taskCfgs, cfgs));
    }

    public AdaTfgSpec getAdaTfgSpec() {
        // The constructor always passes an AdaTfgSpec to the superclass, and this cast relies on
        // that.
        return (AdaTfgSpec)getTfgSpec();
    }

    @Override
    protected AbstractAnalysisProblemSpec createAnalysisProblemSpec(String name, Map propertySpecs, Set constraintSpecs, AbstractTfgSpec tfgSpec) {
        
        // A TFG spec of another flavor fails here with a ClassCastException.
        AdaTfgSpec adaTfgSpec = (AdaTfgSpec)tfgSpec;
        return new AdaAnalysisProblemSpec(name, propertySpecs, constraintSpecs,
            (AdaModelSpec)adaTfgSpec.getModelSpec(), adaTfgSpec.getTaskCfgs(), adaTfgSpec.getCfgs());
    }

    @Override
    public AbstractArtifactBuilder getArtifactBuilder() {
        return new AdaArtifactBuilder();
    }

    @Override
    public Set getAllConstraintSpecs() {
        // Insertion order puts the task automaton specs before the explicit constraint specs, and
        // equal specs collapse into one entry.
        LinkedHashSet toReturn = new LinkedHashSet();
        
        // With more than one task, add a task automaton spec for each task.
        if (getTfgSpec().getTaskNames().size() > 1) {
            
            for (Iterator taskNames = getTfgSpec().getTaskNames().iterator(); taskNames.hasNext();) {
                toReturn.add(new TASpec((String)(taskNames.next())));
            }
        }

        toReturn.addAll(getConstraintSpecs());


        // Callers get a read-only view and cannot add constraint specs through it.
        return Collections.unmodifiableSet(toReturn);
    }
}
