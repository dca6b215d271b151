/*
 * Holds the declaring thread name shared by concurrency constraint info subclasses, which supply
 * the caller thread name, the callee name and clone. The exact name "GLOBAL" marks a global
 * constraint, and any other name is local. checkPrerequisites tests the name alone.
 * checkWellformed tests it against a JavaTfg, requiring the thread to exist there only for local
 * constraints.
 */
package laser2.flavers.java.cc;

import java.io.Serializable;

import laser2.flavers.java.tfg.JavaTfg;
import laser2.flavers.java.tfg.JavaThread;

/**
 * Abstract CC info that contains the data for an <code>AbstractCCSpec</code>.
 */
public abstract class AbstractCCInfo implements Cloneable, Serializable 
{

    /**
     * isGlobal and checkPrerequisites call methods on this name, so a null name fails there with
     * NullPointerException.
     */
    private String declaringThreadName_;
    
    
    protected AbstractCCInfo(String declaringThreadName) {
        declaringThreadName_ = declaringThreadName;
    }


    public String getDeclaringThreadName() {
        return declaringThreadName_;
    }
    
    
    public abstract String getCallerThreadName();
    
    
    public abstract String getCalleeName();
    
    
    public boolean isGlobal() {
        // The match is exact and case-sensitive, so "global" or " GLOBAL" counts as local.
        return getDeclaringThreadName().equals("GLOBAL");
    }
    
    
    public boolean isLocal() {
        return !isGlobal();
    }
    
    
    protected void checkPrerequisites() throws CCException {
        // Check declaring thread name.
        if(declaringThreadName_.trim().length() == 0) {
            throw new CCException("Declaring thread name must be non-empty.");
        }
    }
    
    
    public void checkWellformed(JavaTfg tfg) throws CCException {
        if(tfg == null) {
            throw new CCException("Tfg must be non-null.");
        }
        
        // If this is a non-global constraint,
        if(!isGlobal()) {
            // Ensure that declaring thread exists.
            JavaThread declaringThread = (JavaThread) tfg.getTask(getDeclaringThreadName());
            if(declaringThread == null) {
                // A null from getTask means the tfg has no task under that name.
                throw new CCException("Tfg, " + tfg + ", does not contain thread, " + getDeclaringThreadName() + ".");
            }
        }
    }
    
    
    /* (non-Javadoc)
     * @see java.lang.Object#clone()
     */
    public abstract Object clone();
    
    
    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    public String toString() {
        // Calls the subclass getters, so the caller and callee names come from the concrete info.
        return "DeclaringThreadName: " + getDeclaringThreadName() +
        	", CallerThreadName: " + getCallerThreadName() +
        	", CalleeName: " + getCalleeName();
    }

}
