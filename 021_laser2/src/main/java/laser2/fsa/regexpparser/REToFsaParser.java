package laser2.fsa.regexpparser;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.List;

import laser2.fsa.Fsa;
import laser2.fsainterface.FsaError;
import laser2.regexpparsetree.QreParser;
import laser2.regexpparsetree.REToDFA;
import laser2.regexpparsetree.macroparser.MacroToQreParser;
import laser2.util.FileUtils;

/**
 * Reads a regular expression over an alphabet, <code>for events {...}</code>
 * followed by the expression, and builds its deterministic Fsa.  A QRE
 * header may stand between the two and is ignored.  The grammar is that of
 * laser2.regexpparsetree.QreParser.
 */
public class REToFsaParser {
  /** Reads a file; the Fsa is named after the file.
   * @param fileName the file.
   * @return the Fsa.
   * @throws IOException the file cannot be read.
   * @throws ParseException the expression or a macro is malformed.
   */
  public static Fsa generateFsa(String fileName) throws IOException, ParseException {
    Reader in = new BufferedReader(new FileReader(fileName));
    try {
      List tokens;
      try {
        tokens = MacroToQreParser.expand(MacroToQreParser.tokenize(in));
      }
      catch (laser2.regexpparsetree.macroparser.TokenMgrError tme) {
        throw new TokenMgrError(tme.getMessage());
      }
      catch (laser2.regexpparsetree.macroparser.ParseException mpe) {
        throw new ParseException(mpe.getMessage());
      }
      QreParser parser = new QreParser(tokens, true);
      parser.parse();
      Fsa fsa = new Fsa(parser.getAlphabet(), FileUtils.getBaseName(fileName));
      new REToDFA(parser.getTree()).createFsa(fsa);
      return fsa;
    }
    catch (java.text.ParseException pe) {
      throw new ParseException(pe.getMessage());
    }
    catch (FsaError fe) {
      throw new ParseException(fe.getMessage());
    }
    finally {
      in.close();
    }
  }
}
