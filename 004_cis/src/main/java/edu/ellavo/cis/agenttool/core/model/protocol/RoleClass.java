/*
 * Represents a role column in a protocol diagram, inheriting its list of stops from ProtocolClass.
 * writeXML emits a Role element holding each stop's XML, then the relationships this element is
 * the source of.
 */
package edu.ellavo.cis.agenttool.core.model.protocol;

import edu.ellavo.cis.agenttool.core.model.Schema;
import edu.ellavo.cis.agenttool.core.xml.XMLWriter;

import java.util.UUID;

import org.eclipse.draw2d.geometry.Rectangle;

public class RoleClass extends ProtocolClass
{
	public RoleClass()
	{
		super();
	}

	public RoleClass( UUID id, String name, Rectangle bounds, Schema s )
	{
		super( id, name, bounds, s );
	}

	@Override
	public ModelElementType getType()
	{
		return ModelElementType.ROLE_CLASS;
	}

	@Override
	public String writeXML()
	{
		StringBuilder xml = new StringBuilder();

		xml.append( XMLWriter.openElement( "Role", this ) );

		for ( Stop stop : this.getStops() )
			xml.append( stop.writeXML() );

		// Only relationships with this role as source are written, so each link is serialized
		// under the element it starts from.
		xml.append( XMLWriter.writeRelationships( this.getSrcRelationships() ) );

		xml.append( XMLWriter.closeElement( "Role" ) );

		return xml.toString();
	}
}
