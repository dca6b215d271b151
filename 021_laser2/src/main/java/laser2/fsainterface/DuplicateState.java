package laser2.fsainterface;

/**
 * Exceptions of this type are thrown if a function demands a unique FsaStateInterface,
 * but a state with the same name already exists.  
 * 
 * Messages for this exception should contain the problematic FsaStateInterface name.
 * 
 */
public class DuplicateState extends FsaError
{
    /**
     * The message should give the state name that already exists.
     */
    public DuplicateState( String s ) {
        super( s );
    }
}
