/*
 * Points to a Cfg node by the Cfg's fully qualified name and the node ID, together with a direct
 * reference that is transient and so not serialized. After deserialization only the name and ID
 * remain.
 */
package laser2.cfg;

import java.io.Serializable;

public class CfgNodeInformation implements Cloneable, Serializable{
	private String cfgName;
	private int cfgNodeID;
	private transient CfgNode node;
	public void setCfgNode(CfgNode node) {
		this.node = node;
		cfgName=((Cfg)node.getGraph()).getFullyQualifiedName();
		cfgNodeID = node.getID();
		}
	public CfgNode getCfgNode() {
		return node;
	}
	public void setCfgName(String cfgName){
		this.cfgName=cfgName;
	}
	public String getCfgName(){
		return cfgName;
	}
	public void setCfgNodeID(int ID){
		cfgNodeID=ID;
	}
	public int getCfgNodeID() {
		return cfgNodeID;
	}
	/**
	 * When a live node is set, the clone reads the name and ID from it again; otherwise it copies
	 * the stored values.
	 */
	public Object clone(){
		CfgNodeInformation info=new CfgNodeInformation();
		if(this.getCfgNode()!=null)
			info.setCfgNode(this.getCfgNode());
		else{
			info.setCfgName(this.getCfgName());
			info.setCfgNodeID(this.getCfgNodeID());
		}
		return info;
	}
}
