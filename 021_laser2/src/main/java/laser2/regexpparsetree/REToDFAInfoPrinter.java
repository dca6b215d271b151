/*
 * Renders a parsed regular-expression tree as indented text listing each node's nullable, firstpos
 * and lastpos values, plus dfsID and followpos for label and marker leaves. print applies this
 * visitor to a node, passing the indent prefix as context. The matching case method builds that
 * node's text, then recursively prints its children with one more space of indent. It stores the
 * whole string through setResult, which print then reads back via getResult. Each node's data are
 * looked up, by node, in the map given to the constructor.
 */
package laser2.regexpparsetree;

import java.util.HashMap;

public class REToDFAInfoPrinter extends AbstractREVisitor{

	private TreeNode rootNode;
	/**
	 * Keys are tree nodes and values are REToDFAInfo objects; every visited node needs an entry,
	 * since a missing one yields null and the getter calls on it fail.
	 */
	private HashMap nodeToInfo;
	
	public REToDFAInfoPrinter(TreeNode rootNode, HashMap nodeToInfo){
		this.rootNode = rootNode;
		this.nodeToInfo = nodeToInfo;
	}
	
	public REToDFAInfo getNodeInfo(TreeNode node){
		return (REToDFAInfo)nodeToInfo.get(node);
	}
	
	/**
	 * Returns whatever the visited case stored last; because nested print calls overwrite the
	 * shared result, each case must call setResult only after its children are printed.
	 */
	public String print(TreeNode node, String prefix){
		String toReturn = null;
		node.apply(this, prefix);
		toReturn = (String)getResult();
		return toReturn;
	}

	public String print(){
		return print(rootNode, "");
	}
	
	/**
	 * Required by abstract class
	 */
	@Override
	public void caseChoiceNode(ChoiceNode node, Object context) {
		String prefix = ((String)context);
		REToDFAInfo nodeInfo = getNodeInfo(node);


		String toReturn = prefix + "--|--" + "\n";
		toReturn += prefix + "nullable:  " + nodeInfo.getNullable() + "\n";
    	toReturn += prefix + "firstpos:  " + nodeInfo.getFirstPos() + "\n";
    	toReturn += prefix + "lastpos:   " + nodeInfo.getLastPos()  + "\n";


		// The child's text already starts with its own prefix, so the tag lands just before it:
		// with a root prefix "", a left label child's first line reads "L " followed by its label.
		toReturn += "L" +
	          print(node.getLeftChild(), prefix + " ");
		toReturn += "R" +
	          print(node.getRightChild(), prefix + " ");

	      setResult(toReturn);
		
	}

	/**
	 * Required by abstract class
	 */
	@Override
	public void caseConcatenationNode(ConcatenationNode node, Object context) {
		String prefix = ((String)context);
		REToDFAInfo nodeInfo = getNodeInfo(node);
		

		String toReturn = prefix + "--;--" + "\n";

		toReturn += prefix + "nullable:  " + nodeInfo.getNullable() + "\n";
	    toReturn += prefix + "firstpos:  " + nodeInfo.getFirstPos() + "\n";
	    toReturn += prefix + "lastpos:   " + nodeInfo.getLastPos()  + "\n";

		toReturn += "L" +
	          print(node.getLeftChild(), prefix + " ");
		toReturn += "R" +
        	  print(node.getRightChild(), prefix + " ");

		setResult(toReturn);
	}

	/**
	 * Required by abstract class
	 */
	@Override
	public void caseKleeneStarNode(KleeneStarNode node, Object context) {
		String prefix = ((String)context);
		REToDFAInfo nodeInfo = getNodeInfo(node);

		String toReturn = prefix + "--*--" + "\n";

		toReturn += prefix + "nullable:  " + nodeInfo.getNullable() + "\n";
	    toReturn += prefix + "firstpos:  " + nodeInfo.getFirstPos() + "\n";
	    toReturn += prefix + "lastpos:   " + nodeInfo.getLastPos()  + "\n";

		toReturn += "L" +
	          print(node.getChild(), prefix + " ");

		setResult(toReturn);
	}

	/**
	 * Required by abstract class
	 */
	@Override
	public void caseLabelNode(LabelNode node, Object context) {
	    String prefix = ((String)context);
	    String tempID;
	    REToDFAInfo nodeInfo = getNodeInfo(node);

	    // Epsilon labels print a fixed tag instead of calling getLabel().
	    if(node.isEpsilon()){
	    	tempID = "--epsilon--";
	    }else{
	    	tempID = node.getLabel().toString();
	    }
	    
	    String toReturn = prefix + tempID + "\n";

	    toReturn += prefix + "dfsID:     " + nodeInfo.getDfsID() + "\n";
	    toReturn += prefix + "followpos: " + nodeInfo.getFollowPos() + "\n";

		toReturn += prefix + "nullable:  " + nodeInfo.getNullable() + "\n";
    	toReturn += prefix + "firstpos:  " + nodeInfo.getFirstPos() + "\n";
    	toReturn += prefix + "lastpos:   " + nodeInfo.getLastPos()  + "\n";

	    setResult(toReturn);
	}

	/**
	 * Required by abstract class
	 */
	@Override
	public void caseMarkerNode(MarkerNode node, Object context) {
		String prefix = ((String)context);
	    REToDFAInfo nodeInfo = getNodeInfo(node);

	    String tempID = "#";

	    String toReturn = prefix + tempID + "\n";

	    toReturn += prefix + "dfsID:     " + nodeInfo.getDfsID() + "\n";
	    toReturn += prefix + "followpos: " + nodeInfo.getFollowPos() + "\n";

		toReturn += prefix + "nullable:  " + nodeInfo.getNullable() + "\n";
    	toReturn += prefix + "firstpos:  " + nodeInfo.getFirstPos() + "\n";
    	toReturn += prefix + "lastpos:   " + nodeInfo.getLastPos()  + "\n";


	    setResult(toReturn);
		
	}

}
// end class REToDFAInfoPrinter
