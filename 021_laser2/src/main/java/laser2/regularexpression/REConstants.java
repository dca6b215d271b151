package laser2.regularexpression;

/**
 * The implementing node classes use these symbols unqualified in their print output; RBRACE holds
 * "}" and so matches LBRACE.
 */
public interface REConstants {
	/** Null expression on an AST */
	String EMPTY = "null";
	
	/** Epsilon expression on an AST */
	String EPSILON = "epsilon";
	
	/** Choice operator */
	String CHOICE = "|";
	
	/** Concatenation operator */
	String CONCATENATION = ";";
	
	/** Kleene star operator (0 or more occurrences) */
	String KLEENE_STAR = "*";
	
	/** Dot operator ('.' represents any Label in the Alphabet) */
	String DOT = ".";
	
	/** Exponent operator */
	String EXPONENT = "^";
	
	/** Range symbol used in Exponent and ClassSet */
	String RANGE = "-";
	
	/** Kleene plus operator (1 or more occurrences) */
	String KLEENE_PLUS = "+";
	
	/** NOT symbol */
	String NOT = "~";
	
	/** OPTION operator (0 or 1 occurrence) */
	String OPTION = "?";
	
	/** COMMA symbol */
	String COMMA = ",";
	
	/** Exponent left brace */
	String LBRACE = "{";
	
	/** Exponent right brace */
	String RBRACE = "}";
	
	/** ClassSet left bracket */
	String LBRACKET = "[";
	
	/** ClassSet right bracket */
	String RBRACKET = "]";
	
	/** Left parenthesis */
	String LPAREN = "(";
	
	/** Right parenthesis */
	String RPAREN = ")";
	
	/** Comment prefix */
	String COMMENT_PREFIX = "--";
}
