package laser2.fsainterface;

import java.io.Serializable;

import laser2.alphabet.Label;

/**
 * A FsaTransitionInterface represents a directed edge (link) in an FSA encoded as a 
 * directed labeled graph.
 * 
 */
public interface FsaTransitionInterface extends Serializable
{

	/** Who is the source of this FsaTransitionInterface?

		@return FsaStateInterface
	 */
	public FsaStateInterface getFrom();
	
	/** To what state does this FsaTransitionInterface flow?
	 * 
	 * @return FsaStateInterface
	 */
	public FsaStateInterface getTo();

	/** Get the label for this FsaTransitionInterface.
	 * 
	 * @return the Label for this FsaTransitionInterface.
	 */
	public Label getLabel();
}
