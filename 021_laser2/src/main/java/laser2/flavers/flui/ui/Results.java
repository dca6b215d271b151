/*
 * Holds the outcome of one analysis run of a named system: a result tuple per property result, a
 * conclusive flag and a list of violating property names. The constructor fills all three in one
 * pass over the AnalysisResults, and getResults joins the tuples' text one per line.
 */
package laser2.flavers.flui.ui;

import java.io.Serializable;
import java.util.Date;
import java.util.Vector;

import laser2.flavers.analysis.AnalysisResult;
import laser2.flavers.analysis.AnalysisResults;
import laser2.flavers.analysis.PropertyResult;

public class Results implements Serializable {
    private String systemName_;
    private Date id_;
    private String name_;
    /**
     * Only init changes this, and only to false, so one INCONCLUSIVE, NO_TUPLES or ERROR result
     * marks the whole run inconclusive.
     */
    boolean conclusive_ = true;
    private Vector violatingProps_;
    private Vector rtuples_;

    private void init(String systemName, Date id, String name,AnalysisResults analysisResults) {
        systemName_ = systemName;
        name_=name;
        id_=id;
        rtuples_=new Vector();
        violatingProps_=new Vector();
        // This fixed entry always comes first, so the list is never empty. For example, P1
        // INCONCLUSIVE and P2 with any other result give [ANY_PROPERTY, P1].
        violatingProps_.addElement("ANY_PROPERTY");

        for (int i=0;i<analysisResults.length();i++) {
            AnalysisResult currentAnalysisResult = analysisResults.getResult(i);
            PropertyResult currentResult = currentAnalysisResult.getResult();
            ResultsTuple rt = new ResultsTuple(currentAnalysisResult);
            if (currentResult == PropertyResult.INCONCLUSIVE) {
                addViolatingProperty(currentAnalysisResult.getPropertyName());
                setState(false);
            } else if (currentResult == PropertyResult.NO_TUPLES) {
                setState(false);
            } else if (currentResult == PropertyResult.ERROR) {
                setState(false);
            }
            // Every result gets a tuple, whatever its outcome, and addResultsTuple links the tuple
            // back to this object.
            addResultsTuple(rt);
        }
    }

    public Results(String systemName, Date id, String name, AnalysisResults analysisResults) {
        init(systemName,id,name,analysisResults);
    }

    public String getSystemName() {
        return(systemName_);
    }

    public String getName() {
        return(name_);
    }

    public Date getID() {
        return(id_);
    }


    protected void addResultsTuple(ResultsTuple r) {
        rtuples_.addElement(r);
        r.setResults(this);
    }

    public Vector getResultsTuples() {
        return(rtuples_);
    }

    public String getResults() {
        // Tuples are joined by their toString text with a newline between them and none at the
        // end; no tuples gives an empty string.
        String results="";
        for (int i=0;i<=rtuples_.size()-1;i++) {
            ResultsTuple rtuple=(ResultsTuple) rtuples_.elementAt(i);
            results+=rtuple;
            if (i<rtuples_.size()-1)
                results+="\n";
        }
        return(results);
    }

    public boolean getState() {
        return(conclusive_);
    }

    protected void setState(boolean state) {
        conclusive_=state;
    }

    public void setName(String name) {
        name_=name;
    }

    public void setID(Date id) {
        id_=id;
    }


    protected void addViolatingProperty(String theProperty) {
        violatingProps_.addElement(theProperty);
    }

    public Vector getViolatingProperties() {
        return(violatingProps_);
    }
}
