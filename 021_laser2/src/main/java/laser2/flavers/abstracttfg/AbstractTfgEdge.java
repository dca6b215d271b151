/*
 * Represents a directed, typed edge between two nodes of the same Tfg, with an optional annotation
 * table. Building an edge registers it as outgoing on its source and incoming on its destination.
 * destroy undoes both registrations and sets the ID to -1. The annotation table is created on the
 * first addAnnotation; until then, reads return empty enumerations and removals do nothing.
 */
package laser2.flavers.abstracttfg;

import java.util.Enumeration;
import java.util.Hashtable;

import laser2.graph.GraphException;
import laser2.graph.GraphNodeInterface;
import laser2.graph.tfg.TfgEdgeInterface;
import laser2.util.Annotatable;
import laser2.util.Annotation;
import laser2.util.AnnotationTable;
import laser2.util.EmptyEnumeration;
import laser2.util.VisualizableException;

public abstract class AbstractTfgEdge implements TfgEdgeInterface
{
	private static final long serialVersionUID = -5669359234669835228L;
	
	/**
	 * Starts at 0 and changes only through setID; destroy sets it to -1.
	 */
	private int edgeID = 0;
	private AbstractTfgNode sourceNode;
	private AbstractTfgNode destinationNode;

	private AnnotationTable annotations;
	
	/**
	 * An integer edge kind that is passed to createEdge when copying and shown in the dot output
	 * and toString.
	 */
	private int edgeType;
	/**
	 * All checks run before any field is set, so a rejected edge is never attached to either node.
	 * Endpoints in different Tfgs, compared by graph object, are refused.
	 */
	private void init(AbstractTfgNode from, AbstractTfgNode to, int edgeType) throws AbstractTfgException
	{
		if(from == null) throw new AbstractTfgException("Source node cannot be null");
		if(to == null) throw new AbstractTfgException("Destination node cannot be null");
		if(from.getGraph() != to.getGraph()) throw new AbstractTfgException("Cannot make a TfgEdge from " + from + " to " + to + ".\nThey are in different Tfgs");
		
		sourceNode = from;
		destinationNode = to;
		
		setEdgeType(edgeType);
		
		sourceNode.addOutgoingEdge(this);
		destinationNode.addIncomingEdge(this);
	}
	
	protected AbstractTfgEdge(AbstractTfgNode from, AbstractTfgNode to, int edgeType) throws AbstractTfgException
	{
		init(from, to, edgeType);
	} // end of constructor
	
	public boolean addAnnotation( Annotation annotation )
	{
		// Creating the table lazily means edges without annotations carry no table.
		if ( annotations == null )
		{
			annotations = new AnnotationTable();
		}
		return annotations.addAnnotation( annotation );
	}
	
	public Enumeration getAnnotations( Class query, boolean subclasses )
	{
		Enumeration toReturn = null;
		
		if ( annotations == null )
		{
			toReturn = new EmptyEnumeration();
		}
		else
		{
			toReturn = annotations.getAnnotations( query,
			                                       subclasses );
		}
		
		return toReturn;
	}
	
	public Enumeration getAllAnnotations()
	{
		Enumeration toReturn = null;
		
		if ( annotations == null )
		{
			toReturn = new EmptyEnumeration();
		}
		else
		{
			toReturn = annotations.getAllAnnotations();
		}
		
		return toReturn;
	}
	
	public boolean removeAnnotation( Annotation annotation )
	{
		boolean removed = false;
		
		if ( annotations != null )
		{
			removed = annotations.removeAnnotation( annotation );
		}
		return removed;
	}
	
	public void removeAnnotations( Class query, boolean subclasses )
	{
		if ( annotations != null )
		{
			annotations.removeAnnotations( query, subclasses );
		}
		return;
	}
	
	public void removeAllAnnotations()
	{
		if ( annotations != null )
		{
			annotations.removeAllAnnotations();
		}
		
		return;
	}
	
	public Hashtable getFilters()
	{
		// Returns a new empty table on every call, so copy passes no filters to copyInto.
		Hashtable filters = new Hashtable();
		// nothing to add, yet
		return filters;
	}
	
	public void copyInto( Annotatable container, Hashtable filters )
	{
		if ( annotations != null )
			annotations.copyInto( container, filters );
		
		return;
	}
	public int getID()
	{
		return edgeID;
	}
	
	public GraphNodeInterface getSourceNode()
	{
		return sourceNode;
	}
	
	public GraphNodeInterface getDestinationNode()
	{
		return destinationNode;
	}

	protected void destroy() throws AbstractTfgException
	{
		sourceNode.removeOutgoingEdge(this);
		destinationNode.removeIncomingEdge(this);
  	setID(-1);
	}
	
	protected void setID(int toWhat)
	{
		edgeID = toWhat;
	}
	
	protected int getEdgeType()
	{
		return edgeType;
	}
	
	protected void setEdgeType(int type)
	{
		edgeType = type;
	}
	
	protected AbstractTfgEdge copy(AbstractTfg tfg) throws AbstractTfgException
	{
		// Endpoints are found by node ID, so tfg must already hold nodes with the same IDs as this
		// edge's nodes. The new edge is made through createEdge on the new source node.
		AbstractTfgNode newSourceNode = (AbstractTfgNode)tfg.getNodeWithID(getSourceNode().getID());
		AbstractTfgNode newDestinationNode = (AbstractTfgNode)tfg.getNodeWithID(getDestinationNode().getID());
		
		AbstractTfgEdge newEdge;
		try
		{
			newEdge = (AbstractTfgEdge)newSourceNode.createEdge(getEdgeType(), newDestinationNode);
		}
		catch(GraphException e)
		{
			// A GraphException from createEdge is wrapped so that callers handle only
			// AbstractTfgException.
			throw new AbstractTfgException(e);
		}
		// copy in the annotations:
	  copyInto( newEdge, newEdge.getFilters() );
    return newEdge;
	}
	
	protected String getDotEdgeAttributes() throws VisualizableException
	{
		String toReturn = "";
		toReturn += "edgeType=" + getEdgeType();
		return toReturn;
	}
	
	public String toDot() throws VisualizableException
	{
		String dot;
		
		// For example, an edge from node 2 to node 5 with edge type 1 renders as " 2 -> 5 [
		// edgeType=1 ];".
		dot = " " + getSourceNode().getID() + " -> " + getDestinationNode().getID();
		dot += " [ " + getDotEdgeAttributes() + " ];";
									
		return dot;
	}
	
	public String toString()
	{
		String toReturn = "";
		toReturn += getEdgeType() + " Edge from TfgNode " + getSourceNode().getID() + " to TfgNode " + getDestinationNode().getID();
		return toReturn;
	}
}
