package laser2.flavers.abstracttfg;

/** This exception should be thrown when an illegal label is used in
  * a TFG or a TFG's alphabet.
  */
public class IllegalLabelException extends AbstractTfgException {
   /**
    * A subtype of AbstractTfgException, so callers catching that type also catch label errors.
    */
   public IllegalLabelException() {
      super();
   }
  
   public IllegalLabelException(String msg) {
      super(msg);
   }
  
   public IllegalLabelException(String msg, Throwable cause) {
      super(msg,cause);
   }
  
   public IllegalLabelException(Throwable cause) {
      super(cause);
   }


}
