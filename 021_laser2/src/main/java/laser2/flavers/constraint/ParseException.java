package laser2.flavers.constraint;

/**
 * Thrown when the text read does not follow its grammar.
 */
public class ParseException extends Exception
{
   public ParseException()
   {
      super();
   }

   public ParseException(String message)
   {
      super(message);
   }
}
