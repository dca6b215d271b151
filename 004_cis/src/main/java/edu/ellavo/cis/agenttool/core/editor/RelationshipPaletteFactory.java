package edu.ellavo.cis.agenttool.core.editor;

import edu.ellavo.cis.agenttool.core.model.Relationship;

import org.eclipse.gef.requests.CreationFactory;

/**
 * The creation factory of a palette's relationship tools. The relationship itself is made by the
 * create command once both ends are known; the factory only names its type.
 */
public class RelationshipPaletteFactory implements CreationFactory {

	private final Relationship.RelationshipType type;

	/**
	 * @param relType The type of relationship the tool creates
	 */
	public RelationshipPaletteFactory(Relationship.RelationshipType relType) {
		type = relType;
	}

	/**
	 * @return The relationship type, which the create commands read from the request
	 */
	public Object getNewObject() {
		return type;
	}

	/**
	 * @return The relationship type
	 */
	public Object getObjectType() {
		return type;
	}
}
