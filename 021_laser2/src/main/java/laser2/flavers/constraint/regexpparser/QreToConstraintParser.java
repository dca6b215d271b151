package laser2.flavers.constraint.regexpparser;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;

import laser2.flavers.constraint.Constraint;
import laser2.fsainterface.FsaError;
import laser2.qre.Quantifier;
import laser2.regexpparsetree.QreParser;
import laser2.regexpparsetree.REToDFA;
import laser2.regexpparsetree.macroparser.MacroToQreParser;
import laser2.util.FileUtils;

/**
 * Reads a constraint specification (a QRE with the header
 * <code>assume all executions satisfy</code>) and builds its Constraint:
 * the deterministic automaton of the expression.  The grammar is that of
 * laser2.regexpparsetree.QreParser, without <code>~[...]</code>.  Lexical
 * errors are thrown as laser2.regexpparsetree.macroparser.TokenMgrError.
 */
public class QreToConstraintParser {
  /** Reads a constraint specification file; the constraint is named after the file.
   * @param fileName the file.
   * @return the constraint.
   * @throws IOException the file cannot be read.
   * @throws ParseException the specification is malformed.
   * @throws laser2.regexpparsetree.macroparser.ParseException a macro is malformed or undefined.
   */
  public static Constraint generateConstraint(String fileName)
    throws IOException, ParseException, laser2.regexpparsetree.macroparser.ParseException {
    Reader in = new BufferedReader(new FileReader(fileName));
    try {
      Constraint constraint = generateConstraint(in);
      constraint.setName(FileUtils.getBaseName(fileName));
      return constraint;
    }
    finally {
      in.close();
    }
  }

  /** Reads a constraint specification.
   * @param in the specification.
   * @return the constraint.
   * @throws IOException the text cannot be read.
   * @throws ParseException the specification is malformed.
   * @throws laser2.regexpparsetree.macroparser.ParseException a macro is malformed or undefined.
   */
  public static Constraint generateConstraint(Reader in)
    throws IOException, ParseException, laser2.regexpparsetree.macroparser.ParseException {
    QreParser parser =
      new QreParser(MacroToQreParser.expand(MacroToQreParser.tokenize(in)), false);
    try {
      parser.parse();
    }
    catch (java.text.ParseException pe) {
      throw new ParseException(pe.getMessage());
    }
    if (parser.getHeader() != QreParser.ASSUME_TOKEN) {
      throw new ParseException("A constraint must state \"assume all executions satisfy\".");
    }
    if (parser.getQuantifier() != Quantifier.ALL) {
      throw new ParseException("A constraint must hold for all executions.");
    }
    try {
      Constraint constraint = new Constraint(parser.getAlphabet());
      new REToDFA(parser.getTree()).createFsa(constraint);
      return constraint;
    }
    catch (FsaError fe) {
      throw new ParseException(fe.getMessage());
    }
  }
}
