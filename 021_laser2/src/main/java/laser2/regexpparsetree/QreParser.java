package laser2.regexpparsetree;

import java.text.ParseException;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

import laser2.alphabet.Alphabet;
import laser2.alphabet.AlphabetException;
import laser2.alphabet.Label;
import laser2.qre.Quantifier;
import laser2.regexpparsetree.macroparser.MacroToQreParserConstants;
import laser2.regexpparsetree.macroparser.Token;

/**
 * Parses the tokens of a quantified regular expression (QRE), macros
 * already expanded, into its alphabet, its quantifier and the parse tree
 * of its regular expression:
 * <pre>
 * qre        := "for" "events" alphabet [ header quantifier "executions" "satisfy" ] [ body ] EOF
 * header     := "show" | "assume"
 * quantifier := "all" | "no"
 * alphabet   := "{" [ label { "," label } ] "}"
 * body       := "EPSILON" | choice
 * choice     := sequence { "|" sequence }
 * sequence   := unary { ";" unary }
 * unary      := atom { "*" | "+" | "?" | "^" exponent }
 * exponent   := NUM | "{" NUM [ "-" [ NUM ] ] "}"
 * atom       := label | "." | "(" choice ")" | "[" labels "]"
 *             | "~" "[" labels "]" | "[" "-" labels "]"
 * labels     := label { "," label }
 * label      := "{" part { "," part } "}" | STRING
 * part       := name | "." | ".*"
 * </pre>
 * A label of the expression with wildcards stands for the choice of the
 * alphabet's labels it matches; <code>.</code> for any label of the alphabet;
 * <code>[...]</code> for any of the listed labels and <code>~[...]</code>
 * (or <code>[-...]</code>) for any label not listed.  A quoted label holds
 * the text of a label, braces included.  <code>^n</code> repeats n times,
 * <code>^{n-m}</code> n to m times and <code>^{n-}</code> at least n times.  An empty body is the empty language and
 * <code>EPSILON</code> the empty sequence.  The tree ends with the marker
 * that REToDFA needs.
 */
public class QreParser implements MacroToQreParserConstants {
  private List tokens;
  private int position;
  private boolean allowComplement;
  private Alphabet alphabet;
  private int header;
  private Quantifier quantifier;
  private TreeNode tree;

  /** Creates a parser.
   * @param tokens the tokens, ending with EOF.
   * @param allowComplement whether <code>~[...]</code> may be used.
   */
  public QreParser(List tokens, boolean allowComplement) {
    this.tokens = tokens;
    this.allowComplement = allowComplement;
    this.header = -1;
    this.quantifier = Quantifier.getQuantifierDefaultValue();
  }

  /** Parses the tokens.
   * @throws ParseException the tokens do not follow the grammar.
   */
  public void parse() throws ParseException {
    position = 0;
    expect(FOR_TOKEN, "for");
    expect(EVENTS_TOKEN, "events");
    alphabet = parseAlphabet();
    if (kind() == SHOW_TOKEN || kind() == ASSUME_TOKEN) {
      header = next().kind;
      if (kind() == ALL_TOKEN) {
        quantifier = Quantifier.ALL;
      }
      else if (kind() == NO_TOKEN) {
        quantifier = Quantifier.NONE;
      }
      else {
        throw error("\"all\" or \"no\"");
      }
      next();
      expect(EXECUTIONS_TOKEN, "executions");
      expect(SATISFY_TOKEN, "satisfy");
    }
    TreeNode body = null;
    if (kind() == EPSILON) {
      next();
      body = new LabelNode(null);
    }
    else if (kind() != EOF) {
      body = parseChoice();
    }
    if (kind() != EOF) {
      throw error("the end of the expression");
    }
    tree = body == null ? (TreeNode)new MarkerNode()
      : new ConcatenationNode(body, new MarkerNode());
  }

  public Alphabet getAlphabet() {
    return alphabet;
  }

  /** Returns the header keyword.
   * @return SHOW_TOKEN, ASSUME_TOKEN, or -1 if there is no header.
   */
  public int getHeader() {
    return header;
  }

  public Quantifier getQuantifier() {
    return quantifier;
  }

  /** Returns the parse tree, ending with the marker.
   * @return the tree.
   */
  public TreeNode getTree() {
    return tree;
  }

  private int kind() {
    return ((Token)tokens.get(position)).kind;
  }

  private Token next() {
    Token token = (Token)tokens.get(position);
    if (token.kind != EOF) {
      position++;
    }
    return token;
  }

  private void expect(int kind, String what) throws ParseException {
    if (kind() != kind) {
      throw error("\"" + what + "\"");
    }
    next();
  }

  private ParseException error(String expected) {
    Token token = (Token)tokens.get(position);
    return new ParseException("Encountered \"" + token.image + "\" at line " + token.beginLine
      + ", column " + token.beginColumn + ". Was expecting " + expected + ".", position);
  }

  private Alphabet parseAlphabet() throws ParseException {
    Alphabet events = new Alphabet();
    expect(LSET_TOKEN, "{");
    if (kind() != RSET_TOKEN) {
      addLabel(events, parseLabel());
      while (kind() == COMMA_TOKEN) {
        next();
        addLabel(events, parseLabel());
      }
    }
    expect(RSET_TOKEN, "}");
    return events;
  }

  private void addLabel(Alphabet events, Label label) throws ParseException {
    if (!label.isResolved()) {
      throw new ParseException("The alphabet label " + label + " must not hold wildcards.",
        position);
    }
    try {
      events.addLabel(label);
    }
    catch (AlphabetException ae) {
      throw new ParseException(ae.getMessage(), position);
    }
  }

  private Label parseLabel() throws ParseException {
    if (kind() == STRING_LITERAL) {
      try {
        return Label.parseString(next().image.trim());
      }
      catch (AlphabetException ae) {
        throw new ParseException(ae.getMessage(), position);
      }
    }
    Vector parts = new Vector();
    expect(LSET_TOKEN, "{");
    parts.addElement(parsePart());
    while (kind() == COMMA_TOKEN) {
      next();
      parts.addElement(parsePart());
    }
    expect(RSET_TOKEN, "}");
    try {
      return new Label(parts);
    }
    catch (AlphabetException ae) {
      throw new ParseException(ae.getMessage(), position);
    }
  }

  private String parsePart() throws ParseException {
    if (kind() == DOT_TOKEN) {
      next();
      if (kind() == KLEENE_TOKEN) {
        next();
        return ".*";
      }
      return ".";
    }
    if (kind() == IDENTIFIER || kind() == NUM_TOKEN || kind() == STRING_LITERAL
        || (kind() >= ALL_TOKEN && kind() <= SHOW_TOKEN)) {
      return next().image;
    }
    throw error("a label part");
  }

  private TreeNode parseChoice() throws ParseException {
    TreeNode node = parseSequence();
    while (kind() == OR_TOKEN) {
      next();
      node = new ChoiceNode(node, parseSequence());
    }
    return node;
  }

  private TreeNode parseSequence() throws ParseException {
    TreeNode node = parseUnary();
    while (kind() == CONCAT_TOKEN) {
      next();
      node = new ConcatenationNode(node, parseUnary());
    }
    return node;
  }

  private TreeNode parseUnary() throws ParseException {
    TreeNode node = parseAtom();
    while (true) {
      if (kind() == KLEENE_TOKEN) {
        next();
        node = new KleeneStarNode(node);
      }
      else if (kind() == KLEENEPLUS_TOKEN) {
        next();
        node = new ConcatenationNode(node, new KleeneStarNode(node.copyTree()));
      }
      else if (kind() == OPTION_TOKEN) {
        next();
        node = new ChoiceNode(node, new LabelNode(null));
      }
      else if (kind() == EXP_TOKEN) {
        next();
        node = parseExponent(node);
      }
      else {
        return node;
      }
    }
  }

  /** Reads the exponent after "^" and returns the repeated expression. */
  private TreeNode parseExponent(TreeNode node) throws ParseException {
    int low;
    int high;
    if (kind() == NUM_TOKEN) {
      low = Integer.parseInt(next().image);
      high = low;
    }
    else {
      expect(LSET_TOKEN, "a number or \"{\"");
      if (kind() != NUM_TOKEN) {
        throw error("a number");
      }
      low = Integer.parseInt(next().image);
      high = low;
      if (kind() == MINUS_TOKEN) {
        next();
        high = -1;
        if (kind() == NUM_TOKEN) {
          high = Integer.parseInt(next().image);
          if (high < low) {
            throw new ParseException("In exponent range, " + low + " > " + high, position);
          }
        }
      }
      expect(RSET_TOKEN, "}");
    }
    TreeNode repeated = null;
    for (int i = 0; i < low; i++) {
      repeated = repeated == null ? node.copyTree()
        : new ConcatenationNode(repeated, node.copyTree());
    }
    if (high < 0) {
      TreeNode star = new KleeneStarNode(node.copyTree());
      repeated = repeated == null ? star : new ConcatenationNode(repeated, star);
    }
    for (int i = low; i < high; i++) {
      TreeNode option = new ChoiceNode(node.copyTree(), new LabelNode(null));
      repeated = repeated == null ? option : new ConcatenationNode(repeated, option);
    }
    return repeated == null ? new LabelNode(null) : repeated;
  }

  private TreeNode parseAtom() throws ParseException {
    if (kind() == LGROUP_TOKEN) {
      next();
      TreeNode node = parseChoice();
      expect(RGROUP_TOKEN, ")");
      return node;
    }
    if (kind() == DOT_TOKEN) {
      next();
      return choiceOf(alphabet.getLabels(), "any event");
    }
    if (kind() == LSET_TOKEN || kind() == STRING_LITERAL) {
      Label label = parseLabel();
      if (label.isResolved()) {
        Label equal = alphabet.getEqualLabel(label);
        if (equal == null) {
          throw new ParseException("The label " + label + " is not in the alphabet.", position);
        }
        return new LabelNode(equal);
      }
      return choiceOf(alphabet.getMatchingLabels(label), label.toString());
    }
    boolean notClass = kind() == TILDE_TOKEN || (kind() == LCLASS_TOKEN
      && ((Token)tokens.get(position + 1)).kind == MINUS_TOKEN);
    if (kind() == LCLASS_TOKEN && !notClass) {
      return choiceOf(parseClass().elements(), "the class set");
    }
    if (notClass) {
      if (!allowComplement) {
        throw error("an event (a complemented class set is not allowed here)");
      }
      if (kind() == TILDE_TOKEN) {
        next();
      }
      Vector excluded = parseClass();
      Vector included = new Vector();
      for (Enumeration labels = alphabet.getLabels(); labels.hasMoreElements();) {
        Object label = labels.nextElement();
        if (!excluded.contains(label)) {
          included.addElement(label);
        }
      }
      return choiceOf(included.elements(), "the complement of the class set");
    }
    if (kind() == EPSILON) {
      throw error("an event (EPSILON may only stand alone as the whole expression)");
    }
    throw error("an event, \".\", \"(\" or \"[\"");
  }

  /** Reads <code>[ label, ... ]</code>; returns the alphabet labels matched. */
  private Vector parseClass() throws ParseException {
    Vector members = new Vector();
    expect(LCLASS_TOKEN, "[");
    if (kind() == MINUS_TOKEN) {
      next();
    }
    do {
      if (kind() == COMMA_TOKEN) {
        next();
      }
      Label label = parseLabel();
      Enumeration matching = alphabet.getMatchingLabels(label);
      if (!matching.hasMoreElements()) {
        throw new ParseException("The label " + label + " matches no event of the alphabet.",
          position);
      }
      while (matching.hasMoreElements()) {
        Object match = matching.nextElement();
        if (!members.contains(match)) {
          members.addElement(match);
        }
      }
    } while (kind() == COMMA_TOKEN);
    expect(RCLASS_TOKEN, "]");
    return members;
  }

  private TreeNode choiceOf(Enumeration labels, String what) throws ParseException {
    TreeNode node = null;
    while (labels.hasMoreElements()) {
      TreeNode leaf = new LabelNode((Label)labels.nextElement());
      node = node == null ? leaf : new ChoiceNode(node, leaf);
    }
    if (node == null) {
      throw new ParseException("No event of the alphabet matches " + what + ".", position);
    }
    return node;
  }
}
