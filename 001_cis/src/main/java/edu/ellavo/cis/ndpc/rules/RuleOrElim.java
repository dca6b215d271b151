/*
 * Checks one proof step against the or-elimination pattern: a disjunction, two boxed subproofs and
 * a conclusion, taken from the parameter array in that order. check throws a RuleException at the
 * first failed condition and returns normally when all pass, so a normal return means the step is
 * accepted. Each box must open with an assumption equal to one side of the disjunction, and both
 * boxes must end with the conclusion's formula. Every match is decided by ParseTree.equals.
 */
package edu.ellavo.cis.ndpc.rules;

import edu.ellavo.cis.ndpc.BoxedStatements;
import edu.ellavo.cis.ndpc.LangSymbols;
import edu.ellavo.cis.ndpc.ParseTree;
import edu.ellavo.cis.ndpc.ProofStatement;
import edu.ellavo.cis.ndpc.Symbol;

/**
 * The <i>RuleOrElim</i> class handles the <b>orElim</b> rule's logic.
 * 
 */
public final class RuleOrElim extends Rule {
    // =========================================================================
    // Rule definition
    // =========================================================================
    /** Description for this rule. */
    private static String name = Rule.getDescription(OR_ELIM);

    /* (non-Javadoc)
     * @see edu.ellavo.cis.ndpc.rules.Rule#getType()
     */
    public int getType() {
        return OR_ELIM;
    }

    /**
     * Rule <b>orElim</b>. <p>
     * 
     * <code>                  [phi]      [psi]        <br>
     *                            ... 	      ... <br>
     *      	         xi         xi 		 <br>
     *   phi v psi       xi  <br> 
     *  ---------------------------------------- <br>
     *                     xi           <b>orElim</b>      </code>
     * 
     * @param params the assumptions that will be used by the rule.
     * @throws RuleException.
     */
    public void check(RuleParameter[] params) throws RuleException {
        // Exactly four non-null parameters are needed, so an array of three or five fails here
        // before any cast is attempted.
        if (params == null || params.length != 4 || params[0] == null
                || params[1] == null || params[2] == null || params[3] == null) {
            throw new RuleException("Rule requires two sets of "
                    + "boxed  formulas and an unboxed formula");
        }
        // Position matters: index 0 is the disjunction, 1 the box for its left side, 2 the box for
        // its right side, and 3 the conclusion.
        if (!(params[0] instanceof ProofStatement)
                || !(params[1] instanceof BoxedStatements)
                || !(params[2] instanceof BoxedStatements)
                || !(params[3] instanceof ProofStatement)) {
            throw new RuleException("Rule requires two sets of boxed  "
                    + "formulas and an unboxed formula");
        }
        
        // verify that the main connective of the first formula
        // is v (symbol type 3)
        ProofStatement premise1 = (ProofStatement) params[0];
        Symbol root = premise1
                .getFormula().getParseTree().getRootNode();
        // This runs before the left and right subtrees are read, so they are only taken from a
        // formula whose main connective is the disjunction.
        if (root.getType() != LangSymbols.S_DISJ) {
            throw new RuleException("Formula " + premise1 + " must "
                    + "have 'v' as its main connective");
        }
        BoxedStatements premise2 = (BoxedStatements) params[1];
        BoxedStatements premise3 = (BoxedStatements) params[2];
        ParseTree p1LeftSubtree = premise1.getFormula()
            .getParseTree().getLeftSubtree();
        
        // the first statement of each box must be an assumption (rule type 0)
        ProofStatement p2FirstStat = premise2.getFirst();
        // The box must open with an assumption; a box whose first line was derived by another rule
        // fails here even if its formula matches.
        if (p2FirstStat.getRule().type != ASSUMPTION) {
            throw new RuleException("The first formula " + p2FirstStat + " "
                    + "in box " + premise2.getRange() + " must be "
                    + "an " + "assumption");
        }
        
        // Example: with p v q at index 0, the box at index 1 must start with the assumption p; a
        // box starting with q fails here, even if the other box starts with p.
        if (!p1LeftSubtree.equals(p2FirstStat.getFormula().getParseTree())) {
            throw new RuleException("The first formula " + p2FirstStat 
                    + " in "
                    + "the box: " + premise2.getRange() 
                    + " must match the "
                    + "formula on the left side of the main connective 'v' "
                    + "in " + premise1);
        }
        
        ParseTree p1RightSubtree = premise1.getFormula()
            .getParseTree().getRightSubtree();
        
        ProofStatement p3FirstStat = premise3.getFirst();
        if (p3FirstStat.getRule().type != ASSUMPTION) {
            throw new RuleException("The first formula " + p3FirstStat + " "
                    + "in box " + premise3.getRange() + " must be "
                    + "an " + "assumption");
        }
        
        // Same test for the second box against the right side: with p v q, its first assumption
        // must be q.
        if (!p1RightSubtree.equals(p3FirstStat.getFormula().getParseTree())) {
            throw new RuleException("The first formula " + p3FirstStat 
                    + " in "
                    + "the box: " + premise3.getRange() 
                    + " must match the "
                    + "formula on the right side of the main connective 'v' "
                    + "in " + premise1);
        }
        
        ProofStatement conclusion = (ProofStatement) params[3];

        ProofStatement p2LastStat = premise2.getLast();
        ProofStatement p3LastStat = premise3.getLast();

        // Two equalities are chained: the last formula of the first box must equal that of the
        // second, and that must equal the conclusion. Example: boxes ending in r and r with
        // conclusion r pass; r, r and s fail the second test. One message reports both failure
        // cases.
        if (!p2LastStat.getFormula().getParseTree().equals(
                p3LastStat.getFormula().getParseTree())
            || !p3LastStat.getFormula().getParseTree().equals(
                    conclusion.getFormula().getParseTree())) {
            throw new RuleException("The last formula " + p2LastStat 
                    + " in "
                    + "box: " + premise2.getRange() 
                    + " and the last "
                    + "formula " + p3LastStat + " in "
                    + "the box: " + premise3.getRange() + " and the formula "
                    + conclusion + " outside the box must all be the same");
        }
    
    }
}
