package laser2.flavers.java.cc;

/**
 * Visitor of the concurrency constraint specifications: each spec calls the
 * case method of its own class.
 */
public interface CCSpecSwitch
{
    public void caseOwnerCCSpec(OwnerCCSpec ccSpec, Object context);

    public void caseReentrantCountCCSpec(ReentrantCountCCSpec ccSpec, Object context);

    public void caseThreadStatusCCSpec(ThreadStatusCCSpec ccSpec, Object context);

    public void caseWaitingCCSpec(WaitingCCSpec ccSpec, Object context);
}
