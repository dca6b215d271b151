package laser2.fsainterface;

/**
 * Exceptions of this type are thrown if a function demands a unique FsaTransition,
 * but a transition between the same from and to states with the same label does not exist.  
 * 
 * Messages for this exception should contain a String representation of the problematic
 * FsaTransition.
 * 
 */
public class InvalidTransition extends FsaError
{
    /**
     * The message should describe the transition that does not exist.
     */
    public InvalidTransition( String s ) {
        super( s );
    }
}
