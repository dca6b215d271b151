package laser2.flavers.flui.ui;

import java.io.Serializable;

import laser2.flavers.analysis.AnalysisResult;
import laser2.flavers.analysis.PropertyResult;

//This class represents a tuple of an analysis result:
//a property (String) and the analysis result associated with
//that property, together with the Results it belongs to.
public class ResultsTuple implements Serializable {
    //property was not yet checked.
    public final static int NOT_YET_DETERMINED = -1;
    //property holds.
    public final static int CONCLUSIVE = 0;
    //property does not hold.
    public final static int INCONCLUSIVE = 1;
    //no tuples reached the final state & thus result could not be decided.
    public final static int INCONCLUSIVE_NOTUPLES = 2;
    //results are invalid.
    public final static int INVALID = 3;

    //the name of the property.
    private String propertyName;
    //if the property holds, does not hold
    private int result;

    /**
     * Null until setResults is called. viewPath calls getResults().getName(), so any tuple shown
     * in the list must have this set.
     */
    private Results myResults;
    ///Creates a new ResultsTuple
    public ResultsTuple(AnalysisResult analysisResult) {
        propertyName = analysisResult.getPropertyName();
        
        PropertyResult result = analysisResult.getResult();
        if( result == PropertyResult.NOT_YET_DETERMINED)
            setResult(ResultsTuple.NOT_YET_DETERMINED);
        else if( result == PropertyResult.CONCLUSIVE)
            setResult(ResultsTuple.CONCLUSIVE);
        else if(result == PropertyResult.INCONCLUSIVE)
            setResult(ResultsTuple.INCONCLUSIVE);
        else if( result == PropertyResult.NO_TUPLES)
            setResult(ResultsTuple.INCONCLUSIVE_NOTUPLES);
        else
        	setResult(ResultsTuple.INVALID);
        
    }

    //return the results belonging to this tuple.
    public Results getResults() {
        return myResults;
    }
    protected void setResults(Results myResults) {
        this.myResults = myResults;
    }

    ///return the property to which the result belongs (the name of it).
    public String getPropertyName() {
        return propertyName;
    }

    ///return the result of the property of this tuple.
    public int getResult() {
        return result;
    }

    ///set the result this analysis came up with.
    public void setResult(int state) {
        // Accepts any int. A value outside the constants makes isConclusive return false, and
        // toString then leaves out the state phrase.
        result = state;
    }

    ///return true if result is CONCLUSIVE, false otherwise.
    public boolean isConclusive() {
        boolean conclusive = false;
        switch (result) {
            case CONCLUSIVE:
                conclusive = true;
                break;
            case INCONCLUSIVE:
            case INCONCLUSIVE_NOTUPLES:
            case INVALID:
            case NOT_YET_DETERMINED:
                conclusive = false;
                break;
        }
        return conclusive;
    }
    
    ///print a result tuple.
    public String toString() {
    	String toReturn = "";
    	toReturn += "The property " + getPropertyName() + " ";
    	
    	switch (result) {
    		case NOT_YET_DETERMINED:
    			toReturn += " has not yet been determined ";
    			break;
    		case CONCLUSIVE:
    			toReturn += "HOLDS ";
    			break;
    		case INCONCLUSIVE:
    			toReturn += "DOES NOT HOLD ";
    			break;
    		case INCONCLUSIVE_NOTUPLES:
    			toReturn += "had no tuples reach the final node ";
    			break;
    		case INVALID:
    			toReturn += "has INVALID results ";
    			break;
    	}
    	toReturn += "-- results are ";
    	if( isConclusive() )
    		toReturn += "CONCLUSIVE";
    	else
    		toReturn += "INCONCLUSIVE";
    	
    	return toReturn;
    }
}
