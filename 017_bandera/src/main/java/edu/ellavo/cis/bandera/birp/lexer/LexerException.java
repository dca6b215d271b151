package edu.ellavo.cis.bandera.birp.lexer;

/**
 * Thrown when BIR text holds a character that starts no token.
 */
public class LexerException extends Exception
{
    public LexerException(String message)
    {
        super(message);
    }
}
