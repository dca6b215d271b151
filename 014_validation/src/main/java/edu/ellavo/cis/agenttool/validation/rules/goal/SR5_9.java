/*
 * Checks that each parameter carried by an incoming trigger or negative trigger relationship is
 * also declared on the goal it points to. run walks each goal in the cached goal diagram and hands
 * each such relationship to checkGoalTrigParam with a kind flag that selects the message wording.
 */
package edu.ellavo.cis.agenttool.validation.rules.goal;

import edu.ellavo.cis.agenttool.core.model.Goal;
import edu.ellavo.cis.agenttool.core.model.ModelElement;
import edu.ellavo.cis.agenttool.core.model.Parameter;
import edu.ellavo.cis.agenttool.core.model.Relationship;
import edu.ellavo.cis.agenttool.core.model.Schema;
import edu.ellavo.cis.agenttool.core.model.goal.TriggerRelationship;
import edu.ellavo.cis.agenttool.validation.rules.Rule;

import org.eclipse.core.resources.IFile;

public class SR5_9 extends Rule {

   @Override
   public void run(IFile res) {
      
      Schema goalDiagram = getFromCache(res);
      if (goalDiagram == null)
         return;
      
      for (ModelElement goal: goalDiagram.getChildren(ModelElement.ModelElementType.GOAL)){
          for (Relationship rel: goal.getDestRelationships(Relationship.RelationshipType.TRIGGERS))          
             checkGoalTrigParam((Goal)goal, rel, res, 0);
          
          for (Relationship rel: goal.getDestRelationships(Relationship.RelationshipType.NEGATIVE_TRIGGERS))          
             checkGoalTrigParam((Goal)goal, rel, res, 1);    	  
      }
   }
   
   // kind: 0 = triggers relationship, 1 = negative trigger relationship
   private void checkGoalTrigParam(Goal goal, Relationship rel, IFile res, int kind){
       boolean found = false;
       
	   // rel is cast to TriggerRelationship, which holds for the two relationship kinds run passes
	   // in. Matching is exact on name, type and collection, with no trimming, and the inner break
	   // stops at the first matching goal parameter.
	   for (Parameter par1: ((TriggerRelationship) rel).getParameters()){
           for (Parameter par2: goal.getParameters()){
               if (par2.getName().compareTo(par1.getName()) == 0) 
            	   if (par2.getType().compareTo(par1.getType()) == 0) 
            		   if (par2.getCollection().compareTo(par1.getCollection()) == 0){
            			   found = true;
            			   break;
            		   }        	          	
           }                
           
           // For the kinds run passes, 0 or 1, each relationship parameter gets exactly one
           // updateMarkers call; the two messages differ only in the relationship label.
           if (kind == 0)
        	   updateMarkers(res, found, "Parameter {"+par1.getName()+"} of Type {"+par1.getType()+"} "+
			    (par1.getCollection().length() > 0? "in Collection Type {"+par1.getCollection()+"} " : "")
				+ "is specified in <<Triggers>> relationship {"+
				rel.getName()+"} but not in <<Goal>> ["+goal.getName()+"]" );  
           
           if (kind == 1)
        	   updateMarkers(res, found, "Parameter {"+par1.getName()+"} of Type {"+par1.getType()+"} "+
     			    (par1.getCollection().length() > 0? "in Collection Type {"+par1.getCollection()+"} " : "")
     				+ "is specified in <<Negative Trigger>> relationship {"+
     				rel.getName()+"} but not <<Goal>> ["+goal.getName()+"]" );  
           
           // Resetting found keeps a match for one parameter from hiding a miss for the next.
           found = false;

       }//par1
	   
   }
}
