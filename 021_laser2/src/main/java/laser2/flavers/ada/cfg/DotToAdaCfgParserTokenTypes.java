/*
 * Fixed integer codes, one per token kind of a DOT-based Ada CFG grammar, for any class that
 * implements or refers to this interface. The codes are distinct and ascending, and 2 is unused,
 * so code 3 is followed directly by the grammar tokens 4 through 34.
 */
package laser2.flavers.ada.cfg;

public interface DotToAdaCfgParserTokenTypes {

	public static final int EOF = 1;
	public static final int NULL_TREE_LOOKAHEAD = 3;
	/**
	 * Codes 4 to 34 run with no gaps, so a new token needs a code outside this range to avoid
	 * clashing with an existing one.
	 */
	public static final int COMPOUNDEND = 4;
	public static final int DIGRAPH = 5;
	public static final int EDGECOUNT = 6;
	public static final int EDGEID = 7;
	public static final int EVENT = 8;
	public static final int EXITNODE = 9;
	public static final int EXTREF = 10;
	public static final int FULLYQUALIFIEDNAME = 11;
	public static final int LABEL = 12;
	public static final int NODECOUNT = 13;
	public static final int PID = 14;
	public static final int RENDEZVOUSNAME = 15;
	public static final int SOURCEINFO = 16;
	public static final int STARTNODE = 17;
	public static final int STMTKIND = 18;
	public static final int WHITESPACE = 19;
	public static final int NEWLINE = 20;
	public static final int EQUALS = 21;
	public static final int SEMICOLON = 22;
	public static final int COMMA = 23;
	public static final int ARROW = 24;
	public static final int LBRACE = 25;
	public static final int RBRACE = 26;
	public static final int LBRACKET = 27;
	public static final int RBRACKET = 28;
	public static final int INTEGER = 29;
	public static final int QUOTED_STRING = 30;
	public static final int ESC = 31;
	public static final int UNQUOTED_STRING = 32;
	public static final int NUMBER = 33;
	public static final int LETTER = 34;
}
