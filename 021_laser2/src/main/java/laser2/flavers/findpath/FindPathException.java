package laser2.flavers.findpath;

import laser2.flavers.analysis.AnalysisException;

/**
 * Thrown by FindPath when it cannot complete its job successfully.
 */
public class FindPathException extends AnalysisException {

   /**
    * Each constructor passes its arguments straight to AnalysisException.
    */
   public FindPathException() {
      super();
   }
   
   /** Constructs a FindPathException with the specified detail message. */
   public FindPathException(String msg) {
      super(msg);
   }
   
   public FindPathException(String msg, Throwable cause) {
     super(msg, cause);
   }
   
   public FindPathException(Throwable cause) {
     super(cause);
   }
}
