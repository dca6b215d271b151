package laser2.fsainterface;

/**
 * Each exception emanating from the FsaInterface package SHOULD be a FsaError.
 * Other Exceptions may also be thrown.
 * 
 */
public class FsaError extends Exception
{
    public FsaError( String s ) {
        super( s );
    }
    
    /**
     * Keeps c as the cause so its stack trace stays available.
     */
    public FsaError( String s, Throwable c ) {
        super( s, c );
    }
    
    public FsaError( Throwable c ) {
        super( c );
    }
}
