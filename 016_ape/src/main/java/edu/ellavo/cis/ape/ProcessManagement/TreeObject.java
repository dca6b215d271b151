package edu.ellavo.cis.ape.ProcessManagement;

/** Class to represent an object in tree
 * A TreeObject is a leaf: a work product of a task
 */
class TreeObject {

	private String name;
	private String type;
	private String path;
	private TreeParent parent;

	/** Constructor for TreeObject
	 * 
	 * @param name the name of object
	 */
	public TreeObject(String name){
		this.name = name;
	}

	public String getName(){
		return name;
	}

	/** The kind of process element, the class name of the host's element (e.g. TaskDescriptorImpl) */
	public void setType(String type){
		this.type = type;
	}
	public String getType(){
		return type;
	}

	/** The file the element is defined in */
	public void setPath(String path){
		this.path = path;
	}
	public String getPath(){
		return path;
	}

	public void setParent(TreeParent parent){
		this.parent = parent;
	}
	public TreeParent getParent(){
		return parent;
	}

	public String toString(){
		return getName();
	}
}
