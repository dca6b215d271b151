package laser2.flavers.property.regexpparser;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;

import laser2.flavers.property.Property;
import laser2.fsainterface.FsaError;
import laser2.qre.Quantifier;
import laser2.regexpparsetree.QreParser;
import laser2.regexpparsetree.REToDFA;
import laser2.regexpparsetree.macroparser.MacroToQreParser;
import laser2.util.FileUtils;

/**
 * Reads a property specification (a QRE with the header
 * <code>show all|no executions satisfy</code>) and builds its Property: the
 * deterministic automaton of the expression, quantified by the header.
 * The grammar is that of laser2.regexpparsetree.QreParser; <code>~[...]</code>
 * may be used.  Lexical errors are thrown as
 * laser2.regexpparsetree.macroparser.TokenMgrError.
 */
public class QreToPropertyParser {
  /** Reads a property specification file; the property is named after the file.
   * @param fileName the file.
   * @return the property.
   * @throws IOException the file cannot be read.
   * @throws ParseException the specification is malformed.
   * @throws laser2.regexpparsetree.macroparser.ParseException a macro is malformed or undefined.
   */
  public static Property generateProperty(String fileName)
    throws IOException, ParseException, laser2.regexpparsetree.macroparser.ParseException {
    Reader in = new BufferedReader(new FileReader(fileName));
    try {
      Property property = generateProperty(in);
      property.setName(FileUtils.getBaseName(fileName));
      return property;
    }
    finally {
      in.close();
    }
  }

  /** Reads a property specification.
   * @param in the specification.
   * @return the property.
   * @throws IOException the text cannot be read.
   * @throws ParseException the specification is malformed.
   * @throws laser2.regexpparsetree.macroparser.ParseException a macro is malformed or undefined.
   */
  public static Property generateProperty(Reader in)
    throws IOException, ParseException, laser2.regexpparsetree.macroparser.ParseException {
    QreParser parser =
      new QreParser(MacroToQreParser.expand(MacroToQreParser.tokenize(in)), true);
    try {
      parser.parse();
    }
    catch (java.text.ParseException pe) {
      throw new ParseException(pe.getMessage());
    }
    if (parser.getHeader() != QreParser.SHOW_TOKEN) {
      throw new ParseException("A property must state \"show all|no executions satisfy\".");
    }
    try {
      Property property = new Property(parser.getAlphabet());
      new REToDFA(parser.getTree()).createFsa(property);
      if (parser.getQuantifier() == Quantifier.ALL) {
        property.setAll();
      }
      else {
        property.setNone();
      }
      return property;
    }
    catch (FsaError fe) {
      throw new ParseException(fe.getMessage());
    }
  }
}
