package edu.ellavo.cis.ndpc;

import java.io.IOException;
import java.io.StreamTokenizer;
import java.io.StringReader;

/**
 * A tokenized string reader.
 * 
 */
public class Tokenizer { 
  

  	
  /** The string tokenizer */
  private StreamTokenizer tokenizer;
  
  
  /** The token */
  private Token token;
  
  /** The next token */
  private Token nextToken;
  
  /** Current position */
  private int   position;
  
  /** Length of the last token read ahead */
  private int   lastLength;
  
  /** Characters read from the formula so far */
  private int   charsRead;
  
  /** Whether the end of the formula has been read */
  private boolean end;
  
  
  /**
   * Constructor.
   * @param formula formula
   * @param ordChar array of ordinary characters
   */
  public Tokenizer(String formula, String ordChar) {
  	
  	// A null formula fails here because StringReader rejects null.
  	StringReader strReader = reader(formula);
	  tokenizer = new StreamTokenizer(strReader);
	  
	  if (ordChar!=null) {
	  	char[] chars = ordChar.toCharArray();
	  	for (int i=0; i<chars.length; i++) tokenizer.ordinaryChar(chars[i]);
	  } 
	  
    position  = 0;
    // The tokenizer always reads one token ahead, so nextToken() can tell whether another token
    // exists before it is consumed.
    nextToken = getNextToken();
  }
  
  
  /**
   * Constructor.
   * @param formula formula
   * @param ordChar array of ordinary characters
   */
  public Tokenizer(String formula, String[] ordChar) {
  	
  	StringReader strReader = reader(formula);
	  tokenizer = new StreamTokenizer(strReader);
	  
	  if (ordChar!=null) { 
	  	for (int i=0; i<ordChar.length; i++) {
	  		// Null and empty entries are skipped, so callers may pass sparse arrays.
	  		if (ordChar[i]!=null && ordChar[i].length()>0) {
	  			char[] chars = ordChar[i].toCharArray();
	  			for (int j=0; j<chars.length; j++) tokenizer.ordinaryChar(chars[j]);
	  		}
	  	}
	  }
    position  = 0;
    nextToken = getNextToken();
  }
	  
  
  /**
   * Next token status.
   * @return true if contains next token, false otherwise
   */
  public boolean nextToken() {
    boolean validToken = (nextToken!=null);
    if (validToken) {
      // The previous look-ahead becomes current and a new look-ahead is read, keeping exactly one
      // token buffered.
      token     = nextToken;
      nextToken = getNextToken();
    }
    return validToken;
  }
  
  
  /**
   * Returns the token.
   * @return token
   */
  public Token getToken() { return token; }
	
  
  /**
   * Returns the next token.
   * @return the next token.
   */
  private Token getNextToken() {
  	
  	Token t = null;
  	lastLength = 0;
  	String tokenString = getTokenString();
	  if (tokenString!=null) {
			// The length counts every character read for the token, the skipped whitespace before
			// it and all digits of a number included, so position follows the formula string. A
			// word or number ends only at the character after it, which the stream keeps for the
			// next token.
			int length = charsRead - position;
			if (!end && (tokenizer.ttype==StreamTokenizer.TT_WORD || tokenizer.ttype==StreamTokenizer.TT_NUMBER)) length--;
			t = new Token(tokenString.trim(), position, length);
			position += length;
			lastLength = length;
	  } else t = null;
    return t;
  }
  
  
  /**
   * Returns the token string.
   * @return token string
   */
  private String getTokenString() {
				
	  String token = null;
		boolean done = false;

		try {
 	
  		while (!done) {
		 	
  		  // Only a space sets done back to false, so spaces are skipped and the loop reads the
  		  // next token.
  		  done = true;	  		
  		  tokenizer.nextToken();  	
			  		  	
		  	switch (tokenizer.ttype) {
		  	// StreamTokenizer ttype -3 is a word, -2 a number, -1 end of stream and 10 end of
		  	// line.
		  	case StreamTokenizer.TT_WORD: token = tokenizer.sval; break;
		  	// Numbers are truncated to int, so 3.7 becomes "3" and -2.5 becomes "-2".
		  	case StreamTokenizer.TT_NUMBER: token = Integer.toString((new Double(tokenizer.nval)).intValue()); break;
		  	case StreamTokenizer.TT_EOF: break;
			  // End of line is skipped by reading the following token recursively.
			  case StreamTokenizer.TT_EOL: token = getTokenString(); break;        // new line	
			  default: 
			  	token = Character.toString((char)tokenizer.ttype);
			  	if (token.equals(" ")) done = false;			  	
			  	break;
		  	}		  	
				
  		}
		}
		catch (IOException e) {}				

  	return token;
  }
  
  
  
  
  /**
   * Returns a reader of the formula that counts the characters read.
   * @param formula formula
   * @return reader
   */
  private StringReader reader(String formula) {
  	
  	return new StringReader(formula) {
  		public int read() throws IOException {
  			int c = super.read();
  			if (c<0) end = true;
  			else charsRead++;
  			return c;
  		}
  	};
  }
  
  
  /** 
   * Pushes back the previous token.
   */
  public void pushBack() {
	  
	  if (token!=null) {
	    // Both the stream and the look-ahead are rewound one step, so the next call returns the
	    // same token again.
	    tokenizer.pushBack();
	    nextToken = token;
	    position -= lastLength;
	    lastLength = 0;
	  }
  }
  
  
}//class Tokenizer
