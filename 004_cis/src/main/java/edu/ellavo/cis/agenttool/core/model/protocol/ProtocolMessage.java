/*
 * A relationship between two model elements that also carries an ordered list of parameters.
 * Adding, removing or replacing parameters fires a CHILD property change.
 */
package edu.ellavo.cis.agenttool.core.model.protocol;

import edu.ellavo.cis.agenttool.core.model.ModelElement;
import edu.ellavo.cis.agenttool.core.model.Parameter;
import edu.ellavo.cis.agenttool.core.model.Relationship;

import java.util.ArrayList;
import java.util.List;

public class ProtocolMessage extends Relationship
{
	/**
	 * This field is not final, because setParameters swaps in the caller's list.
	 */
	private List<Parameter> parameters;

	public ProtocolMessage( ModelElement p, ModelElement c, RelationshipType t )
	{
		super( p, c, t );

		this.parameters = new ArrayList<Parameter>();
	}

	public void addParameter( Parameter parameter )
	{
		// Always fires, since ArrayList.add returns true; the same parameter can be added twice.
		if ( this.parameters.add( parameter ) )
			this.firePropertyChange( "CHILD", null, parameter );
	}

	public List<Parameter> getParameters()
	{
		// Returns the live list, so direct edits bypass the change events.
		return this.parameters;
	}

	public void removeParameter( Parameter parameter )
	{
		if ( this.parameters.remove( parameter ) )
			this.firePropertyChange( "CHILD", parameter, null );
	}

	public void setParameters( List<Parameter> p )
	{
		// The caller's list is stored as is, so later edits to it change this message. The event
		// reports null as the old value and the whole list as the new one, rather than a single
		// parameter.
		this.parameters = p;
		this.firePropertyChange( "CHILD", null, p );
	}
}
