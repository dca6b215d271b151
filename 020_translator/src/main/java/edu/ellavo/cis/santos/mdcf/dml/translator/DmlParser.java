/*
 * Turns DML text into syntax tree nodes in two passes: the constructor scans the whole text into a
 * token list that ends in one END token, then parseModel walks that list by recursive descent. All
 * parse methods share one cursor, pos; each consumes exactly the tokens of its construct and
 * leaves pos on the first token after it. Any failure is a SyntaxError carrying the position of
 * the offending token. The static naming and div id helpers stand apart from parsing and share one
 * counter with every caller.
 */
package edu.ellavo.cis.santos.mdcf.dml.translator;

import edu.ellavo.cis.santos.mdcf.dml.ast.AstNode;
import edu.ellavo.cis.santos.mdcf.dml.ast.Attribute;
import edu.ellavo.cis.santos.mdcf.dml.ast.AttributeAnnotation;
import edu.ellavo.cis.santos.mdcf.dml.ast.BasicInit;
import edu.ellavo.cis.santos.mdcf.dml.ast.ConstAnnotation;
import edu.ellavo.cis.santos.mdcf.dml.ast.DataAnnotation;
import edu.ellavo.cis.santos.mdcf.dml.ast.EitherInit;
import edu.ellavo.cis.santos.mdcf.dml.ast.EitherType;
import edu.ellavo.cis.santos.mdcf.dml.ast.Feature;
import edu.ellavo.cis.santos.mdcf.dml.ast.FeatureAnnotation;
import edu.ellavo.cis.santos.mdcf.dml.ast.FeatureInit;
import edu.ellavo.cis.santos.mdcf.dml.ast.FeatureLevelAnnotation;
import edu.ellavo.cis.santos.mdcf.dml.ast.Initialization;
import edu.ellavo.cis.santos.mdcf.dml.ast.Invariant;
import edu.ellavo.cis.santos.mdcf.dml.ast.MapInit;
import edu.ellavo.cis.santos.mdcf.dml.ast.MapType;
import edu.ellavo.cis.santos.mdcf.dml.ast.Member;
import edu.ellavo.cis.santos.mdcf.dml.ast.MultiplicityAnnotation;
import edu.ellavo.cis.santos.mdcf.dml.ast.NamedType;
import edu.ellavo.cis.santos.mdcf.dml.ast.NoneInit;
import edu.ellavo.cis.santos.mdcf.dml.ast.OptionType;
import edu.ellavo.cis.santos.mdcf.dml.ast.OverrideAnnotation;
import edu.ellavo.cis.santos.mdcf.dml.ast.Requirement;
import edu.ellavo.cis.santos.mdcf.dml.ast.SeqInit;
import edu.ellavo.cis.santos.mdcf.dml.ast.SeqType;
import edu.ellavo.cis.santos.mdcf.dml.ast.SetInit;
import edu.ellavo.cis.santos.mdcf.dml.ast.SetType;
import edu.ellavo.cis.santos.mdcf.dml.ast.SettableAnnotation;
import edu.ellavo.cis.santos.mdcf.dml.ast.SomeInit;
import edu.ellavo.cis.santos.mdcf.dml.ast.TupleInit;
import edu.ellavo.cis.santos.mdcf.dml.ast.TupleType;
import edu.ellavo.cis.santos.mdcf.dml.ast.Type;
import edu.ellavo.cis.santos.mdcf.dml.ast.exp.AccessExp;
import edu.ellavo.cis.santos.mdcf.dml.ast.exp.ApplyExp;
import edu.ellavo.cis.santos.mdcf.dml.ast.exp.BinaryBasicOpExp;
import edu.ellavo.cis.santos.mdcf.dml.ast.exp.DefaultMatchCaseBind;
import edu.ellavo.cis.santos.mdcf.dml.ast.exp.Exp;
import edu.ellavo.cis.santos.mdcf.dml.ast.exp.FunExp;
import edu.ellavo.cis.santos.mdcf.dml.ast.exp.InstanceOfExp;
import edu.ellavo.cis.santos.mdcf.dml.ast.exp.LiteralExp;
import edu.ellavo.cis.santos.mdcf.dml.ast.exp.MapOpExp;
import edu.ellavo.cis.santos.mdcf.dml.ast.exp.MatchCase;
import edu.ellavo.cis.santos.mdcf.dml.ast.exp.MatchExp;
import edu.ellavo.cis.santos.mdcf.dml.ast.exp.NamedMatchCaseBind;
import edu.ellavo.cis.santos.mdcf.dml.ast.exp.SeqOpExp;
import edu.ellavo.cis.santos.mdcf.dml.ast.exp.SetOpExp;
import edu.ellavo.cis.santos.mdcf.dml.ast.exp.TupleOpExp;
import edu.ellavo.cis.santos.mdcf.dml.ast.exp.VarRefExp;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

/**
 * A {@link DmlParser} reads DML text into its syntax tree: a list of {@link Feature} and
 * {@link Requirement} nodes, in the order the text declares them. It also holds the naming and
 * div id helpers the translators share. The syntax is written down in the README.
 */
public class DmlParser {

	/** A syntax error, with the line and column (both from 1) where it was found. */
	public static class SyntaxError extends Exception {

		public SyntaxError(int line, int column, String message) {
			super("line " + line + ", column " + column + ": " + message);
		}

	}

	/** The number of div ids handed out. */
	private static int div_count = 0;

	/** Obtain the name to show for a (possibly qualified) name of the tree: the tree keeps names
	 * as the DML text writes them, so this is the name itself. */
	public static String obtainTypeName(String name) {
		return name;
	}

	/** Reduce a qualified name to its simple name, e.g. {@code ice.PulseOx} to {@code PulseOx}. */
	public static String reduceTypeName(String name) {
		// With no dot, lastIndexOf gives -1, so the substring starts at 0 and the whole name comes
		// back; for "a.b.C" the last dot is at 3, giving "C".
		return name.substring(name.lastIndexOf('.') + 1);
	}

	/** Hand out a new div id, e.g. {@code div7}. */
	public static String newDivId() {
		// Post-increment returns the current count and then advances it, so with div_count at 7
		// this gives "div7" and leaves 8; the counter is static, so ids keep counting across all
		// parsers.
		return "div" + (div_count++);
	}

	/** The div id being filled: the one the next {@link #newDivId()} hands out. A box inside an
	 * attribute line is translated before the line takes its id, so both name the same div. */
	public static String divId() {
		// Reads the counter without advancing it, so repeated calls give the same id until
		// newDivId is called.
		return "div" + div_count;
	}

	/** The kinds of token. */
	private enum Kind { IDENT, NUMBER, STRING, SYMBOL, END }

	/** A token with the line and column it starts at. */
	private static class Token {
		Kind kind;
		String text;
		/**
		 * Line and column count from 1 and mark the token's first character in the text.
		 */
		int line, column;

		Token(Kind kind, String text, int line, int column) {
			this.kind = kind;
			this.text = text;
			this.line = line;
			this.column = column;
		}

		/** The token as an error message shows it. */
		String show() {
			// A string token shows its unescaped text in double quotes; any other token shows in
			// single quotes, e.g. 'feature' or '{'.
			return kind == Kind.END ? "end of file" : kind == Kind.STRING ? '"' + text + '"' : "'" + text + "'";
		}
	}

	/** Symbols, two-character ones first. */
	private static final String[] SYMBOLS = { "=>", "->", "==", "!=", "<=", ">=", "&&", "||",
		"{", "}", "(", ")", "[", "]", ",", ";", ":", "=", ".", "@", "<", ">", "+", "-", "*", "/", "%" };

	/** Binary operators, loosest binding first. */
	private static final String[][] OPERATORS = { { "||" }, { "&&" }, { "==", "!=" },
		{ "<", "<=", ">", ">=" }, { "+", "-" }, { "*", "/", "%" } };

	/**
	 * Filled once by the constructor; its last entry is always the END token, which next never
	 * moves past, so peek cannot run off the list.
	 */
	private List<Token> tokens = new ArrayList<Token>();
	/**
	 * Index of the next unread token.
	 */
	private int pos = 0;

	/** Constructor: splits the text into tokens. */
	public DmlParser(String text) throws SyntaxError {
		// i indexes the text, while line and col track the 1-based position of i for token
		// positions and errors.
		int i = 0, line = 1, col = 1;
		while (i < text.length()) {
			char c = text.charAt(i);
			// The token's start is saved before it is consumed, because col is only brought up to
			// date after the branch, from the distance moved.
			int start = i, sline = line, scol = col;
			if (c == '\n') {
				i++;
				line++;
				col = 1;
				// Skips the col update at the end of the loop, which would otherwise undo the
				// reset.
				continue;
			} else if (Character.isWhitespace(c)) {
				i++;
				col++;
				continue;
			} else if (text.startsWith("//", i)) {
				// Stops before the newline, so the newline branch still counts the line and resets
				// col.
				while (i < text.length() && text.charAt(i) != '\n')
					i++;
				continue;
			} else if (Character.isLetter(c) || c == '_' || c == '$') {
				// Keywords such as feature or match come out as plain IDENT tokens; the parser
				// picks them out later by their text.
				while (i < text.length() && (Character.isLetterOrDigit(text.charAt(i))
						|| text.charAt(i) == '_' || text.charAt(i) == '$'))
					i++;
				tokens.add(new Token(Kind.IDENT, text.substring(start, i), sline, scol));
			} else if (Character.isDigit(c)) {
				while (i < text.length() && Character.isDigit(text.charAt(i)))
					i++;
				// A dot joins the number only when a digit follows it, so 3.14 is one NUMBER while
				// in 3.x the dot stays a separate symbol; a leading minus is never part of the
				// number.
				if (i + 1 < text.length() && text.charAt(i) == '.' && Character.isDigit(text.charAt(i + 1))) {
					i++;
					while (i < text.length() && Character.isDigit(text.charAt(i)))
						i++;
				}
				tokens.add(new Token(Kind.NUMBER, text.substring(start, i), sline, scol));
			} else if (c == '"') {
				StringBuilder sb = new StringBuilder();
				i++;
				while (i < text.length() && text.charAt(i) != '"' && text.charAt(i) != '\n') {
					if (text.charAt(i) == '\\' && i + 1 < text.length()) {
						char e = text.charAt(++i);
						// \n and \t become newline and tab, and any other escaped character stands
						// for itself, so \" yields a quote and \\ a backslash.
						sb.append(e == 'n' ? '\n' : e == 't' ? '\t' : e);
					} else {
						sb.append(text.charAt(i));
					}
					i++;
				}
				// Hitting a newline or the end of the text before the closing quote lands here,
				// and the error points at the opening quote.
				if (i >= text.length() || text.charAt(i) != '"')
					throw new SyntaxError(sline, scol, "string not closed on its line");
				i++;
				tokens.add(new Token(Kind.STRING, sb.toString(), sline, scol));
			} else {
				String sym = null;
				// SYMBOLS lists two-character symbols first, so "=>" is matched whole instead of
				// as "=" followed by ">".
				for (String s : SYMBOLS) {
					if (text.startsWith(s, i)) {
						sym = s;
						break;
					}
				}
				if (sym == null)
					throw new SyntaxError(line, col, "unexpected character '" + c + "'");
				i += sym.length();
				tokens.add(new Token(Kind.SYMBOL, sym, sline, scol));
			}
			// Advances by the characters the token spans in the text, so a string counts its
			// quotes and raw escapes: "a\tb" moves col by 6.
			col += i - start;
		}
		// Sits just past the last character, so an error at the end of the text points there.
		tokens.add(new Token(Kind.END, "", line, col));
	}

	/** Parse the whole text: its features and requirements. */
	public List<AstNode> parseModel() throws SyntaxError {
		List<AstNode> decls = new ArrayList<AstNode>();
		// Each round reads either a requirement, which takes no annotations, or a feature with any
		// number of @level annotations before it; anything else fails in expectWord("feature").
		while (peek().kind != Kind.END) {
			if (isWord("requirement")) {
				next();
				String name = qualifiedName();
				decls.add(new Requirement(name, members(false)));
				continue;
			}
			List<FeatureAnnotation> annos = new ArrayList<FeatureAnnotation>();
			while (isSymbol("@")) {
				Token at = next();
				// Only @level is accepted before a feature, and the error points at the '@'.
				if (!word().equals("level"))
					throw error(at, "unknown feature annotation");
				String[] lq = levelQualifier();
				annos.add(new FeatureLevelAnnotation(lq[0], lq[1]));
			}
			expectWord("feature");
			String name = qualifiedName();
			List<NamedType> supers = new ArrayList<NamedType>();
			if (isWord("extends")) {
				// The first round consumes "extends" and later rounds consume the commas, so
				// "extends A, b.B" gives supers [A, b.B].
				do {
					next();
					supers.add(new NamedType(qualifiedName()));
				} while (isSymbol(","));
			}
			decls.add(new Feature(annos, name, supers, members(false)));
		}
		return decls;
	}

	/** Members between braces; a feature instance holds attributes only. */
	private List<Member> members(boolean attributesOnly) throws SyntaxError {
		expect("{");
		List<Member> members = new ArrayList<Member>();
		while (!isSymbol("}")) {
			// An invariant keyword followed by ':' is an attribute named invariant, as in
			// "invariant : Int;". Reading pos + 1 stays inside the list because the current token
			// is an IDENT, so END still follows it.
			if (!attributesOnly && isWord("invariant") && !tokens.get(pos + 1).text.equals(":")) {
				next();
				String name = word();
				expect(":");
				Type type = type();
				expect("=");
				Token at = peek();
				Exp pred = exp();
				// Any expression is parsed first and then rejected if it is not a function; the
				// error points at the predicate's first token.
				if (!(pred instanceof FunExp))
					throw error(at, "an invariant's predicate is a function, fun x => ...");
				expect(";");
				members.add(new Invariant(name, type, (FunExp) pred));
			} else {
				members.add(attribute());
			}
		}
		// Consumes the '}'. At end of file the loop does not stop; attribute() then fails with
		// "expected a name but found end of file".
		next();
		return members;
	}

	/** An attribute: its annotations, name, type and optional initial value. */
	private Attribute attribute() throws SyntaxError {
		List<AttributeAnnotation> annos = new ArrayList<AttributeAnnotation>();
		while (isSymbol("@")) {
			Token at = next();
			String kind = word();
			if (kind.equals("const")) {
				String[] lq = levelQualifier();
				annos.add(new ConstAnnotation(lq[0], lq[1]));
			} else if (kind.equals("data")) {
				annos.add(new DataAnnotation());
			} else if (kind.equals("override")) {
				annos.add(new OverrideAnnotation());
			} else if (kind.equals("settable")) {
				annos.add(new SettableAnnotation());
			} else if (kind.equals("multi")) {
				expect("(");
				int lo = integer();
				expect(",");
				int hi = -1;
				// A '*' upper bound leaves hi at -1, so "@multi(1, *)" gives lo 1 and hi -1, while
				// "@multi(0, 3, a.B)" gives hi 3 and type name "a.B".
				if (isSymbol("*"))
					next();
				else
					hi = integer();
				Optional<String> clas = Optional.empty();
				if (isSymbol(",")) {
					next();
					clas = Optional.of(qualifiedName());
				}
				expect(")");
				annos.add(new MultiplicityAnnotation(lo, hi, clas));
			} else {
				throw error(at, "unknown attribute annotation");
			}
		}
		String name = word();
		expect(":");
		Type type = type();
		Optional<Initialization> init = Optional.empty();
		if (isSymbol("=")) {
			next();
			init = Optional.of(init());
		}
		expect(";");
		return new Attribute(annos, name, type, init);
	}

	/** The {@code (level)} or {@code (level, "qualifier")} of an annotation; no qualifier is "". */
	private String[] levelQualifier() throws SyntaxError {
		expect("(");
		// The level is a single word and the qualifier must be a string literal: "@const(run)"
		// gives {"run", ""}.
		String[] lq = { word(), "" };
		if (isSymbol(",")) {
			next();
			lq[1] = expectKind(Kind.STRING).text;
		}
		expect(")");
		return lq;
	}

	/** A type. */
	private Type type() throws SyntaxError {
		if (isSymbol("(")) {
			List<Type> types = types("(", ")");
			// One type in parentheses only groups and is returned as itself; two or more form a
			// tuple, as in "(Int, String)".
			return types.size() == 1 ? types.get(0) : new TupleType(types);
		}
		Token at = peek();
		String name = qualifiedName();
		if (!isSymbol("["))
			return new NamedType(name);
		List<Type> args = types("[", "]");
		// A bracketed type is chosen by its name and its number of arguments. Either needs two or
		// more, Map two, and the rest one; Map[Int] fails with "no type Map of 1 type arguments",
		// reported at the name's first token.
		if (name.equals("Either") && args.size() >= 2)
			return new EitherType(args);
		else if (name.equals("Map") && args.size() == 2)
			return new MapType(args.get(0), args.get(1));
		else if (name.equals("Option") && args.size() == 1)
			return new OptionType(args.get(0));
		else if (name.equals("Seq") && args.size() == 1)
			return new SeqType(args.get(0));
		else if (name.equals("Set") && args.size() == 1)
			return new SetType(args.get(0));
		throw error(at, "no type " + name + " of " + args.size() + " type arguments");
	}

	/** Types between the open and close symbols, split by commas. */
	private List<Type> types(String open, String close) throws SyntaxError {
		expect(open);
		List<Type> types = new ArrayList<Type>();
		// At least one type is required, so empty brackets fail inside type().
		types.add(type());
		while (isSymbol(",")) {
			next();
			types.add(type());
		}
		expect(close);
		return types;
	}

	/** An initial value. */
	private Initialization init() throws SyntaxError {
		Token t = peek();
		if (t.kind == Kind.STRING || t.kind == Kind.NUMBER) {
			next();
			// The string token's text has no quotes, so "5" and 5 give the same BasicInit value.
			return new BasicInit(t.text);
		} else if (isSymbol("-")) {
			next();
			// A minus joins the number that must follow it: "- 3" gives "-3".
			return new BasicInit('-' + expectKind(Kind.NUMBER).text);
		} else if (isSymbol("(")) {
			List<Initialization> inits = inits("(", ")");
			// One value in parentheses is just that value, while "()" gives an empty TupleInit.
			return inits.size() == 1 ? inits.get(0) : new TupleInit(inits);
		} else if (isWord("None")) {
			next();
			return new NoneInit();
		} else if (isWord("new")) {
			next();
			List<NamedType> types = new ArrayList<NamedType>();
			types.add(new NamedType(qualifiedName()));
			while (isWord("with")) {
				next();
				types.add(new NamedType(qualifiedName()));
			}
			List<Attribute> attrs = new ArrayList<Attribute>();
			// The cast holds because members(true) never adds an invariant. For example, "new a.B
			// with C { x : Int = 1; }" gives types [a.B, C].
			for (Member mem : members(true))
				attrs.add((Attribute) mem);
			return new FeatureInit(types, attrs);
		}
		String name = qualifiedName();
		if (!isSymbol("("))
			return new BasicInit(name);
		if (name.equals("Some")) {
			next();
			Initialization init = init();
			expect(")");
			return new SomeInit(init);
		} else if (name.equals("Either")) {
			next();
			// The index is read as written; nothing here checks it against the choices of the
			// attribute's type.
			int index = integer();
			expect(",");
			Initialization init = init();
			expect(")");
			return new EitherInit(index, init);
		} else if (name.equals("Map")) {
			next();
			List<Initialization> keys = new ArrayList<Initialization>();
			List<Initialization> values = new ArrayList<Initialization>();
			while (!isSymbol(")")) {
				// A comma comes before every pair but the first, and the keys and values are added
				// in step, so index i pairs them; "Map()" is empty.
				if (!keys.isEmpty())
					expect(",");
				keys.add(init());
				expect("->");
				values.add(init());
			}
			next();
			return new MapInit(keys, values);
		} else if (name.equals("Seq") || name.equals("Set")) {
			// Unlike the branches above, the '(' has not been consumed here, because inits()
			// expects it.
			List<Initialization> inits = inits("(", ")");
			return name.equals("Seq") ? new SeqInit(inits) : new SetInit(inits);
		}
		throw error(t, "no initial value " + name + "(...)");
	}

	/** Initial values between the open and close symbols, split by commas. */
	private List<Initialization> inits(String open, String close) throws SyntaxError {
		expect(open);
		List<Initialization> inits = new ArrayList<Initialization>();
		// An empty list is allowed; a trailing comma fails, since init() then meets the close
		// symbol.
		while (!isSymbol(close)) {
			if (!inits.isEmpty())
				expect(",");
			inits.add(init());
		}
		next();
		return inits;
	}

	/** An expression. */
	private Exp exp() throws SyntaxError {
		return binary(0);
	}

	/** A binary expression whose operators bind at least as tight as those at the level. */
	private Exp binary(int level) throws SyntaxError {
		if (level == OPERATORS.length)
			return postfix();
		// Each level parses its operands one level tighter, so "a || b && c" groups as a || (b &&
		// c). The loop keeps operators of one level left-associative: "a - b - c" gives ((a - b) -
		// c).
		Exp left = binary(level + 1);
		while (peek().kind == Kind.SYMBOL && List.of(OPERATORS[level]).contains(peek().text)) {
			String op = next().text;
			left = new BinaryBasicOpExp(left, op, binary(level + 1));
		}
		return left;
	}

	/** An expression followed by accesses, operations and applications. */
	private Exp postfix() throws SyntaxError {
		Exp exp = primary();
		while (true) {
			if (isSymbol(".")) {
				next();
				String id = word();
				// The ":op" form applies only after map, seq, set or tuple; after any other id the
				// ':' is left to the caller. Suffixes chain left to right, so "f(a)(b)" gives
				// Apply(Apply(f, a), b).
				if (isSymbol(":") && List.of("map", "seq", "set", "tuple").contains(id)) {
					next();
					String op = word();
					exp = id.equals("map") ? new MapOpExp(exp, op) : id.equals("seq") ? new SeqOpExp(exp, op)
							: id.equals("set") ? new SetOpExp(exp, op) : new TupleOpExp(exp, op);
				} else {
					exp = new AccessExp(exp, id);
				}
			} else if (isSymbol("(")) {
				next();
				// An application takes exactly one argument, so "f(a, b)" fails at the comma.
				Exp arg = exp();
				expect(")");
				exp = new ApplyExp(exp, arg);
			} else {
				return exp;
			}
		}
	}

	/** A literal, variable, function, match, instance test or parenthesized expression. */
	private Exp primary() throws SyntaxError {
		// The token is consumed up front, so the error below reports that token.
		Token t = next();
		if (t.kind == Kind.NUMBER) {
			return new LiteralExp(t.text);
		} else if (t.kind == Kind.STRING) {
			// The quotes are put back around the unescaped text, so a string literal stays apart
			// from a number or a name, unlike in BasicInit.
			return new LiteralExp('"' + t.text + '"');
		} else if (t.kind == Kind.SYMBOL && t.text.equals("-") && peek().kind == Kind.NUMBER) {
			return new LiteralExp('-' + next().text);
		} else if (t.kind == Kind.SYMBOL && t.text.equals("(")) {
			Exp exp = exp();
			expect(")");
			// No node is added for the brackets; the inner expression is flagged instead.
			exp.bracketed = true;
			return exp;
		} else if (t.kind != Kind.IDENT) {
			throw error(t, "expected an expression but found " + t.show());
		} else if (t.text.equals("true") || t.text.equals("false")) {
			return new LiteralExp(t.text);
		} else if (t.text.equals("instanceof")) {
			expect("(");
			Exp exp = exp();
			expect(")");
			return new InstanceOfExp(exp);
		} else if (t.text.equals("fun")) {
			String name;
			Optional<Type> type = Optional.empty();
			// A parameter type can only be given in the parenthesized form "fun (x : Int) => e".
			// The body is a full expression, so "fun x => x + 1" has body x + 1.
			if (isSymbol("(")) {
				next();
				name = word();
				if (isSymbol(":")) {
					next();
					type = Optional.of(type());
				}
				expect(")");
			} else {
				name = word();
			}
			expect("=>");
			return new FunExp(new FunExp.Param(name, type), exp());
		} else if (t.text.equals("match")) {
			Exp exp = exp();
			expect("{");
			List<MatchCase> cases = new ArrayList<MatchCase>();
			do {
				expectWord("case");
				String id = word();
				Optional<Type> type = Optional.empty();
				// "_" is an IDENT and makes a default case. It cannot take a type, so a ':' after
				// it fails at expect("=>").
				if (!id.equals("_") && isSymbol(":")) {
					next();
					type = Optional.of(type());
				}
				expect("=>");
				cases.add(new MatchCase(id.equals("_") ? new DefaultMatchCaseBind() : new NamedMatchCaseBind(id, type), exp()));
			} while (!isSymbol("}"));
			next();
			return new MatchExp(exp, cases);
		}
		// Any other identifier becomes a single-name variable reference; dotted names go through
		// postfix as accesses.
		return new VarRefExp(t.text);
	}

	/** A name, qualified by dots. */
	private String qualifiedName() throws SyntaxError {
		StringBuilder sb = new StringBuilder(word());
		while (isSymbol(".")) {
			next();
			sb.append('.').append(word());
		}
		return sb.toString();
	}

	private Token peek() {
		return tokens.get(pos);
	}

	private Token next() {
		Token t = tokens.get(pos);
		// Staying on END means repeated reads at the end keep returning it, so errors report "end
		// of file".
		if (t.kind != Kind.END)
			pos++;
		return t;
	}

	private boolean isSymbol(String sym) {
		return peek().kind == Kind.SYMBOL && peek().text.equals(sym);
	}

	private boolean isWord(String word) {
		return peek().kind == Kind.IDENT && peek().text.equals(word);
	}

	private void expect(String sym) throws SyntaxError {
		if (!isSymbol(sym))
			throw error(peek(), "expected '" + sym + "' but found " + peek().show());
		next();
	}

	private void expectWord(String word) throws SyntaxError {
		if (!isWord(word))
			throw error(peek(), "expected '" + word + "' but found " + peek().show());
		next();
	}

	private Token expectKind(Kind kind) throws SyntaxError {
		// IDENT is called a "name", and the other kinds use their lowercased name, e.g. "expected
		// a number".
		if (peek().kind != kind)
			throw error(peek(), "expected a " + (kind == Kind.IDENT ? "name" : kind.name().toLowerCase())
					+ " but found " + peek().show());
		return next();
	}

	private String word() throws SyntaxError {
		return expectKind(Kind.IDENT).text;
	}

	private int integer() throws SyntaxError {
		Token t = expectKind(Kind.NUMBER);
		try {
			// A NUMBER token such as 1.5, or one too large for an int, makes parseInt throw; that
			// is reported as a SyntaxError at the token.
			return Integer.parseInt(t.text);
		} catch (NumberFormatException e) {
			throw error(t, "expected a whole number but found " + t.show());
		}
	}

	private SyntaxError error(Token at, String message) {
		// The error is built and returned, not thrown; callers write throw error(...), so the
		// compiler sees that the branch ends.
		return new SyntaxError(at.line, at.column, message);
	}

}
