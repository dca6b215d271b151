/*
 * Turns a concurrency constraint spec into its constraint automaton by double dispatch. build
 * passes this builder to the spec's apply, and the case method invoked from there constructs an
 * OwnerCC, ReentrantCountCC, ThreadStatusCC or WaitingCC. That case method stores the result in
 * the single result field inherited from AbstractCCSpecSwitch, which build then reads back.
 * Because that field is shared, build is synchronized, so concurrent callers on one builder cannot
 * overwrite each other's result between the store and the read.
 */
package laser2.flavers.java.cc;

import laser2.fsainterface.FsaError;

/**
 * CC builder that builds the FSA for an <code>AbstractCCSpec</code>.
 */
public class CCBuilder extends AbstractCCSpecSwitch 
{
    
    public synchronized AbstractCC build(AbstractCCSpec ccSpec) throws CCException {
        AbstractCC cc = null;
        
        // Passes null as the context because none of the case methods here use it.
        ccSpec.apply(this, null);
        // The result is read back inside the same lock, so no other build can replace it first.
        cc = getCC();
        
        return cc;
    }
    
    
    public synchronized AbstractCC build(String ccSpec) throws CCException {
        // createCCSpec throws CCException for null, blank or unsupported text. The call to the
        // other synchronized build reenters the lock this thread already holds.
        return build(AbstractCCSpec.createCCSpec(ccSpec));
    }
    
    
    protected AbstractCC getCC() {
        return (AbstractCC) getResult();
    }
    
    
    protected void setCC(AbstractCC cc) {
        setResult(cc);
    }
    
    
    /* (non-Javadoc)
     * @see laser2.flavers.java.cc.AbstractCCSpecSwitch#caseOwnerCCSpec(laser2.flavers.java.cc.OwnerCCSpec, java.lang.Object)
     */
    public void caseOwnerCCSpec(OwnerCCSpec ccSpec, Object context) {
        AbstractCC cc = null;
        // FsaError is checked and the case methods cannot declare it, so it reaches build's caller
        // wrapped in a RuntimeException, not as a CCException.
        try {
            cc = new OwnerCC(ccSpec);
        }
        catch(FsaError fe) {
            throw new RuntimeException(fe);
        }
        // Reached only when construction succeeded, so a failed build never stores a partial
        // constraint.
        setCC(cc);
    }
    
    
    /* (non-Javadoc)
     * @see laser2.flavers.java.cc.AbstractCCSpecSwitch#caseReentrantCountCCSpec(laser2.flavers.java.cc.ReentrantCountCCSpec, java.lang.Object)
     */
    public void caseReentrantCountCCSpec(ReentrantCountCCSpec ccSpec, Object context) {
        AbstractCC cc = null;
        // Same wrapping of FsaError as in the owner case.
        try {
            cc = new ReentrantCountCC(ccSpec);
        }
        catch(FsaError fe) {
            throw new RuntimeException(fe);
        }
        setCC(cc);
    }
    
    
    /* (non-Javadoc)
     * @see laser2.flavers.java.cc.AbstractCCSpecSwitch#caseThreadStatusCCSpec(laser2.flavers.java.cc.ThreadStatusCCSpec, java.lang.Object)
     */
    public void caseThreadStatusCCSpec(ThreadStatusCCSpec ccSpec, Object context) {
        AbstractCC cc = null;
        // Same wrapping of FsaError as in the owner case.
        try {
            cc = new ThreadStatusCC(ccSpec);
        }
        catch(FsaError fe) {
            throw new RuntimeException(fe);
        }
        setCC(cc);
    }
    
    
    /* (non-Javadoc)
     * @see laser2.flavers.java.cc.AbstractCCSpecSwitch#caseWaitingCCSpec(laser2.flavers.java.cc.WaitingCCSpec, java.lang.Object)
     */
    public void caseWaitingCCSpec(WaitingCCSpec ccSpec, Object context) {
        AbstractCC cc = null;
        // Same wrapping of FsaError as in the owner case.
        try {
            cc = new WaitingCC(ccSpec);
        }
        catch(FsaError fe) {
            throw new RuntimeException(fe);
        }
        setCC(cc);
    }
    
}
