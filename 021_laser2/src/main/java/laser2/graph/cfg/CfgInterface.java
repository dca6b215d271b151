package laser2.graph.cfg;

import java.util.Enumeration;

import laser2.graph.GraphInterface;

/**
 * CfgInterface is the interface that any control flow graph must implement. It
 * extends GraphInterface by adding a fully qualified name, a set of parameters
 * and a type for the return value, and a kind.
 */
public interface CfgInterface extends GraphInterface {

	/**
	 * The fully qualified name of this graph.
	 */
	public String getFullyQualifiedName();

	public void setFullyQualifiedName(String fullyQualifiedName);

	/**
	 * Return the kind of this graph.
	 */
	public String getKind();

	/**
	 * Rejects a kind it does not accept by throwing UnknownKindException.
	 */
	public void setKind(String kind) throws UnknownKindException;

	/**
	 * Methods to manage the parameters of this graph.
	 */
	public void addParameter(Object parameter);

	public void removeParameter(Object parameter);

	/**
	 * These are graph-level parameters, distinct from the command parameters of CfgNodeInterface.
	 */
	public Enumeration getParameters();

	public int numberOfParameters();

	/**
	 * Specify the return type of this graph.
	 */
	public Object getReturnType();

	public void setReturnType(Object returnType);

}
