/*
 * Validates universal elimination: from Ax alpha it accepts alpha with the free x replaced by a
 * term t that is free for x. A conclusion equal to the body passes at once; otherwise checks run
 * in a fixed order, each with its own message: ProofChecker.equalSyntax against the body, at least
 * one free x in the body, a term found by findTermT, free-for counts on the body and the
 * conclusion, and last a substitution of t into a clone of the body that must equal the
 * conclusion.
 */
package edu.ellavo.cis.ndpc.rules;

import edu.ellavo.cis.ndpc.LangSymbols;
import edu.ellavo.cis.ndpc.ParseTree;
import edu.ellavo.cis.ndpc.ProofChecker;
import edu.ellavo.cis.ndpc.ProofStatement;
import edu.ellavo.cis.ndpc.Symbol;

public final class RuleForallElim extends Rule {

    private static String name = getDescription(FORALL_ELIM);

    public int getType() {
        return FORALL_ELIM;
    }

    public void check(RuleParameter[] p) throws RuleException {
        if (p == null || p.length != 2 || p[0] == null || p[1] == null)
            throw new RuleException("Rule requires a formula");
        else if (!(p[0] instanceof ProofStatement) || !(p[1] instanceof ProofStatement))
            throw new RuleException("Rule requires a formula");
        ProofStatement premise = (ProofStatement) p[0];
        ProofStatement conclusion = (ProofStatement) p[1];

        // The premise must be of the form Ax\alpha
        // the conclusion must be of the form \alpha[x/t]
        // where all free occurrences of x in \alpha
        //   have been changed to t
        // and t is free for x in \alpha.

        Symbol s = premise.getFormula().getParseTree().getRootNode();
        if (s.getType() != LangSymbols.S_FORALL) {
            throw new RuleException("Formula " + premise + " must " + "be universally quantified "
                    + "with the universal quantifier symbol and a variable. "
                    + "For example Ax(formula)");
        }
        ParseTree pt1 = premise.getFormula().getParseTree();
        ParseTree pt2 = conclusion.getFormula().getParseTree();
        ParseTree pt1s = pt1.getSubtree();
        // Equal trees mean no replacement was needed, e.g. premise Ax P(a) and conclusion P(a).
        if (!pt1s.equals(pt2)) { // beneath quantifier
            int counting = 0;
            Symbol boundVariable = new Symbol(pt1.getRootNode().getValue().substring(1), LangSymbols.S_VAR);
            ParseTree term1 = new ParseTree(boundVariable);
            // The premise's text up to the quantifier's length and the body text after it, both
            // quoted in the error messages.
            String whatWasRemoved = premise.getFormula().getFormulaString()
                    .substring(0, pt1.getRootNode().getLength()).trim();
            String whatWasIn = premise.getFormula().getFormulaString().substring(pt1.getRootNode().getLength())
                    .trim();
            if (!ProofChecker.equalSyntax(pt1s, pt2)) {
                throw new RuleException("Incorrect substitution. "
                        + "The correct formula is obtained from " + premise + " by first "
                        + "removing '" + whatWasRemoved + "', and then replacing all free occurrences "
                        + "of '" + term1 + "' with a term that is free for '" + term1 + "' " + "in '"
                        + whatWasIn + "'.");
            }
            // Zero free occurrences of x means nothing could have been replaced, yet the
            // conclusion differs from the body, so the step is rejected.
            counting = ProofChecker.countFreeIn(term1, pt1s);
            if (counting == 0) {
                throw new RuleException("Incorrect substitution. "
                        + "There are no free occurrences of the term '" + term1 + "' in '" + whatWasIn
                        + "'.\n" + "The correct formula is obtained from " + premise + " by first "
                        + "removing '" + whatWasRemoved + "', and then replacing all free occurrences "
                        + "of '" + term1 + "' with a term that is free for '" + term1 + "' " + "in '"
                        + whatWasIn + "'.");
            }
            // If no term is found, term2 stays null, the flag below stays true and the generic
            // substitution error is thrown.
            ParseTree term2 = ProofChecker.findTermT(pt1.getSubtree(), pt2, term1);
            boolean t2CanNotBePlacedThere = true;
            if (term2 != null) {
                // The free occurrences of x must all be ones where the term is free for x, as
                // counted by countFreeForIn; with body P(x) and term c, counting goes 1 - 1 = 0
                // and the check passes.
                counting = counting - ProofChecker.countFreeForIn(term2, term1, pt1.getSubtree());
                if (counting != 0) {
                    throw new RuleException("Incorrect substitution. " + "The term '" + term2.allToString()
                            + "' is not free for '" + term1 + "' in '" + whatWasIn + "'.\n"
                            + "The correct formula is obtained from " + premise + " by first "
                            + "removing '" + whatWasRemoved + "', and then replacing all free occurrences "
                            + "of '" + term1 + "' with a term that is free for '" + term1 + "' " + "in '"
                            + whatWasIn + "'.");
                }
                // A nonzero count on the conclusion is reported as a free x left unreplaced.
                counting = ProofChecker.countFreeForIn(term2, term1, pt2);
                if (counting > 0) {
                    throw new RuleException("Incorrect substitution. " + "There is a free occurrence of '"
                            + term1 + "' that has not been replaced by '" + term2.allToString() + "'.\n"
                            + "The correct formula is obtained from " + premise + " by first "
                            + "removing '" + whatWasRemoved + "', and then replacing all free occurrences "
                            + "of '" + term1 + "' with '" + term2.allToString() + "'.");
                }
                // Substitution is applied to a clone, so the premise's body is not the tree passed
                // to substitute; P(x) with c becomes P(c), which equals the conclusion and clears
                // the flag.
                ParseTree pt1sClone = (ParseTree) pt1.getSubtree().clone();
                ParseTree testTree = ProofChecker.substitute(pt1sClone, term1, term2);
                t2CanNotBePlacedThere = !testTree.equals(pt2);
            }
            if (t2CanNotBePlacedThere) {
                throw new RuleException("Incorrect substitution. "
                        + "The correct formula is obtained from " + premise + " by first "
                        + "removing '" + whatWasRemoved + "', and then replacing all free occurrences "
                        + "of '" + term1 + "' with a term that is free for '" + term1 + "' " + "in '"
                        + whatWasIn + "'.");
            }
        }
    }
}
