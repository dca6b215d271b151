package laser2.fsainterface;

/**
 * Exceptions of this type are thrown if a function demands a unique Label,
 * but a Label with the same name already exists.  
 * 
 * Messages for this exception should contain the problematic Label name.
 * 
 */
public class DuplicateLabel extends FsaError
{
    /**
     * The message should give the label name that already exists.
     */
    public DuplicateLabel( String s ) {
        super( s );
    }
}
