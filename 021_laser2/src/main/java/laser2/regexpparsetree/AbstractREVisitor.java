package laser2.regexpparsetree;

/**
 * The AbstractREVisitor class provides a default implementation
 * for the Visitor design pattern for Regular Expressions that
 * should be easily extended by subclasses.
 */
public abstract class AbstractREVisitor implements REVisitor {
    /**
     * Stays null until setResult or a subclass assigns it.
     */
    protected Object result;
    
    public void caseChoiceNode(ChoiceNode node, Object context) {
        defaultCase(node);
    }
    
    public void caseConcatenationNode(ConcatenationNode node, Object context) {
        defaultCase(node);
    }

    public void caseKleeneStarNode(KleeneStarNode node, Object context) {
        defaultCase(node);
    }
    
    public void caseLabelNode(LabelNode node, Object context) {
        defaultCase(node);
    }
    
    public void caseMarkerNode(MarkerNode node, Object context) {
        defaultCase(node);
    }    
    
    /**
     * Every case a subclass does not override ends here and throws. A visitor must therefore
     * override each node type it can meet.
     */
    public void defaultCase(Object node) {
        throw new RuntimeException("Object, " + node + ", is not supported.");
    }
    
    /**
     * Provides the result of calling this visitor on an object.
     *
     * @return The result of calling this visitor.
     */
    public Object getResult() {
        return result;
    }

    /**
     * Sets the result of calling this visitor.
     *
     * @param result The result of calling this visitor.
     */
    public void setResult(Object result) {
        this.result = result;
    }
}
