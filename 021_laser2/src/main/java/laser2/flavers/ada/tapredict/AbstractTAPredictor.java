package laser2.flavers.ada.tapredict;

import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import laser2.alphabet.Alphabet;
import laser2.alphabet.Label;
import laser2.flavers.analysis.AbstractAnalysisProblem;
import laser2.flavers.analysis.AnalysisException;
import laser2.flavers.constraint.Constraint;
import laser2.flavers.indexedconstraint.IndexedConstraint;
import laser2.flavers.property.Property;
import laser2.graph.tfg.IntertaskNodeInterface;
import laser2.graph.tfg.LocalNodeInterface;
import laser2.graph.tfg.TaskInterface;
import laser2.graph.tfg.TfgInterface;
import laser2.graph.tfg.TfgNodeInterface;

/**
 * Shared base for predicting which tasks need task automata, based on the labels used by the
 * constraints and properties. Every result leaves out tasks that already have specified automata.
 */
public abstract class AbstractTAPredictor {

    private boolean            bTrace = false;

    /**
       The projected TFG
    */
    private TfgInterface       tfg_;

    /**
       The alphabet based on analysis's constraints and properties
    */
    private Alphabet        theAlphabet_;

    /**
       The names of tasks whose TAs are specified in AA and PA
    */
    protected HashSet specifiedTas_;

/**
   The constructor of the implementation.
   @param analysis The analysis problem with TFG built and projected.
 */

    protected AbstractTAPredictor (AbstractAnalysisProblem analysis)
    throws AnalysisException {
        // The analysis must already hold a built, projected graph; the predictors walk only the
        // tasks in this graph.
        tfg_ = analysis.getTfg();

        // The alphabet is the union of the labels of all constraints and all properties. A node
        // counts as relevant only if its label is in it.
        theAlphabet_ = new Alphabet();
        Constraint[] constraints = analysis.getConstraints();
        int nNumberOfConstraints_ = constraints.length;
        for (int i = 0; i < nNumberOfConstraints_; i++) {
            theAlphabet_.union(constraints[i].getAlphabet ());
        }
        Property[] properties = analysis.getProperties();
        int nNumberOfProperties_ = properties.length;
        for (int i = 0; i < nNumberOfProperties_; i++) {
            theAlphabet_.union(properties[i].getAlphabet ());
        }

        //prepare names of specified TAs
        specifiedTas_ = new HashSet();
        // Holds only names; every prediction removes these from its result.
        IndexedConstraint[] tas = analysis.getTaskConstraints();
        for (int i=0; i<tas.length; i++) {
            specifiedTas_.add(tas[i].getName());
        }
    }

/**
   An implementation should provide the actual prediction code.
 */

    public abstract Set predict ()
    throws AnalysisException;

/**
   Selects all tasks that have local event nodes labeled with
   the alphabet. 
 */

    protected Set predictByLocalEventNode () 
    throws AnalysisException {

        trace ("The alphabet is: "+theAlphabet_);
        HashSet predicted = new HashSet();

        // A task is added the first time one of its nodes matches, and scanning of that task stops
        // there.
        Enumeration tasks      = tfg_.getTasks();
        while ( tasks.hasMoreElements() ) {
            TaskInterface    currentTask  = (TaskInterface) 
                                            tasks.nextElement();
            Enumeration     taskNodes    = currentTask.getAllNodes();

            boolean found = false;
            while ( taskNodes.hasMoreElements() && ( !found ) ) {
                TfgNodeInterface currentNode = (TfgNodeInterface)
                                                    taskNodes.nextElement();
                // Tau nodes are skipped because they carry no observable label.
                if ( ( currentNode instanceof LocalNodeInterface ) &&
                     ( !currentNode.isTau       () ) ) {

                    Label l = currentNode.getLabel();

                    trace ("node is: "+currentNode);
                    trace ("label is: "+l);
                    if ( theAlphabet_.containsLabel ( l ) ) {
                        found = true;
                        trace (
                        "predicted by local event"
                                    + currentTask.getName() );
                        predicted.add(currentTask.getName());
                    }
                }
            }
        }

        //remove those whose TAs are specified
        predicted.removeAll(specifiedTas_);

        return predicted;
    }

/**
   Selects all tasks that have event nodes labeled with
   the alphabet. 
 */

    protected Set predictByEventNode () 
    throws AnalysisException {

        // Same as the local variant, but any non-tau node, including communication nodes, can make
        // its task a match.
        HashSet predicted = new HashSet();
        Enumeration tasks      = tfg_.getTasks();
        while ( tasks.hasMoreElements() ) {
            TaskInterface   currentTask  =
                (TaskInterface) tasks.nextElement();
            Enumeration     taskNodes    = currentTask.getAllNodes();

            boolean found = false;
            while ( taskNodes.hasMoreElements() && ( !found ) ) {
                TfgNodeInterface currentNode =
                    (TfgNodeInterface) taskNodes.nextElement();
                if ( !currentNode.isTau () ) {

                    Label l = currentNode.getLabel();

                    if ( theAlphabet_.containsLabel ( l ) ) {
                        found = true;
                        predicted.add(currentTask.getName());
                    }
                }
            }
        }

        //remove those whose TAs are specified
        predicted.removeAll(specifiedTas_);

        return predicted;
    }

/**
   Selects all tasks that have communication nodes which may be involved 
   in a synchronization with the selected TAs covering the alphabet. 
   This performs a round-based greedy algorithm for selecting tasks.
   In each round, we select the task that covers the most number of
   uncovered comm nodes. It repeats until there is no comm nodes to cover.
 
   @param alreadySelected Names of TAs that already exist.
 */

    protected Set predictByCommEventNode (Set alreadySelected) 
    throws AnalysisException {

        HashSet    predicted = new HashSet();
        HashSet    covered   = new HashSet();

        // Nodes already covered by the given tasks are not counted again. An unknown name fails
        // the whole prediction instead of being skipped.
        Iterator   iterator  = alreadySelected.iterator ();
        while ( iterator.hasNext() ) {
            String name = (String) iterator.next();
            TaskInterface currentTask =    
                        tfg_.getTask(name);
            //throw an exception if the call is misused..
            if ( currentTask==null ) {
                throw new AnalysisException(
                "Exception at TA predicting: Invalid task name: "+name );
            }
            Enumeration taskNodes = currentTask.getAllNodes();

            //only covers the interested nodes
            while ( taskNodes.hasMoreElements() ) {
                TfgNodeInterface currentNode =
                    (TfgNodeInterface) taskNodes.nextElement();
                if ( ( currentNode instanceof IntertaskNodeInterface ) &&
                     ( !currentNode.isTau () ) ) {
                    Label l = currentNode.getLabel();
                    if ( theAlphabet_.containsLabel ( l ) ) {
                        covered.add(new Integer(currentNode.getID()));
                    }
                }
            }
        }

        // Greedy rounds: each round picks the tasks that cover the most uncovered communication
        // nodes. This ends because a chosen task is never looked at again and each round covers at
        // least one new node.
        while ( true ) {
            int maxSize    = 0;
            double maxW    = 0;
            HashSet candidates = new HashSet(); //contains task names
            HashSet newcovered = new HashSet(); //contains node ids

            Enumeration tasks      = tfg_.getTasks();
            while ( tasks.hasMoreElements() ) {
                TaskInterface currentTask =
                            (TaskInterface) tasks.nextElement();
                String      name         = currentTask.getName();

                if ( alreadySelected.contains(name) ) {
                    continue;
                }
                if ( predicted.contains(name) ) {
                    continue;
                }

                //to calculate the number of the uncovered comm nodes
                HashSet uncovered   = new HashSet();//node ids
                Enumeration     taskNodes   = currentTask.getAllNodes();
                while ( taskNodes.hasMoreElements() ) {
                    TfgNodeInterface currentNode =
                                (TfgNodeInterface) taskNodes.nextElement();
                    if ( ( currentNode instanceof IntertaskNodeInterface ) &&
                          ( !currentNode.isTau() ) ) {
                        Label l = currentNode.getLabel();
                        if ( theAlphabet_.containsLabel (l) ) {
                            Integer id = new Integer(currentNode.getID());
                            if ( !covered.contains(id) ) {
                                uncovered.add(id);
                            }
                        }
                    }
                }
                // A strictly larger count replaces all earlier candidates and takes that task's
                // weight.
                if ( maxSize < uncovered.size() ) {
                    maxSize = uncovered.size();
                    candidates.clear();
                    candidates.add(name);
                    newcovered.clear();
                    newcovered.addAll(uncovered);
                    // Weight ties are compared exactly, so tasks are picked together only when
                    // their weights are exactly equal.
                    maxW = getNormalizedMip(currentTask);
                } else if ( ( maxSize == uncovered.size() ) &&
                            ( maxSize > 0 ) ) {
                    //on a tie, the normalized MIP value is used as the weight
                    double w        = getNormalizedMip(currentTask);
                    // Example: two tasks each cover 3 new nodes with weights 2.5 and 1.0; only the
                    // 2.5 task is picked this round.
                    if ( maxW < w ) {
                        //reset
                        candidates.clear();
                        candidates.add(name);
                        newcovered.clear();
                        newcovered.addAll(uncovered);
                        maxW = w;
                    } else if ( maxW == w ) {
                        //add
                        candidates.add(name);
                        newcovered.addAll(uncovered);
                    }
                }
            }
            // Stops when no remaining task covers any uncovered node; this includes the case where
            // the graph has no tasks.
            if ( maxSize <= 0 ) {
                break;
            } else {
                predicted.addAll(candidates);
                covered.addAll(newcovered);
            }
        }

        //remove those whose TAs are specified
        predicted.removeAll(specifiedTas_);

        return predicted;
    }

/**
   The normalized MIP value: the total number of MIP successors of the
   task's nodes divided by the number of its non-tau nodes, or -1 if
   the task has no non-tau nodes.
 */

    private double getNormalizedMip (TaskInterface task) {
        // Counts successors of every node, tau or not, but divides only by the number of non-tau
        // nodes. Example: 6 successors over 3 non-tau nodes gives 2.0.
        double mip  = 0;
        int nonTau  = 0;

        Enumeration taskNodes = task.getAllNodes();
        while ( taskNodes.hasMoreElements() ) {
            TfgNodeInterface currentNode =
                (TfgNodeInterface) taskNodes.nextElement();
            mip += (double)currentNode.numberOfMIPSuccessors();
            if ( !currentNode.isTau () ) {
                nonTau++;
            }
        }
        //avoid division by zero
        if ( nonTau==0 ) {
            // Returning -1 ranks tasks with no non-tau nodes below any task with a real ratio when
            // counts tie.
            return -1;
        }
        return mip / (double)nonTau;
    }

/**
   For debug purpose only.
   @param msg The message to be output when bTrace=true.
 */

    private void trace (String msg) {
        if (bTrace) {
            System.out.println("TRACE: "+msg);
        }
    }
}
