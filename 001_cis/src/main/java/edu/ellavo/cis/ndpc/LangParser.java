package edu.ellavo.cis.ndpc;

/**
 * Language parser interface.  LangParser class parses a proof formula and
 * forms a parse tree (abstract syntax tree) internal to a proof formula.
 */
public interface LangParser {

  /**
   * Parses a proof formula and builds an abstract syntax tree from its
   * well-formed formula.  The abstract syntax tree (parse tree) is placed
   * inside the proof formula.
   * @param pf a proof formula
   * @throws ParseException thrown if unable to parse the formula
   * @see edu.ellavo.cis.ndpc.ParseTree
   */
  public void parse(ProofFormula pf) throws ParseException;


  /**
   * Gets the language symbols.
   * @return the language symbols
   */
  public LangSymbols getSymbols();

}
