package edu.ellavo.cis.bandera.birp.parser;

import edu.ellavo.cis.bandera.birp.node.Token;

/**
 * Thrown when BIR text does not follow the grammar.
 */
public class ParserException extends Exception
{
    private Token token;

    public ParserException(Token token, String message)
    {
        super(message);
        this.token = token;
    }

    /**
     * The token at which the text went wrong.
     */
    public Token getToken()
    {
        return token;
    }
}
