/*
 * Turns the characters of a stream into tokens for the QRE property grammar, one token for each
 * nextToken call. read and unread wrap a pushback reader and keep the line counter in step, and
 * token stamps each token with that line. Whitespace and comments are skipped first, then the
 * first character chooses among symbols, numbers, keywords and quoted labels; anything else is an
 * error.
 */
package laser2.flavers.property.qretoproperty;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PushbackReader;
import java.util.HashMap;
import java.util.Map;

import antlr.CommonToken;
import antlr.Token;
import antlr.TokenStream;
import antlr.TokenStreamException;

/**
 * The lexer of QreToPropertyParser.  Labels are quoted strings holding the
 * text of a label, e.g. <code>"{a, b}"</code>; <code>\"</code> escapes a quote.
 * Comments run from <code>--</code> to the end of the line.
 */
public class QreToPropertyLexer implements TokenStream, QreToPropertyTokenTypes
{
  /**
   * Maps each reserved word to its token type; any other word is refused, since labels must be
   * quoted.
   */
  private static final Map KEYWORDS = new HashMap();

  static
  {
    KEYWORDS.put("epsilon", Integer.valueOf(EPSILON));
    KEYWORDS.put("null", Integer.valueOf(EMPTY));
    KEYWORDS.put("events", Integer.valueOf(EVENTS));
    KEYWORDS.put("executions", Integer.valueOf(EXECUTIONS));
    KEYWORDS.put("for", Integer.valueOf(FOR));
    KEYWORDS.put("show", Integer.valueOf(SHOW));
    KEYWORDS.put("satisfy", Integer.valueOf(SATISFY));
    KEYWORDS.put("all", Integer.valueOf(ALL));
    KEYWORDS.put("no", Integer.valueOf(NO));
  }

  /**
   * The character at index i of SYMBOLS yields SYMBOL_TYPES[i], so both must keep the same order
   * and length; for example ';' at index 8 gives CONCAT.
   */
  private static final String SYMBOLS = "{}[]()|,;-.^+*?~";
  private static final int[] SYMBOL_TYPES = {
    LBRACE, RBRACE, LBRACKET, RBRACKET, LPAREN, RPAREN, CHOICE, COMMA, CONCAT, DASH, DOT,
    EXPONENT, KLEENEPLUS, KLEENESTAR, OPTION, TILDE
  };

  private PushbackReader in;
  private int line;

  public QreToPropertyLexer(InputStream input)
  {
    in = new PushbackReader(new InputStreamReader(input), 2);
    line = 1;
  }

  private int read() throws IOException
  {
    int c = in.read();
    if (c == '\n')
    {
      line++;
    }
    return c;
  }

  /**
   * End of input (-1) is not pushed back, and a pushed-back newline takes back its line count so
   * the next read counts it only once.
   */
  private void unread(int c) throws IOException
  {
    if (c >= 0)
    {
      if (c == '\n')
      {
        line--;
      }
      in.unread(c);
    }
  }

  private Token token(int type, String text)
  {
    CommonToken token = new CommonToken(type, text);
    token.setLine(line);
    return token;
  }

  public Token nextToken() throws TokenStreamException
  {
    try
    {
      int c = read();
      while (true)
      {
        while (c >= 0 && Character.isWhitespace((char)c))
        {
          c = read();
        }
        if (c != '-')
        {
          break;
        }
        int d = read();
        // A lone '-' is a DASH: the character after it is pushed back and c stays '-' for the
        // symbol lookup below.
        if (d != '-')
        {
          unread(d);
          break;
        }
        // Skips to the newline or end of input; the outer loop then skips the newline as
        // whitespace and checks for another comment.
        while (c >= 0 && c != '\n')
        {
          c = read();
        }
      }
      if (c < 0)
      {
        return token(Token.EOF_TYPE, "<EOF>");
      }
      if (SYMBOLS.indexOf(c) >= 0)
      {
        return token(SYMBOL_TYPES[SYMBOLS.indexOf(c)], String.valueOf((char)c));
      }
      StringBuffer text = new StringBuffer();
      if (Character.isDigit((char)c))
      {
        while (c >= 0 && Character.isDigit((char)c))
        {
          text.append((char)c);
          c = read();
        }
        // The first non-digit is pushed back so it starts the next token; for example "12)" yields
        // POSINT 12, then RPAREN.
        unread(c);
        return token(POSINT, text.toString());
      }
      if (Character.isLetter((char)c))
      {
        while (c >= 0 && (Character.isLetterOrDigit((char)c) || c == '_'))
        {
          text.append((char)c);
          c = read();
        }
        unread(c);
        Integer keyword = (Integer)KEYWORDS.get(text.toString());
        if (keyword == null)
        {
          throw new TokenStreamException("line " + line + ": unexpected word \"" + text
            + "\"; labels are written as quoted strings");
        }
        return token(keyword.intValue(), text.toString());
      }
      if (c == '"')
      {
        c = read();
        while (c >= 0 && c != '"' && c != '\n')
        {
          // A backslash makes the next character literal, so \" adds a quote without closing the
          // label; the label text leaves out the surrounding quotes.
          if (c == '\\')
          {
            c = read();
          }
          text.append((char)c);
          c = read();
        }
        if (c != '"')
        {
          throw new TokenStreamException("line " + line + ": unterminated quoted string");
        }
        return token(QUOTED_STRING, text.toString());
      }
      throw new TokenStreamException("line " + line + ": unexpected character '" + (char)c
        + "'");
    }
    catch (IOException ioe)
    {
      throw new TokenStreamException(ioe.getMessage(), ioe);
    }
  }
}
