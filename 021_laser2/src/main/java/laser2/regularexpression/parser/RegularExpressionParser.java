/*
 * Parses a regular expression from an ANTLR 2 token stream into a tree of TreeNode objects, using
 * recursive descent with one token of lookahead by default. regularExpression is the entry rule
 * and accepts either the EMPTY token or an expression. Within an expression, choice binds loosest,
 * then concatenation, then a single postfix modifier on a leaf, which is a label, epsilon, dot,
 * parenthesised expression or class set. Each rule returns the node it built, and its caller folds
 * that node into a larger one. Node-building actions run only while inputState.guessing is zero,
 * so the trial parse in classSet builds nothing. REException and InvalidLabel raised while
 * building nodes are rethrown as SemanticException.
 */
package laser2.regularexpression.parser;

import antlr.LLkParser;
import antlr.NoViableAltException;
import antlr.ParserSharedInputState;
import antlr.RecognitionException;
import antlr.SemanticException;
import antlr.Token;
import antlr.TokenBuffer;
import antlr.TokenStream;
import antlr.TokenStreamException;

import java.util.HashSet;
import java.util.Set;

import laser2.alphabet.InvalidLabel;
import laser2.alphabet.Label;
import laser2.regularexpression.ChoiceNode;
import laser2.regularexpression.ClassSetNode;
import laser2.regularexpression.ConcatenationNode;
import laser2.regularexpression.DotNode;
import laser2.regularexpression.EmptyNode;
import laser2.regularexpression.Exponent;
import laser2.regularexpression.ExponentNode;
import laser2.regularexpression.KleenePlusNode;
import laser2.regularexpression.KleeneStarNode;
import laser2.regularexpression.LabelNode;
import laser2.regularexpression.NotClassSetNode;
import laser2.regularexpression.OptionNode;
import laser2.regularexpression.REException;
import laser2.regularexpression.TreeNode;

public class RegularExpressionParser extends LLkParser
       implements RegularExpressionParserTokenTypes
 {

/**
 * k is the lookahead depth handed to LLkParser. Setting tokenNames lets error messages show token
 * names instead of numbers.
 */
protected RegularExpressionParser(TokenBuffer tokenBuf, int k) {
  super(tokenBuf,k);
  tokenNames = _tokenNames;
}

public RegularExpressionParser(TokenBuffer tokenBuf) {
  this(tokenBuf,1);
}

protected RegularExpressionParser(TokenStream lexer, int k) {
  super(lexer,k);
  tokenNames = _tokenNames;
}

public RegularExpressionParser(TokenStream lexer) {
  this(lexer,1);
}

/**
 * A shared input state fixes lookahead at one token.
 */
public RegularExpressionParser(ParserSharedInputState state) {
  super(state,1);
  tokenNames = _tokenNames;
}

	/**
	 * EMPTY is accepted only here, so it cannot be nested inside a larger expression. EOF is not
	 * matched, so any tokens after a complete expression stay unread in the stream.
	 */
	public final TreeNode  regularExpression() throws RecognitionException, TokenStreamException {
		TreeNode expr_ = null;
		
		
		switch ( LA(1)) {
		case LBRACKET:
		case LPAREN:
		case DOT:
		case TILDE:
		case QUOTED_STRING:
		case EPSILON:
		{
			expr_=expression();
			break;
		}
		case EMPTY:
		{
			match(EMPTY);
			if ( inputState.guessing==0 ) {
				expr_ = new EmptyNode();
			}
			break;
		}
		default:
		{
			throw new NoViableAltException(LT(1), getFilename());
		}
		}
		return expr_;
	}
	
	public final TreeNode  expression() throws RecognitionException, TokenStreamException {
		TreeNode expr_ = null;
		
		
		expr_=term();
		{
		_loop11:
		do {
			if ((LA(1)==CHOICE)) {
				match(CHOICE);
				TreeNode term_=term();
				if ( inputState.guessing==0 ) {
					try {	expr_ = new ChoiceNode(expr_, term_);	} catch (REException re) { throw new SemanticException(re.getMessage());	}
				}
			}
			else {
				break _loop11;
			}
			
		} while (true);
		}
		return expr_;
	}
	
	public final TreeNode  term() throws RecognitionException, TokenStreamException {
		TreeNode term_ = null;
		
		
		term_=modifiedExpression();
		{
		_loop15:
		do {
			if ((LA(1)==CONCAT)) {
				match(CONCAT);
				TreeNode modExpr_=modifiedExpression();
				if ( inputState.guessing==0 ) {
					try {	term_ = new ConcatenationNode(term_, modExpr_);	} catch (REException re) {	throw new SemanticException(re.getMessage());	}
				}
			}
			else {
				break _loop15;
			}
			
		} while (true);
		}
		return term_;
	}
	
	public final TreeNode  modifiedExpression() throws RecognitionException, TokenStreamException {
		TreeNode modExpr_ = null;
		
		
		modExpr_=leafExpression();
		{
		// The allowed tokens are those that can legally follow a leaf. A modifier is applied at
		// most once, and a token such as RBRACKET here raises NoViableAltException.
		switch ( LA(1)) {
		case EXPONENT:
		case KLEENEPLUS:
		case KLEENESTAR:
		case OPTION:
		{
			modExpr_=modifier(modExpr_);
			break;
		}
		case EOF:
		case RPAREN:
		case CHOICE:
		case CONCAT:
		{
			break;
		}
		default:
		{
			throw new NoViableAltException(LT(1), getFilename());
		}
		}
		}
		return modExpr_;
	}
	
	public final TreeNode  leafExpression() throws RecognitionException, TokenStreamException {
		TreeNode expr_ = null;
		
		
		switch ( LA(1)) {
		case QUOTED_STRING:
		{
			Label label_=label();
			if ( inputState.guessing==0 ) {
				expr_ = new LabelNode(label_);
			}
			break;
		}
		case EPSILON:
		{
			match(EPSILON);
			if ( inputState.guessing==0 ) {
				// Epsilon is represented as a LabelNode whose label is null.
				expr_ = new LabelNode((Label)null);
			}
			break;
		}
		case LPAREN:
		{
			// Parenthesising restarts at expression, which gives grouping and is the only way to
			// put a second modifier on an operand.
			match(LPAREN);
			expr_=expression();
			match(RPAREN);
			break;
		}
		case DOT:
		{
			match(DOT);
			if ( inputState.guessing==0 ) {
				expr_ = new DotNode();
			}
			break;
		}
		case LBRACKET:
		case TILDE:
		{
			expr_=classSet();
			break;
		}
		default:
		{
			throw new NoViableAltException(LT(1), getFilename());
		}
		}
		return expr_;
	}
	
	/**
	 * expression_ is the operand already parsed by modifiedExpression. The return value is the
	 * node that wraps it.
	 */
	public final TreeNode  modifier(
		TreeNode expression_
	) throws RecognitionException, TokenStreamException {
		TreeNode modified_ = null;
		
		
		switch ( LA(1)) {
		case KLEENEPLUS:
		{
			match(KLEENEPLUS);
			if ( inputState.guessing==0 ) {
				try {	modified_ = new KleenePlusNode(expression_);	} catch (REException re) {	throw new SemanticException(re.getMessage());	}
			}
			break;
		}
		case KLEENESTAR:
		{
			match(KLEENESTAR);
			if ( inputState.guessing==0 ) {
				try {	modified_ = new KleeneStarNode(expression_);	} catch (REException re) {	throw new SemanticException(re.getMessage());	}
			}
			break;
		}
		case EXPONENT:
		{
			match(EXPONENT);
			// After the EXPONENT token, an exponent is either a bare POSINT or a braced count or
			// range.
			Exponent exponent_=exponent();
			if ( inputState.guessing==0 ) {
				try {	modified_ = new ExponentNode(expression_, exponent_);	} catch (REException re) {	throw new SemanticException(re.getMessage());	}
			}
			break;
		}
		case OPTION:
		{
			match(OPTION);
			if ( inputState.guessing==0 ) {
				try {	modified_ = new OptionNode(expression_);	} catch (REException re) {	throw new SemanticException(re.getMessage());	}
			}
			break;
		}
		default:
		{
			throw new NoViableAltException(LT(1), getFilename());
		}
		}
		return modified_;
	}
	
	public final Label  label() throws RecognitionException, TokenStreamException {
		Label label_ = null;
		
		
		String labelName_=aString();
		if ( inputState.guessing==0 ) {
			try {	label_ = Label.parseString(labelName_);	} catch (InvalidLabel e) { throw new SemanticException(e.toString());	}
		}
		return label_;
	}
	
	public final TreeNode  classSet() throws RecognitionException, TokenStreamException {
		TreeNode classSet_ = null;
		
		
		// With one token of lookahead, LBRACKET alone cannot tell the two bracketed forms apart.
		// So the code marks the position, raises guessing so that no actions run, and tries
		// LBRACKET DASH. It then rewinds whether or not that matched, so the chosen branch starts
		// again at the same LBRACKET.
		boolean synPredMatched53 = false;
		if (((LA(1)==LBRACKET))) {
			int _m53 = mark();
			synPredMatched53 = true;
			inputState.guessing++;
			try {
				{
				match(LBRACKET);
				match(DASH);
				}
			}
			catch (RecognitionException pe) {
				synPredMatched53 = false;
			}
			rewind(_m53);
			inputState.guessing--;
		}
		if ( synPredMatched53 ) {
			match(LBRACKET);
			match(DASH);
			Set labelSet_=labelList();
			match(RBRACKET);
			if ( inputState.guessing==0 ) {
				// The warning is printed every time the dash form is parsed, and the tree built is
				// the same as for the tilde form.
				System.err.println("WARNING:  Using \"[-l1, l2,..., ln]\" is deprecated.  Use \"~[l1, l2,..., ln]\" instead.");
				classSet_ = new NotClassSetNode(new ClassSetNode(labelSet_));
			}
		}
		else if ((LA(1)==LBRACKET)) {
			match(LBRACKET);
			Set labelSet_=labelList();
			match(RBRACKET);
			if ( inputState.guessing==0 ) {
				classSet_ = new ClassSetNode(labelSet_);
			}
		}
		else if ((LA(1)==TILDE)) {
			match(TILDE);
			match(LBRACKET);
			Set labelSet_=labelList();
			match(RBRACKET);
			if ( inputState.guessing==0 ) {
				classSet_ = new NotClassSetNode(new ClassSetNode(labelSet_));
			}
		}
		else {
			throw new NoViableAltException(LT(1), getFilename());
		}
		
		return classSet_;
	}
	
	public final Set  labelList() throws RecognitionException, TokenStreamException {
		// A HashSet keeps no order and holds each equal label once.
		Set classSet_ = new HashSet();
		
		
		Label label_=label();
		if ( inputState.guessing==0 ) {
			classSet_.add(label_);
		}
		{
		_loop62:
		do {
			if ((LA(1)==COMMA)) {
				match(COMMA);
				label_=label();
				if ( inputState.guessing==0 ) {
					// When Set.add reports that the label is already present, a warning is printed
					// and the set keeps a single copy.
					if(!classSet_.add(label_)) { System.err.println("WARNING:  Label " + label_.toString() + " occurred more than once in a label list."); }
				}
			}
			else {
				break _loop62;
			}
			
		} while (true);
		}
		return classSet_;
	}
	
	public final Exponent  exponent() throws RecognitionException, TokenStreamException {
		Exponent exponent_ = null;
		
		
		// high_ stays at -1 unless an upper bound is read. sawDash_ distinguishes the braced count
		// form from an open range.
		int low_, high_;  low_ = 0; high_ = -1; 
		boolean sawDash_ = false;
		
		switch ( LA(1)) {
		case POSINT:
		{
			low_=aPosInt();
			if ( inputState.guessing==0 ) {
				exponent_ = new Exponent(low_, low_);
			}
			break;
		}
		case LBRACE:
		{
			match(LBRACE);
			low_=aPosInt();
			{
			switch ( LA(1)) {
			case RBRACE:
			{
				break;
			}
			case DASH:
			{
				match(DASH);
				if ( inputState.guessing==0 ) {
					sawDash_ = true;
				}
				{
				switch ( LA(1)) {
				case RBRACE:
				{
					break;
				}
				case POSINT:
				{
					high_=aPosInt();
					break;
				}
				default:
				{
					throw new NoViableAltException(LT(1), getFilename());
				}
				}
				}
				break;
			}
			default:
			{
				throw new NoViableAltException(LT(1), getFilename());
			}
			}
			}
			match(RBRACE);
			if ( inputState.guessing==0 ) {
				
							// Traced cases: {2} gives Exponent(2, 2); {2-} gives Exponent(2, -1);
							// {2-5} gives Exponent(2, 5); {5-2} throws "In exponent range, 5 > 2".
							// An equal pair such as {3-3} is accepted.
							if(sawDash_) {
								if(high_ >= 0) {
									if(high_ < low_) {
										throw new SemanticException("In exponent range, " + low_ + " > " + high_);
									} else {
										exponent_ = new Exponent(low_, high_);
									}
								} else {
									exponent_ = new Exponent(low_, -1);
								}
							} else {
								exponent_ = new Exponent(low_, low_);
							}
						
			}
			break;
		}
		default:
		{
			throw new NoViableAltException(LT(1), getFilename());
		}
		}
		return exponent_;
	}
	
	public final int  aPosInt() throws RecognitionException, TokenStreamException {
		int val_;
		
		Token  i_ = null;
		val_ = -1;
		
		// The token is captured before match consumes it. Digit text too large for an int makes
		// Integer.parseInt throw NumberFormatException.
		i_ = LT(1);
		match(POSINT);
		if ( inputState.guessing==0 ) {
			val_ = Integer.parseInt(i_.getText());
		}
		return val_;
	}
	
	public final String  aString() throws RecognitionException, TokenStreamException {
		String val;
		
		Token  s = null;
		val = null;
		
		s = LT(1);
		match(QUOTED_STRING);
		if ( inputState.guessing==0 ) {
			val = s.getText();
		}
		return val;
	}
	
	
	/**
	 * The array is indexed by token type number, so its order must follow the constants in
	 * RegularExpressionParserTokenTypes; for example, index 14 is CHOICE. Error reporting reads
	 * names through tokenNames.
	 */
	public static final String[] _tokenNames = {
		"<0>",
		"EOF",
		"<2>",
		"NULL_TREE_LOOKAHEAD",
		"\"epsilon\"",
		"\"null\"",
		"WHITESPACE",
		"COMMENT",
		"LBRACE",
		"RBRACE",
		"LBRACKET",
		"RBRACKET",
		"LPAREN",
		"RPAREN",
		"CHOICE",
		"COMMA",
		"CONCAT",
		"DASH",
		"DOT",
		"EXPONENT",
		"KLEENEPLUS",
		"KLEENESTAR",
		"OPTION",
		"TILDE",
		"POSINT",
		"QUOTED_STRING",
		"ESC",
		"IDENTIFIER",
		"NUMBER",
		"LETTER",
		"NEWLINE"
	};
	
	}
