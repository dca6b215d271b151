/*
 * Holds one proof line's formula text together with a parse tree and variable list that start out
 * null when built from text alone, as ProofChecker does. ProofChecker reads the variables list
 * after its LangParser has parsed the formula.
 */
package edu.ellavo.cis.ndpc;

import java.util.ArrayList;

public class ProofFormula {
  
  public String formula;
  public ParseTree tree;
  public ArrayList variables;
  
  public ProofFormula(String formula) {
    this(formula, null, null);
  }
  public ProofFormula(String formula, ParseTree tree) {
    this(formula, tree, null);
  }
  public ProofFormula(String formula, ParseTree tree, ArrayList variables) {
    this.formula = formula;
    this.tree = tree;
    this.variables = variables;
  }
  public void setParseTree(ParseTree tree) {
    this.tree = tree;
  }
  public ParseTree getParseTree() {
    return tree;
  }
  public void setVariables(ArrayList variables) {
    this.variables = variables;
  }
  public ArrayList getVariables() {
    return variables;
  }
  public String getFormulaString() {
    return formula;
  }
  public String toString() {
    return formula;
  }
  /**
   * Equality rests on the parse trees, not the text: if either tree is null the result is false,
   * so an unparsed formula is not even equal to itself, and any exception thrown by tree.equals
   * also gives false.
   */
  public boolean equals(Object obj) {
    boolean equal = false;//guilty until proven otherwise
    try {
      if (obj instanceof ProofFormula) {
        ProofFormula f = (ProofFormula) obj;
        if (tree != null 
            && f.tree != null) {
          equal = tree.equals(f.tree);
        }
      }
    } catch (Exception e) {}
    return equal;
  }
  /**
   * A null variables list gives false; the membership test relies on Symbol's equals.
   */
  public boolean usesVariable(Symbol variable) {
    if (variables != null
        && variables.contains(variable)) {
      return true;
    }
    return false;
  }
}
