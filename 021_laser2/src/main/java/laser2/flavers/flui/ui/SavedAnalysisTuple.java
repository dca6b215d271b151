package laser2.flavers.flui.ui;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import laser2.flavers.analysis.AbstractAnalysisProblem;
import laser2.flavers.analysis.AbstractAnalysisProblemSpec;
import laser2.flavers.analysis.AnalysisException;
import laser2.flavers.analysis.AnalysisResults;
import laser2.flavers.findpath.FindPathException;
import laser2.flavers.findpath.FindPathInterface;
import laser2.flavers.findpath.FindPathResults;
import laser2.flavers.verifier.VerifierInterface;
import laser2.graph.tfg.TfgInterface;

// The analysis tuple connects the user's concept of an analysis with its
// specification, TFG, list of properties, verifiers and results of
// analysis.
public class SavedAnalysisTuple {
    
    // ID of the analysis whose tuple it is
	// The date when it was created
    private Date id_ = null;
    
    // The name of the system on which analysis is done
    private String systemName_ = null;
    
    // The specification of the analysis to be run
    private AbstractAnalysisProblemSpec analysisSpec_ = null;
    
    // The analysis problem belonging to the spec
    private AbstractAnalysisProblem analysis_ = null;
    
    // The verifier used in the run
    private VerifierInterface verifier_ = null;
    
    // Results of the run
    private AnalysisResults analysisResults_ = null;
    
    // The findPath bit (by default it is reset).
    private boolean runFP_ = false;

    // Find path ID used when no particular property is given.
    public static final String ANY_PROP = "ANY_PROPERTY";
    
    // The ID the find path module was set up with.
    private String fpID_ = ANY_PROP;
    
    // The FindPath Module.
    private FindPathInterface findPath_ = null;
    
    /**
     * Null until getNextPath first succeeds.
     */
    private FindPathResults currentPath_ = null;
    
    public SavedAnalysisTuple(String systemName, Date id,
            AbstractAnalysisProblemSpec analysisSpec,
            AbstractAnalysisProblem analysis,
            AnalysisResults analysisResults) {
        systemName_ = systemName;
        id_ = id;
        analysisSpec_ = analysisSpec;
        analysis_ = analysis;
        analysisResults_ = analysisResults;
    }

    // Return the name of the spec. This is used to identify the analysis
    // in a way that is more meaningful to a human.
    public String getName() {
    	return getSpec().getName();
    }
    
    public Date getID() {
    	return id_;
    }
    
    public void setID(Date id) {
        id_ = id;
    }

    public String getSystemName() {
    	return systemName_;
    }
    
    public AbstractAnalysisProblemSpec getSpec() {
        return analysisSpec_;
    }

    public AbstractAnalysisProblem getAnalysis() {
        return analysis_;
    }
    
    /**
     * Builds a new list on each call, so changing it does not affect the analysis. Throws
     * NullPointerException after clearAll.
     */
    public List getProperties() throws AnalysisException {
        return createList(analysis_.getProperties());
    }
    
    public List getConstraints() throws AnalysisException {
    	return createList(analysis_.getConstraints());
    }

    public List getIndexedConstraints() throws AnalysisException {
    	return createList(analysis_.getIndexedConstraints());
    }
    
    public TfgInterface getTfg() throws AnalysisException {
    	return analysis_.getTfg();
    }

    public FindPathInterface getFindPath() {
    	return findPath_;
    }
    
    /**
     * Until this is called, the ID stays ANY_PROP and the module is null.
     */
    public void setFindPath(FindPathInterface fp, String fpID) {
    	fpID_ = fpID;
    	findPath_ = fp;
    }

    public boolean getFindPathStatus() {
    	return runFP_;
    }
    
    public String getFindPathID() {
    	return fpID_;
    }
    
    /**
     * Requires setFindPath first. If getNextPath throws, currentPath_ and runFP_ keep their
     * previous values.
     */
    public FindPathResults getNextPath() throws FindPathException {
    	currentPath_ = findPath_.getNextPath();
    	runFP_ = true;
    	return currentPath_;
    }

    /**
     * Returns the last fetched path without asking the module again.
     */
    public FindPathResults getPath() {
    	return currentPath_;
    }

    public VerifierInterface getVerifier() {
        return verifier_;
    }
    
    public void setVerifier(VerifierInterface verifier) {
    	verifier_ = verifier;
    }
    
    public AnalysisResults getResults() {
        return analysisResults_;
    }
    
    // Clear all the elements of the this analysis (to clear memory).
    public void clearAll() {
    	analysisSpec_ = null;
    	analysis_ = null;
    	analysisResults_ = null;
    	verifier_ = null;
    	runFP_ = false;
    	findPath_ = null;
    }
    
    /**
     * Copies the array in order. A null array throws NullPointerException.
     */
    private List createList (Object[] items) {
        List l = new ArrayList();
        for (int i = 0; i < items.length; i++) {
            l.add(items[i]);
        }
        return l;
    }
}
