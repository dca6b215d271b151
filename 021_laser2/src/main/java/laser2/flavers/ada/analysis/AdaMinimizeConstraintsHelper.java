/*
 * Lets constraint minimization rebuild an Ada analysis problem from any subset of its constraints.
 * initialize has to run first: it builds the full problem from an Ada spec and caches its TFG, its
 * properties and the combined set of ordinary and task constraints. getAllConstraints returns that
 * cached set, or null before initialize runs. getAnalysisProblem pairs a chosen subset with the
 * cached TFG and properties.
 */
package laser2.flavers.ada.analysis;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import laser2.flavers.analysis.AbstractAnalysisProblem;
import laser2.flavers.analysis.AbstractAnalysisProblemSpec;
import laser2.flavers.analysis.AbstractArtifactBuilder;
import laser2.flavers.analysis.AnalysisException;
import laser2.flavers.analysis.AnalysisProblem;
import laser2.flavers.analysis.MinimizeConstraintsHelperInterface;
import laser2.flavers.indexedfsa.IndexedFsa;
import laser2.fsainterface.FsaInterface;
import laser2.graph.tfg.TfgInterface;

public class AdaMinimizeConstraintsHelper implements MinimizeConstraintsHelperInterface
{
    private final AdaArtifactBuilder builder_;
    private Set         constraints_;
    private List        properties_;
    private TfgInterface       tfg_;
    
    public AdaMinimizeConstraintsHelper()
    {
        builder_ = new AdaArtifactBuilder();
    }
    
    public Set getAllConstraints()
    {
        return constraints_;
    }
    
    /**
     * Sorts each constraint by type: FsaInterface objects become ordinary constraints and
     * IndexedFsa objects become task automata, with the FsaInterface test checked first. Any other
     * object raises InternalError. Within each list, the order follows the set's iteration order.
     */
    public AbstractAnalysisProblem getAnalysisProblem(Set constraints) throws AnalysisException
    {
        List fsas     = new ArrayList();
        List ifsas    = new ArrayList();
        
        Iterator constraintIter = constraints.iterator();
        while (constraintIter.hasNext()) {
            Object constraint = constraintIter.next();
            if (constraint instanceof FsaInterface)
                fsas.add((FsaInterface)constraint);
            else if (constraint instanceof IndexedFsa)
                ifsas.add((IndexedFsa)constraint);
            else
                throw new laser2.util.InternalError("Unexpected object", constraint);
        }
        
        return new AnalysisProblem(properties_, fsas, ifsas,
                tfg_);
    }

    public AbstractArtifactBuilder getArtifactBuilder()
    {
        return builder_;
    }

    public void initialize(AbstractAnalysisProblemSpec spec) throws AnalysisException
    {
        if (spec instanceof AdaAnalysisProblemSpec)
        {
            AdaAnalysisProblemSpec adaSpec = (AdaAnalysisProblemSpec)spec;
            // Uses the builder's single-argument overload, and the cast assumes it returns an
            // AnalysisProblem.
            AnalysisProblem problem = (AnalysisProblem)builder_.buildAnalysisProblem(adaSpec);
            tfg_         = problem.getTfg();
            properties_  = Arrays.asList(problem.getProperties());
            constraints_ = new LinkedHashSet();
            // Ordinary constraints come before task constraints. The LinkedHashSet keeps that
            // order and drops duplicates, and the set is then wrapped read-only.
            constraints_.addAll((Collection)Arrays.asList(problem.getConstraints()));
            constraints_.addAll((Collection)Arrays.asList(problem.getTaskConstraints()));
            constraints_ = Collections.unmodifiableSet(constraints_);
        }
        else
            throw new IllegalArgumentException(
                    "The given specification is not an AdaAnalysisProblemSpec.");
    }
}
