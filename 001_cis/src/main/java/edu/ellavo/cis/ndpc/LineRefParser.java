package edu.ellavo.cis.ndpc;

import java.util.ArrayList;

/**
 * LineRefParser class parse text to a line reference structure.
 */
public class LineRefParser {

  /**
   * T_INVALID.  Invalid token: -1
   */
  private final static int T_INVALID = -1;
  /**
   * T_INTEGER.  Integer token: 0
   */
  private final static int T_INTEGER = 0;
  /**
   * T_HYPHEN.  Hypen token: 1
   */
  private final static int T_HYPHEN  = T_INTEGER + 1;
  /**
   * T_COMMA.  Comma token: 2
   */
  private final static int T_COMMA   = T_HYPHEN + 1;
  /**
   * T_NULL.  Null token: 3
   */
  private final static int T_NULL    = T_COMMA + 1;


  /**
   * syntaxTable defines the legal syntax of line references.
   */
  private boolean[][] syntaxTable;  // token type syntax


  /**
   * Constructs a line reference parser.
   */
  public LineRefParser() {
    initializeSyntaxTable();
  }


  /**
   * Parses a text into a line reference structure which is an array of
   * <code>LineReference</code>.
   * @param lineref text of line reference
   * @return an array of line references represented by the text
   * @see edu.ellavo.cis.ndpc.LineReference
   * @throws LineRefParserException throwssup if unable to parse or invalid
   * line reference text
   */
  public LineReference[] parse(String lineref)
                               throws LineRefParserException {
    // Returns null rather than an empty array when the text is null or blank, so callers must
    // check for null.
    LineReference[] linerefArray = null;
    ArrayList linerefs = null;
    LineReference lineRef = null;
    Tokenizer tokenizer = null;
    Token token = null, prevToken = null;
    int type = T_NULL, prevType = T_NULL;
    boolean done = false, range = false;

    // no line reference text
    if (lineref == null || lineref.trim().length() <= 0) {
      return null;
    }

    linerefs = new ArrayList();
    // Commas and hyphens are delimiters and also come back as tokens, which is what lets the
    // syntax table check their order.
    tokenizer = new Tokenizer(lineref.trim(), ",-");

    while (!done) {
      // get a token and identify its type
      if (tokenizer.nextToken()) {
        token = tokenizer.getToken();
        type = identify(token.getValue());
      } else {
        // End of input is fed through the syntax table as T_NULL, so a trailing hyphen or comma is
        // rejected as an illegal sequence.
        type = T_NULL;
      }

      // check for invalid token
      if (type == T_INVALID) {
        throw new LineRefParserException(
                      "Invalid character(s) in line reference: " + token);
      }
      // check for illegal token sequence
      if (!syntaxTable[prevType][type]) {
        throw new LineRefParserException(
                      "Unexpected character(s) in line reference: " + token);
      }

      switch (type) {
        case T_INTEGER:
          // check for positive number
          if (Integer.parseInt(token.getValue()) <= 0) {
            throw new LineRefParserException(
                        "Invalid number in line reference: " + token);
          }
          // check for a range reference; xx-nn
          if (range) {
            lineRef = new Range(Integer.parseInt(prevToken.getValue()),
                                Integer.parseInt(token.getValue()));
            linerefs.add(lineRef);
            range = false;
          } else {
            // check the next token
            if (tokenizer.nextToken()) {
              if (identify(tokenizer.getToken().getValue()) ==
                  T_HYPHEN) {
                range = true;
                // remember the previous token which is a line reference
                prevToken = token;
              }
              // push back the last token
              tokenizer.pushBack();
            }
            if (!range) {
              // add single line reference
              lineRef = new Line(Integer.parseInt(token.getValue()));
              linerefs.add(lineRef);
            }
          }
          break;
      }  // end of switch

      prevType = type;
      // The loop ends only after the T_NULL pass, so "4,9" gives Line 4 and then Line 9 in input
      // order.
      if (type == T_NULL) {
        done = true;
      }
    }  // end of while

    // linerefs is always set by this point, so the array is never null here; input with no
    // references would give an empty array.
    if (linerefs == null) {
      linerefArray = null;
    } else {
      linerefArray = (LineReference[])linerefs.toArray(new LineReference[0]);
    }
    return linerefArray;
  }



  /**
   * Identifies a symbol.
   */
  private int identify(String word) {
    // Anything that is not a comma, a hyphen or a parseable int is invalid; numbers beyond the int
    // range fail parseInt and count as invalid too.
    int type = T_INVALID;

    if (word.equals(",")) {
      type = T_COMMA;
    }  else if (word.equals("-")) {
      type = T_HYPHEN;
    } else if (isInteger(word)) {
      type = T_INTEGER;
    }

    return type;
  }


  /**
   * Initializes syntax table.
   */
  private void initializeSyntaxTable() {
    // The last row and column stand for T_NULL, the start and end state: after a number, a hyphen,
    // a comma or the end may follow; everything else must be followed by a number.
    boolean[][] table = new boolean[][]{
      /*          n        -        ,         x      */
      /*  n */   {false,    true ,    true,     true,  },
      /*  - */   {true ,    false,    false,    false  },
      /*  , */   {true ,    false,    false,    false  },
      /* x  */   {true ,    false,    false,    false  }
    };

    syntaxTable = table;
  }

  /**
   * Check integer number.
   * @param n the string representing possible number
   * @return <code>true</code> if the string is an integer number;
   * <code>false</code> otherwise.
   */
  private boolean isInteger(String n) {
    boolean ok = true;
    try {
      Integer.parseInt(n);
    } catch (NumberFormatException nfe) {
      ok = false;
    }
    return ok;
  }

}
