/*
 * Reads characters one at a time and gives back one token per call to next, using a single
 * character of lookahead through peek. Whitespace and comments are skipped first, and then the
 * first remaining character decides the kind of token: a digit, a name character, a quote or a
 * symbol. read keeps line and pos up to date, so each token records where it starts. The Parser
 * calls next repeatedly until it gets the EOF token.
 */
package edu.ellavo.cis.bandera.birp.lexer;

import edu.ellavo.cis.bandera.birp.node.Token;

import java.io.IOException;
import java.io.PushbackReader;

/**
 * Splits BIR text into tokens. Names are letters, digits, '_', '$' and '.',
 * not starting with a digit; numbers are decimal digits; strings are in double
 * quotes with '\' escaping the next character; "--" starts a comment that runs to
 * the end of the line.
 */
public class Lexer
{
    /**
     * The symbols, longest first so that ":=" wins over ":".
     */
    private static final String[] SYMBOLS = {
        ":=", "==", "!=", "<=", "&&", "||",
        "(", ")", "{", "}", ",", ";", ":", "=", "<", "+", "-", "*", "/", "%", "!"
    };

    /**
     * peek unreads what it reads, so the reader needs room to push back at least one character.
     */
    private PushbackReader in;
    /**
     * line and pos describe the next character to be read, both counting from 1; pos goes back to
     * 1 after each newline.
     */
    private int line = 1;
    private int pos = 1;

    public Lexer(PushbackReader in)
    {
        this.in = in;
    }

    private int read() throws IOException
    {
        int c = in.read();
        if(c == '\n')
        {
            line++;
            pos = 1;
        }
        else
        {
            pos++;
        }
        return c;
    }

    /**
     * peek bypasses read, so line and pos do not move. At end of input there is nothing to unread.
     */
    private int peek() throws IOException
    {
        int c = in.read();
        if(c != -1)
        {
            in.unread(c);
        }
        return c;
    }

    private static boolean isNameChar(int c)
    {
        return Character.isLetterOrDigit(c) || (c == '_') || (c == '$') || (c == '.');
    }

    /**
     * Reads the next token; at the end of the input an EOF token.
     */
    public Token next() throws LexerException, IOException
    {
        int c = read();
        while(true)
        {
            if(Character.isWhitespace(c))
            {
                c = read();
            }
            else if((c == '-') && (peek() == '-'))
            {
                while((c != '\n') && (c != -1))
                {
                    c = read();
                }
            }
            else
            {
                break;
            }
        }

        int startLine = line;
        // read has already moved pos past c, so the start column is one less. The first character
        // on a line moves pos from 1 to 2, which gives column 1.
        int startPos = pos - 1;
        StringBuffer text = new StringBuffer();

        if(c == -1)
        {
            return new Token(Token.EOF, "", startLine, startPos);
        }
        // Digits are tested before name characters because isNameChar accepts digits as well. As a
        // result '12ab' lexes as INT 12 followed by ID ab.
        if(Character.isDigit(c))
        {
            text.append((char) c);
            while(Character.isDigit(peek()))
            {
                text.append((char) read());
            }
            return new Token(Token.INT, text.toString(), startLine, startPos);
        }
        if(isNameChar(c))
        {
            text.append((char) c);
            while(isNameChar(peek()))
            {
                text.append((char) read());
            }
            return new Token(Token.ID, text.toString(), startLine, startPos);
        }
        if(c == '"')
        {
            for(c = read(); c != '"'; c = read())
            {
                if(c == '\\')
                {
                    // An escaped character is kept as it is, so \" gives a quote and \\ a
                    // backslash. A backslash just before end of input reads -1 and is caught by
                    // the check below.
                    c = read();
                }
                if(c == -1)
                {
                    throw new LexerException("[" + startLine + "," + startPos + "] Unterminated string.");
                }
                text.append((char) c);
            }
            return new Token(Token.STRING, text.toString(), startLine, startPos);
        }

        text.append((char) c);
        // The two-character symbols are tried first. The second character is consumed only on a
        // match, so '<5' gives '<' and leaves '5' for the next call.
        int second = peek();
        for(int i = 0; i < SYMBOLS.length; i++)
        {
            if((SYMBOLS[i].length() == 2) && (SYMBOLS[i].charAt(0) == c) && (SYMBOLS[i].charAt(1) == second))
            {
                read();
                return new Token(Token.SYMBOL, SYMBOLS[i], startLine, startPos);
            }
        }
        for(int i = 0; i < SYMBOLS.length; i++)
        {
            if(SYMBOLS[i].equals(text.toString()))
            {
                return new Token(Token.SYMBOL, SYMBOLS[i], startLine, startPos);
            }
        }
        // Any character that is neither a single symbol nor the start of a pair, such as '>' or a
        // lone '&', ends up here.
        throw new LexerException("[" + startLine + "," + startPos + "] Unknown character: " + (char) c);
    }
}
