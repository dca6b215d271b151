package laser2.flavers.java.tfg.translator;

import edu.ellavo.cis.bandera.bir.Type;

import java.util.ArrayList;
import java.util.List;

import laser2.flavers.java.bext.ReentrantCount;

/**
 * ErrorLit class for the ReentrantCount Type.
 */
public class ReentrantCountErrorLit extends AbstractCCErrorLit 
    implements ReentrantCountLitInterface
{    
    /**
     * Exception factory method which returns a ReentrantCountErrorLit which
     * results from the use of the decrement operator.
     * @param value LitInterface for which decrement is forbidden
     * @return ReentrantCountErrorLit as specified
     */
    public static ReentrantCountErrorLit createDecrementException(ReentrantCountLitInterface value)
    {
        ReentrantCount reentrantCountType = value.getReentrantCount();
        ReentrantCountErrorLit newErrLit =
            (ReentrantCountErrorLit)PrimLitFactory.createErrorLit
            (
                "ReentrantCountLimitException",
                reentrantCountType,
                new StringBuilder()
                    .append("Value, ")
                    .append(value)
                    .append(", of Type, ")
                    .append(reentrantCountType)
                    .append(", cannot be decremented.")
                    .toString()
            );
        //Must add the SequentialFragment of the parameter.
        newErrLit
            .getSeqFragment()
            .addSeqFragment(value.getSeqFragment());
        return newErrLit;
    }    
    
    /**
     * Exception factory method which returns a ReentrantCountErrorLit which
     * results from the use of the increment operator.
     * @param value LitInterface for which increment is forbidden
     * @return ReentrantCountErrorLit as specified
     */
    public static ReentrantCountErrorLit createIncrementException(ReentrantCountLitInterface value)
    {
        ReentrantCount reentrantCountType = value.getReentrantCount();
        ReentrantCountErrorLit newErrLit =
            (ReentrantCountErrorLit)PrimLitFactory.createErrorLit
            (
                "ReentrantCountLimitException",
                reentrantCountType,
                new StringBuilder()
                    .append("Value, ")
                    .append(value)
                    .append(", of Type, ")
                    .append(reentrantCountType)
                    .append(", cannot be incremented.")
                    .toString()
            );
        //Must add the SequentialFragment of the parameter.
        newErrLit
            .getSeqFragment()
            .addSeqFragment(value.getSeqFragment());
        return newErrLit;
    }
    
    /**
     * Exception factory method to create a ErrorLit caused by the invalid
     * use of a ReentrantCountPrimStoreLit object.
     * @param reentrantCountPrimStoreLit the ReentrantCountPrimStoreLit object
     * which is being in invalidly accessed
     * @param value The ReentrantCountLitInterface which caused the exception
     * @return ReentrantCountLitInterface representing this error
     */
    public static ReentrantCountErrorLit createReentrantCountLimitException
    (
        ReentrantCountPrimStoreLitInterface reentrantCountPrimStoreLit,
        ReentrantCountLitInterface value
    )
    {
        // All three factories share the exception name ReentrantCountLimitException; only the
        // message tells decrement, increment and store-limit errors apart.
        return (ReentrantCountErrorLit)
        	AbstractCCErrorLit.createDefinitionException
        	(
        	    "ReentrantCountLimitException",
                reentrantCountPrimStoreLit,
                value
            );
    }
    
    /**
     * Sole constructor for ReentrantCountErrorLit
     * @param name Name of the Exception represented by this ReentrantCount-
     * ErrorLit instance.
     * @param type ReentrantCount Type of this ReentrantCountErrorLit instance
     * @param message Debugging message associated with this Exception
     * represented by this ReentrantCountErrorLit instance
     */
    public ReentrantCountErrorLit(String name, ReentrantCount type, String message)
    {
        super(name, type, message);
    }
    
    /**
     * Performs a disjunction on the PrimLits of this and op2 to perform an
     * equality test.
     * @param op2 Second operand for the equality test.
     * @return List of the results of the test: {@link BoolErrorLit}
     */
    private List test(ReentrantCountLit op2)
    {
        // Any comparison with an error yields an error boolean carrying the same name and message,
        // whatever op2 holds.
        BoolErrorLit errorLit = new BoolErrorLit(getName(), getMessage());
        List results = new ArrayList();
        //Update the SequentialFragment with the Branch
        errorLit
            .getSeqFragment()
            .addSeqFragment(getSeqFragment());
        
        errorLit
            .getSeqFragment()
            .addSeqFragment(op2.getSeqFragment());

        
        results.add(errorLit);
        return results;
    }    

    /**
     * Concrete accessor for the ReentrantCount Type.
     * @return ReentrantCount Type for this LitInterface
     */
    public ReentrantCount getReentrantCount()
    {
        return (ReentrantCount)getType();
    }
    
    /**
     * {@inheritDoc}
     */
    public ReentrantCountLitInterface getReentrantCountLitInterface()
    {
        return this;
    }
    
    /**
     * {@inheritDoc}
     */
    public List eq(ReentrantCountLit op2)
    {
        // eq and ne give the same result because the error propagates rather than being compared.
        return test(op2);
    }
    
    /**
     * {@inheritDoc}
     */
    public List ne(ReentrantCountLit op2)
    {
        return test(op2);
    }
    
    /**
     * {@inheritDoc}
     */
    public List choose()
    {
        List values = new ArrayList();
        values.add(clone());
        return values;
    }
    
    /**
     * {@inheritDoc}
     */
    public List decr()
    {
        // An error stays an error under decr and incr; the clone keeps its name, message and Type.
        ReentrantCountLitInterface errorLit =
            (ReentrantCountLitInterface)clone();
        List results = new ArrayList();
        //Update the SequentialFragment with the Branch
        errorLit
            .getSeqFragment()
            .addSeqFragment(getSeqFragment());
        results.add(errorLit);
        return results;
    }
    
    /**
     * {@inheritDoc}
     */
    public List incr()
    {
        ReentrantCountLitInterface errorLit =
            (ReentrantCountLitInterface)clone();
        List results = new ArrayList();
        //Update the SequentialFragment with the Branch
        errorLit
            .getSeqFragment()
            .addSeqFragment(getSeqFragment());
        results.add(errorLit);
        return results;
    }
    
    /**
     * {@inheritDoc}
     */
    public String toEvent()
    {
        // The error's name is used as its event, so every limit error reports
        // ReentrantCountLimitException.
        return getName(); 
    }
    
    /**
     * {@inheritDoc}
     */
    public List typeCheck(ReentrantCountPrimStoreLitInterface rcPrimStoreLit)
    {
        // The error is retyped to the store's ReentrantCount so it matches the store being
        // accessed, while its name and message are kept.
        ReentrantCountErrorLit errorLit = (ReentrantCountErrorLit)
            PrimLitFactory.createErrorLit
            (
                getName(),
                rcPrimStoreLit.getReentrantCount(),
                getMessage()
            );
        List results = new ArrayList();
        //Update the SequentialFragment with the Branch
            errorLit
                .getSeqFragment()
                .addSeqFragment(getSeqFragment()); 
        
        results.add(errorLit);
        return results;
    }
    
    /**
     * {@inheritDoc}
     */
    public ReentrantCountLitInterface use()
    {
        return (ReentrantCountLitInterface)clone();
    }
    
    /**
     * {@inheritDoc}
     */
    public LitInterface createLitInterface(Type type)
    {
        // Retyping keeps the error's identity and changes only its Type.
        return new ReentrantCountErrorLit
        (
            getName(),
            (ReentrantCount)type,
            getMessage()   
        );
    }
}
