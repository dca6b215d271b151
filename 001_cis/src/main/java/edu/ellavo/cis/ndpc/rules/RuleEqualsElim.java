package edu.ellavo.cis.ndpc.rules;

import edu.ellavo.cis.ndpc.LangSymbols;
import edu.ellavo.cis.ndpc.ParseTree;
import edu.ellavo.cis.ndpc.ProofChecker;
import edu.ellavo.cis.ndpc.ProofStatement;
import edu.ellavo.cis.ndpc.Symbol;

/**
 * Equality elimination: from t1 = t2 and a second premise, the conclusion must differ from it only
 * by swapping occurrences of the two terms.
 */
public final class RuleEqualsElim extends Rule {

    private static String name = getDescription(EQUAL_ELIM);

    public int getType() {
        return EQUAL_ELIM;
    }

    /**
     * Expects three proof statements: the equation, the formula being rewritten, then the
     * conclusion.
     */
    public void check(RuleParameter[] p) throws RuleException {

        if (p == null || p.length != 3 || p[0] == null || p[1] == null || p[2] == null)
            throw new RuleException("Rule requires two formulas");
        else if (!(p[0] instanceof ProofStatement) || !(p[1] instanceof ProofStatement)
                || !(p[2] instanceof ProofStatement))
            throw new RuleException("Rule requires two formulas");

        ProofStatement premise1 = (ProofStatement) p[0];
        ProofStatement premise2 = (ProofStatement) p[1];
        ProofStatement conclusion = (ProofStatement) p[2];

        // The premise must be of the form x = t or t = x
        // and the conclusion must be of the form \alpha[x|t]
        Symbol s = premise1.getFormula().getParseTree().getRootNode();
        if (s.getType() != LangSymbols.S_EQUAL) {
            throw new RuleException("Formula " + premise1 + " must "
                    + "have '=' as its main connective");
        }
        ParseTree termX = premise1.getFormula().getParseTree().getLeftSubtree();
        ParseTree termT = premise1.getFormula().getParseTree().getRightSubtree();

        // Special case: both sides of '=' are the same term,
        // so the second premise and the conclusion must be identical
        if (termX.equals(termT)) {
            ParseTree pt1 = conclusion.getFormula().getParseTree();
            ParseTree pt2 = premise2.getFormula().getParseTree();
            if (!pt2.equals(pt1)) {
                throw new RuleException(" Since the terms on "
                        + "either side of the main connective '=' in " + premise1
                        + " are the same, then the formula " + conclusion + " "
                        + "should be the same as the formula " + premise2);
            }
        } else {
            ParseTree conclTestTree = null, prem2TestTree = null;

            // make termX the larger of the two terms
            if (termT.size() >= termX.size()) {
                ParseTree temp = termT;
                termT = termX;
                termX = temp;
            }

            // substitute repeatedly until no free occurrence of termX remains,
            // then both normalized formulas must be the same
            for (conclTestTree = ProofChecker.substitute((ParseTree) conclusion.getFormula().getParseTree().clone(),
                    termX, termT); !conclTestTree.equals(termX)
                    && ProofChecker.countFreeIn(termX, conclTestTree) > 0; conclTestTree = ProofChecker
                    .substitute(conclTestTree, termX, termT))
                ;
            for (prem2TestTree = ProofChecker.substitute((ParseTree) premise2.getFormula().getParseTree().clone(),
                    termX, termT); !prem2TestTree.equals(termX)
                    && ProofChecker.countFreeIn(termX, prem2TestTree) > 0; prem2TestTree = ProofChecker.substitute(
                    prem2TestTree, termX, termT))
                ;
            // Both normal forms must match, so a conclusion that swaps any mix of occurrences of
            // the two terms is accepted.
            if (!conclTestTree.equals(prem2TestTree)) {
                String error = "Incorrect substitution.\n";
                throw new RuleException(error);
            }
        }

    }
}
