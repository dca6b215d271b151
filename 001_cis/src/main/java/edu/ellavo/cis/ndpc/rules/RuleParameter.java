package edu.ellavo.cis.ndpc.rules;

/**
 * The <i>RuleParameter</i> interface is just a tagging interface
 * used to indicate that the implementing classes can be used by
 * rules as parameters. 
 * 
 * <p><b>Example:</b>
 * <pre>
 * 1) <b>Premise</b>
 * 2) phi      <b>impElim</b> 1, 2
 * </pre>
 * Rules require a set of parameters that correspond to 1, 2 in the example. 
 * <p>Currently only {@link edu.ellavo.cis.ndpc.ProofStatement} and 
 * {@link edu.ellavo.cis.ndpc.BoxedStatements} can be used as parameter.
 * 
 * @see edu.ellavo.cis.ndpc.rules.Rule
 * 
 */
public interface RuleParameter {
}
