package edu.ellavo.cis.agenttool.core.model;

import edu.ellavo.cis.agenttool.core.properties.ModelElementSource;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.ui.views.properties.IPropertySource;

/** A base class for all elements contained on a diagram.
 */

public abstract class ModelElement extends PropertyAwareObject {

	/** The types of model elements. */
	public static enum ModelElementType {
		ACTION, ACTOR, AGENT, AGENT_CLASS, ALTERNATIVE, CAPABILITY,
		DOMAIN_OBJECT, END_STATE, GOAL, LOOP, MARKER, ORGANIZATION,
		PLAN, REFERENCE, ROLE, ROLE_CLASS, SERVICE, SOFT_GOAL,
		START_STATE, STATE, STOP, TAG;
	};
	
	/* The default location */
	public static final Rectangle DEFAULT_BOUNDS = new Rectangle(0, 0, -1, -1);

	private Rectangle bounds;

	private final List<Column> columns = new ArrayList<Column>();

	private final List<Relationship> destRelationships = new ArrayList<Relationship>();

	/* The globally unique identifier for this element */
	private final UUID id;

	private PropertyAwareObject parent;

	private ModelElementSource propertySource = null;

	private final List<Relationship> srcRelationships = new ArrayList<Relationship>();

	/**
	 * Constructs a basic model element.
	 */

	public ModelElement() {
		// DEFAULT_BOUNDS is a shared, mutable rectangle. Each element gets its own copy so that
		// changing one element's bounds cannot change the constant or any other element.
		bounds = DEFAULT_BOUNDS.getCopy();
		id = Schema.generateUniqueId();
	}

	/**
	 * Constructs a new model element.
	 * 
	 * @param elementId
	 *            The identifier of the element
	 * @param name
	 *            The name of the element
	 * @param initialBounds
	 *            The initial location of the element
	 * @param parentObject
	 *            The immediate parent of the element
	 */

	public ModelElement(UUID elementId, String name, Rectangle initialBounds, PropertyAwareObject parentObject) {
		// The name starts as "", so an empty name fires nothing. A null name throws
		// NullPointerException.
		setName(name);
		// Unlike the no-argument constructor, this keeps the caller's rectangle itself rather than
		// a copy. Later changes to that rectangle by the caller move this element without firing
		// an event.
		this.bounds = initialBounds;
		this.parent = parentObject;
		this.id = elementId;
	}

	public void addColumn(Column column) {
		// ArrayList.add always returns true, so duplicates are kept and the event fires on every
		// call.
		if (columns.add(column)) {
			firePropertyChange(CHILD, null, column);
		}
	}

	/**
	 * Adds the provided relationship to the list of relationships with the
	 * current element as the destination of the relationship.
	 * 
	 * @param rel
	 *            The relationship for the current element
	 */

	public void addDestRelationship(Relationship rel) {
		if (destRelationships.add(rel)) {
			firePropertyChange(INPUT, null, rel);
		}
	}

	/**
	 * Adds the provided relationship to the list of relationships with the
	 * current element as the source of the relationship.
	 * 
	 * @param rel
	 *            The relationship for the current element
	 */

	public void addSrcRelationship(Relationship rel) {
		if (srcRelationships.add(rel)) {
			firePropertyChange(OUTPUT, null, rel);
		}
	}

	public void clearColumns() {
		columns.clear();
		// The event fires even when the list was already empty.
		firePropertyChange(CHILD, null, null);
	}

	/**
	 * Number of relationships.
	 *
	 * @param type The type of relationship
	 */
	public int countDestRels(Relationship.RelationshipType type) {
		return getDestRelationships(type).size();
	}

	/**
	 * Number of relationships.
	 *
	 * @param type The type of relationship
	 */
	public int countSrcRels(Relationship.RelationshipType type) {
		return getSrcRelationships(type).size();
	}

	@Override
	public Object getAdapter(Class adapter) {
		if (adapter == IPropertySource.class) {
			// The ModelElementSource is created once, on first request, and reused after that.
			if(propertySource == null) {
				propertySource = new ModelElementSource(this);
			}
			return propertySource;
		}
		return super.getAdapter(adapter);
	}

	/**
	 * Returns a copy of the bounds defining this model element.
	 * 
	 * @return A copy of the element's bounding rectangle
	 */

	public Rectangle getBounds() {
		// This returns a copy, so callers cannot change the stored bounds except through
		// setBounds, which fires the event.
		return bounds.getCopy();
	}

	public List<Column> getColumns() {
		// This is the live list. Changes made through it fire no CHILD event.
		return columns;
	}

	public List<Relationship> getDestRelationships() {
		// This is the live list. Changes made through it fire no INPUT event.
		return destRelationships;
	}

	/**
	 * @param type The type of relationship
	 *
	 * @return All destination relationships of the provided type
	 */
	public List<Relationship> getDestRelationships(Relationship.RelationshipType type) {
		// Each call builds a new list, which is empty when nothing matches. A relationship with a
		// null type throws NullPointerException here.
		List<Relationship> rels = new ArrayList<Relationship>(destRelationships.size());
		Iterator<Relationship> relIt = destRelationships.iterator();
		while(relIt.hasNext()) {
			Relationship rel = relIt.next();
			if(rel.getType().equals(type)) {
				rels.add(rel);
			}
		}
		return rels;
	}

	public UUID getId() {
		return id;
	}

	/**
	 * @return The immediate parent of the current element
	 */
	public PropertyAwareObject getParent() {
		return parent;
	}

	public List<Relationship> getSrcRelationships() {
		return srcRelationships;
	}

	/**
	 * @param type Type of relationship to return
	 *
	 * @return The source relationships of the provided relationship type
	 */
	public List<Relationship> getSrcRelationships(Relationship.RelationshipType type) {
		List<Relationship> rels = new ArrayList<Relationship>(srcRelationships.size());
		Iterator<Relationship> relIt = srcRelationships.iterator();
		while(relIt.hasNext()) {
			Relationship rel = relIt.next();
			if(rel.getType().equals(type)) {
				rels.add(rel);
			}
		}
		return rels;
	}
	
	/**
	 * This method will be overridden to return different
	 * values for each model element.
	 * 
	 * @return The type of model element.
	 */
	
	public abstract ModelElementType getType();
	
	/**
	 * Only the first equal occurrence is removed, and nothing fires if the relationship is absent.
	 * Adding and removing both fire INPUT with the relationship as the new value, so the event
	 * alone does not tell them apart.
	 */
	public void removeDestRelationship(Relationship rel) {
		if (destRelationships.remove(rel)) {
			firePropertyChange(INPUT, null, rel);
		}
	}

	public void removeSrcRelationship(Relationship rel) {
		if (srcRelationships.remove(rel)) {
			firePropertyChange(OUTPUT, null, rel);
		}
	}
	
	/**
	 * Sets the bounds rectangle for the model element.
	 * 
	 * @param newBounds
	 *            The bounds rectangle
	 */

	public void setBounds(Rectangle newBounds) {
		// A BOUNDS event fires only when the new rectangle differs from the old one. The rectangle
		// is stored as given, not copied, and a null argument throws.
		if (!newBounds.equals(bounds)) {
			bounds = newBounds;
			firePropertyChange(BOUNDS, null, bounds);
		}

	}

	/**
	 * Sets the immediate parent for the current element.
	 *
	 * @param newParent The new immediate parent
	 */
	public void setParent(PropertyAwareObject newParent) { 
		// No PARENT event is fired.
		parent = newParent;
	}

	/**
	 * Must be overridden in concrete classes to produce
	 * XML.
	 * 
	 * @return The XML representation of the element.
	 */
	
	public abstract String writeXML();

	/**
	 * @return One plus the number of model element ancestors of this element
	 */
	protected int countParents() {
		// A null or non-ModelElement parent gives 1. A parent that is a ModelElement whose own
		// parent is not one gives 2. A cycle of parents would loop forever.
		int parents = 1;
		PropertyAwareObject ancestor = getParent();
		while(ancestor instanceof ModelElement) {
			parents++;
			ancestor = ((ModelElement) ancestor).getParent();
		}
		return parents;
	}

}
