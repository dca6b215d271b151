package laser2.flavers.java.cc;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

import laser2.alphabet.Alphabet;
import laser2.alphabet.Label;
import laser2.flavers.constraint.Constraint;
import laser2.fsa.FsaState;
import laser2.fsa.FsaTransition;
import laser2.fsainterface.FsaError;
import laser2.util.FileUtils;
import laser2.util.PersistenceException;

/**
 * Abstract concurrency constraint.
 */
public abstract class AbstractCC extends Constraint 
{
    
    /** Constraint kind for a concurrency constraint. */
    public static final String CC_CONSTRAINT_KIND = "concurrency_constraint";
    /** File extension for a concurrency constraint. */
    public static final String CC_CONSTRAINT_EXTENSION = ".cc";
    /** The line separator. */
    public static final String LS = System.getProperty("line.separator");
    /**
     * Changing this value makes previously persisted constraints unreadable by readPersistent.
     */
    private static final long serialVersionUID = 7749487826868373539L;
    
    private AbstractCCInfo ccInfo_;
    
    
    /**
     * Creates an <code>AbstractCC</code> from the <code>AbstractCCSpec</code>.
     * 
     * @param	ccSpec the abstract CCSpec
     * @throws	FsaError
     */
    protected AbstractCC(AbstractCCSpec ccSpec) throws FsaError {
        // The constraint starts from a new empty alphabet; build must add any labels its
        // transitions use.
        this(new Alphabet());
        // initialize must run before build so that the name and CC info are set when a subclass
        // builds the FSA.
        initialize(ccSpec);
        build(ccSpec);
    }
    
    
    /**
     * Creates an <code>AbstractCC</code> using the alphabet, <code>Alphabet</code>.
     * 
     * @param alphabet the alphabet
     * @throws FsaError
     */
    protected AbstractCC(Alphabet alphabet) throws FsaError {
        super(alphabet);
        
        // Initialize.
        setConstraintKind(CC_CONSTRAINT_KIND);
        setConstraintExtension(CC_CONSTRAINT_EXTENSION);
    }

    
    /**
     * Initializes this <code>AbstractCC</code> from <code>ccSpec</code>.
     *
     * @param   ccSpec the <code>AbstractCCSpec</code> representing the constraint
     */
    protected void initialize(AbstractCCSpec ccSpec) {
        // Initialize.
        setName(ccSpec.getName());
        // The info is cloned so that later changes to the spec do not change this constraint.
        setCCInfo((AbstractCCInfo) ccSpec.getCCInfo().clone());
    }
    
    
    /**
     * Builds the FSA for this <code>AbstractCC</code>.
     *
     * @param   ccSpec the <code>AbstractCCSpec</code> representing the constraint
     * @throws  FsaError
     */
    protected abstract void build(AbstractCCSpec ccSpec) throws FsaError;
    
    
    /**
     * Builds a state with the name, <code>name</code>.
     * 
     * @param   name name of the state
     * @throws  FsaError
     */
    protected FsaState buildState(String name) throws FsaError {
        // Build the state.
        FsaState newState = (FsaState) createFsaState();
        newState.setName(name);
        
        return newState;
    }
    
    
    /**
     * Builds a transition from the state, <code>fromState</code>, with the label, <code>label</code>
     * and destination state, <code>toState</code>, .
     * 
     * @param   fromState from state
     * @param   label label
     * @param   toState to state
     * @throws  FsaError
     */
    protected FsaTransition buildTransition(FsaState fromState, Label label, FsaState toState)
        throws FsaError
    {
        // Build the trans.
        return (FsaTransition) fromState.createFsaTransition(label, toState);
    }
    
    
    public AbstractCCInfo getCCInfo() {
        return ccInfo_;
    }


    protected void setCCInfo(AbstractCCInfo ccInfo) {
        this.ccInfo_ = ccInfo;
    }
    
    
    public String getDeclaringThreadName() {
        return getCCInfo().getDeclaringThreadName();
    }


    public boolean isGlobal() {
        return getCCInfo().isGlobal();
    }
    
    
    public boolean isLocal() {
        return getCCInfo().isLocal();
    }

    
    /* (non-Javadoc)
     * @see laser2.flavers.constraint.Constraint#toDotGraphAttributes()
     */
    protected String toDotGraphAttributes() throws IOException {
        // The declaring thread attribute is appended after the attributes from the superclass.
        String toReturn = super.toDotGraphAttributes();
        
        // Build the declaring thread name.
        toReturn += "declaring_thread_name = \"" + getDeclaringThreadName() + "\";" + LS;
        
        return toReturn;
    }
    
    
    /**
     * Determines whether <code>fileName</code> is an <code>AbstractCC</code>.
     *
     * @param   fileName name of a file  
     * @return  whether <code>fileName</code> is an <code>AbstractCC</code>
     */
    public static boolean isCC(String fileName) {
        if(fileName == null) {
            return false;
        }
        
        // The persistence suffix ".per" is removed first, so both "x.cc" and "x.cc.per" count as
        // constraints.
        String baseName = FileUtils.getBaseName(fileName, ".per");
        if(baseName.endsWith(CC_CONSTRAINT_EXTENSION)) {
            return true;
        }
        else {
            return false;
        }
    }
    
    
    public void makePersistent(OutputStream out) throws IOException, PersistenceException {
        // The stream is not closed here; the caller keeps ownership of out.
        ObjectOutputStream oos = new ObjectOutputStream(out);
        oos.writeObject(this);
        oos.flush();
    }
    
    
    public static Object readPersistent(String filename) throws IOException, PersistenceException {
        BufferedInputStream in = new BufferedInputStream(new FileInputStream(filename));
        Object toReturn = null;
        try {
            toReturn = readPersistent(in);
        }
        finally {
            // The file stream is closed even when reading or the type check fails.
            in.close();
        }
        return toReturn;
    }
    
    
    public static Object readPersistent(InputStream in) throws IOException, PersistenceException {
        ObjectInputStream ois = new ObjectInputStream(in);
        Object toReturn = null;
        try {
            toReturn = ois.readObject();
            // A stream that holds any other serialized object is rejected with a
            // PersistenceException naming its class.
            if(toReturn instanceof AbstractCC) {
                return toReturn;
            }
            else {
                throw new PersistenceException("This is not an AbstractCC;  it is a " +
                                               (toReturn == null ? "null" : toReturn.getClass().getName()) +
                                               ".");
            }
        }
        catch(ClassNotFoundException cnfe) {
            // A missing class is reported as a PersistenceException, so callers handle a single
            // exception type.
            throw new PersistenceException(cnfe);
        }
    }
    
}
