package laser2.flavers.java.tfg.translator;

import edu.ellavo.cis.bandera.bir.StateVar;
import edu.ellavo.cis.bandera.bir.Transformation;

import java.util.List;

/**
 * Interface for all StoreLits.
 */

public interface StoreLitInterface
                 extends LitInterface
{
    /**
     * Return the ThreadStore of this StoreLit.
     * @return  The ThreadStore of this StoreLit.
     */
    public
    ThreadStore getStore();

    /**
     * Set the ThreadStore of this StoreLit.
     * @param store  The ThreadStore of this StoreLit.
     */
    public
    void setStore(ThreadStore store);

    /**
     * Get the StoreLit that contains this StoreLit.
     * @return  The StoreLit that contains this StoreLit.
     */
    public
    StoreLitInterface getParentStoreLit();

    /**
     * Set the StoreLit that contains this StoreLit.
     * @param parentStoreLit  The StoreLit that contains this StoreLit.
     */
    public
    void setParentStoreLit(StoreLitInterface parentStoreLit);

    /**
     * Get the CompStoreLit that contains this StoreLit.
     * @return  The CompStoreLit that contains this StoreLit.
     */
    public
    CompStoreLitInterface getCompStoreLit();

    /**
     * Set the CompStoreLit that contains this StoreLit.
     * @param compStoreLit  The CompStoreLit that contains this StoreLit.
     */
    public
    void setCompStoreLit(CompStoreLitInterface compStoreLit);

    /**
     * Get the offset of this StoreLit.
     * @return  The offset of this StoreLit.
     */
    public
    int getOffset();

    /**
     * Set the offset of this StoreLit.
     * @param offset  The offset of this StoreLit.
     */
    public
    void setOffset(int offset);

    /**
     * Get the PrimStoreLits of this StoreLit.
     * @return  The PrimStoreLits of this StoreLit.
     */
    public
    List getPrimStoreLits();

    /**
     * Get the StateVar of this StoreLit.
     * @return  The StateVar of this StoreLit.
     */
    public
    StateVar getStateVar();

    /**
     * Get the callee name of this StoreLit.
     * @return  The callee name of this StoreLit.
     */
    public
    String getCalleeName();

    /**
     * Get the base name of this StoreLit.
     * @return  The base name of this StoreLit.
     */
    public
    String getBaseName();

    /**
     * Get the qualified name of this StoreLit.
     * @return  The qualified name of this StoreLit.
     */
    public
    String getName();
    
    /**
     * Whether this StoreLit is modeled.
     * @return  True if and only if this StoreLit is modeled.
     */
    public
    boolean isModeled();

    /**
     * This method is called at the end of StoreLit creation.
     */
    public
    void initialize();

    /**
     * Restore the initial value of inactive PrimStoreLits.
     */
    public
    void resetDead();

    /**
     * Complete the given Transformation with this StoreLit.
     * @param t  The Transformation to complete.
     */
    public
    void completeTrans(Transformation t);
}
