package edu.ellavo.cis.ape.ProcessManagement;

import java.util.ArrayList;

/** Class to represent an object in tree
 * TreeParent represents TreeObject containing object
 */
class TreeParent extends TreeObject {

	private ArrayList<TreeObject> children = new ArrayList<TreeObject>();
	private String path;
	private int estEff;
	private int actEff;
	private String schCom;
	private String actCom;
	private boolean Com;
	/** Constructor for TreeParent object
	 * 
	 * @param name the name of object
	 */
	public TreeParent(String name){
		super(name);
	}

	/** Method addChild 
	 * adds the TreeObject to the set of children 
	 * @param  child is a the child to be added 
	 */
	public void addChild(TreeObject child){
		// Adding also sets this node as the child's parent, so the tree can be walked in both
		// directions.
		children.add(child);
		child.setParent(this);
	}

	/** Method removeChild 
	 * removes the TreeObject from set of  children
	 * @param  child is the child to be removed 
	 */
	public void removeChild(TreeObject child){
		// Removing clears the child's parent link even if the child was not in this list.
		children.remove(child);
		child.setParent(null);
	}

	/**
	 * This stores a path on the parent node itself; it is kept apart from getPath on TreeObject,
	 * which is what the process writer uses.
	 */
	public void setPathChild(String path){
		this.path = path;
	}
	public String getPathChild(){
		return this.path;
	}

	public void setEE(int estEff){
		this.estEff = estEff;
	}
	public int getEE(){
		return this.estEff;
	}

	public void setAE(int actEff){
		this.actEff = actEff;
	}
	public int getAE(){
		return this.actEff;
	}

	public void setSC(String schCom){
		this.schCom = schCom;
	}
	public String getSC(){
		return this.schCom;
	}

	public void setAC(String actCom){
		this.actCom = actCom;
	}
	public String getAC(){
		return this.actCom;
	}

	public void setCom(boolean Com){
		this.Com = Com;
	}
	public boolean getCom(){
		return this.Com;
	}



	/** Method getChildren 
	 * returns the children as an array
	 * @return array containing the children of parent
	 */
	public TreeObject[] getChildren() {
		// Returns a new array each time, so callers that change the array do not change the
		// children list.
		return children.toArray(new TreeObject[children.size()]);
	}

	/** Method hasChildren 
	 * queries if parent has children
	 * @return boolean if has children returns true
	 */
	public boolean hasChildren() {
		if(children.size()>0){
			return true;}
		else{
			return false;}
	}
}
