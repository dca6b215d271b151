package edu.ellavo.cis.ndpc;

import static org.junit.jupiter.api.Assertions.assertEquals;

import edu.ellavo.cis.viewer.TreeDrawing;

import org.junit.jupiter.api.Test;

/**
 * Builds a parse tree and its drawing as ParseTreeViewer's "Build Parse Tree" does.
 */
public class ParseTreeDrawingTest {

  /** Returns the tree as text, then the drawing's width and height in character cells. */
  static String build(LangParser parser, String formula) throws ParseException {
    ProofFormula pf = new ProofFormula(formula);
    parser.parse(pf);
    TreeDrawing drawing = new TreeDrawing(pf.tree, 100);
    return pf.tree.allToString() + " " + drawing.getWidth() + "x" + drawing.getHeight();
  }

  @Test
  void propositionalTree() throws ParseException {
    // "->" stands over "^" (three columns: p, gap, q) and r, one column apart
    assertEquals("->(^(p,q),r) 5x5", build(new PropLParser(), "p ^ q -> r"));
  }

  @Test
  void predicateTree() throws ParseException {
    assertEquals("Ax(->(P(x),Q(x))) 3x7", build(new PredLParser(), "Ax (P(x) -> Q(x))"));
  }

  @Test
  void symbolsOfPropositionalFormula() {
    // without a language given, the tokenizer reads propositional symbols: value:type
    SymbolTokenizer tokens = new SymbolTokenizer("p -> ~q");
    StringBuilder sb = new StringBuilder();
    while (tokens.nextSymbol()) {
      sb.append(tokens.getSymbol()).append(':').append(tokens.getSymbol().getType()).append(' ');
    }
    assertEquals("p:0 ->:1 ~:5 q:0 ", sb.toString());
  }
}
