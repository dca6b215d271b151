/*
 * Finds trigger and negative trigger relationships in a cached goal diagram that share a trimmed
 * name and a type but carry differing parameter lists, and reports both relationships of each such
 * pair. Incoming relationships of both kinds are gathered from every goal into one list, and each
 * unordered pair is compared once. Parameter lists are compared by length first, then position by
 * position on name, type and collection. Nothing is reported when the diagram is not in the cache.
 */
package edu.ellavo.cis.agenttool.validation.rules.goal;

import edu.ellavo.cis.agenttool.core.model.Goal;
import edu.ellavo.cis.agenttool.core.model.ModelElement;
import edu.ellavo.cis.agenttool.core.model.Parameter;
import edu.ellavo.cis.agenttool.core.model.Relationship;
import edu.ellavo.cis.agenttool.core.model.Schema;
import edu.ellavo.cis.agenttool.core.model.goal.TriggerRelationship;
import edu.ellavo.cis.agenttool.validation.rules.Rule;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFile;

public class SR5_7 extends Rule {

   @Override
   public void run(IFile res) {
      // relA collects incoming TRIGGERS relationships of every goal first, then NEGATIVE_TRIGGERS;
      // relB is later pointed at this same list.
      List<Relationship> relA = new ArrayList<Relationship>();
      List<Relationship> relB = new ArrayList<Relationship>();
      List<Parameter> pA = new ArrayList<Parameter>();
	   List<Parameter> pB = new ArrayList<Parameter>();
      
      Schema goalDiagram = getFromCache(res);
      if (goalDiagram == null)
         return;
      
      for (ModelElement goal: goalDiagram.getChildren(ModelElement.ModelElementType.GOAL)) {
         for (Relationship rel: goal.getDestRelationships(Relationship.RelationshipType.TRIGGERS)){
            relA.add(rel);
         }
      }

      for (ModelElement goal: goalDiagram.getChildren(ModelElement.ModelElementType.GOAL)) {
         for (Relationship rel: goal.getDestRelationships(Relationship.RelationshipType.NEGATIVE_TRIGGERS)){
            relA.add(rel);
         }
      }

      // relB refers to the same list as relA, so starting j at i+1 visits each pair once; with
      // three relationships the pairs are (0,1), (0,2) and (1,2).
      relB = relA;
      for (int i=0; i<relA.size(); i++)
	      for (int j=i+1; j<relB.size(); j++)
	    	  if (relA.get(i).getName().trim().compareTo(relB.get(j).getName().trim()) == 0)
	    		  if (relA.get(i).getType().compareTo(relB.get(j).getType()) == 0)
	    		  {

	    		      // Both entries are cast to TriggerRelationship, which holds because the list
	    		      // contains only the two trigger kinds gathered above. Differing parameter
	    		      // counts skip the positional check and go to the else branch, which reports
	    		      // each relationship once.
	    		      if (((TriggerRelationship) relA.get(i)).getParameters().size() == ((TriggerRelationship) relB.get(j)).getParameters().size())
	    		      {
	    		    	  pA = ((TriggerRelationship) relA.get(i)).getParameters();
	    		    	  pB = ((TriggerRelationship) relB.get(j)).getParameters();

	    		    	  if (pA.size() > 0){
		    				// Parameters are matched by index, so the same parameters in another
		    				// order count as inconsistent: (a:int, b:int) against (b:int, a:int)
		    				// fails at k = 0. Comparison is exact, without trimming, and each
		    				// failing position reports both relationships again, so two bad
		    				// positions give four messages.
		    				for (int k=0; k<pA.size(); k++){
		    					Parameter ppA = pA.get(k);
		    					Parameter ppB = pB.get(k);
		    					if (ppA.getName().compareTo(ppB.getName()) == 0)
		    						if (ppA.getType().compareTo(ppB.getType()) == 0)
		    							if (ppA.getCollection().compareTo(ppB.getCollection()) == 0)
		    							   continue;
		    					//else inconsistence in paramenter ->mark both
		    					
		    						updateMarkers(res, false, "An inconsistence set of parameters is specified in "+
		    							(relA.get(i).getType().toString().compareTo("TRIGGERS") == 0? "trigger" : "negative trigger")+" "
		    	    		    		  +relA.get(i).getName()+" between <<Goals>> ["+((Goal)relA.get(i).getParent()).getName()+"] and ["+
		    	    		    		  ((Goal)relA.get(i).getChild()).getName()+"]");
		    						
				 					updateMarkers(res, false, "An inconsistence set of parameters is specified in "+
					    							(relB.get(j).getType().toString().compareTo("TRIGGERS") == 0? "trigger" : "negative trigger")+" "
					    							+relB.get(j).getName()+" between <<Goals>> ["+(((Goal)relB.get(j).getParent()).getName())+"] and ["+
					    							((Goal)relB.get(j).getChild()).getName()+"]");  
	    					}
	    		    	  }
	    		      }
	    		      else
	    		      {
		    				updateMarkers(res, false, "An inconsistence set of parameters is specified in "+
		    						(relA.get(i).getType().toString().compareTo("TRIGGERS") == 0? "trigger" : "negative trigger")+" "
		    	    		    +relA.get(i).getName()+" between <<Goals>> ["+((Goal)relA.get(i).getParent()).getName()+"] and ["+
		    	    		    ((Goal)relA.get(i).getChild()).getName()+"]");
		    				
		 					updateMarkers(res, false, "An inconsistence set of parameters is specified in "+
				    						(relB.get(j).getType().toString().compareTo("TRIGGERS") == 0? "trigger" : "negative trigger")+" "
				    	    		    +relB.get(j).getName()+" between <<Goals>> ["+((Goal)relB.get(j).getParent()).getName()+"] and ["+
				    	    		    ((Goal)relB.get(j).getChild()).getName()+"]");
	    					}
	    		  }
   }
}
