/*
 * Extends a goal instance to also track whether it is in use, the parameter bit it was created
 * for, and an associated triple. It starts in use; unUse clears that flag and passes its UID to
 * the factory through addUID, while use only sets the flag back. The children getters re-key the
 * base class's children by UID, casting each to this type.
 */
package edu.ellavo.cis.agenttool.gmc.bogor.ext.goalmodel;

import edu.ellavo.cis.macr.goalmodel.GoalInstance;
import edu.ellavo.cis.macr.goalmodel.GoalSpecification;
import edu.ellavo.cis.macr.goalmodel.UID;

import java.util.HashMap;
import java.util.Map;

public class GoalInstanceExtension extends GoalInstance {

	Triple associatedtriple;
	/**
	 * Stays -1 until setBit is called; hasBit tells an explicitly set -1 from an unset one.
	 */
	private int bit = -1;
	private boolean hasBit = false;
	private DefaultInstanceFactory factory;
	private boolean used;
	
	public <T extends GoalInstanceExtension> GoalInstanceExtension(
			GoalInstanceExtension parent, GoalSpecification g,
			edu.ellavo.cis.macr.goalmodel.Event<T> e, DefaultInstanceFactory factory) {
		// The UID is built from the specification's toString.
		super(parent, g, e, new UID(g.toString()));
		this.factory=factory;
		used = true;
	}
	
	public Triple getAssociatedtriple(){
		return associatedtriple;
	}

	public Map<Long,  GoalInstanceExtension> getChildrenExtension() {
		Map<Long, GoalInstanceExtension> m = new HashMap<Long, GoalInstanceExtension>();
	      for(GoalInstance g: super.getChildren()){
	    	  // Every child must be a GoalInstanceExtension or the cast fails; children sharing a
	    	  // UID leave only the last one in the map.
	    	  m.put(g.getUid(), (GoalInstanceExtension) g);
	      }
	      return m;
	}
	
	public boolean isUsed(){
		return used;
	}
	
	@Override
	public GoalInstanceExtension getInstanceParent() {
		return (GoalInstanceExtension) super.getInstanceParent();
	}

	public  Map<Long,  GoalInstanceExtension> getChildrenPlusExtension() {
		Map<Long, GoalInstanceExtension> m = new HashMap<Long, GoalInstanceExtension>();
	      for(GoalInstance g : super.getChildrenPlus()){
	    	  m.put(g.getUid(), (GoalInstanceExtension) g);
	      }
	      return m;
	}
	
	public void unUse(){
		used=false;
		factory.addUID(getUid());
	}
	public void use(){
		used=true;
	}
	
	public void setBit(int bit){
		this.bit= bit;
		hasBit=true;
	}
	
	public int getBit(){
		return bit;
	}
	
	public boolean hasBit(){
		return hasBit;
	}
	
	public String toString(){
		String result = super.toString();
		result += " bit=" + bit;
		return result;
	}
}
