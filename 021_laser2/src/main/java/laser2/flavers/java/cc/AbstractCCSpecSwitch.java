package laser2.flavers.java.cc;

/**
 * Abstract CC spec switch.
 */
public abstract class AbstractCCSpecSwitch implements CCSpecSwitch
{
    
    /**
     * Holds the output of the last case method; it is overwritten by each apply call.
     */
    protected Object result_;
    
    
    /* (non-Javadoc)
     * @see laser2.flavers.java.cc.CCSpecSwitch#caseOwnerCCSpec(laser2.flavers.java.cc.OwnerCCSpec, java.lang.Object)
     */
    public void caseOwnerCCSpec(OwnerCCSpec ccSpec, Object context) {
        defaultCase(ccSpec);
    }
    
    
    /* (non-Javadoc)
     * @see laser2.flavers.java.cc.CCSpecSwitch#caseReentrantCountCCSpec(laser2.flavers.java.cc.ReentrantCountCCSpec, java.lang.Object)
     */
    public void caseReentrantCountCCSpec(ReentrantCountCCSpec ccSpec, Object context) {
        defaultCase(ccSpec);
    }
    
    
    /* (non-Javadoc)
     * @see laser2.flavers.java.cc.CCSpecSwitch#caseThreadStatusCCSpec(laser2.flavers.java.cc.ThreadStatusCCSpec, java.lang.Object)
     */
    public void caseThreadStatusCCSpec(ThreadStatusCCSpec ccSpec, Object context) {
        defaultCase(ccSpec);
    }
    
    
    /* (non-Javadoc)
     * @see laser2.flavers.java.cc.CCSpecSwitch#caseWaitingCCSpec(laser2.flavers.java.cc.WaitingCCSpec, java.lang.Object)
     */
    public void caseWaitingCCSpec(WaitingCCSpec ccSpec, Object context) {
        defaultCase(ccSpec);
    }
    
    
    /* (non-Javadoc)
     * @see laser2.flavers.java.cc.CCSpecSwitch#defaultCase(java.lang.Object)
     */
    public void defaultCase(Object ccSpec) {
        // Every spec kind that a subclass does not override ends up here and throws an unchecked
        // exception.
        throw new UnsupportedOperationException("CCSpec, " + ccSpec + ", is not supported.");
    }
    
    
    /**
     * Gets the result.
     *
     * @return  the result
     */
    protected Object getResult() {
        return result_;
    }
    
    
    /**
     * Sets the result.
     *
     * @param   result the result
     */
    protected void setResult(Object result) {
        this.result_ = result;
    }

}
