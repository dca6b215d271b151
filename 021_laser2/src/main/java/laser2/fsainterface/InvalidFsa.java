package laser2.fsainterface;

/**
 * Exceptions of this type are thrown if an invalid FSA is encountered.  
 * 
 * Messages for this exception should contain specific information about why the
 * FSA is invalid.
 * 
 */
public class InvalidFsa extends FsaError
{
    /**
     * The message should say why the FSA is invalid.
     */
    public InvalidFsa( String s ) {
        super( s );
    }
}
