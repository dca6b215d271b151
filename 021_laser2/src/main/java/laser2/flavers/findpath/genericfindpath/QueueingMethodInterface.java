/*
 * Defines the worklist contract a path search drives. initialize receives the analysis problem and
 * arguments. insert adds node-tuple pairs, with or without the parent entry they were reached
 * from, and remove hands back entries while isEmpty is false. makePath builds a Path from a
 * removed entry. getStatistics, countNodeTuples and getNonViolatingPropertyResult report on the
 * search.
 */
package laser2.flavers.findpath.genericfindpath;

import laser2.flavers.analysis.AbstractAnalysisProblem;
import laser2.flavers.analysis.PropertyResult;
import laser2.flavers.findpath.FindPathException;
import laser2.flavers.findpath.Path;
import laser2.flavers.tuple.Tuple;
import laser2.graph.tfg.TfgNodeInterface;
import laser2.util.argument.Arguments;

public interface QueueingMethodInterface
{
    public Arguments getArguments();

    public AbstractAnalysisProblem getAnalysisProblem();

    public void initialize( AbstractAnalysisProblem analysisProblem,
                            Arguments arguments )
            throws FindPathException;

    public void insert( TfgNodeInterface node,
                        Tuple tuple );

    public void insert( TfgNodeInterface node,
                        Tuple tuple,
                        QueuedObjectInterface parent );

    public boolean isEmpty();

    public Path makePath( TfgNodeInterface entry,
                          Tuple tuple,
                          QueuedObjectInterface remove )
            throws FindPathException;
    
    /**
     * Callers check isEmpty first, since implementations may fail on an empty worklist.
     */
    public QueuedObjectInterface remove();

    public FindPathStatistics getStatistics( FindPathStatistics statistics );

    public int countNodeTuples()
            throws FindPathException;

    public PropertyResult getNonViolatingPropertyResult();
}
