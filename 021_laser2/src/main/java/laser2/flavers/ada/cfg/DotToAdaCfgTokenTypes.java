/*
 * Integer token codes with the same names and values, constant for constant, as
 * DotToAdaCfgParserTokenTypes. A code taken from one interface equals the like-named code of the
 * other only while both lists are kept in step.
 */
package laser2.flavers.ada.cfg;

public interface DotToAdaCfgTokenTypes {

	public final static int EOF = 1;
	public final static int NULL_TREE_LOOKAHEAD = 3;
	/**
	 * As in the parser interface, 2 is skipped and codes 4 through 34 run without gaps, so each
	 * constant from here on has a unique value.
	 */
	public final static int COMPOUNDEND = 4;
	public final static int DIGRAPH = 5;
	public final static int EDGECOUNT = 6;
	public final static int EDGEID = 7;
	public final static int EVENT = 8;
	public final static int EXITNODE = 9;
	public final static int EXTREF = 10;
	public final static int FULLYQUALIFIEDNAME = 11;
	public final static int LABEL = 12;
	public final static int NODECOUNT = 13;
	public final static int PID = 14;
	public final static int RENDEZVOUSNAME = 15;
	public final static int SOURCEINFO = 16;
	public final static int STARTNODE = 17;
	public final static int STMTKIND = 18;
	public final static int WHITESPACE = 19;
	public final static int NEWLINE = 20;
	public final static int EQUALS = 21;
	public final static int SEMICOLON = 22;
	public final static int COMMA = 23;
	public final static int ARROW = 24;
	public final static int LBRACE = 25;
	public final static int RBRACE = 26;
	public final static int LBRACKET = 27;
	public final static int RBRACKET = 28;
	public final static int INTEGER = 29;
	public final static int QUOTED_STRING = 30;
	public final static int ESC = 31;
	public final static int UNQUOTED_STRING = 32;
	public final static int NUMBER = 33;
	public final static int LETTER = 34;
}
