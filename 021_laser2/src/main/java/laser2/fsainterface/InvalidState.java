package laser2.fsainterface;

/**
 * Exceptions of this type are thrown if a function demands a unique FsaStateInterface,
 * but the state does NOT exist.  
 * 
 * Messages for this exception should contain the problematic FsaStateInterface name.
 * 
 */
public class InvalidState extends FsaError
{
    /**
     * The message should give the name of the missing state.
     */
    public InvalidState( String s ) {
        super( s );
    }
}
