/*
 * Keeps Variable entries in insertion order and answers whether one matches a given name and type,
 * or name, collection and type, by a linear scan using exact, case-sensitive string equality.
 */
package edu.ellavo.cis.agenttool.validation.rules.plan.extras;

import java.util.Vector;

public class Environment {
	
	Vector<Variable>env;
	
	public Environment(){
		env = new Vector<Variable>(1);
	}
	
	public void setVariable(Variable v){
		env.add(v);
	}
	
	public boolean varExist(String name, String type){
		if (!env.isEmpty()){
			for(Variable var : env){
				if (name.compareTo(var.getName())==0 && type.compareTo(var.getType())==0)
					return true;
			}
		}
		return false;
	}

	public boolean varExist(String name, String collection, String type){
		if (!env.isEmpty()){
			for(Variable var : env){
				if (name.compareTo(var.getName())==0 && collection.compareTo(var.getCollection())==0 && type.compareTo(var.getType())==0)
					return true;
			}
		}
		return false;
	}

	/**
	 * Returns the live vector, so changes made by callers alter this environment.
	 */
	public Vector<Variable> getEnvironment(){
		return env;
	}
}
