/*
 * Skeleton of a symbolic verifier. initialize() gathers the problem's constraints, its pre-indexed
 * constraints and its properties, in that order, into one IndexedFsa array. It then reads the
 * frontier and partial-order options and has the subclass build the encoding. verify() runs that
 * encoding and records its outcome with DD statistics, so initialize() must be called first.
 */
package laser2.flavers.symbolicverifier;

import laser2.flavers.analysis.AbstractAnalysisProblem;
import laser2.flavers.analysis.AnalysisException;
import laser2.flavers.analysis.AnalysisResult;
import laser2.flavers.analysis.AnalysisResults;
import laser2.flavers.analysis.PropertyResult;
import laser2.flavers.constraint.Constraint;
import laser2.flavers.indexedfsa.IndexedFsa;
import laser2.flavers.indexedfsa.IndexedFsaError;
import laser2.flavers.indexedproperty.IndexedProperty;
import laser2.flavers.property.Property;
import laser2.flavers.verifier.VerifierInterface;
import laser2.graph.tfg.TfgInterface;
import laser2.util.argument.Arguments;
import laser2.util.argument.BooleanOption;

/**
 * <p>
 * Abstract class for symbolic verifiers.
 * The class performs initialization 
 * and verification.
 * It does not set the encoder and 
 * the BDD package.
 * </p>
 */  
public abstract 
class AbstractSymbolicVerifier implements VerifierInterface
{

    protected TfgInterface tfg;
    protected IndexedFsa[] fsas;
    protected AnalysisResults results;
    protected AbstractEncoding encoding;

    /**
     * Keys used to look up BooleanOption values in the Arguments passed to initialize().
     */
    public static final String FRONTIER_ANALYSIS = "frontier";
    public static final String PARTIAL_ORDER_REDUCTION = "partial order";


    public Arguments getArguments () {
        return new Arguments();
    }

    protected abstract void createEncoding (boolean frontier,
					    boolean por);

    
    public void initialize (AbstractAnalysisProblem problem,
			    Arguments args)
	throws AnalysisException
    {

	// Index all the graphs.
	this.tfg = problem.getTfg();

	// Index all the constraints and properties.
	this.fsas 
	    = new IndexedFsa[problem.getConstraints().length +
			     problem.getIndexedConstraints().length +
			     problem.getProperties().length];
	// One name per property, in the same order as the properties appear in `fsas`.
	String[] propertyNames
	    = new String[problem.getProperties().length];
	try {
	    int fsaIndex = 0;
	    // constraints
	    Constraint[] cf = problem.getConstraints();
	    for (int i = 0; i < cf.length; i++) {
		this.fsas[fsaIndex] = problem.index(cf[i]);
		fsaIndex++;
	    }
	    IndexedFsa[] tas = problem.getIndexedConstraints();
	    for (int i = 0; i < tas.length; i++) {
		this.fsas[fsaIndex] = tas[i];
		fsaIndex++;
	    }
	    // properties
	    Property[] ps = problem.getProperties();
	    for (int i = 0; i < ps.length; i++) {
		propertyNames[i] = ps[i].getName();
		this.fsas[fsaIndex] = new IndexedProperty(ps[i], this.tfg);
		fsaIndex++;
	    }
	} catch (IndexedFsaError e) {
	    // Any indexing failure surfaces to the caller as an AnalysisException.
	    throw new AnalysisException(e);
	}

	// initialize analysis results.
	this.results = new AnalysisResults(propertyNames);

	// set frontier analysis option
	BooleanOption frontierOption
	    = (BooleanOption) args.getArgument(FRONTIER_ANALYSIS);
	// An option that is absent from the arguments defaults to true.
	boolean frontier = true;
	if (frontierOption != null) {
	    frontier = frontierOption.getBooleanValue();
	}

	// set partial order reduction option
	BooleanOption porOption
	    = (BooleanOption) args.getArgument(PARTIAL_ORDER_REDUCTION);
	boolean por = true;
	if (porOption != null) {
	    por = porOption.getBooleanValue();
	}

	// create encoding
	this.createEncoding(frontier, por);
    }
    
    /**
     * Combines TFG size figures with the number of DD nodes the encoding's factory produced, so it
     * needs `encoding` to be set.
     */
    protected DDStatistics makeStatistics()
    {
    	int nodecount   = this.tfg.numberOfNodes();
    	int edgecount   = this.tfg.numberOfEdges();
    	int mipedges    = this.tfg.numberOfMIPEdges();
    	int ddNodeProduced = this.encoding.getDDNodeProduced();
    	return new DDStatistics(nodecount, edgecount, mipedges, ddNodeProduced);
    }
    
    
    public AnalysisResults verify () throws AnalysisException
    {
	
	PropertyResult ps = this.encoding.verify();
	// The encoding yields one outcome for the whole product, and it is recorded on the first
	// result entry.
	AnalysisResult result = this.results.getResult(0);
	result.setResult(ps);
	this.results.setStatistics(this.makeStatistics());	
	return this.results;
    }
    
}
