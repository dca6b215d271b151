package edu.ellavo.cis.agenttool.core.model;

import edu.ellavo.cis.agenttool.core.properties.RelationshipSource;

import org.eclipse.ui.views.properties.IPropertySource;

/**
 * Represents a Supports Relationship in AgentTool III.
 */
public class SupportsRelationship extends Relationship {

    /** Source for property editor */
    private RelationshipSource propertySource = null;

    /** Support score. */
    private Double score = new Double(1.0);

    /**
     * Create a new relationship with the specified source, target, and
     * relationship type.
     * @param source The source model element
     * @param target The target model element
     * @param relationshipType The relationship type
     */
    public SupportsRelationship(ModelElement source, ModelElement target, RelationshipType relationshipType) {
        super(source, target, relationshipType);
    }

    /**
     * The property source is created on first request and reused afterwards.
     */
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

    /**
     * Score starts at 1.0. Because it is a boxed Double, null can be stored here.
     */
    public void setScore(Double newScore) {
        this.score = newScore;
        // The old value is always passed as null, so listeners see only the new score.
        this.firePropertyChange("SCORE", null, score);
    }
}
