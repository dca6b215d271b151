/*
 * Checked exception raised when a node tuple graph cannot be built, refined or given an edge.
 */
package laser2.flavers.nodetuplegraph;

public class NodeTupleGraphError extends Exception
{
    public NodeTupleGraphError(){super();}
    public NodeTupleGraphError(String message){super(message);}
    public NodeTupleGraphError(String message,Throwable cause){super(message,cause);}
    /**
     * Wraps a lower-level failure, such as the AnalysisException raised while fetching the TFG.
     */
    public NodeTupleGraphError(Throwable cause){super(cause);}
}
