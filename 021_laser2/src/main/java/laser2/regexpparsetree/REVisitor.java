package laser2.regexpparsetree;

/**
 * One case method for each node kind; a node's apply picks which one runs, and context carries
 * whatever the visitor needs, such as an indentation prefix.
 */
public interface REVisitor {

	  /**
	   * Defines methods to traverse the AST
	   * @param node The current node
	   * @param context Some context info
	   * (it can be e.g. the parent node, some level info etc.) 
	   */
	  void caseChoiceNode(ChoiceNode node, Object context);

	  void caseConcatenationNode(ConcatenationNode node, Object context);

	  void caseKleeneStarNode(KleeneStarNode n, Object context);
	  
	  void caseLabelNode(LabelNode node, Object context);
	  
	  void caseMarkerNode(MarkerNode node, Object context);
	  
	  /**
	   * A chance to handle certain nodes before the specific
	   * methods above are invoked
	   * @param o The visited node
	   */
	  void defaultCase(Object o);
	  
	}
