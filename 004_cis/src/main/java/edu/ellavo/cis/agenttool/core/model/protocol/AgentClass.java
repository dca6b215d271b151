/*
 * Represents an agent column in a protocol diagram, inheriting its list of stops from
 * ProtocolClass. writeXML emits an Agent element holding each stop's XML in list order, followed
 * by the relationships this element is the source of.
 */
package edu.ellavo.cis.agenttool.core.model.protocol;

import edu.ellavo.cis.agenttool.core.model.Schema;
import edu.ellavo.cis.agenttool.core.xml.XMLWriter;

import java.util.UUID;

import org.eclipse.draw2d.geometry.Rectangle;

public class AgentClass extends ProtocolClass
{
	public AgentClass()
	{
		super();
	}

	public AgentClass( UUID id, String name, Rectangle bounds, Schema s )
	{
		super( id, name, bounds, s );
	}

	@Override
	public ModelElementType getType()
	{
		return ModelElementType.AGENT_CLASS;
	}

	@Override
	public String writeXML()
	{
		StringBuilder xml = new StringBuilder();

		xml.append( XMLWriter.openElement( "Agent", this ) );

		for ( Stop stop : this.getStops() )
			xml.append( stop.writeXML() );

		// Only relationships with this element as source are written here, so a link is serialized
		// under the element it starts from.
		xml.append( XMLWriter.writeRelationships( this.getSrcRelationships() ) );

		xml.append( XMLWriter.closeElement( "Agent" ) );

		return xml.toString();
	}
}
