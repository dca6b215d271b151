/*
 * Extends the base task automaton construction for Java threads. buildTA builds the automaton
 * through the superclass. For any thread that is not the main one, it then adds an edge from the
 * start state to the state that stands for the TFG's final node. toBeModeled replaces the
 * superclass test for tau local nodes so that only the boundary nodes of atomic blocks are
 * modeled.
 */
package laser2.flavers.java.tabuilder;

import java.util.Enumeration;
import java.util.Set;

import laser2.flavers.indexedconstraint.IndexedConstraint;
import laser2.flavers.indexedconstraint.IndexedConstraintState;
import laser2.flavers.indexedfsa.IndexedFsaError;
import laser2.flavers.indexedfsa.annotation.TfgManager;
import laser2.flavers.java.tfg.AtomicBlock;
import laser2.flavers.java.tfg.JavaThread;
import laser2.flavers.java.tfg.LocalNode;
import laser2.flavers.tabuilder.TABuilder;
import laser2.graph.tfg.TfgException;
import laser2.graph.tfg.TfgInterface;
import laser2.graph.tfg.TfgNodeInterface;

public class JavaTABuilder extends TABuilder {

	public IndexedConstraint buildTA( TfgInterface theTfg, int tasknumber ) throws IndexedFsaError, TfgException {
		JavaThread thread = ( JavaThread ) theTfg.getTask( tasknumber );
		
		IndexedConstraint TA = super.buildTA( theTfg, tasknumber );
		
		if( !thread.getMain()) {
			IndexedConstraintState initialState = ( IndexedConstraintState ) TA.getStartState();
			TfgNodeInterface finalNode = ( TfgNodeInterface ) theTfg.getFinalNode();
			IndexedConstraintState finalState = null;
			TfgManager tfgManager = new TfgManager();
	        // Takes the first non-violation state whose TFG node is the final node; violation
	        // states are skipped before their node is looked up.
	        for( Enumeration taStatesEnum = TA.getAllStates();
	        		taStatesEnum.hasMoreElements(); ) {
	        	IndexedConstraintState currentState =
	        		( IndexedConstraintState ) taStatesEnum.nextElement();
	        	if( currentState.isViolation()) continue;
	        	TfgNodeInterface currentNode = tfgManager.getTfgNode(currentState);
	        	if( currentNode.isFinalNode() ) {
	        		finalState = currentState;
	        		break;
	        	}
	        }
	        if( finalState == null ) {
	        	throw new laser2.util.InternalError( "Could not find a TA state " +
	        			"that corresponds to the final node of the TFG" , TA );
	        }
	        // The new transition is keyed by the final node's ID, so the start state can reach the
	        // final state in one step.
	        initialState.setTransition( finalNode.getID(), finalState );
	        
	        return TA;
		} else
			return TA;
	}
	
	protected boolean toBeModeled( TfgNodeInterface theNode, int tasknumber ) 
		throws TfgException {
		// A tau local node in this task is modeled only if it begins or ends its atomic block, so
		// the block's internal nodes get no state; both boundary sets are recomputed on each call.
		if( theNode.isInTask( tasknumber ) && theNode.isTau() && theNode instanceof LocalNode ) {
			LocalNode localNode = ( LocalNode ) theNode;
			AtomicBlock atomicBlock = localNode.getAtomicBlock();
			Set beginNodes = atomicBlock.getBeginNodes();
			Set endNodes = atomicBlock.getEndNodes();
			if( beginNodes.contains( theNode )) return true;
			if( endNodes.contains( theNode )) return true;
			return false;
		} else 
			return super.toBeModeled( theNode, tasknumber );
	}
	
}
