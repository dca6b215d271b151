package laser2.flavers.java.tfg.translator;

import java.util.List;

import laser2.flavers.java.bext.ReentrantCount;

/**
 * This interface describes the behavior any Lit class for the ReentrantCount
 * Type must provide.
 */
public interface ReentrantCountLitInterface extends CCPrimLitInterface
{
    /**
     * Concrete accessor for the ReentrantCount Type.
     * @return ReentrantCount Type for this LitInterface
     */
    public ReentrantCount getReentrantCount();
    
    /**
     * Returns this LitInterface as a ReentrantCountLitInterface.
     * @return ReentrantCountLitInterface representation of this
     * LitInterface
     */
    public ReentrantCountLitInterface getReentrantCountLitInterface();
    
    /**
     * The equality test of two ReentrantCountLitInterfaces.
     * @param op2 The second operand LitInterface for the equality test.
     * @return List of zero or more members of {@link BoolLitInterface}.  The
     * ordering is irrelevant.
     */
    public List eq(ReentrantCountLit op2);

    /**
     * The inequality test of two ReentrantCountLitInterfaces.
     * @param op2 The second operand LitInterface for the inequality
     * test.
     * @return List of zero or more members of {@link BoolLitInterface}.  The
     * ordering is irrelevant.
     */
    public List ne(ReentrantCountLit op2);
    
    /**
     * Creates the list of PrimLits associated with this Lit.
     * @return List of the PrimLits associated with this Lit.
     */
    public List choose();
    
    /**
     * Generates the decrement behavior for this instance of
     * ReentrantCountLitInterface.  In an assignment context, the computation 
     * should NOT effect this LitInterface.
     * @return List of zero or more instances of {@link
     * ReentrantCountLitInterface}.
     */
    public List decr();
    
    /**
     * Generates the increment behavior for this instance of
     * ReentrantCountLitInterface.  In an assignment context, the computation 
     * should NOT effect this LitInterface.
     * @return List of zero or more instances of {@link
     * ReentrantCountLitInterface}.
     */
    public List incr();
    
    /**
     * The event name which corresponds to the behavior of this
     * ReentrantCountLitInterface.
     * @return The event name which corresponds to the behavior of this
     * ReentrantCountLitInterface
     */
    public String toEvent();
    
    /**
     * Typechecks the use of a ReentrantCountPrimStoreLitInterface using this
     * ReentrantCountLitInterface.
     * @param rcPrimStoreLit ReentrantCountPrimStoreLitInterface being accessed
     * using this ReentrantCountLitInterface.
     * @return List of zero or more instances of {@link
     * ReentrantCountLitInterface}, including error literals.
     */
    public List typeCheck(ReentrantCountPrimStoreLitInterface rcPrimStoreLit);
        
    
    /**
     * Returns a use of a ReentrantCountLitInterface instance correspond-
     * ing to this ReentrantCountLitInterface.  In an assignment context, the 
     * computation should NOT effect this LitInterface.
     * @return ReentrantCountLitInterface instance for this use.
     */
    public ReentrantCountLitInterface use();
}
