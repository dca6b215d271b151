/*
 * Exception declared by the push and pull solvers' initialize and solve methods; each constructor
 * only forwards its arguments to AnalysisException.
 */
package laser2.flavers.statepropagation;

import laser2.flavers.analysis.AnalysisException;

/**
 * An exception thrown by state propagation.
 */
public class StatePropagationError
    extends AnalysisException
{
  //---Public constructors
  public StatePropagationError() { super(); }
  public StatePropagationError(String S) { super(S); }
  
  public StatePropagationError(String S, Throwable cause) { super(S, cause); }
  
  public StatePropagationError(Throwable cause) { super(cause); }
}
