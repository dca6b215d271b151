package laser2.flavers.java.bext;

import edu.ellavo.cis.bandera.bir.DerefExpr;
import edu.ellavo.cis.bandera.bir.Expr;
import edu.ellavo.cis.bandera.bir.NullExpr;
import edu.ellavo.cis.bandera.bir.Ref;
import edu.ellavo.cis.bandera.bir.RefExpr;
import edu.ellavo.cis.bandera.bir.RefLit;
import edu.ellavo.cis.bandera.bir.StateVar;
import edu.ellavo.cis.bandera.flavers.bext.StateVarComparator;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.TreeSet;

/**
 * The extension of <code>
 * edu.ellavo.cis.bandera.flavers.bext.PredicateTable</code> for the
 * experimental Bandera Extension Language which contains a BEXT
 * simple truth table.  A simple truth table is a truth table with
 * Boolean or BEXT-specific predicates.
 */

public class PredicateTable extends 
    edu.ellavo.cis.bandera.flavers.bext.PredicateTable implements BextConstants
{ 
    /**
     * This field contains the prefix for state variables representing
     * quantifications.
     */
    public static final String QUANTIFICATION_PREFIX = "quantification_";
    
    /**
     * This field contains the line separator used which is used to
     * create a string of this class's representation.
     */
    public static final String LS = 
        System.getProperty("line.separator");		  

    /**
     * This field contains the <code>TypeChoose</code> which is used
     * to query a <code>Ref</code> type to find its associated objects.
     * It is created lazily and shared.
     */
    private static TypeChoose typeChooser_ = null;

    private Bext bext_;

    //
    // Protected Static Methods
    //

    /**
     * This auxiliary method retrieves the common <code>TypeChoose</code>.
     * If it has not yet been created, this method will create the one
     * and only <code>TypeChoose</code> for this class.
     */
    private static TypeChoose getTypeChoose() {
        if (typeChooser_ == null) {
            typeChooser_ = new TypeChoose();
        }

        return typeChooser_;
    }

    //
    // Public Static Methods
    //

    /**
     * "Conservatively" returns <code>true</code> if <code>var</code>
     * represents a collection.
     */
    public static final boolean isCollection(final StateVar var) {
        // Checks the type-kind bit mask 128 through Type.isKind.
        return var.getType().isKind(COLLECTION);
    }

    /**
     * "Conservatively" returns <code>true</code> if <code>var</code>
     * represents a quantification.
     */
    public static final boolean isQuantification(final StateVar var) {
        // Matches on name alone, so any state variable whose name starts with the prefix counts as
        // a quantification.
        return var.getName().startsWith(QUANTIFICATION_PREFIX);
    }

    /**
     * "Conservatively" returns <code>true</code> if <code>var</code>
     * represents a singleton.
     */
    public static final boolean isSingleton(final StateVar var) {
        // Checks the type-kind bit mask 48 through Type.isKind.
        return var.getType().isKind(48);
    }

    /** 
     * This method returns the name of the state variable which
     * represents the <code>RefLit</code> <code>instance</code>.
     * Examples include <code>reader<<0>></code>,
     * <code>activeE<<checkpoint:acceptVacationSheet<<region>>>></code>,
     * etc.
     */
    public static final String getInstanceName(final RefLit instance) {
        StateVar collection = instance.getCollection();
        // For example, a collection named reader with instance index 0 gives "__reader<<0>>"; a
        // variable that is not a collection gives just "__reader".
        String instanceName = "__"+collection.getName();

        if (isCollection(collection)) {
            instanceName += "<<"+instance.getIndex()+">>";
        }

        return instanceName;
    }
    
    /**
     * This method returns a <code>List</code> of all possible
     * "instances" of the <code>Ref</code> type by delegating to the
     * common <code>TypeChoose</code>.  This method makes no attempt to
     * enforce that <code>quantVar</code> is a quantification.
     */
    public static final List getInstances(final StateVar quantVar) {
        Ref refType = (Ref) quantVar.getType();
	List instances = null;	

	// The list returned by choose is changed in place below.
	instances = getTypeChoose().choose(refType);

	// remove the NullExpr
	instances.remove(new NullExpr(refType.getSystem()));

	return instances;
    }  

    /**
     * Returns the l-value represented by the <code>RefLit</code>
     * <code>instance</code>.
     */
    public static Expr getLValue(final RefLit instance) {
	StateVar collection = instance.getCollection();
	Expr lValue = null;

	// A singleton has one instance, so the l-value is the dereferenced variable; otherwise the
	// instance is the element at its index inside the collection.
	if (isSingleton(collection)) {
	    lValue = new DerefExpr(collection);
	} else {
	    lValue = new CollectionExpr(collection, instance.getIndex());
	}

	return lValue;
    } 

    /**
     * Returns the r-value represented by the <code>RefLit</code>
     * <code>instance</code>.  
     */
    public static final Expr getRValue(final RefLit instance) {
	StateVar collection = instance.getCollection();
	Expr rValue = null;

	// Mirrors getLValue: a reference to the singleton variable, or a RefLit naming the indexed
	// element of the collection.
	if (isSingleton(collection)) {
	    rValue = new RefExpr(collection);
	} else {
	    rValue = new RefLit(collection, instance.getIndex());
	}

	return rValue;
    } 

    //
    // Instance Methods
    //

    //
    // Constructors
    //

    protected PredicateTable(final Bext system) {
        // The second argument to the superclass is passed as null; this table is filled later
        // through addPredicate.
        super(system.getTransSystem(), null);

        bext_ = system;
    }

    //
    // Protected Methods
    //

    protected edu.ellavo.cis.bandera.flavers.bext.PredicateTableFactory createPredicateTableFactory() {
        return new PredicateTableFactory();
    }

    protected Object getSystem() {
        return getBext();
    }

    protected edu.ellavo.cis.bandera.flavers.bext.Predicate addPredicate(final String shortName, 
	final String longName, final Expr predExpr) 
    {
        return super.addPredicate(shortName, longName, predExpr);
    }

    //
    // Methods specific to this class, BEXT simple truth tables
    //
    
    public Bext getBext() {
        return bext_;
    }

    /**
     * Returns the a <code>TreeSet</code> of all the quantified
     * variables or an empty <code>TreeSet</code> if the predicate
     * table contains no quantified predicates.
     */
    public Set getQuantifications() {
        // The comparator orders the variables consistently, so the order of instance combinations
        // built from this set is repeatable.
        TreeSet quantifications = 
	    new TreeSet(StateVarComparator.getStateVarComparator());
        Iterator predsItr = getPredicates().iterator();

        while (predsItr.hasNext()) {
            Predicate currentPred = (Predicate) predsItr.next();

            quantifications.addAll(currentPred.getQuantifications());
        }

        return quantifications;
    }

    /**
     * Returns <code>true</code> if the predicate table contains any
     * quantified variables.
     */
    public boolean isQuantified() {
        // Builds the whole quantification set to test if it is empty.
        if (getQuantifications().size() > 0) {
	    return true;
	} else {
	    return false;
        }
    }

    /**
     * Returns <code>true</code> if the predicate table contains <code>var</code>.
     */
    public boolean isQuantified(final StateVar var) {
        return getQuantifications().contains(var);
    }

    /**
     * Creates and adds a predicate to this predicate table from <code>
     * predSpec</code>.
     */
    protected Predicate addPredicate(final Line predSpec) {
        StringTokenizer tokenizer = 
	    new StringTokenizer(predSpec.getContents(), "\t");

        // The line must hold exactly three tab-separated fields: short name, long name, and an
        // index into the transition system's predicate list.
        if (tokenizer.countTokens() != 3) {
            throw new IllegalArgumentException("At line "+
					       predSpec.getNumber()+
					       ": Predicate, "+
					       predSpec.getContents()+
					       ", expected \"SHORT_NAME "+
					       "LONG_NAME PRED_EXPR_ID\".");
        }

        String shortName = tokenizer.nextToken();
        String longName = tokenizer.nextToken();
        // A non-numeric third field throws NumberFormatException, and an index outside the
        // predicate list throws from get.
        Expr predExpr = (Expr) getTransSystem().getPredicates().get
	    (Integer.parseInt(tokenizer.nextToken()));

        return (Predicate) addPredicate(shortName, longName, predExpr);
    }

    /**
     * Returns a <code>List</code> of <code>Predicate</code>'s from
     * this predicate table which indeed contain <code>var</code>.
     */
    public List getQuantifiedPredicates(final StateVar var) {
        List quantPreds = new ArrayList();
        Iterator predsItr = getPredicates().iterator();

        while (predsItr.hasNext()) {
            Predicate currentPred = (Predicate) predsItr.next();

            if (currentPred.isQuantified(var)) {
                quantPreds.add(currentPred);
            }
        }

        return quantPreds;
    }

    /**
     * Returns a <code>List</code> which will be used to create a
     * predicate table with the quantifications of this object
     * replaced with their respective instances.  This method will
     * return an empty <code>List</code> if this predicate table is
     * not quantified.
     */
    protected List createQuantificationToInstanceList() {
        // Builds the cross product of the instances of every quantification, one map per
        // combination. For example, q1 with instances a,b and q2 with x,y,z give 2*3 = 6 maps,
        // each binding q1 and q2 once.
        List oldQuantificationToInstanceList = new ArrayList();
	List newQuantificationToInstanceList = new ArrayList();
	
        Iterator quantificationItr = getQuantifications().iterator();
        while (quantificationItr.hasNext()) {
            StateVar currentQuantification = (StateVar) 
	        quantificationItr.next();
            List currentInstances = getInstances(currentQuantification);

	    // The first quantification seeds one single-entry map per instance. If it has no
	    // instances, the list stays empty and the next pass seeds again, so that quantification is
	    // left out of every map.
	    if (oldQuantificationToInstanceList.isEmpty()) {
	        Iterator currentInstancesItr = currentInstances.iterator();

		while (currentInstancesItr.hasNext()) {
		    RefLit currentInst = (RefLit) currentInstancesItr.next();
		    Map newQuantificationToInstance = new LinkedHashMap();
		    
		    newQuantificationToInstance.put(currentQuantification, 
						    currentInst);
		    newQuantificationToInstanceList.add
			(newQuantificationToInstance);
		}
	    } else {
	        for (int i = 0; i<oldQuantificationToInstanceList.size(); i++) {
		    LinkedHashMap oldQuantificationToInstance = (LinkedHashMap) 
		      oldQuantificationToInstanceList.get(i);

		    Iterator currentInstancesItr = currentInstances.iterator();

		    while (currentInstancesItr.hasNext()) {
		        RefLit currentInst = (RefLit) currentInstancesItr.next();

			// Each extension clones the earlier map so the combinations share no map;
			// LinkedHashMap keeps the bindings in the order the quantifications were processed.
			Map newQuantificationToInstance = 
			    (Map) oldQuantificationToInstance.clone();
			
			newQuantificationToInstance.put(currentQuantification, 
							currentInst);
			newQuantificationToInstanceList.add
			    (newQuantificationToInstance);
		    }
		}
	    }
	    // After each quantification with instances the newly built combinations become the base for
	    // the next one.
	    if (!newQuantificationToInstanceList.isEmpty()) {
	        oldQuantificationToInstanceList = newQuantificationToInstanceList;
	    }
	    newQuantificationToInstanceList = new ArrayList();
        }

	// return the final quantification-to-instance mapping
	return oldQuantificationToInstanceList;   
    }

    /**
     * Expands this predicate table, by replacing the quantifications
     * with all its possible instances, and returns a <code>
     * PredicateTable</code> which contains no quantified predicates.
     * A clone of this predicate table is returned if it contains no
     * quantified predicates; otherwise, the returned predicate table
     * is a newly allocated predicate table.
     */
    protected PredicateTable expand() {
        PredicateTable newPredTable = null;

	if (isQuantified()) {
	    List quantificationToInstanceList = 
	        createQuantificationToInstanceList();
	    
	    // Predicates are not added here directly; each oldPred.expand call is passed newPredTable
	    // and is what places the expanded predicate in it.
	    newPredTable = new PredicateTable(getBext());

	    // Every predicate is expanded once for each combination, so the new table holds predicates
	    // times combinations entries.
	    for (int i=0; i<quantificationToInstanceList.size(); i++) {
	        Map quantificationToInstance = (Map) 
		    quantificationToInstanceList.get(i); 

		Iterator predsItr = getPredicates().iterator();

		while (predsItr.hasNext()) {
		    Predicate oldPred = (Predicate) predsItr.next();
		    Predicate newPred = oldPred.expand
		        (quantificationToInstance, newPredTable);

		    trace("OldPred: " + oldPred);
		    trace("NewPred: " + newPred);
		}
	    }
	} else {
	    try {
	        // clone is used as inherited from the superclass.
	        newPredTable = (PredicateTable) this.clone();
	    } catch (Throwable thrown) {
	        // Any failure from clone is rethrown unchanged, including checked ones.
	        throw sneakyThrow(thrown);
	    }
	}

        return newPredTable;
    }

    /**
     * Prints a string representation of this predicate table to <code>out</code>.
     */
    public void print(final Writer out) throws IOException {
        Iterator predsItr = getPredicates().iterator();
	
        while (predsItr.hasNext()) {
            Predicate currentPred = (Predicate) predsItr.next();
	    
            out.write(currentPred.toString()+LS);
        }
	
        out.flush();
    }

    // 
    // Methods implementing interface, Object
    //

    /**
     * Returns a string representation of this predicate table.
     */
    public String toString() {
        return "Quantifications: "+getQuantifications()+
	                super.toString();
    }

    /**
     * Rethrows <code>thrown</code> unchanged, checked or not.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Because of generic type erasure the cast is not checked, so a checked exception leaves
        // without being wrapped; the declared return type only lets callers write throw.
        throw (T) thrown;
    }

}


/* end of PredicateTable */
