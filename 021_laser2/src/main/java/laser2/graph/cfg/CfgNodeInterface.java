package laser2.graph.cfg;

import java.util.Enumeration;

import laser2.graph.GraphNodeInterface;

/**
 * CfgNodeInterface is the interface that any control flow graph node must
 * implement.
 */
public interface CfgNodeInterface extends GraphNodeInterface {

	/**
	 * Specify the node category.
	 */
	public void setNodeKind(String nodeKind);

	public String getNodeKind();

	/**
	 * Methods to specify external references.
	 */
	public void addExternalReference(ExternalReference reference);

	public void removeExternalReference(ExternalReference reference);

	public Enumeration getExternalReferences();

	public int numberOfExternalReferences();

	/**
	 * Methods to manage command parameters.
	 */
	public void addParameter(Object parameter);

	public void removeParameter(Object parameter);

	public Enumeration getParameters();

	/**
	 * Counts command parameters, as distinct from the graph parameters of CfgInterface.
	 */
	public int numberOfParameters();

	/**
	 * Specify the return value of a command.
	 */
	public Object getReturnValue();

	public void setReturnValue(Object returnValue);

	/**
	 * Horizontal links, to match block-structured nodes and commands.
	 */
	public void setCompoundEnd(CfgNodeInterface compoundEnd) throws CfgException;

	/**
	 * Pairs a block-structured node with its matching end; setCompoundEnd may refuse the link with
	 * CfgException.
	 */
	public CfgNodeInterface getCompoundEnd();

}
