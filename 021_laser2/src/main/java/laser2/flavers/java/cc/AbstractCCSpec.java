package laser2.flavers.java.cc;

import laser2.flavers.constraint.ConstraintSpecInterface;
import laser2.flavers.java.tfg.JavaTfg;
import laser2.flavers.java.tfg.JavaThread;
import laser2.flavers.util.SpecComparator;
import laser2.graph.tfg.TfgException;

/**
 * Abstract concurrency constraint specification and handler for clients.
 */
public abstract class AbstractCCSpec implements ConstraintSpecInterface 
{

    /** Constraint kind for a concurrency constraint. */
    public static final String CONCURRENCY_CONSTRAINT = "concurrency_constraint";
    /** File extension for a concurrency constraint. */
    public static final String CC_EXTENSION = ".cc";
    /** The type name suffix. */
    public static final String TYPE_NAME_SUFFIX = "CC";
    private static final long serialVersionUID = 5446270565815005514L;
    
    
    private AbstractCCInfo ccInfo_;
    private JavaTfg tfg_;
    private JavaThread declaringThread_;
    private String baseName_;
    private String name_;
    
    
    protected AbstractCCSpec() {
    }
    
    
    /**
     * Creates an <code>AbstractCCSpec</code> using the <code>AbstractCCInfo</code>,
     * <code>ccInfo</code>, and base name, <code>baseName</code>.
     *
     * @param	ccInfo concurrency constraint info
     * @param	baseName base name
     * @see laser2.flavers.java.cc.AbstractCCSpec#createCCSpec(String)
     */
    protected AbstractCCSpec(AbstractCCInfo ccInfo, String baseName) throws CCException {
        this();
        
        // Initialize.
        setCCInfo(ccInfo);
        // The prerequisite check runs after both fields are set, because it reads the info stored
        // by setCCInfo.
        setBaseName(baseName);
        
        // Check prerequisites.
        getCCInfo().checkPrerequisites();
    }
    
    
    /**
     * Creates a global <code>AbstractCCSpec</code> for a <code>JavaTfg</code>,
     * <code>tfg</code>, with the <code>AbstractCCInfo</code>, <code>ccInfo</code>,
     * and base name, <code>baseName</code>.
     * 
     * @param   tfg the <code>JavaTfg</code>
     * @param   ccInfo concurrency constraint info
     * @param   baseName base name
     */
    protected AbstractCCSpec(JavaTfg tfg, AbstractCCInfo ccInfo, String baseName)
        throws CCException
    {
        // The prerequisites are checked before the spec is registered, so an invalid spec is never
        // added to the tfg.
        this(ccInfo, baseName);
        
        // Add the spec.
        if(tfg == null) {
            throw new CCException("Tfg must be non-null.");
        }
        try {
            // Registering passes this from within the constructor, so the tfg receives a spec
            // whose subclass constructor has not finished yet.
            tfg.addGlobalCCSpec(this);
        }
        catch(TfgException te) {
            throw new CCException(te);
        }
    }
    
    
    /**
     * Creates a non-global <code>AbstractCCSpec</code> for the <code>JavaThread</code>,
     * <code>declaringThread</code>, with the <code>AbstractCCInfo</code>, <code>ccInfo</code>, and
     * base name, <code>baseName</code>.
     * 
     * @param   declaringThread the <code>JavaThread</code>
     * @param   ccInfo concurrency constraint info
     * @param   baseName base name
     */
    protected AbstractCCSpec(JavaThread declaringThread, AbstractCCInfo ccInfo, String baseName)
        throws CCException
    {
        this(ccInfo, baseName);
        
        // Add the spec.
        if(declaringThread == null) {
            throw new CCException("Declaring thread must be non-null.");
        }
        try {
            // Same as the global case: the thread receives the spec before subclass construction
            // completes.
            declaringThread.addLocalCCSpec(this);
        }
        catch(TfgException te) {
            throw new CCException(te);
        }
    }
    
    
    public abstract void apply(CCSpecSwitch ccSpecSwitch, Object context);


    public abstract String getTypeName();
     
    
    protected AbstractCCInfo getCCInfo() {
        return ccInfo_;
    }
    
    
    protected void setCCInfo(AbstractCCInfo ccInfo) {
        this.ccInfo_ = ccInfo;
    }
    
    
    public String getDeclaringThreadName() {
        return getCCInfo().getDeclaringThreadName();
    }


    public String getCallerThreadName() {
        return getCCInfo().getCallerThreadName();
    }
    
    
    public String getCalleeName() {
        return getCCInfo().getCalleeName();
    }
    
    
    public JavaTfg getTfg() {
        return tfg_;
    }


    public JavaThread getDeclaringThread() {
        return declaringThread_;
    }


    public String getBaseName() {
        return baseName_;
    }


    protected void setBaseName(String baseName) {
        baseName_ = baseName;
    }


    public String getName() {
        return name_;
    }


    protected void setName(String name) {
        name_ = name;
    }


    public boolean isGlobal() {
        return getCCInfo().isGlobal();
    }
    
    
    public boolean isLocal() {
        return getCCInfo().isLocal();
    }
    
    
    public void destroy() {
        // Only the links to the tfg and thread are dropped; the info and names remain, so equals
        // and toString still work.
        tfg_ = null;
        declaringThread_ = null;
    }
    
    
    /**
     * Resolves the <code>AbstractCCSpec</code> in <code>tfg</code>.
     *
     * @param   tfg the <code>JavaTfg</code>
     * @throws  CCException
     */
    public void resolve(JavaTfg tfg) throws CCException {
        // The well-formedness check runs before any field is assigned, so a failed resolve leaves
        // the previous tfg and thread unchanged.
        getCCInfo().checkWellformed(tfg);
        if(isGlobal()) {
            // Initialize.
            this.tfg_ = tfg;
        }
        else {
            // Initialize.
            this.tfg_ = tfg;
            // For a local spec the declaring thread is looked up by name; checkWellformed has
            // already ensured that it exists.
            declaringThread_ = (JavaThread) tfg_.getTask(getDeclaringThreadName());
        }
    }


    /* (non-Javadoc)
     * @see laser2.flavers.constraint.ConstraintSpecInterface#toDot()
     */
    public String toDot() {
        return "cc_spec= \"" + toSpec() + "\"";
    }


    /* (non-Javadoc)
     * @see laser2.flavers.constraint.ConstraintSpecInterface#getSpecType()
     */
    public String getSpecType() {
        return CONCURRENCY_CONSTRAINT;
    }
    
    
    /* (non-Javadoc)
     * @see laser2.flavers.constraint.ConstraintSpecInterface#getSpecExtension()
     */
    public String getSpecExtension() {
        return CC_EXTENSION;
    }


    /* (non-Javadoc)
     * @see laser2.flavers.constraint.ConstraintSpecInterface#toSpec()
     */
    public String toSpec() {
        // Subclasses extend this with their own arguments, and the trailing space separates the
        // type name from them.
        return getTypeName() + " ";
    }


    /* (non-Javadoc)
     * @see laser2.flavers.constraint.ConstraintSpecInterface#toTestCase()
     */
    public String toTestCase() {
        return CONCURRENCY_CONSTRAINT + " " + toSpec();
    }
    
    
    /* (non-Javadoc)
     * @see java.lang.Object#clone()
     */
    public abstract Object clone();


    /* (non-Javadoc)
     * @see java.lang.Comparable#compareTo(java.lang.Object)
     */
    public int compareTo(Object obj) {
        return SpecComparator.getSpecComparator().compare(this, obj);
    }



    /* (non-Javadoc)
     * @see java.lang.Object#equals(java.lang.Object)
     */
    public boolean equals(Object obj) {
        if(obj == null) {
            return false;
        }
        if(obj == this) {
            return true;
        }
        if(!(obj instanceof AbstractCCSpec)) {
            return false;
        }
        
        AbstractCCSpec ccSpec2 = (AbstractCCSpec) obj;
        // Equality depends only on the declaring thread name, the base name and the name; a null
        // name or base name throws NullPointerException.
        if(!getDeclaringThreadName().equals(ccSpec2.getDeclaringThreadName())) {
            return false;
        }
        if(!getBaseName().equals(ccSpec2.getBaseName())) {
            return false;
        }
        if(!getName().equals(ccSpec2.getName())) {
            return false;
        }
        
        return true;
    }


    /* (non-Javadoc)
     * @see java.lang.Object#hashCode()
     */
    public int hashCode() {
        // The hash comes from the spec text, so subclasses must keep toSpec consistent with equals
        // for hashed collections.
        return toTestCase().hashCode();
    }
    
    
    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    public String toString() {
        return getCCInfo().toString();
    }
    
    
    /**
     * Creates an <code>AbstractCCSpec</code> from the spec, <code>spec</code>.
     *
     * @param   spec the spec
     * @return  the created <code>AbstractCCSpec</code>
     * @throws  CCException
     */
    static public final AbstractCCSpec createCCSpec(String spec) throws CCException {
        AbstractCCSpec ccSpec = null;
        
        // Ensure that spec is non-empty.
        if(spec == null || spec.trim().length() <= 0) {
            throw new CCException("AbstractCCSpec must be non-null and non-empty.");
        }
        // The spec is trimmed once here, so the isSpec and fromSpec checks always see text without
        // leading or trailing spaces.
        spec = spec.trim();
        
        // Determine kind of AbstractCCSpec.
        if(OwnerCCSpec.isSpec(spec)) {
            ccSpec = OwnerCCSpec.fromSpec(spec);
        }
        else if(ReentrantCountCCSpec.isSpec(spec)) {
            ccSpec = ReentrantCountCCSpec.fromSpec(spec);
        }
        else if(ThreadStatusCCSpec.isSpec(spec)) {
            ccSpec = ThreadStatusCCSpec.fromSpec(spec);
        }
        else if(WaitingCCSpec.isSpec(spec)) {
            ccSpec = WaitingCCSpec.fromSpec(spec);
        }
        else {
            throw new CCException("AbstractCCSpec, " + spec + ", is not supported.");
        }
        
        return ccSpec;
    }

}
