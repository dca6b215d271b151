/*
 * A relationship that also carries a score, which starts at 1. getAdapter builds one
 * RelationshipSource on first request, reuses it for every later property-sheet request, and
 * passes other adapter types to the superclass. setScore fires a "SCORE" change with a null old
 * value.
 */
package edu.ellavo.cis.agenttool.core.model;

import edu.ellavo.cis.agenttool.core.properties.RelationshipSource;

import org.eclipse.ui.views.properties.IPropertySource;

public class AchieveRelationship extends Relationship {

	private Double score = new Double(1);
	private RelationshipSource propertySource = null;

	public AchieveRelationship(ModelElement p, ModelElement c,
			RelationshipType t) {
		super(p, c, t);
	}

	public Object getAdapter(Class adapter) {
		if (adapter == IPropertySource.class) {
			if (propertySource == null)
				propertySource = new RelationshipSource(this);
			return propertySource;
		}
		return super.getAdapter(adapter);
	}

	public Double getScore() {
		return score;
	}

	public void setScore(Double value) {
		score = value;
		firePropertyChange("SCORE", null, score);
	}

}
