/*
 * Printing options for analysis results, holding one boolean argument named "statistics" that
 * defaults to false.
 */
package laser2.flavers.analysis;

import laser2.util.argument.ArgumentFormatException;
import laser2.util.argument.ArgumentNotRepeatableException;
import laser2.util.argument.Arguments;
import laser2.util.argument.BooleanOption;

public class AnalysisPrintOptions extends Arguments {
    private BooleanOption statistics;

    /**
     * The option is registered with putArgument here, so both other constructors can rely on it
     * existing once this() has run.
     */
    public AnalysisPrintOptions() {
        super();
        statistics =
            new BooleanOption(
                "statistics",
                false,
                "Include the statistics within the AnalysisResults");
        putArgument(statistics);
    }

    public AnalysisPrintOptions(boolean statistics)
        throws ArgumentFormatException, ArgumentNotRepeatableException {
        this();
        setStatistics(statistics);
    }

    public AnalysisPrintOptions(Arguments args)
        throws ArgumentFormatException, ArgumentNotRepeatableException {
        // this() runs first so the statistics option is already registered when initialize applies
        // the given arguments.
        this();
        initialize(args);
    }

    protected void setStatistics(boolean statistics)
        throws ArgumentFormatException, ArgumentNotRepeatableException {
        this.statistics.setValue(new Boolean(statistics));
    }

    public boolean getStatistics() {
        return statistics.getBooleanValue();
    }
}
