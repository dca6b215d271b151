package laser2.flavers.java.tfg.translator;

import java.util.List;

/**
 * Operations that redefine a reentrant count store lit; each returns one literal per possible
 * outcome.
 */
public interface ReentrantCountPrimStoreLitInterface
        extends CCPrimStoreLitInterface, ReentrantCountLitInterface {
    /**
     * Defines this store lit according to a wait at a given reentrant count.
     *
     * @param intValue the given reentrant count.
     * 
     * @return the literals that describe this definition based on a wait.
     */
    public List waits(int intValue);
    
    /**
     * Defines this store lit according to an unwait at a given reentrant count.
     *
     * @param intValue the given reentrant count.
     * 
     * @return the literals that describe this definition based on an unwait.
     */
    public List unwaits(int intValue);
    
    /**
     * Defines this store lit according to a not available lock.
     *
     * @return the literals that describe this definition based on a not available lock.
     */
    public List notAvailLock();
    
    /**
     * Defines this store lit according to an available lock.
     *
     * @return the literals that describe this definition based on an available lock.
     */
    public List locks();
    
    /**
     * Defines this store lit according to an unlock.
     *
     * @return the literals that describe this definition based on an unlock.
     */
    public List unlocks();
    
    /**
     * Defines this store lit according to the decrement operation.
     *
     * @return the literals that describe this definition based on a decrement.
     */
    public List decrement();
    
    /**
     *  Defines this store lit according to the increment operation.
     *
     * @return the literals that describe this definition based on an increment.
     */
    public List increment();
}
