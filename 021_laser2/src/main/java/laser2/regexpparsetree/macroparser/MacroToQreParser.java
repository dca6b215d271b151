package laser2.regexpparsetree.macroparser;

import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the tokens of a QRE text and expands its macros.  A macro is
 * defined before it is used, by <code>define $name = tokens ;</code>,
 * where the tokens end at the first <code>;</code> outside parentheses; a
 * use <code>$name</code> is replaced by the tokens of its definition in
 * parentheses.  Comments run from <code>--</code> to the end of the line.
 */
public class MacroToQreParser implements MacroToQreParserConstants {
  private static final Map KEYWORDS = new HashMap();

  static {
    KEYWORDS.put("all", Integer.valueOf(ALL_TOKEN));
    KEYWORDS.put("no", Integer.valueOf(NO_TOKEN));
    KEYWORDS.put("assume", Integer.valueOf(ASSUME_TOKEN));
    KEYWORDS.put("define", Integer.valueOf(DEFINE_TOKEN));
    KEYWORDS.put("events", Integer.valueOf(EVENTS_TOKEN));
    KEYWORDS.put("executions", Integer.valueOf(EXECUTIONS_TOKEN));
    KEYWORDS.put("for", Integer.valueOf(FOR_TOKEN));
    KEYWORDS.put("satisfy", Integer.valueOf(SATISFY_TOKEN));
    KEYWORDS.put("show", Integer.valueOf(SHOW_TOKEN));
    KEYWORDS.put("EPSILON", Integer.valueOf(EPSILON));
  }

  private static final String SINGLES = "=${}()[].-~^,;|*+?";
  private static final int[] SINGLE_KINDS = {
    EQUAL_TOKEN, MACRO_TOKEN, LSET_TOKEN, RSET_TOKEN, LGROUP_TOKEN, RGROUP_TOKEN,
    LCLASS_TOKEN, RCLASS_TOKEN, DOT_TOKEN, MINUS_TOKEN, TILDE_TOKEN, EXP_TOKEN,
    COMMA_TOKEN, CONCAT_TOKEN, OR_TOKEN, KLEENE_TOKEN, KLEENEPLUS_TOKEN, OPTION_TOKEN
  };

  /** Splits a text into tokens, ending with an EOF token.
   * @param in the text.
   * @return the tokens.
   * @throws IOException the text cannot be read.
   * @throws TokenMgrError a character starts no token.
   */
  public static List tokenize(Reader in) throws IOException {
    StringBuffer text = new StringBuffer();
    char[] buffer = new char[4096];
    for (int n = in.read(buffer); n >= 0; n = in.read(buffer)) {
      text.append(buffer, 0, n);
    }
    List tokens = new ArrayList();
    int line = 1;
    int column = 1;
    int i = 0;
    while (i < text.length()) {
      char c = text.charAt(i);
      int start = i;
      int startColumn = column;
      if (c == '\n') {
        line++;
        column = 1;
        i++;
        continue;
      }
      if (Character.isWhitespace(c)) {
        i++;
        column++;
        continue;
      }
      if (c == '-' && i + 1 < text.length() && text.charAt(i + 1) == '-') {
        while (i < text.length() && text.charAt(i) != '\n') {
          i++;
        }
        continue;
      }
      if (Character.isLetter(c) || c == '_') {
        while (i < text.length()
            && (Character.isLetterOrDigit(text.charAt(i)) || text.charAt(i) == '_')) {
          i++;
        }
        String word = text.substring(start, i);
        Integer keyword = (Integer)KEYWORDS.get(word);
        tokens.add(new Token(keyword == null ? IDENTIFIER : keyword.intValue(), word, line,
          startColumn));
      }
      else if (Character.isDigit(c)) {
        while (i < text.length() && Character.isDigit(text.charAt(i))) {
          i++;
        }
        tokens.add(new Token(NUM_TOKEN, text.substring(start, i), line, startColumn));
      }
      else if (c == '"') {
        i++;
        while (i < text.length() && text.charAt(i) != '"' && text.charAt(i) != '\n') {
          i++;
        }
        if (i >= text.length() || text.charAt(i) != '"') {
          throw new TokenMgrError("Lexical error at line " + line + ", column " + startColumn
            + ": unterminated string.");
        }
        i++;
        tokens.add(new Token(STRING_LITERAL, text.substring(start + 1, i - 1), line,
          startColumn));
      }
      else if (SINGLES.indexOf(c) >= 0) {
        i++;
        tokens.add(new Token(SINGLE_KINDS[SINGLES.indexOf(c)], String.valueOf(c), line,
          startColumn));
      }
      else {
        throw new TokenMgrError("Lexical error at line " + line + ", column " + column
          + ". Encountered: \"" + c + "\"");
      }
      column += i - start;
    }
    tokens.add(new Token(EOF, "<EOF>", line, column));
    return tokens;
  }

  /** Removes the macro definitions from the tokens and replaces each use by
   * the definition in parentheses.
   * @param tokens the tokens, ending with EOF.
   * @return the expanded tokens.
   * @throws ParseException a definition is malformed or repeated, or a macro
   * is used before it is defined.
   */
  public static List expand(List tokens) throws ParseException {
    Map macros = new HashMap();
    List expanded = new ArrayList();
    int i = 0;
    while (i < tokens.size()) {
      Token token = (Token)tokens.get(i);
      if (token.kind == DEFINE_TOKEN) {
        i = define(tokens, i, macros);
      }
      else if (token.kind == MACRO_TOKEN) {
        Macro macro = lookUp(tokens, i, macros);
        expanded.add(new Token(LGROUP_TOKEN, "(", token.beginLine, token.beginColumn));
        expanded.addAll((List)macros.get(macro.getName()));
        expanded.add(new Token(RGROUP_TOKEN, ")", token.beginLine, token.beginColumn));
        i += 2;
      }
      else {
        expanded.add(token);
        i++;
      }
    }
    return expanded;
  }

  /** Reads one definition starting at index i; returns the index after it. */
  private static int define(List tokens, int i, Map macros) throws ParseException {
    Token define = (Token)tokens.get(i);
    if (kindAt(tokens, i + 1) != MACRO_TOKEN || kindAt(tokens, i + 2) != IDENTIFIER
        || kindAt(tokens, i + 3) != EQUAL_TOKEN) {
      throw new ParseException("Macro definition at line " + define.beginLine
        + " must start with: define $name =");
    }
    String name = ((Token)tokens.get(i + 2)).image;
    if (macros.containsKey(name)) {
      throw new ParseException("Macro $" + name + " is defined twice (line "
        + define.beginLine + ").");
    }
    List value = new ArrayList();
    int depth = 0;
    int j = i + 4;
    while (kindAt(tokens, j) != EOF && !(depth == 0 && kindAt(tokens, j) == CONCAT_TOKEN)) {
      Token token = (Token)tokens.get(j);
      if (token.kind == LGROUP_TOKEN) {
        depth++;
      }
      else if (token.kind == RGROUP_TOKEN) {
        depth--;
      }
      if (token.kind == MACRO_TOKEN) {
        Macro used = lookUp(tokens, j, macros);
        value.add(new Token(LGROUP_TOKEN, "(", token.beginLine, token.beginColumn));
        value.addAll((List)macros.get(used.getName()));
        value.add(new Token(RGROUP_TOKEN, ")", token.beginLine, token.beginColumn));
        j += 2;
      }
      else {
        value.add(token);
        j++;
      }
    }
    if (kindAt(tokens, j) != CONCAT_TOKEN || value.isEmpty()) {
      throw new ParseException("Macro $" + name + " at line " + define.beginLine
        + " must have a value ended by \";\".");
    }
    macros.put(name, value);
    return j + 1;
  }

  private static Macro lookUp(List tokens, int i, Map macros) throws ParseException {
    Token dollar = (Token)tokens.get(i);
    if (kindAt(tokens, i + 1) != IDENTIFIER) {
      throw new ParseException("A macro name must follow \"$\" at line " + dollar.beginLine
        + ", column " + dollar.beginColumn + ".");
    }
    String name = ((Token)tokens.get(i + 1)).image;
    if (!macros.containsKey(name)) {
      throw new ParseException("Macro $" + name + " is not defined (line " + dollar.beginLine
        + ", column " + dollar.beginColumn + ").");
    }
    return new Macro(name, dollar.beginLine, dollar.beginColumn, macros.get(name).toString());
  }

  private static int kindAt(List tokens, int i) {
    return i < tokens.size() ? ((Token)tokens.get(i)).kind : EOF;
  }
}
