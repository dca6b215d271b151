package laser2.flavers.java.cc;

/**
 * CC alphabet builder that builds the Alphabet for an <code>AbstractCCSpec</code>.
 */
public class CCAlphabetBuilder extends AbstractCCSpecSwitch 
{
    
    /**
     * Builds the Alphabet for the <code>AbstractCCSpec</code>, <code>ccSpec</code>.
     * 
     * @param   ccSpec the AbstractCCSpec
     * @return  the built Alphabet
     */
    public AbstractCCAlphabet build(AbstractCCSpec ccSpec) {
        AbstractCCAlphabet ccAlphabet = null;
        
        // apply dispatches to the matching case method, which stores the built alphabet as the
        // result.
        ccSpec.apply(this, null);
        // If the case method throws, the result left by an earlier build is never returned.
        ccAlphabet = getCCAlphabet();
        
        return ccAlphabet;
    }
    
    
    /**
     * Builds the Alphabet for the CCSpec's string representation, <code>ccSpec</code>.
     * 
     * @param   ccSpec the AbstractCCSpec
     * @return  the built Alphabet
     * @see laser2.flavers.java.cc.CCAlphabetBuilder#build(AbstractCCSpec)
     */
    public synchronized AbstractCCAlphabet build(String ccSpec) throws CCException {
        AbstractCCSpec spec = AbstractCCSpec.createCCSpec(ccSpec);
        return build(spec);
    }
    
    
    protected AbstractCCAlphabet getCCAlphabet() {
        return (AbstractCCAlphabet) getResult();
    }
    
    
    protected void setCCAlphabet(AbstractCCAlphabet ccAlphabet) {
        setResult(ccAlphabet);
    }
    
    
    /* (non-Javadoc)
     * @see laser2.flavers.java.cc.AbstractCCSpecSwitch#caseOwnerCCSpec(laser2.flavers.java.cc.OwnerCCSpec, java.lang.Object)
     */
    public void caseOwnerCCSpec(OwnerCCSpec ccSpec, Object context) {
        AbstractCCAlphabet ccAlphabet = new OwnerCCAlphabet(ccSpec);
        setCCAlphabet(ccAlphabet);
    }
    
    
    /* (non-Javadoc)
     * @see laser2.flavers.java.cc.AbstractCCSpecSwitch#caseReentrantCountCCSpec(laser2.flavers.java.cc.ReentrantCountCCSpec, java.lang.Object)
     */
    public void caseReentrantCountCCSpec(ReentrantCountCCSpec ccSpec, Object context) {
        AbstractCCAlphabet ccAlphabet = new ReentrantCountCCAlphabet(ccSpec);
        setCCAlphabet(ccAlphabet);
    }
    
    
    /* (non-Javadoc)
     * @see laser2.flavers.java.cc.AbstractCCSpecSwitch#caseThreadStatusCCSpec(laser2.flavers.java.cc.ThreadStatusCCSpec, java.lang.Object)
     */
    public void caseThreadStatusCCSpec(ThreadStatusCCSpec ccSpec, Object context) {
        AbstractCCAlphabet ccAlphabet = new ThreadStatusCCAlphabet(ccSpec);
        setCCAlphabet(ccAlphabet);
    }
    
    
    /* (non-Javadoc)
     * @see laser2.flavers.java.cc.AbstractCCSpecSwitch#caseWaitingCCSpec(laser2.flavers.java.cc.WaitingCCSpec, java.lang.Object)
     */
    public void caseWaitingCCSpec(WaitingCCSpec ccSpec, Object context) {
        AbstractCCAlphabet ccAlphabet = new WaitingCCAlphabet(ccSpec);
        setCCAlphabet(ccAlphabet);
    }

}
