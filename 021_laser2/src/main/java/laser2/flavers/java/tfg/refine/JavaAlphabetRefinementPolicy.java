package laser2.flavers.java.tfg.refine;

import laser2.flavers.abstracttfg.refine.AlphabetRefinementPolicy;
import laser2.flavers.java.vabuilder.JavaVABuilder;
import laser2.graph.GraphInterface;
import laser2.graph.tfg.TfgException;

/**
 * Alphabet refinement of Java TFGs: its one argument is the Alphabet; the
 * alphabets of the variables are those of Java variable automata.
 */
public class JavaAlphabetRefinementPolicy extends AlphabetRefinementPolicy {
	/**
	 * @param args the Alphabet to refine to.
	 */
	public void initialize(GraphInterface oldGraph, GraphInterface newGraph, Object[] args)
			throws TfgException
	{
		if (args == null || args.length != 1) {
			throw new TfgException("Alphabet must be provided.");
		}
		super.initialize(oldGraph, newGraph, new Object[] {new JavaVABuilder.AlphabetBuilder(), args[0]});
	}
}
