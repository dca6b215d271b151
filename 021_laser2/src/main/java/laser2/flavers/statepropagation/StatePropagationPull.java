package laser2.flavers.statepropagation;

import java.util.Enumeration;
import java.util.Iterator;

import laser2.flavers.analysis.AbstractAnalysisProblem;
import laser2.flavers.tuple.Tuple;
import laser2.graph.PredecessorNodeEnumeration;
import laser2.graph.tfg.TfgNodeInterface;
import laser2.util.argument.Arguments;

/**
 * State propagation, which pulls tuples from the predecessors of a node.
 */
public class StatePropagationPull
		extends AbstractStatePropagation
{

	//---Public methods
	//	================
	@Override
	public void initialize(AbstractAnalysisProblem analysis, Arguments args)
			throws StatePropagationError
	{
        super.initialize(analysis, args);

        // Tuples of the initial node are computed from the manager's initial tuple, not pulled,
        // since it has nothing to pull from.
        TfgNodeInterface initialNode = (TfgNodeInterface)graph_.getInitialNode();

        // Compute all tuples that can be produced by the initial tuple.

        Tuple inTuple = manager_.getInitialTuple();
        Iterator outTuples = manager_.getNextTuples(inTuple, initialNode).iterator();
        while( outTuples.hasNext() ) {
            Tuple outTuple = (Tuple) outTuples.next();
            // The successors of the initial node are queued next so they pull these tuples first.
            addTuple(initialNode, outTuple);
        }

        // Add successors to worklist

        worklist_.insertNodeSuccessors(initialNode);
	}

	//	---Protected methods
	//	================
	@Override
	protected AbstractNodeInformation createNodeInformation
			(TfgNodeInterface tfgNode)
	{
		return (AbstractNodeInformation) new NodeInformationPull
						(tfgNode);
	}

	@Override
	protected void solveStatePropagation(boolean immediate)
			throws StatePropagationError
	{
        while( !worklist_.isEmpty() ) {
            // Each removed node pulls from all its predecessors, so nodes are queued when their
            // predecessors gain tuples.
            TfgNodeInterface currentNode = worklist_.removeNode();
            NodeInformationPull currentNodeInformation =
                    (NodeInformationPull) currentNode.getAnalysisInformation();

            // Remember how many tuples currentNode used to have. If the pull changes
            // that number, add successors of currentNode to the worklist:

            int currentNodeTupleCount = currentNodeInformation.numberOfTuples();
            
            // 'Pull' tuples along incoming edges:

            int predecessorCounter = -1;
            // The counter follows the predecessor enumeration order, which must match the order
            // used to size the node's index array.
            Enumeration predecessorEnum =
                    new PredecessorNodeEnumeration(currentNode.getPredecessorEdges());
            while (predecessorEnum.hasMoreElements())
            {
                predecessorCounter++;

                TfgNodeInterface predecessorNode =
                        (TfgNodeInterface) predecessorEnum.nextElement();

                NodeInformationPull predecessorNodeInformation =
                        (NodeInformationPull) predecessorNode.getAnalysisInformation();

                // Loop over all tuples of predecessorNode that are to be re-checked;
                // ask manager for each of those that successor tuples can be produced.

                int tupleIndex = currentNodeInformation.getTupleToCheckIndex(predecessorCounter);
                // Only predecessor tuples from the stored index onward are handled, so each tuple
                // is passed along an edge once.
                while( tupleIndex < predecessorNodeInformation.numberOfTuples() ) {
                    Tuple predecessorTuple = predecessorNodeInformation.getTuple(tupleIndex);

                    Iterator currentTuples =
                            manager_.getNextTuples(predecessorTuple, currentNode).iterator();
                    while( currentTuples.hasNext() ) {
                        Tuple currentTuple = (Tuple) currentTuples.next();

                        addTuple(currentNode, currentTuple);
                    }

                    tupleIndex++;
                }

                // Next time, we need to look at currentNode only for tuples beginning
                // with the tupleIndex:

                currentNodeInformation.setTupleToCheckIndex(predecessorCounter, tupleIndex);

                // If immediate evaluation is active, check if newly computed tuples are
                // final; if so, push new results to storage.

                if( immediate
                    && currentNode.isFinalNode() ) {
                    // Only tuples added in this visit are checked, counted from the tuple count
                    // taken at the start.
                    for( int i=currentNodeTupleCount; i<currentNodeInformation.numberOfTuples(); i++ ) {
                        Tuple tuple = currentNodeInformation.getTuple(i);
                        // updateResults returning zero ends the whole propagation, leaving the
                        // worklist as it is.
                        if( manager_.AllConstraintsAccepting(tuple)
                            && updateResults(tuple)==0 ) {
                            // already enough in one tuple.
                            return;
                        }
                    }
                }
            }

            // Successors are queued only if this node gained tuples; otherwise they have nothing
            // new to pull.
            if( currentNodeInformation.numberOfTuples() > currentNodeTupleCount ) {
                worklist_.insertNodeSuccessors(currentNode);
            }
		}
	}
}
