package laser2.fsainterface;

/**
 * Exceptions of this type are thrown if a function demands a unique FsaTransition,
 * but a transition between the same from and to states with the same label already exists.  
 * 
 * Messages for this exception should contain a String representation of the problematic
 * FsaTransition.
 * 
 */
public class DuplicateTransition extends FsaError
{
    /**
     * The message should describe the transition that already exists.
     */
    public DuplicateTransition( String s ) {
        super( s );
    }
}
