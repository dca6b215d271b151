package laser2.flavers.statepropagation;

import java.util.Enumeration;
import java.util.Iterator;

import laser2.flavers.analysis.AbstractAnalysisProblem;
import laser2.flavers.tuple.Tuple;
import laser2.graph.SuccessorNodeEnumeration;
import laser2.graph.tfg.TfgNodeInterface;
import laser2.util.argument.Arguments;

/**
 * State propagation, which pushes tuples to the successors of a node.
 */
public class StatePropagationPush
		extends AbstractStatePropagation
{

	//---Public methods
	//	================
	@Override
	public void initialize(AbstractAnalysisProblem analysis, Arguments args)
			throws StatePropagationError
	{
        super.initialize(analysis, args);

        // Tuples of the initial node come from the manager's initial tuple rather than from any
        // predecessor.
        TfgNodeInterface initialNode = (TfgNodeInterface)graph_.getInitialNode();

        // Compute all tuples that can be produced by the initial tuple.

        Tuple inTuple = manager_.getInitialTuple();
        Iterator outTuples = manager_.getNextTuples(inTuple, initialNode).iterator();
        while( outTuples.hasNext() ) {
            Tuple outTuple = (Tuple) outTuples.next();
            addTuple(initialNode, outTuple);
        }

        // Add initial node to worklist

        worklist_.insertNode(initialNode);
	}

	@Override
	protected AbstractNodeInformation createNodeInformation
			(TfgNodeInterface tfgNode)
	{
		return (AbstractNodeInformation) new NodeInformationPush
						(tfgNode);
	}

	@Override
	protected void solveStatePropagation(boolean immediate)
			throws StatePropagationError
	{
        while( !worklist_.isEmpty() ) {
            TfgNodeInterface currentNode = worklist_.removeNode();
            NodeInformationPush currentNodeInformation =
                    (NodeInformationPush) currentNode.getAnalysisInformation();

            // 'Push' newly generated tuples of currentNode along outgoing edges:

            int currentNodeTupleCount = currentNodeInformation.numberOfTuples();

            Enumeration successorEnum =
                    new SuccessorNodeEnumeration(currentNode.getSuccessorEdges());
            while (successorEnum.hasMoreElements())
            {
                TfgNodeInterface successorNode =
                        (TfgNodeInterface) successorEnum.nextElement();

                NodeInformationPush successorNodeInformation =
                        (NodeInformationPush) successorNode.getAnalysisInformation();

                // Loop over all tuples that have been created since last
                // iteration. Ask manager what tuples can be produced from
                // them when passing successorNode

                int successorNodeTupleCount = successorNodeInformation.numberOfTuples();

                // Only tuples from the checked count onward are pushed; the same range goes to
                // every successor, since the counter is updated after the loop.
                for( int i=currentNodeInformation.getTuplesChecked(); i<currentNodeTupleCount; i++ ) {
                    Tuple currentTuple = currentNodeInformation.getTuple(i);

                    Iterator successorTuples =
                            manager_.getNextTuples(currentTuple, successorNode).iterator();
                    while( successorTuples.hasNext() ) {
                        Tuple successorTuple = (Tuple) successorTuples.next();

                        addTuple(successorNode, successorTuple);
                    }

                }

                // A successor is queued only if it gained tuples, which bounds how often it is
                // processed.
                if( successorNodeInformation.numberOfTuples() > successorNodeTupleCount ) {
                    worklist_.insertNode(successorNode);

                    // If immediate evaluation is active, check if newly computed tuples are
                    // final; if so, push new results to storage.

                    if( immediate
                        && successorNode.isFinalNode() ) {
                        // Only the successor's new tuples are checked, from its count taken before
                        // this push.
                        for( int i=successorNodeTupleCount; i<successorNodeInformation.numberOfTuples(); i++ ) {
                            Tuple tuple = successorNodeInformation.getTuple(i);
                            // updateResults returning zero ends propagation at once, skipping the
                            // remaining successors.
                            if( manager_.AllConstraintsAccepting(tuple)
                                && updateResults(tuple)==0 ) {
                                // already enough in one tuple.
                                return;
                            }
                        }
                    }
                }
            }

            // Marking every current tuple as checked keeps them from being pushed again; tuples
            // added later, including through self loops, stay unchecked.
            currentNodeInformation.setTuplesChecked(currentNodeTupleCount);
		}
	}
}
