/*
 * Parses short expressions after a fixed four-event header and checks the resulting automata by
 * running event words through them. The errors test names the exception each malformed spec must
 * raise. These come from this package's parser, from the macro parser (bad tokens and undefined
 * macros), and from the constraint parser. SpecToolsTest reuses accepts.
 */
package laser2.flavers.property.regexpparser;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.StringReader;
import java.util.Vector;

import org.junit.jupiter.api.Test;

import laser2.alphabet.Label;
import laser2.flavers.constraint.regexpparser.QreToConstraintParser;
import laser2.flavers.property.Property;
import laser2.fsa.Fsa;

/**
 * The QRE spec grammar: each construct, checked on the language of the
 * automaton built, and the errors.
 */
public class QreToPropertyParserTest {
  /**
   * Two of the events have two parts; because of "show all", isAll holds on every parse result.
   */
  private static final String HEADER =
    "for events { {open}, {close}, {file, read}, {file, write} }\nshow all executions satisfy\n";

  private static Property parse(String re) throws Exception {
    return QreToPropertyParser.generateProperty(new StringReader(HEADER + re));
  }

  /** Runs the events (written a, b as {a, b}) through the automaton; SpecToolsTest uses it too. */
  public static boolean accepts(Fsa fsa, String... events) throws Exception {
    Vector word = new Vector();
    for (String event : events) {
      // Braces are added here, so "file, read" becomes the label {file, read}.
      word.addElement(Label.parseString("{" + event + "}"));
    }
    // Runs the word from the initial state and tests whether the reached state accepts.
    return fsa.accept(fsa.run(fsa.getInitial(), word));
  }

  @Test
  public void basicOperators() throws Exception {
    // The star also admits the empty word.
    Property p = parse("({open}; {close})* | {file, read}");
    assertTrue(p.isAll());
    assertTrue(accepts(p));
    assertTrue(accepts(p, "open", "close", "open", "close"));
    assertTrue(accepts(p, "file, read"));
    assertFalse(accepts(p, "open"));
    assertFalse(accepts(p, "close", "open"));
  }

  @Test
  public void plusOptionAndExponent() throws Exception {
    // + needs at least one open, and ? makes the close optional.
    Property plus = parse("{open}+; {close}?");
    assertFalse(accepts(plus));
    assertTrue(accepts(plus, "open", "open"));
    assertTrue(accepts(plus, "open", "close"));
    // ^{1-2} allows one or two opens and ^2 needs exactly two closes: open, close, close passes,
    // three opens fail, and a single close fails.
    Property range = parse("{open}^{1-2}; {close}^2");
    assertTrue(accepts(range, "open", "close", "close"));
    assertTrue(accepts(range, "open", "open", "close", "close"));
    assertFalse(accepts(range, "open", "open", "open", "close", "close"));
    assertFalse(accepts(range, "open", "close"));
  }

  @Test
  public void eventSets() throws Exception {
    // The dot in the second part matches both read and write, but open has no file part.
    Property wildcard = parse("{file, .}*");
    assertTrue(accepts(wildcard, "file, read", "file, write"));
    assertFalse(accepts(wildcard, "open"));
    Property dot = parse(".; {close}");
    assertTrue(accepts(dot, "file, write", "close"));
    Property classSet = parse("[{open}, {close}]*");
    assertTrue(accepts(classSet, "close", "open"));
    assertFalse(accepts(classSet, "file, read"));
    // The first event may be neither open nor any file event, and the second may be anything but
    // close: close, open passes, and open, close fails on its first event.
    Property notClass = parse("~[{open}, {file, .}]; [- {close}]");
    assertTrue(accepts(notClass, "close", "open"));
    assertFalse(accepts(notClass, "open", "close"));
  }

  @Test
  public void macrosEpsilonAndEmpty() throws Exception {
    // The macro definition precedes the header, and the header's only "all" becomes "no", which
    // gives a none-quantified property.
    Property macro = QreToPropertyParser.generateProperty(new StringReader(
      "define $session = ({open}; {close});\n" + HEADER.replace("all", "no") + "$session*"));
    assertTrue(macro.isNone());
    assertTrue(accepts(macro, "open", "close"));
    Property epsilon = parse("EPSILON");
    assertTrue(accepts(epsilon));
    assertFalse(accepts(epsilon, "open"));
    // Unlike EPSILON, the empty expression accepts nothing, not even the empty word.
    Property empty = parse("");
    assertFalse(accepts(empty));
  }

  @Test
  public void errors() {
    // An empty operand between the two semicolons.
    assertThrows(ParseException.class, () -> parse("{open}; ; {close}"));
    assertThrows(ParseException.class, () -> parse("{open} | EPSILON"));
    // lock is not declared in the header.
    assertThrows(ParseException.class, () -> parse("{lock}"));
    // # is not a token, so the macro parser's lexer fails first.
    assertThrows(laser2.regexpparsetree.macroparser.TokenMgrError.class,
      () -> parse("{open} # {close}"));
    assertThrows(laser2.regexpparsetree.macroparser.ParseException.class, () -> parse("$undefined"));
    // The property parser refuses "assume".
    assertThrows(ParseException.class, () -> QreToPropertyParser.generateProperty(
      new StringReader("for events { {open} }\nassume all executions satisfy\n{open}")));
    laser2.flavers.constraint.regexpparser.ParseException notInConstraint = assertThrows(
      laser2.flavers.constraint.regexpparser.ParseException.class,
      () -> QreToConstraintParser.generateConstraint(new StringReader(
        "for events { {open}, {close} }\nassume all executions satisfy\n~[{open}]")));
    assertTrue(notInConstraint.getMessage().contains("line 3"));
  }
}
