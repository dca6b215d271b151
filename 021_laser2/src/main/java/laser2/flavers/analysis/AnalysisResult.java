/*
 * Holds the outcome for one named property inside an AnalysisResults. It starts as
 * NOT_YET_DETERMINED, can be set to any non-null PropertyResult, and print turns it into one line
 * of text. copy rebuilds it through another AnalysisResults' factory, so the copy belongs to that
 * owner.
 */
package laser2.flavers.analysis;

import java.io.Serializable;

import laser2.util.argument.Arguments;

public class AnalysisResult implements Serializable {
    private AnalysisResults results_;
    private String propertyName_;
    private PropertyResult result_;

    protected AnalysisResult(AnalysisResults results, String propertyName) {
        results_ = results;
        propertyName_ = propertyName;
        result_ = PropertyResult.NOT_YET_DETERMINED;
    }

    protected AnalysisResults getResults() {
        return results_;
    }

    public String getPropertyName() {
        return propertyName_;
    }

    public void setResult(PropertyResult result) {
        // Rejecting null means getResult never returns null, so isConclusive can always call into
        // the result.
        if (result == null) {
            throw new IllegalArgumentException("Result must be non-null.");
        }
        result_ = result;
    }

    public PropertyResult getResult() {
        return result_;
    }

    public boolean isConclusive() {
        return getResult().isConclusive();
    }

    public String print(Arguments args) throws AnalysisException {
        String propertyName = getPropertyName();
        PropertyResult result = getResult();
        String toReturn = "";
        toReturn += "The property " + propertyName;
        // Each known constant adds its own phrase. A result matching none of them adds nothing
        // before the conclusiveness suffix, which is based on isConclusive rather than on the
        // phrase.
        if (result == PropertyResult.NOT_YET_DETERMINED) {
            toReturn += " has not yet been determined ";
        } else if (result == PropertyResult.CONCLUSIVE) {
            toReturn += " HOLDS";
        } else if (result == PropertyResult.INCONCLUSIVE) {
            toReturn += " DOES NOT HOLD";
        } else if (result == PropertyResult.NO_TUPLES) {
            toReturn += " had no tuples propagate to the final node";
        } else if (result == PropertyResult.ERROR) {
            toReturn += " had erroneous results";
        }

        toReturn += " -- results are";
        if (isConclusive()) {
            toReturn += " CONCLUSIVE";
        } else {
            toReturn += " INCONCLUSIVE";
        }
        return toReturn;
    }

    public AnalysisResult copy(AnalysisResults results) {
        // The owner's factory creates the copy, so a subclass of AnalysisResults gets its matching
        // AnalysisResult type, and the copy is tied to the new owner rather than the old one.
        AnalysisResult toReturn = results.createAnalysisResult(getPropertyName());
        toReturn.setResult(getResult());
        return toReturn;
    }
}
