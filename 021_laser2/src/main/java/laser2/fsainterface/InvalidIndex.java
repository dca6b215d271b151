package laser2.fsainterface;

/**
 * Exceptions of this type are thrown if an invalid index is encountered.  
 * 
 * Messages for this exception should contain the problematic index as well as
 * a reason as to why it is invalid.
 * 
 */
public class InvalidIndex extends FsaError
{
    /**
     * The message should give the index and the reason it is invalid.
     */
    public InvalidIndex( String s ) {
        super( s );
    }
}
