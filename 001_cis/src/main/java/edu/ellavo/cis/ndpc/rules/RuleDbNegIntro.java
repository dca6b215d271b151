/*
 * Validates a double-negation introduction step, the mirror of elimination: here the conclusion
 * must start with two nested negations and the tree beneath them must equal the premise's tree.
 * Success returns silently; each failed test throws RuleException.
 */
package edu.ellavo.cis.ndpc.rules;

import edu.ellavo.cis.ndpc.LangSymbols;
import edu.ellavo.cis.ndpc.ParseTree;
import edu.ellavo.cis.ndpc.ProofStatement;
import edu.ellavo.cis.ndpc.Symbol;

public final class RuleDbNegIntro extends Rule {

    private static String name = getDescription(DNEG_INTRO);

    public int getType() {
        return DNEG_INTRO;
    }

    /**
     * Parameters come as premise then conclusion, both ProofStatements; anything else, including a
     * null array or a null entry, fails with the same message.
     */
    public void check(RuleParameter[] p) throws RuleException {
        if (p == null || p.length != 2 || p[0] == null || p[1] == null)
            throw new RuleException("Rule requires a formula");
        else if (!(p[0] instanceof ProofStatement) || !(p[1] instanceof ProofStatement))
            throw new RuleException("Rule requires a formula");
        ProofStatement premise = (ProofStatement) p[0];
        ProofStatement conclusion = (ProofStatement) p[1];

        // The premise must be of the form \alpha,
        // the conclusion must be of the form ~(~\alpha)
        // Or ~~\alpha
        Symbol s = null;
        s = conclusion.getFormula().getParseTree().getRootNode();
        if (s.getType() != LangSymbols.S_NEG) {
            throw new RuleException("Formula " + conclusion + " must " + "negated at least twice "
                    + "(begin with ~~");
        }
        // Only reached once the root is known to be a negation, so the single subtree taken here
        // is the operand of the outer '~'.
        s = conclusion.getFormula().getParseTree().getSubtree().getRootNode();
        if (s.getType() != LangSymbols.S_NEG)
            throw new RuleException("Formula " + conclusion + " must " + "negated at least twice "
                    + "(begin with ~~)");
        // For conclusion ~~Q this yields Q, which must match the premise's tree exactly.
        ParseTree pt = conclusion.getFormula().getParseTree().getSubtree().getSubtree();
        if (!pt.equals(premise.getFormula().getParseTree()))
            throw new RuleException(
                    "Formula "
                            + conclusion
                            + " "
                            + "must be such that if you "
                            + "remove the first two negations ('~~') the resulting formula "
                            + "is the same as formula " + premise);
    }
}
