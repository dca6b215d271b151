/*
 * Numbers each token type used by RegularExpressionParser, which implements this interface. The
 * values index its _tokenNames array, so the two must change together, and code 2 is unused.
 */
package laser2.regularexpression.parser;

public interface RegularExpressionParserTokenTypes {
	int EOF = 1;
	int NULL_TREE_LOOKAHEAD = 3;
	int EPSILON = 4;
	int EMPTY = 5;
	int WHITESPACE = 6;
	int COMMENT = 7;
	int LBRACE = 8;
	int RBRACE = 9;
	int LBRACKET = 10;
	int RBRACKET = 11;
	int LPAREN = 12;
	int RPAREN = 13;
	int CHOICE = 14;
	int COMMA = 15;
	int CONCAT = 16;
	int DASH = 17;
	int DOT = 18;
	int EXPONENT = 19;
	int KLEENEPLUS = 20;
	int KLEENESTAR = 21;
	int OPTION = 22;
	int TILDE = 23;
	int POSINT = 24;
	int QUOTED_STRING = 25;
	int ESC = 26;
	int IDENTIFIER = 27;
	int NUMBER = 28;
	int LETTER = 29;
	int NEWLINE = 30;
}
