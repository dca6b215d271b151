/*
 * Validates a double-negation elimination step: the premise's root and the root of its one subtree
 * must both be negations, and the tree beneath them must equal the conclusion's tree. Passing
 * returns silently; every mismatch throws RuleException with a message for the user.
 */
package edu.ellavo.cis.ndpc.rules;

import edu.ellavo.cis.ndpc.LangSymbols;
import edu.ellavo.cis.ndpc.ParseTree;
import edu.ellavo.cis.ndpc.ProofStatement;
import edu.ellavo.cis.ndpc.Symbol;

public final class RuleDbNegElim extends Rule {

    private static String name = getDescription(DNEG_ELIM);

    public int getType() {
        return DNEG_ELIM;
    }

    /**
     * p[0] is the premise and p[1] the conclusion; a null array, any length but two, a null entry
     * or a parameter that is not a ProofStatement is rejected before any tree is read.
     */
    public void check(RuleParameter[] p) throws RuleException {
        if (p == null || p.length != 2 || p[0] == null || p[1] == null)
            throw new RuleException("Rule requires a formula");
        else if (!(p[0] instanceof ProofStatement) || !(p[1] instanceof ProofStatement))
            throw new RuleException("Rule requires a formula");
        ProofStatement premise = (ProofStatement) p[0];
        ProofStatement conclusion = (ProofStatement) p[1];
        // The premise must be of the form ~(~\alpha) or (~~\alpha)
        // and the conclusion must be of the form \alpha
        Symbol s = null;
        s = premise.getFormula().getParseTree().getRootNode();
        if (s.getType() != LangSymbols.S_NEG) {
            throw new RuleException("Formula " + premise + " must " + "negated twice "
                    + "(begin with two '~')");
        }
        s = premise.getFormula().getParseTree().getSubtree()
                .getRootNode();
        if (s.getType() != LangSymbols.S_NEG)
            throw new RuleException("Formula " + premise + " must " + "negated twice "
                    + "(begin with two '~')");
        // For premise ~~P(a) this is the tree of P(a), so a conclusion P(a) passes and a
        // conclusion ~P(a) fails.
        ParseTree pt = premise.getFormula().getParseTree().getSubtree().getSubtree();
        if (!pt.equals(conclusion.getFormula().getParseTree()))
            throw new RuleException(
                    "Formula "
                            + conclusion
                            + " must be such that if you "
                            + "negate it twice: ~(~(formula)) or ~~formula or ~(~formula), "
                            + "the resulting formula must be the same as formula"
                            + premise);

    }

}
