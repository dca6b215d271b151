/*
 * Tag is a leaf element that can be attached to any PropertyAwareObject parent. Frames hold tags
 * and write them after their markers. Its XML is an empty Tag element at the depth given by
 * countParents.
 */
package edu.ellavo.cis.agenttool.core.model.protocol;

import edu.ellavo.cis.agenttool.core.model.ModelElement;
import edu.ellavo.cis.agenttool.core.model.PropertyAwareObject;
import edu.ellavo.cis.agenttool.core.xml.XMLWriter;

import java.util.UUID;

import org.eclipse.draw2d.geometry.Rectangle;

public class Tag extends ModelElement
{
	public Tag()
	{
		super();
	}

	public Tag( UUID id, String name, Rectangle bounds, PropertyAwareObject parent )
	{
		super( id, name, bounds, parent );
	}

	@Override
	public ModelElementType getType()
	{
		return ModelElementType.TAG;
	}

	@Override
	public String writeXML()
	{
		// The same depth goes to both calls, so the opening and closing tags are built with
		// matching arguments.
		int parents = this.countParents();
		StringBuilder xml = new StringBuilder();

		xml.append( XMLWriter.openElement( "Tag", this, parents ) );
		xml.append( XMLWriter.closeElement( "Tag", parents ) );

		return xml.toString();
	}
}
