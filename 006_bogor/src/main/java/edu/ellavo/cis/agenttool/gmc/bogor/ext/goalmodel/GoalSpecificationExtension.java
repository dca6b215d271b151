package edu.ellavo.cis.agenttool.gmc.bogor.ext.goalmodel;

import edu.ellavo.cis.macr.goalmodel.GoalInstance;
import edu.ellavo.cis.macr.goalmodel.GoalInstanceTree;
import edu.ellavo.cis.macr.goalmodel.xml.GoalSpecificationTree;

import java.util.HashMap;
import java.util.Map;

public class GoalSpecificationExtension extends GoalSpecificationTree<GoalInstanceExtension>{

	
	public GoalSpecificationExtension() {
		super();
		instanceFactory = new DefaultInstanceFactory();
	}
	
	
	public GoalSpecificationExtension(String file) {
		super(file);
		instanceFactory = new DefaultInstanceFactory();
	}

	// Collects the instance goals of the tree whose specification goal is a goal of this one, keyed by uid
	 public<T extends GoalInstance> Map <Long, T> getInstances(GoalInstanceTree<T> tree){
		 Map <Long, T> instances = new HashMap <Long, T> ();
		 for (T g:tree.getInstanceGoals()){
			 if (Goals.containsValue(g.getSpecificationGoal())){
				 instances.put(g.getUid(), g);
			 }
		 }
		 return instances;
	 }
}
