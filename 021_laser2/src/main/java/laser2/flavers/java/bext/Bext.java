package laser2.flavers.java.bext;

import edu.ellavo.cis.bandera.bir.Action;
import edu.ellavo.cis.bandera.bir.ActionVector;
import edu.ellavo.cis.bandera.bir.BirThread;
import edu.ellavo.cis.bandera.bir.Collection;
import edu.ellavo.cis.bandera.bir.Expr;
import edu.ellavo.cis.bandera.bir.LocVector;
import edu.ellavo.cis.bandera.bir.Location;
import edu.ellavo.cis.bandera.bir.LockAction;
import edu.ellavo.cis.bandera.bir.Record;
import edu.ellavo.cis.bandera.bir.StateVar;
import edu.ellavo.cis.bandera.bir.StateVarVector;
import edu.ellavo.cis.bandera.bir.ThreadVector;
import edu.ellavo.cis.bandera.bir.TransSystem;
import edu.ellavo.cis.bandera.bir.TransVector;
import edu.ellavo.cis.bandera.bir.Transformation;
import edu.ellavo.cis.bandera.birp.BirBuilder;
import edu.ellavo.cis.bandera.birp.lexer.Lexer;
import edu.ellavo.cis.bandera.birp.lexer.LexerException;
import edu.ellavo.cis.bandera.birp.node.Start;
import edu.ellavo.cis.bandera.birp.parser.Parser;
import edu.ellavo.cis.bandera.birp.parser.ParserException;
import edu.ellavo.cis.bandera.flavers.bext.Proposition;
import edu.ellavo.cis.bandera.flavers.bext.PropositionTable;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.CharArrayReader;
import java.io.CharArrayWriter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.PushbackReader;
import java.io.Reader;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.Vector;

import laser2.flavers.java.bext.preprocessor.Preprocessor;
import laser2.flavers.util.AbstractIRSpec;
import laser2.flavers.util.IRInterface;
import laser2.util.PersistenceException;
import laser2.util.SourceInfo;
import laser2.util.VisualizableException;

/**
 * Bext provides a rich extension of BIR that verifiers may use.
 * Bext also enables Bandera and Verifier to communicate.
 * 
 */
public class Bext implements IRInterface, BextConstants
{
	// static fields.
	private static final long serialVersionUID = -4726817112690043117L;
	
	/**
	 * The artifact type and both file extensions all use the BIR name.
	 */
	public final static String BEXT_TYPE = "bir";
	public final static String BEXT_EXTENSION = ".bir";
	
	// instance fields.
	private BextSpec bextSpec_;
	/**
	 * The BIR and its derived tables are transient. writeObject stores the text form instead, and
	 * readObject rebuilds them through read.
	 */
	private transient TransSystem transSystem_;
	/**
	 * This cache and actionToBextInfo_ and lockInfoTable_ are built lazily on first use.
	 * setTransSystem does not clear them.
	 */
	private transient Map nameToBirThread_;
	private transient SourceInfoTable sourceInfoTable_;
	private transient PropositionTable propositionTable_;
	private transient PredicateTable predicateTable_;
	private transient Map actionToBextInfo_;
	private transient LockInfoTable lockInfoTable_;

	/**
	 * New empty Bext with only the name.
	 * @param name Name of the Bext
	 */
	public Bext(String name)
	{
		// An empty TransSystem carrying only the name. readPersistent uses this as a placeholder
		// before read replaces the system.
		this(new TransSystem(name));
	}

	/**
	 * New Bext built on top of transSystem without Bext information.
	 * @param transSystem System which is used as the bir for this bext.
	 */
	public Bext(TransSystem transSystem)
	{
		setTransSystem(transSystem);
	}

	/**
	 * Apply a Preprocessor to the Bext.
	 * The real work is actually forwarded to the <code>Preprocessor</code>.
	 *
	 */
	protected void preprocess() throws BextException
	{
		// Runs the Preprocessor on the current BIR and then takes over the new system's tables. It
		// must run after the propositions are resolved against the old system, because they are
		// copied across by predicate name.
		Bext oldBext = this;
		TransSystem oldTransSystem = oldBext.getTransSystem();
		Bext newBext = null;
		TransSystem newTransSystem = null;
		StateVarVector oldStateVars;
		
		oldStateVars = oldTransSystem.getStateVars();
		// Validates every state variable before preprocessing, so bad input fails here with its
		// variable named.
		for(int i = 0; i < oldStateVars.size(); i++)	// The initVal of every non-collection StateVar must be a value of its type.
		{
			StateVar oldStateVar = oldStateVars.elementAt(i);
			
			// Types matching kind mask 176 skip the initial value check. Only those that also
			// match kind 128 must have a positive size, so a size of 0 or less is rejected.
			if(oldStateVar.getType().isKind(176))
			{
				if(oldStateVar.getType().isKind(COLLECTION)&&		// Array must have size greater than 0.
					((Collection)oldStateVar.getType()).getSize().getValue() <= 0)
				{
					throw new BextException("StateVar, " + oldStateVar + ", must have size greater than zero.");
				}
			}
			else if(!TypeContainsValue.containsValue(oldStateVar.getType(), oldStateVar.getInitVal()))
			{
				throw new BextException("StateVar, " + oldStateVar + ", cannot have initial value, " + oldStateVar.getInitVal());
			}
		}
		
		// The Preprocessor returns a new TransSystem. Wrapping it in a Bext gives it fresh, empty
		// tables to fill below.
		newBext = new Bext((new Preprocessor()).preprocess(oldTransSystem));
		newTransSystem = newBext.getTransSystem();
		
	// Copy oldBext's SourceInfoTable to newBext.
		if(!oldBext.getSourceInfoTable().isEmpty())
		{
			ActionVector newActions = newBext.getActions();
			for(int i = 0; i < newActions.size(); i++)
			{
				Action newAction = newActions.elementAt(i);
				
				Action oldAction = (Action) newTransSystem.getSource(newAction);
					
				// An action created by preprocessing has no source, and it gets no source info.
				if(oldAction != null)
				{
					SourceInfo oldSourceInfo = oldBext.getSourceInfoTable().getSourceInfo(oldAction);
					if(oldSourceInfo != null)
					{
						// A fresh SourceInfo is built for each new action, so the two tables share
						// no entry objects.
						SourceInfo newSourceInfo = new SourceInfo(oldSourceInfo.getFileName(), oldSourceInfo.getLineNumber(), oldSourceInfo.getCharacterPosition());

						newBext.getSourceInfoTable().putSourceInfo(newAction, newSourceInfo);
					}
				}
			}
		}

	// Copy oldBext's PropositionTable to newBext.
		PredicateTable newPredTable = newBext.getPredicateTable();
		Iterator newPredExprsItr = newBext.getPredicateExprs().iterator();
		while(newPredExprsItr.hasNext())
		{
			String newPredShortName = null;
			String newPredLongName = null;
			Expr newPredExpr = (Expr) newPredExprsItr.next();
			// This relies on the Preprocessor keeping predicates in the same order. For example,
			// the new predicate at index 3 takes the proposition of the old predicate at index 3.
			Expr oldPredExpr = (Expr) oldBext.getPredicateExprs().get(newBext.getPredicateExprs().indexOf(newPredExpr)); // Old and new predicate exprs correspond by position.
			Proposition oldProp = oldBext.getProposition(oldPredExpr);
			
			// A predicate without a proposition is registered under its BIR predicate name, used
			// as both its short and long name.
			if(oldProp != null)
			{
				Proposition newProp = newBext.getPropositionTable().putProposition(oldProp.getName(), oldProp.getPredicateName(), oldProp.getPredicateExprID());
				newProp.resolve(newTransSystem);
				newPredShortName = newProp.getPredicateName();
				newPredLongName = newProp.getName();
			}
			else
			{
				newPredShortName = newBext.getPredicateName(newPredExpr);
				newPredLongName = newPredShortName;
			}
			
			newPredTable.addPredicate(newPredShortName, newPredLongName, newPredExpr);
		}
		
		// Adopts the new system and tables in place, so callers keep the same Bext object.
		transSystem_ = newBext.transSystem_;
		sourceInfoTable_ = newBext.sourceInfoTable_;
		propositionTable_ = newBext.propositionTable_;
		predicateTable_ = newBext.predicateTable_;
		// The predicate table is expanded only after every predicate has been added.
		predicateTable_ = predicateTable_.expand();
		
		// Declare per-thread reentrant count and waiting set variables.
		
		ThreadVector birThreads = getBirThreads();
		LockInfoTable lockInfoTable = getLockInfoTable();
		
		// Lock bookkeeping is read after the swap, so it describes the preprocessed system.
		for(int TID = 0; TID < birThreads.size(); TID++)
		{
			BirThread currentBirThread = birThreads.elementAt(TID);
			ReentrantCount currentReentrantCountType = lockInfoTable.getReentrantCountType(currentBirThread);
			WaitingSet currentWaitingSetType = lockInfoTable.getWaitingSetType(currentBirThread);
			
			if(currentReentrantCountType != null)
			{
				// Variable names are derived from the thread name, e.g. thread "T1" gives
				// "T1-threadReentrantCount" and "T1-waiting".
				String currentReentrantCountName = currentBirThread.getName() + "-threadReentrantCount";
				
				// Each variable starts at its type's default value. A thread with no
				// reentrant-count type gets no such variable.
				getTransSystem().declareVar(currentReentrantCountName, currentReentrantCountName, null, currentReentrantCountType, currentReentrantCountType.defaultVal());
			}
			
			if(currentWaitingSetType != null)
			{
				String currentWaitingSetName = currentBirThread.getName() + "-waiting";
				
				getTransSystem().declareVar(currentWaitingSetName, currentWaitingSetName, null, currentWaitingSetType, currentWaitingSetType.defaultVal()); 
			}
		}
	}

	/**
	 * Returns the BirTransSystem of this Bext.
	 * @return The BirTransSystem of this Bext.
	 */
	public TransSystem getTransSystem()
	{
		return transSystem_;
	}

	/**
	 * Sets the Bir of this Bext. Calling this method resets all data extracted from the previous BirTransSystem of this Bext.
	 * @param transSystem BirTransSystem to be set.
	 */
	protected void setTransSystem(TransSystem transSystem)
	{
		// Replacing the system discards the source info, proposition and predicate tables, which
		// all refer to the old system.
		transSystem_ = transSystem;
		
		sourceInfoTable_ = new SourceInfoTable(this);
		propositionTable_ = new PropositionTable();
		predicateTable_ = new PredicateTable(this);
	}
	
	/**
	 * Returns name of the Bext.
	 * @return Name of the Bext.
	 */
	public String getName()
	{
		return getTransSystem().getName();
	}

	/**
	 * Returns Map of BirThreadName -> BirThread in this Bext.
	 * 
	 * @return Map of BirThreadName -> BirThread in this Bext.
	 */
	protected Map getBirThreadTable()
	{
		if(nameToBirThread_ == null)
		{
			// A TreeMap keeps the names sorted. If two threads share a name, the last one wins.
			nameToBirThread_ = new TreeMap();
			
			ThreadVector birThreads = getBirThreads();
			for(int i = 0; i < birThreads.size(); i++)
			{
				BirThread currentBirThread = birThreads.elementAt(i);
				nameToBirThread_.put(currentBirThread.getName(), currentBirThread);
			}
		}
						
		return nameToBirThread_;
	}
	
	/**
	 * Returns BirThread of the specified <code>name</code>.
	 * @param name Name of the thread
	 * @return The BirThread of the specified <code>name</code>.
	 */
	public BirThread getBirThread(String name)
	{
		return (BirThread) getBirThreadTable().get(name);
	}
	
	/**
	 * Returns BirThreads in this Bext.
	 *
	 * @return BirThreads in this Bext as a ThreadVector. 
	 */
	public ThreadVector getBirThreads()
	{
		return getTransSystem().getThreads();
	}
	
	/**
	 * Returns a SortedSet of all BirThread names in Bext.
	 * @return A SortedSet of all BirThread names in Bext. 
	 */
	public SortedSet getBirThreadNames()
	{
		return new TreeSet(getBirThreadTable().keySet());
	}

	/**
	 * Returns StateVars in this Bext as a StateVarVector.
	 *
	 * @return The StateVars of this Bext.
	 */
	public StateVarVector getStateVars()
	{
		return getTransSystem().getStateVars();
	}

	/**
	 * Returns all locations in this Bext.
	 *
	 * @return All locations in this Bext as a LocVector.
	 */
	public LocVector getLocations()
	{
		// Collects locations thread by thread, in thread order. A new vector is built on every
		// call.
		ThreadVector allThreads = getBirThreads();
		LocVector allLocations = new LocVector();
		
		for(int i = 0; i < allThreads.size(); i++)
		{
			LocVector currentLocations = allThreads.elementAt(i).getLocations(); 

			for(int j = 0; j < currentLocations.size(); j++)
			{
				allLocations.addElement(currentLocations.elementAt(j));
			}
		}
		
		return allLocations;
	}
	
	/**
	 * Returns all transformations in this Bext.
	 *
	 * @return All transformations in this Bext as a TransVector.
	 */
	public TransVector getTransformations()
	{
		return getTransSystem().getTransformations();	
	}
	
	/**
	 * Returns all actions in this Bext.
	 *
	 * @return All actions in this Bext as an ActionVector.
	 */
	public ActionVector getActions()
	{
		// Flattens the actions of every transformation, in order. A new vector is built on every
		// call.
		TransVector allTrans = getTransformations();
		ActionVector allActions = new ActionVector();
		
		for(int i = 0; i < allTrans.size(); i++)
		{
			ActionVector currentActions = allTrans.elementAt(i).getActions();  

			for(int j = 0; j < currentActions.size(); j++)
			{
				allActions.addElement(currentActions.elementAt(j));
			}
		}
		
		return allActions;
	}
	
	/**
	 * Returns all predicate expressions in this Bext.
	 *
	 * @return All predicate expressions in this Bext as Vector.
	 */
	public Vector getPredicateExprs()
	{
		return getTransSystem().getPredicates();	
	}
	
	/**
	 * Returns the predicate name of the Predicate expression (i.e. predExpr).
	 *
	 * @param predExpr The Predicate expression whose predicate name is queried.
	 * @return The predicate name of <code>predExpr</code>.
	 */
	public String getPredicateName(Expr predExpr)
	{
		return getTransSystem().predicateName(predExpr);
	}
	
	/**
	 * Returns the SourceInfoTable associated with the Bext
	 * @return SourceInfoTable of the Bext.
	 */
	public SourceInfoTable getSourceInfoTable()
	{
		return sourceInfoTable_;
	}
	
	/**
	 * Returns the BextInfo corresponding to the Action given, and <code>null</code> if there is no such BextInfo. The BextInfo holds additional information about the Action in the Bext. The Action should not be modified while that Action is retrieved from the Bext. Even if a BextInfo is returned, the BextInfo may not reflect modifications to the Bext. So, any modifications to the Bext information must be followed by <code>Bext.getBextInfo()</code>.
	 *
	 * @param action The Action for which a BextInfo is requested.
	 * @return BextInfo corresponding to the Action in the Bext.
	 */
	public BextInfo getBextInfo(Action action)
	{
		// Built once, by walking each location's outgoing transitions and their actions. Later
		// changes to the BIR are not reflected in this cache.
		if(actionToBextInfo_ == null)
		{
			LocVector locVector = getLocations();
			actionToBextInfo_ = new LinkedHashMap();
			
			for(int currentLocID = 0; currentLocID < locVector.size(); currentLocID++)
			{
				Location currentLoc = locVector.elementAt(currentLocID);
				TransVector currentTransVector = currentLoc.getOutTrans();
				for(int currentTransID = 0; currentTransID < currentTransVector.size(); currentTransID++)
				{
					Transformation currentTrans = currentTransVector.elementAt(currentTransID);
					ActionVector currentActionVector = currentTrans.getActions();
					for(int currentActionID = 0; currentActionID < currentActionVector.size(); currentActionID++)
					{
						// BextInfo records the position of an action as location, transition index
						// and action index.
						BextInfo currentBextInfo = new BextInfo(currentLoc, currentTransID, currentActionID);
						actionToBextInfo_.put(currentBextInfo.getAction(), currentBextInfo);
					}	
				}
			}
		}
		
		// Returns null for an action that is not in the cached BIR.
		return (BextInfo) actionToBextInfo_.get(action);
	}
	
	
	
	/**
	 * Returns the PredicateTable associated with the Bext
	 * @return PredicateTable of the Bext.
	 */
	public PredicateTable getPredicateTable()
	{
		return predicateTable_;
	}
	
	/**
	 * Returns the Proposition associated with the predExpr or return <code>null</code> if there isn't one associated with the predExpr.
	 *
	 * @param predExpr The Predicate used to get a proposition.
	 * @return The Proposition associated with the <code>predExpr</code>.
	 */
	protected Proposition getProposition(Expr predExpr)
	{
		String predName = getPredicateName(predExpr);
		// Propositions are keyed by BIR predicate name, so null means the predicate has no
		// proposition.
		return getPropositionTable().getProposition(predName); 
	}
	
	/**
	 * Returns the PropositionTable associated with Proposition extracted from the source code and annotated to the BinTransSystem (i.e. BirTransSystem). The PropositionTable may or may not have ALL predicates in this BextTransSystem (i.e. BirTransSystem) as their Proposition.
	 * @return PropositionTable associated with Propositions of predicates in this Bext. 
	 */
	protected PropositionTable getPropositionTable()
	{
		return propositionTable_;
	}
// End of predicate methods.
	
	public LockInfoTable getLockInfoTable()
	{
		// Built lazily on first use and never rebuilt.
		if(lockInfoTable_ == null)
		{
			lockInfoTable_ = new LockInfoTable(this);
		}
		
		return lockInfoTable_;
	}
	
	/**
	 * Returns LockInfo of the LockAction <code>lockAction</code>. LockInfo provides information about what this lock is doing with what shared variable.
	 *
	 * @param lockAction Lock action for which LockInfo is requested.
	 * @return LockInfo of the Lock used.
	 */
	public LockInfo getLockInfo(LockAction lockAction)
	{
		Record lock = LockInfoTable.getLock(lockAction);
		
		return getLockInfo(lock);
	}

	public LockInfo getLockInfo(Record lock)
	{
		return getLockInfoTable().getLockInfo(lock);
	}

	/**
	 * Returns the LockInfo of the lock named <code>lockName</code>.
	 *
	 * @param lockName Name of the lock for which LockInfo is requested.
	 * @return LockInfo of the lock named <code>lockName</code>.
	 */
	public LockInfo getLockInfo(String lockName)
	{
		return getLockInfoTable().getLockInfo(lockName);
	}
	
	/**
	 * Returns all Lock names in the Bext.
	 * @return Lock names in the Bext. 
	 */
	public SortedSet getLockNames()
	{
		return new TreeSet(getLockInfoTable().getLockNames());
	}
  
	/**
	 * Returns a contents of a line in the Reader as a Line. The contents is a non-null String that must start with ~--~. A line contents may be empty String if there are no Strings between ~--~ and ~\n~. Note that the Line number in the returned object is LineNumberReader specific one (and thus is not necessarily a number of line that appear in the actual file or source I/O object that the LineNumberReader is mapped to). 
	 *
	 * @param lnr LineNumberReader on which the next line is read.
  	 * @return Line object, which has contents and Line number of the Line that's read.
	 * @exception BextException Thrown when the line read is <code>null</code> or when it doesn't start with '--'.
	 * @exception IOException From LineNumberReader.readLine.
	 */
	private Line readLine(LineNumberReader lnr) throws BextException, IOException
	{
		// Line numbers come from the LineNumberReader and count only the lines it has read.
		String contents = lnr.readLine();
		int lineNumber = lnr.getLineNumber();

		// End of input also fails here, because readLine returns null.
		if((contents == null) || (!contents.startsWith(COMMENT)))
		{
			throw new BextException("At line " + lineNumber + ": It must be non-null and start with " + COMMENT + ".");
		}
		else	// Strip the leading comment marker.
		{
			// Strips the marker and surrounding spaces, e.g. "--  12 " gives "12".
			contents = contents.substring(COMMENT.length()).trim();
			
			return new Line(lineNumber, contents);
		}
	}
	
	/**
	 * Reads Bext and its Bext Info from Reader given into the Bext. Source information is read first, then proposition information is read, and finally bir is read.<br>
	 * Source information should be as follows: ("\n" is any valid valid character to separate lines in a file.)<br>
	 * <code>COMMENT NUMBER_OF_SOURCE_INFO</code><br>
	 * <code>COMMENT SOURCE_INFO_FILE COLUMN_NUMBER LINE_NUMBER CHAR_POSITION</code><br>
	 * where <code>NUMBER_OF_SOURCE_INFO</code> is the number of lines of <code>SOURCE_INFO</code>s, <code>COLUMN_NUMBER</code> column number of the <code>SOURCE_INFO</code>, <code>CHAR_POSITION</code> start character position in the file where the <code>SOURCE_INFO</code> begins, <code>LINE_NUMBER</code> starting position of <code>SOURCE_INFO</code>, and <code>SOURCE_INFO_FILE</code> file name relative to the output root directory, followed by (separated by space) package structure represented as ~.~ and finally class or interface name.<br>
	 * Proposition information should be as follows:<br>
	 * <code>COMMENT NUMBER_OF_PROPOSITION_STRINGS</code><br>
	 * <code>PROPOSITION</code><br>
	 * where <code>NUMBER_OF_PROPOSITION_STRINGS</code> is the number of lines of <code>PROPOSITION</code>, and <code>PROPOSITION</code> is the lines representation of the predicate and its corresponding Proposition <br>
	 * <code>PREDICATE_STRING</code><br>
	 * <code>PROPOSITION_STRING</code><br>
	 * where <code>PREDICATE_STRING</code> is String that represents Predicate as consumer readable form (e.g. "(1 < recursive-counter) and (recursive-counter < 5)") and <code>PROPOSITION_STRING</code> is String that represents verifier specific format of the <code>PREDICATE_STRING</code> (e.g. LTL formula, or result of some preprocessing for symbolic model checking.)<br>
	 * Note that Proposition information can have multiple <code>PROPOSITION_STRING</code>s, where only a first <code>PROPOSITION_STRING</code> is added to the <code>predicateHandler</code> in <code>Bext</code> for one <code>PREDICATE_STRING</code>.<br>
	 * BIR should be as follows:<br>
	 * <code>COMMENT BIR_NAME</code><br>
	 * <code>BIR_STRING</code><br>
	 * where <code>BIR_NAME</code> is the name of the BIR and <code>BIR_STRING</code> is the String format of BIR.
	 * See "Bandera Intermediate Representation (BIR): Textual Output Format" for details of BIR String Format.
	 *
	 * @param in Reader from which Bext information is loaded.
	 * @exception BextException Thrown when problem occurred during reading Bext.
	 * @exception IOException From read method used, LineNumberReader.readLine, BirReader.read, etc.
	 */
	protected void read(Reader in) throws BextException, IOException
	{
		// Sections must be read in this order: the source info count, the source info lines, the
		// propositions, then the BIR.
		LineNumberReader lnr = new LineNumberReader(in);
		int numberOfSourceInfo = -1;
		List sourceInfoSpecs = new ArrayList();		// Temporary storage for unresolved source info.
		PropositionTable propTable = new PropositionTable();
		
		try
		{
			// A negative count reads no source info lines, because the loop below does not run.
			numberOfSourceInfo = Integer.parseInt(readLine(lnr).getContents());
		}
		catch(NumberFormatException nfe)
		{
			throw new BextException("At line " + lnr.getLineNumber() + ": The number of SourceInfo must be specified as \"" + COMMENT + " NUMBER_OF_SOURCE_INFO\" where NUMBER_OF_SOURCE_INFO is an Integer.");
		}
		
		// 2. Read Source Information. Temporarily read the source information and store them in the buffer. Resolve these when the read process of Bext is complete.
		for(int i = 0; i < numberOfSourceInfo; i++)
		{
			// Source info lines are only buffered here. They name actions that do not exist until
			// the BIR has been read.
			Line currentSourceInfoSpec = readLine(lnr);
			
			sourceInfoSpecs.add(currentSourceInfoSpec);
		}
				
		// 3. Read PropositionTable (i.e. PredicateTable with Propositions).
		(propTable).read(lnr);
	
		// 4. Read BirTransSystem (i.e. BIR).
		setTransSystem(readTransSystem(lnr));
		
		// Resolve source information here.
		//  	5. SourceInfo-Action resolution: Resolve the source information.
		for(Iterator sourceInfoSpecsItr = sourceInfoSpecs.iterator(); sourceInfoSpecsItr.hasNext();)
		{
			Line currentSourceInfoSpec = (Line) sourceInfoSpecsItr.next();
				
			// Source info is resolved against the BIR just read, before preprocessing, and
			// preprocess later carries it over to the new actions.
			getSourceInfoTable().putSourceInfo(currentSourceInfoSpec);
		}

	// 6. (Proposition) - (Predicate in table) resolution.
		propositionTable_ = propTable;
		
		Iterator propositionsItr = propositionTable_.getPropositions().iterator(); 
		while(propositionsItr.hasNext())
		{
			Proposition currentProposition = (Proposition) propositionsItr.next();
			
			currentProposition.resolve(getTransSystem());
		}
		
		// Preprocessing runs last, once everything has been resolved against the parsed BIR.
		preprocess();
	}

	protected TransSystem readTransSystem(LineNumberReader in) throws BextException, IOException
	{
		PushbackReader pr = null;
		// The platform line separator is used only to pad the parser input.
		final char[] LS = System.getProperty("line.separator", "\n").toCharArray();
		String name = null;
		TransSystem transSystem = null;
		
		// Read the first line of BIR which corresponds to the name of the TransSystem.
		name = readLine(in).getContents();
		// An empty name after the marker is rejected.
		if((name == null) || (name.equals("")))
		{
			throw new BextException("At line " + in.getLineNumber() + ": Name must be specified as \"" + COMMENT + " NAME\" where NAME is a non-null and non-emtpy String.");
		}
		else
		{
			// Push back one line separator per line already consumed so the parser's line numbers match the input.
			pr = new PushbackReader(in, in.getLineNumber()*LS.length+1);
			// With the padding, the parser reports line numbers that match the whole file rather
			// than the BIR section alone.
			for(int i = 0; i < in.getLineNumber(); i++)
			{
				pr.unread(LS);
			}
			
			try {
				Parser parser = new Parser(new Lexer(pr));
				Start tree = parser.parse();
			
				BirBuilder builder = new BirBuilder(name);
				tree.apply(builder);
			
				//	Build the BIR System from the parse tree.
				transSystem = (TransSystem) builder.getOut(tree);
			
				return transSystem;
			}
			catch (LexerException le) {
				// Lexer and parser errors are wrapped so callers handle only BextException.
				throw new BextException(le);
			}
			catch (ParserException pe) {
				throw new BextException(pe);
			}
		}
	}
	
	/**
	 * Sends Bext to the Writer given by <code>out</code> in String Format, by using BextPrinter.print(). Source information is printed first in the format, then propositions are printed, and finally bir is printed. If <code>extension</code> is set <code>true</code>, then Bext is printed for visualization. If it's set <code>false</code>, then Bext is printed for persistence. No <code>VisualizableException</code> and <code>PersistenceException</code> are thrown by this method because they are checked exceptions.
	 *
	 * @param out Writer where the Bext is printed.
	 * @param extensions <code>true</code> if this Bext is to be printed for visualization and contains extensions of Bext like lock information. Or <code>false</code> if this Bext is written for persistence. 
	 * @exception BextException Thrown when RuntimeException thrown by BextPrinter.print(...).
	 * @exception IOException Thrown when an IO error occurs.
	 */
	protected void write(Writer out, boolean extensions) throws BextException, IOException
	{
		// Autoflush is on, so println output reaches out as it is written.
		PrintWriter pw = new PrintWriter(out, true);		
		
		// Process for persistence only.
		if(!extensions)
		{
		// 1. Write Source Information.
			(sourceInfoTable_).write(pw);
		
 		// 2. Write Proposition Information.
			(propositionTable_).write(pw);
			
		// 3. Write BirTransSystem (i.e. BIR).
			pw.println(COMMENT + " " + getName());
		}
		
		// Runtime failures while printing are turned into checked BextExceptions.
		try	// For RuntimeException.
		{
			BextPrinter.print(this, extensions, pw);
		}
		catch(RuntimeException re)
		{
			throw new BextException(re);
		}
	}
		
	public AbstractIRSpec getIRSpec()
	{
		return bextSpec_;
	}

	public void setIRSpec(AbstractIRSpec bextSpec)
	{
		bextSpec_ = (BextSpec) bextSpec;
	}

	/**
	 * Reads from specified stream to build a new Bext instance.
	 * <code>IOException</code> is used here instead of <code>PersiestenceException</code>
	 * for portability.
	 * @param ois ObjectInputStream from which a new Bext instance is read.
	 * @exception ClassNotFoundException
	 * @exception IOException Thrown when read fails.
	 */
	private void readObject(ObjectInputStream ois)
		throws ClassNotFoundException, IOException
	{
		// Restores bextSpec_, the only non-transient field, before the text form is parsed.
		ois.defaultReadObject();
	
		CharArrayReader reader = new CharArrayReader((char[]) ois.readObject());
		
		try
		{
			read(reader);
		}
		catch(BextException be)
		{
			// Only the message is kept when the exception is rewrapped as an IOException.
			throw new IOException(be.getMessage());
		}
		finally
		{
			reader.close();
		}
	}

	/**
	 * Writes Bext to the specified stream to allow
	 * the reconstruction of the Bext instance.
	 * @param oos ObjectOutputStream to which this Bext instance is written.
	 * @exception IOException Thrown when write fails.
	 */
	private void writeObject(ObjectOutputStream oos) throws IOException
	{
		// The order must mirror readObject: default fields first, then one char array holding the
		// persistent text.
		oos.defaultWriteObject();
	
		CharArrayWriter writer = new CharArrayWriter();
		
		try
		{
			write(writer, false);
			oos.writeObject(writer.toCharArray());
		}
		catch(BextException be)
		{
			throw new IOException(be.getMessage());
		}
		finally
		{
			writer.close();
		}
	}

	public String getArtifactType()
	{
		return BEXT_TYPE;
	}

	public String getArtifactExtension()
	{
		return BEXT_EXTENSION;
	}

	public String getVisExtension()
	{
		return BEXT_EXTENSION;
	}

	/**
	 * Writes the visualization form of this Bext to
	 * the specified output file.
	 * @param fileName Name of the output file.
	 * @throws IOException Thrown when file I/O fails.
	 * @throws VisualizableException Thrown when visualization fails otherwise
	 */
 	public void visualize(String fileName) throws IOException, VisualizableException
	{
		BufferedWriter out = null;
		
		// The extension is appended only when it is missing, e.g. "a" becomes "a.bir" and "a.bir"
		// is left as is.
		if(!fileName.endsWith(getVisExtension()))
		{
			fileName += getVisExtension();
		}
		
		out = new BufferedWriter(new FileWriter(fileName));
		
		try
		{
			visualize(out);
		}
		finally
		{
			out.close();
		}
	}
	
	/**
	 * Writes Bext to the given Writer.
	 *
	 * @param out Writer to which Bext is sent.
	 * @exception IOException Thrown when writing fails.
	 * @exception VisualizableException Thrown wrapping BextException.
	 */
	public void visualize(Writer out) throws IOException, VisualizableException
	{
		try
		{
			write(out, true);		// For visualization, generate an extended version of Bext, without source information and proposition information.
		}
		catch(BextException be)
		{
			throw new VisualizableException(be);
		}
	}

	/**
	 * Returns a serialized Bext from the specified input file.
	 * @param filename Name of the input file.
	 * @return The serialized Bext.
	 * @throws IOException Thrown when file I/O fails.
	 * @throws PersistenceException Thrown when serialization fails.
	 */
 	public final static Object readPersistent(String filename) throws IOException, PersistenceException
	{
		BufferedInputStream in = new BufferedInputStream(new FileInputStream(filename));
		Object toReturn = null;
 
		try
		{
			toReturn = readPersistent(in);
		}
		finally
		{
			in.close();
		}
 
 		return toReturn;
	}
	
	/**
	 * Reads a Bext from the given InputStream. See <code>read(Reader)</code> for the expected format.
	 *
	 * @param in InputStream from which Bext information is loaded.
	 * @exception PersistenceException
	 * @exception IOException
	 */
	public final static Object readPersistent(InputStream in) throws IOException, PersistenceException
	{
		InputStreamReader isr = new InputStreamReader(in);
		// The empty name is a placeholder. read replaces the whole system, name included.
		Bext toReturn = new Bext("");
		
		try
		{
			toReturn.read(isr);
			return toReturn;
		}
		catch(BextException be)
		{
			throw new PersistenceException(be);
		}
	}

	/**
	 * Writes Bext in this Bext to
	 * the specified output file.
	 * @param filename Name of the output file.
	 * @throws IOException Thrown when file I/O fails.
	 * @throws PersistenceException Thrown when serialization fails.
	 */
 	public void makePersistent(String filename) throws IOException, PersistenceException
	{
		BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(filename));
 
		try
		{
			makePersistent(out);
		}
		finally
		{
			out.close();
		}
	}

	/**
	 * Sends Bext to the OutputStream given by <code>out</code>. The format of the printed Bext is decided by <code>BextPrinter</code>. If proper input to <code>readPersistent(...)</code> is given, then Bext can be read back without any data lost.
	 *
	 * @param out OutputStream where the Bext is printed.
	 * @exception PersistenceException Thrown when Bext persistence operation fails.
	 */
	public void makePersistent(OutputStream out) throws IOException, PersistenceException
	{
		// The writer is not flushed or closed here. The underlying stream is handled by the
		// caller, or by the file overload, which closes it.
		OutputStreamWriter osw = new OutputStreamWriter(out);
		
		try
		{
			write(osw, false);
		}
		catch(BextException be)
		{
			throw new PersistenceException(be);
		}
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	public String toString()
	{
		return getName();
	}
	
	/**
	 * Command-line check: reads the file, visualizes it, dumps actions and predicates, then writes
	 * it back with ".per" appended.
	 */
	public static void main(String[] args) throws IOException, PersistenceException, VisualizableException
	{
		Bext system = null;
		
		if(args.length != 1)
		{
			System.err.println("Bext file name must be provided.");
			System.exit(1);
		}
		
		System.out.println("Reading bext...");
		system = (Bext) readPersistent(args[0]);
		System.out.println("Visualizing bext...");
		// A name without the extension gets it appended; a name that already ends in ".bir" gets
		// ".vis.bir" instead, so the input file is kept.
		system.visualize(args[0].endsWith(system.getVisExtension()) ? args[0] + ".vis" : args[0]);
		System.out.println("Bext and Source information...");

		TransVector allTrans = system.getTransSystem().getTransformations();
		for(int j = 0; j < allTrans.size(); j++)
		{
			Transformation currentTrans = allTrans.elementAt(j);
			ActionVector allActions = currentTrans.getActions();

			for(int k = 0; k < allActions.size(); k++)
			{
				Action currentAction = allActions.elementAt(k);
				
				System.out.println("Action: " + currentAction);
				System.out.println("BextInfo: " + system.getBextInfo(currentAction));
				System.out.println("SourceInfo: " + system.getSourceInfoTable().getSourceInfo(currentAction));
			}
		}
		
		System.out.println("Predicates...");
		Vector allPredExprs = system.getPredicateExprs();
		for(int k = 0; k < allPredExprs.size(); k++)
		{
			Expr currentPredExpr = (Expr) allPredExprs.elementAt(k);
			Proposition currentProp = system.getProposition(currentPredExpr);
			
			System.out.println("Predicate expr: " + currentPredExpr);
			System.out.println("Proposition: " + currentProp);
		}
		for(Iterator predsItr = system.getPredicateTable().getPredicates().iterator(); predsItr.hasNext();)
		{
			Predicate currentPred = (Predicate) predsItr.next();
			System.out.println("Predicate: " + currentPred);
		}
		
		System.out.println("Writing bext...");
		system.makePersistent(args[0] + ".per");
	}

}
