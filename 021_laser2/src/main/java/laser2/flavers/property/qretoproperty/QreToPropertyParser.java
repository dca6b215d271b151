/*
 * Reads a property specification from a stream and turns it into a Property automaton. Parsing is
 * recursive descent with one token of lookahead: qreToProperty reads the alphabet block, the
 * all/no quantifier and a regular expression. The expression rules run expression, term,
 * modifiedExpression and leafExpression, from loosest to tightest binding. Tree-building actions
 * run only when inputState.guessing is zero, so classSet's trial lookahead builds nothing. Once
 * the whole input has matched, the tree is checked against the alphabet, lowered to a base
 * expression and converted into the property's automaton.
 */
package laser2.flavers.property.qretoproperty;

import antlr.ANTLRException;
import antlr.LLkParser;
import antlr.NoViableAltException;
import antlr.ParserSharedInputState;
import antlr.RecognitionException;
import antlr.SemanticException;
import antlr.Token;
import antlr.TokenBuffer;
import antlr.TokenStream;
import antlr.TokenStreamException;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import laser2.alphabet.Alphabet;
import laser2.alphabet.AlphabetException;
import laser2.alphabet.InvalidLabel;
import laser2.alphabet.Label;
import laser2.flavers.property.Property;
import laser2.fsainterface.FsaError;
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
import laser2.regularexpression.REVisitorException;
import laser2.regularexpression.TreeNode;
import laser2.regularexpression.visitor.ExtendedREToRE;
import laser2.regularexpression.visitor.LabelChecker;
import laser2.regularexpression.visitor.LabelCheckerException;
import laser2.regularexpression.visitor.REtoNFA;

/**
 * A parser for regular expressions that builds a property.
 */
public class QreToPropertyParser extends LLkParser implements QreToPropertyParserTokenTypes {

  /**
   * Program entry point.
   */
  public static void main (String[] args) throws ANTLRException, IOException 
  {
    // Chooses source and target by argument count: none reads standard input and writes DOT to
    // standard output, one names the input file, two name input and output files, and any other
    // count prints usage.
    if (args.length == 0) 
    {
      Property property = QreToPropertyParser.parse (new BufferedInputStream (System.in));
      property.toDot(new OutputStreamWriter(System.out), true, true);
    }
    else if (args.length == 1) 
    {
      String inputfile = args[0];
      Property property;
      // The input is closed by try-with-resources before any DOT output is written, since parsing
      // has already consumed it.
      try (InputStream in = new BufferedInputStream (new FileInputStream (inputfile)))
      {
        property = QreToPropertyParser.parse (in);
      }
      property.toDot(new OutputStreamWriter (System.out), true, true);
    }
    else if (args.length == 2) 
    {
      String inputfile = args[0];
      String outputfile = args[1];
      Property property;
      try (InputStream in = new BufferedInputStream (new FileInputStream (inputfile)))
      {
        property = QreToPropertyParser.parse (in);
      }
      property.toDot (outputfile, true, true);
    }
    else
    {
      System.err.println ("Regular Expression to Property Parser:  Usage:");
      System.err.println ("  java QrePropertyParser < inputfile > outputfile");
      System.err.println ("OR");
      System.err.println ("  java QrePropertyParser inputfile > outputfile");
      System.err.println ("OR");
      System.err.println ("  java QrePropertyParser inputfile outputfile");
    }
  }

  /**
   * Parser interface.
   */
  public static Property parse (InputStream input) throws ANTLRException 
  {
    // Builds a lexer over the raw stream and a parser with one token of lookahead, then runs the
    // start rule; recognition and semantic errors propagate to the caller.
    QreToPropertyLexer lexer = new QreToPropertyLexer (input);
    QreToPropertyParser parser = new QreToPropertyParser (lexer);
    return parser.qreToProperty ();
  }

  protected QreToPropertyParser (TokenBuffer tokenBuf, int k)
  {
    super (tokenBuf, k);
    // Installs the token-name table so that error messages name tokens by these strings rather
    // than by number.
    tokenNames = _tokenNames;
  }

  public QreToPropertyParser (TokenBuffer tokenBuf)
  {
    this (tokenBuf, 1);
  }

  protected QreToPropertyParser (TokenStream lexer, int k)
  {
    super (lexer, k);
    tokenNames = _tokenNames;
  }

  public QreToPropertyParser (TokenStream lexer)
  {
    this (lexer, 1);
  }

  public QreToPropertyParser (ParserSharedInputState state)
  {
    super (state, 1);
    tokenNames = _tokenNames;
  }

  public final Property qreToProperty () throws RecognitionException, TokenStreamException
  {
    // Stays null if this rule runs while guessing, because all building happens inside the guarded
    // block below.
    Property property_ = null;
    Alphabet alphabet_ = alphabet ();
    boolean isAll_ = quantifier ();
    match (SATISFY);
    TreeNode expression_ = regularExpression ();
    // Requiring EOF makes trailing tokens an error instead of leaving them unread.
    match (EOF);
    if (inputState.guessing == 0)
    {
      try
      {
        // Progress messages go to standard error, so they stay out of the DOT output.
        System.err.println ("1)  Sanity checking the RE alphabet");
        // Labels are checked against the declared alphabet before any conversion, so an undeclared
        // label is reported here as a SemanticException.
        LabelChecker labelChecker = new LabelChecker(alphabet_);
        try
        {
          labelChecker.check(expression_);
        }
        catch (LabelCheckerException e)
        {
          throw new SemanticException(e.toString());
        }

        System.err.println ("2)  Converting to Base RE");
        ExtendedREToRE EREtoRE = new ExtendedREToRE(alphabet_);
        expression_ = EREtoRE.convert (expression_);

        // The quantifier is recorded on the property before the NFA is built into it.
        property_ = new Property (alphabet_);
        if (isAll_) 
          property_.setAll();
        else 
          property_.setNone();

        System.err.println ("3)  Converting to NFA");
        REtoNFA REtoProp = new REtoNFA();
        // Fills property_ in place from the base expression; visitor and automaton errors are
        // rewrapped below as SemanticException, so callers only see ANTLR recognition exceptions.
        REtoProp.convertREtoNFA (property_, expression_);
      }
      catch (REVisitorException e) 
      {
        throw new SemanticException (e.toString());
      }
      catch (FsaError e) 
      {
        throw new SemanticException (e.toString());
      }
    }
    return property_;
  }

  public final Alphabet alphabet () throws RecognitionException, TokenStreamException
  {
    Alphabet alphabet_ = null;
    match (FOR);
    match (EVENTS);
    match (LBRACE);
    // The set has already collapsed duplicates, so each distinct label is added once; labels are
    // added in HashSet iteration order, not source order.
    Set labelSet_ = labelList ();
    match (RBRACE);
    if (inputState.guessing == 0)
    {
      alphabet_ = new Alphabet();
      Iterator labels = labelSet_.iterator();
      while (labels.hasNext()) 
      {
        Label label = (Label) labels.next();
        try
        {
          alphabet_.addLabel (label);
        }
        catch (AlphabetException e)
        {
          // Any failure the alphabet reports while adding a label aborts the parse as a semantic
          // error.
          throw new SemanticException (e.toString());
        }
      }
    }
    return alphabet_;
  }

  public final boolean quantifier () throws RecognitionException, TokenStreamException
  {
    // The default only matters while guessing; otherwise ALL or NO overwrites it, e.g. tokens SHOW
    // NO EXECUTIONS yield false.
    boolean isAll_ = true;
    match (SHOW);
    switch (LA(1))
    {
      case ALL:
        match (ALL);
        if (inputState.guessing == 0)
        {
          isAll_ = true;
        }
        break;
      case NO:
        match (NO);
        if (inputState.guessing == 0)
        {
          isAll_ = false;
        }
        break;
      default:
        throw new NoViableAltException (LT(1), getFilename());
    }
    match (EXECUTIONS);
    return isAll_;
  }

  public final TreeNode regularExpression () throws RecognitionException, TokenStreamException
  {
    TreeNode expr_ = null;
    // EMPTY is accepted only here, for the whole expression; leafExpression has no EMPTY case, so
    // it cannot appear inside a larger expression.
    switch (LA(1))
    {
      case EPSILON:
      case LBRACKET:
      case LPAREN:
      case DOT:
      case TILDE:
      case QUOTED_STRING:
        expr_ = expression ();
        break;
      case EMPTY:
        match (EMPTY);
        if (inputState.guessing == 0)
        {
          expr_ = new EmptyNode();
        }
        break;
      default:
        throw new NoViableAltException (LT(1), getFilename());
    }
    return expr_;
  }

  public final Set labelList () throws RecognitionException, TokenStreamException
  {
    Set classSet_ = new HashSet<>();
    Label label_ = label ();
    if (inputState.guessing == 0)
    {
      // The first label needs no duplicate check because the set is still empty; at least one
      // label is always required.
      classSet_.add(label_);
    }
    while (LA(1) == COMMA)
    {
      match (COMMA);
      label_ = label ();
      // Set.add returns false for a repeat, which only prints a warning; the duplicate is dropped
      // and parsing continues.
      if (inputState.guessing == 0 && !classSet_.add(label_))
        System.err.println ("WARNING:  Label "+label_.toString()+" occurred more than once in a label list.");
    }
    return classSet_;
  }

  public final TreeNode expression () throws RecognitionException, TokenStreamException
  {
    TreeNode expr_ = null;
    expr_ = term ();
    // CHOICE binds loosest and is left-associative: a CHOICE b CHOICE c builds
    // ChoiceNode(ChoiceNode(a, b), c).
    while (LA(1) == CHOICE)
    {
      match (CHOICE);
      TreeNode term_ = term ();
      if (inputState.guessing == 0)
      {
        try
        {
          expr_ = new ChoiceNode (expr_, term_);
        }
        catch (REException re)
        {
          throw new SemanticException (re.getMessage());
        }
      }
    }
    return expr_;
  }

  public final TreeNode term () throws RecognitionException, TokenStreamException
  {
    TreeNode term_ = null;
    term_ = modifiedExpression ();
    // CONCAT binds tighter than CHOICE, since each choice operand is a whole term, and nests to
    // the left like the choice loop.
    while (LA(1) == CONCAT)
    {
      match (CONCAT);
      TreeNode modExpr_ = modifiedExpression ();
      if (inputState.guessing == 0)
      {
        try
        {
          term_ = new ConcatenationNode (term_, modExpr_);
        }
        catch (REException re)
        {
          throw new SemanticException (re.getMessage());
        }
      }
    }
    return term_;
  }

  public final TreeNode modifiedExpression () throws RecognitionException, TokenStreamException
  {
    TreeNode modExpr_ = null;
    modExpr_ = leafExpression ();
    // Tokens in the first group may legally follow a leaf and leave it unmodified; any token
    // outside both groups is rejected here.
    switch (LA(1))
    {
      case EOF:
      case RPAREN:
      case CHOICE:
      case CONCAT:
        break;
      case EXPONENT:
      case KLEENEPLUS:
      case KLEENESTAR:
      case OPTION:
        // At most one modifier is consumed; a second one, such as KLEENESTAR after KLEENEPLUS, is
        // left to the callers, where it matches none of CONCAT, CHOICE, RPAREN or EOF and fails.
        modExpr_ = modifier (modExpr_);
        break;
      default:
        throw new NoViableAltException (LT(1), getFilename());
    }
    return modExpr_;
  }

  public final TreeNode leafExpression () throws RecognitionException, TokenStreamException
  {
    TreeNode expr_ = null;
    switch (LA(1))
    {
      case EPSILON:
        match (EPSILON);
        if (inputState.guessing == 0)
        {
          // EPSILON becomes a LabelNode with a null label rather than a node type of its own.
          expr_ = new LabelNode(null);
        }
        break;
      case LBRACKET:
      case TILDE:
        expr_ = classSet ();
        break;
      case LPAREN:
        // Parentheses only group: the inner expression's node is returned with no node wrapped
        // around it.
        match (LPAREN);
        expr_ = expression ();
        match (RPAREN);
        break;
      case DOT:
        match (DOT);
        if (inputState.guessing == 0)
        {
          expr_ = new DotNode();
        }
        break;
      case QUOTED_STRING:
      {
        Label label_ = label ();
        if (inputState.guessing == 0)
        {
          expr_ = new LabelNode(label_);
        }
        break;
      }
      default:
        throw new NoViableAltException (LT(1), getFilename());
    }
    return expr_;
  }

  public final TreeNode modifier (TreeNode expression_) throws RecognitionException, TokenStreamException
  {
    TreeNode modified_ = null;
    switch (LA(1))
    {
      case EXPONENT:
      {
        match (EXPONENT);
        Exponent exponent_ = exponent ();
        if (inputState.guessing == 0)
        {
          try
          {
            // Bound ordering was already checked in exponent(); anything ExponentNode itself
            // rejects arrives as REException and is rewrapped.
            modified_ = new ExponentNode (expression_, exponent_);
          }
          catch (REException re)
          {
            throw new SemanticException (re.getMessage());
          }
        }
        break;
      }
      case KLEENEPLUS:
        match (KLEENEPLUS);
        if (inputState.guessing == 0)
        {
          try
          {
            modified_ = new KleenePlusNode (expression_);
          }
          catch (REException re)
          {
            throw new SemanticException (re.getMessage());
          }
        }
        break;
      case KLEENESTAR:
        match (KLEENESTAR);
        if (inputState.guessing == 0)
        {
          try
          {
            modified_ = new KleeneStarNode (expression_);
          }
          catch (REException re)
          {
            throw new SemanticException (re.getMessage());
          }
        }
        break;
      case OPTION:
        match (OPTION);
        if (inputState.guessing == 0)
        {
          try
          {
            modified_ = new OptionNode(expression_);
          }
          catch (REException re)
          {
            throw new SemanticException(re.getMessage());
          }
        }
        break;
      default:
        throw new NoViableAltException (LT(1), getFilename());
    }
    return modified_;
  }

  public final Label label () throws RecognitionException, TokenStreamException
  {
    Label label_ = null;
    String labelName_ = aString ();
    if (inputState.guessing == 0)
    {
      try
      {
        // The raw token text goes to Label.parseString; a string it rejects becomes a
        // SemanticException at this point in the input.
        label_ = Label.parseString(labelName_);
      }
      catch (InvalidLabel e)
      {
        throw new SemanticException (e.toString()); 
      }
    }
    return label_;
  }

  public final TreeNode classSet () throws RecognitionException, TokenStreamException
  {
    TreeNode classSet_ = null;
    // Look ahead for the deprecated "[-" form before choosing an alternative
    boolean sawDeprecatedForm = false;
    if (LA(1) == LBRACKET)
    {
      // Both bracket forms begin with LBRACKET and only one token of lookahead is available, so
      // the parser marks its position, raises guessing so no actions run, and tries LBRACKET DASH;
      // rewind restores the tokens however the trial ends.
      int start = mark();
      sawDeprecatedForm = true;
      inputState.guessing++;
      try
      {
        match (LBRACKET);
        match (DASH);
      }
      catch (RecognitionException pe)
      {
        // A mismatch on either token means the plain bracket form; the exception is swallowed
        // because it only answers the lookahead question.
        sawDeprecatedForm = false;
      }
      rewind(start);
      inputState.guessing--;
    }
    if (sawDeprecatedForm)
    {
      match (LBRACKET);
      match (DASH);
      Set labelSet_ = labelList ();
      match (RBRACKET);
      if (inputState.guessing == 0)
      {
        System.err.println("WARNING:  Using \"[-l1, l2,..., ln]\" is deprecated.  Use \"~[l1, l2,..., ln]\" instead.");
        // The deprecated form builds the same complemented set as the TILDE form below.
        classSet_ = new NotClassSetNode(new ClassSetNode(labelSet_));
      }
    }
    else if (LA(1) == LBRACKET)
    {
      match (LBRACKET);
      Set labelSet_ = labelList ();
      match (RBRACKET);
      if (inputState.guessing == 0)
      {
        classSet_ = new ClassSetNode (labelSet_);
      }
    }
    else
    {
      // Reached only when the first token is not LBRACKET; anything other than TILDE is rejected.
      if (LA(1) != TILDE)
      {
        throw new NoViableAltException (LT(1), getFilename());
      }
      match (TILDE);
      match (LBRACKET);
      Set labelSet_ = labelList ();
      match (RBRACKET);
      if (inputState.guessing == 0)
      {
        classSet_ = new NotClassSetNode(new ClassSetNode(labelSet_));
      }
    }
    return classSet_;
  }

  public final Exponent exponent () throws RecognitionException, TokenStreamException
  {
    Exponent exponent_ = null;
    // high_ stays -1 when no upper bound is written after the dash.
    int high_ = -1;
    boolean sawDash_ = false;
    switch (LA(1))
    {
      case LBRACE:
      {
        match (LBRACE);
        int low_ = aPosInt ();
        switch (LA(1))
        {
          case RBRACE:
            break;
          case DASH:
            match (DASH);
            if (inputState.guessing == 0)
            {
              sawDash_ = true;
            }
            switch (LA(1))
            {
              case RBRACE:
                break;
              case POSINT:
                high_ = aPosInt ();
                break;
              default:
                throw new NoViableAltException (LT(1), getFilename());
            }
            break;
          default:
            throw new NoViableAltException (LT(1), getFilename());
        }
        match (RBRACE);
        if (inputState.guessing == 0)
        {
          // Worked forms: {2-5} gives Exponent(2, 5), {3-} gives Exponent(3, -1), {4} and a bare 4
          // both give Exponent(4, 4), and {5-2} throws because 2 is below 5.
          if (sawDash_)
          {
            if (high_ >= 0)
            {
              if (high_ < low_)
                throw new SemanticException ("In exponent range, "+low_+" > "+high_);
              exponent_ = new Exponent (low_, high_);
            }
            else
            {
              exponent_ = new Exponent (low_, -1);
            }
          }
          else
          {
            exponent_ = new Exponent(low_, low_);
          }
        }
        break;
      }
      case POSINT:
      {
        int low_ = aPosInt ();
        if (inputState.guessing == 0)
        {
          exponent_ = new Exponent(low_, low_);
        }
        break;
      }
      default:
        throw new NoViableAltException (LT(1), getFilename());
    }
    return exponent_;
  }

  public final int aPosInt () throws RecognitionException, TokenStreamException
  {
    Token i_ = null;
    int val_ = -1;
    i_ = LT(1);
    match (POSINT);
    if (inputState.guessing == 0)
    {
      // The token text is parsed as a decimal int; a digit string past Integer.MAX_VALUE makes
      // parseInt throw NumberFormatException, which is not caught here. While guessing, -1 is
      // returned.
      val_ = Integer.parseInt (i_.getText());
    }
    return val_;
  }

  public final String aString () throws RecognitionException, TokenStreamException
  {
    Token s = null;
    String val = null;
    s = LT(1);
    match (QUOTED_STRING);
    if (inputState.guessing == 0)
    {
      // Returns the token text exactly as the lexer produced it; any unquoting is up to the lexer.
      val = s.getText();
    }
    return val;
  }

  /**
   * Indexed by token type, so entry 5 names EMPTY and entry 36 names ALL; types 0 and 2 have no
   * constants, so their entries are placeholders.
   */
  public static final String[] _tokenNames = {"<0>", "EOF", "<2>", "NULL_TREE_LOOKAHEAD", "\"epsilon\"", "\"null\"",
      "WHITESPACE", "COMMENT", "LBRACE", "RBRACE", "LBRACKET", "RBRACKET", "LPAREN", "RPAREN", "CHOICE", "COMMA",
      "CONCAT", "DASH", "DOT", "EXPONENT", "KLEENEPLUS", "KLEENESTAR", "OPTION", "TILDE", "POSINT",
      "QUOTED_STRING", "ESC", "IDENTIFIER", "NUMBER", "LETTER", "NEWLINE", "\"events\"", "\"executions\"",
      "\"for\"", "\"show\"", "\"satisfy\"", "\"all\"", "\"no\""};
}
