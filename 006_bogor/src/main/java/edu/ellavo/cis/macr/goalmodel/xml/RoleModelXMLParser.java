package edu.ellavo.cis.macr.goalmodel.xml;

import edu.ellavo.cis.agenttool.core.model.Schema;
import edu.ellavo.cis.agenttool.core.xml.XMLParseException;
import edu.ellavo.cis.agenttool.core.xml.XMLParser;

/**
 * Reads a role diagram, failing on a file that is not one.
 */
public class RoleModelXMLParser {

	private final Schema schema;

	public RoleModelXMLParser(String roleFile) throws XMLParseException {
		this.schema = new XMLParser(roleFile).getSchema(Schema.DiagramType.ROLE);
	}

	@Override
	public String toString() {
		return schema.getName();
	}
}
