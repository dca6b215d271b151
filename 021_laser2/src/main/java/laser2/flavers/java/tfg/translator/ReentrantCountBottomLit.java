package laser2.flavers.java.tfg.translator;

import edu.ellavo.cis.bandera.bir.Type;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import laser2.flavers.java.bext.ReentrantCount;
import laser2.flavers.java.bext.TypeRetain;

/**
 * BottomLit class for the ReentrantCount Type determined by the
 * choose functionality of the {@link TypeChoose}.
 */
public class ReentrantCountBottomLit extends AbstractCCBottomLit
    implements ReentrantCountLitInterface
{
    /**
     * Sole constructor for ReentrantCountBottomLit.
     * @param reentrantCount ReentrantCount Type of this literal instance.
     */
    public ReentrantCountBottomLit(ReentrantCount reentrantCount)
    {
        super(reentrantCount);
    }
    
    /**
     * Performs a disjunction on the ReentrantCountLitInterfaces of this and
     * <code>op2</code> to perform an equality test.
     * @param op2 Second operand for the equality test.
     * @return List of the results of the test: {@link BoolBottomLit}
     */
    private List test(ReentrantCountLit op2)
    {
        // The result carries both operands' SequentialFragments so the branch taken by this test
        // stays traced back to both inputs.
        BoolBottomLit bottomLit  = new BoolBottomLit();
        List results = new ArrayList();
        //Update the SequentialFragment with the Branch
        bottomLit
            .getSeqFragment()
            .addSeqFragment(getSeqFragment());
        bottomLit
            .getSeqFragment()
            .addSeqFragment(op2.getSeqFragment());
        results.add(bottomLit);
        return results;
    } 
    
    /**
     * Performs a conjunction on the ReentrantCountLit of this and <code>op2
     * </code> to perform an equality test.
     * @param op2 Second operand for the equality test.
     * @param result Result for the test.
     * @return List of the results of the test: {@link BoolLit}
     */
    private List test(ReentrantCountLit op2, boolean result)
    {
        // Used only when the outcome is known without the concrete value, as when op2 lies outside
        // this Type.
        BoolLit boolLit = new BoolLit(result);
        List results = new ArrayList();
        //Update the SequentialFragment with the Branch
        boolLit
            .getSeqFragment()
            .addSeqFragment(getSeqFragment());
        boolLit
            .getSeqFragment()
            .addSeqFragment(op2.getSeqFragment());
        results.add(boolLit);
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
        //Handle the possibility that op2 is not in this Type          
        List results = null;
        // A bottom value cannot be equal to a value outside its Type, so a known false result is
        // produced; otherwise the outcome is unknown and a BoolBottomLit is returned.
        if (!getReentrantCount().containsValue(op2.getIntValue()))
        {
            results = test(op2, false);
        }
        else
        {
        	//Handle the equality test of known ReentrantCountLit
        	//instances with test().
            results = test(op2);
        }    
        return results;
    }
    
    /**
     * {@inheritDoc}
     */
    public List ne(ReentrantCountLit op2)
    {
        //Handle the possibility that op2 is not in this Type          
        List results = null;
        // Mirrors eq: a value outside this Type is surely unequal, so the result is a known true
        // rather than a BoolBottomLit.
        if (!getReentrantCount().containsValue(op2.getIntValue()))
        {
            results = test(op2, true);
        }
        else
        {
        	//Handle the equality test of known ReentrantCountLit
        	//instances with test().
        	results = test(op2);
        }    
        return results;
    }
    
    /**
     * {@inheritDoc}
     */
    public List choose()
    {
        List values = new ArrayList();
        // Expands this unknown value into the values TypeChoose yields for its Type; each one
        // inherits this literal's SequentialFragment so the branch is kept.
        Iterator valuesItr =
            TypeChoose.getTypeChoose().choose(getType()).iterator();
        while (valuesItr.hasNext())
        {
            ReentrantCountLitInterface currentValue =
                (ReentrantCountLitInterface)valuesItr.next();
            //Update the SequentialFragment with the Branch
            currentValue
                .getSeqFragment()
                .addSeqFragment(getSeqFragment());
            
            values.add(currentValue);
        }
        return values;
    }
    
    /**
     * {@inheritDoc}
     */
    public List decr()
    {
        ReentrantCount reentrantCount = getReentrantCount();
        List results = new ArrayList();
        //Setup exception case.
        ReentrantCountErrorLit errorLit = ReentrantCountErrorLit
            .createDecrementException
            (
                new ReentrantCountLit
                (
                    reentrantCount,
                    reentrantCount.getMinVal().getValue()
                )
            );
        //Update the SequentialFragment with the Branch
        errorLit
            .getSeqFragment()
            .addSeqFragment(getSeqFragment());
        
        // The bottom value could be the minimum, so the decrement exception is always a possible
        // outcome, built from a ReentrantCountLit at the Type's minimum.
        results.add(errorLit);
        // A second outcome exists only when the range has more than one value; for min 0 and max 0
        // the difference is 0 and only the exception is returned. The survivor stays a clone of
        // this bottom value because the decremented value is still unknown.
        if ((reentrantCount.getMaxVal().getValue() -
             reentrantCount.getMinVal().getValue()) > 0)
        {       
            ReentrantCountLitInterface reentrantCountLit =
                (ReentrantCountLitInterface)clone();
            //Update the SequentialFragment with the Branch
            reentrantCountLit
                .getSeqFragment()
                .addSeqFragment(getSeqFragment());
            
            results.add(reentrantCountLit);
        }
        return results;
    }
    
    /**
     * {@inheritDoc}
     */
    public List incr()
    {
        ReentrantCount reentrantCount = getReentrantCount();
        List results = new ArrayList();
        // Same range test as decr: with min 2 and max 5 the difference is 3, so an unknown
        // in-range result is possible alongside the overflow error.
        if ((reentrantCount.getMaxVal().getValue() -
             reentrantCount.getMinVal().getValue()) > 0)
        {
            ReentrantCountLitInterface reentrantCountLit =
                (ReentrantCountLitInterface)clone();
            //Update the SequentialFragment with the Branch
            reentrantCountLit
                .getSeqFragment()
                .addSeqFragment(getSeqFragment());
            
            results.add(reentrantCountLit);
        }     
        //Setup exception case.
        ReentrantCountErrorLit errorLit = ReentrantCountErrorLit
            .createIncrementException
            (
                new ReentrantCountLit
                (
                    reentrantCount,
                    reentrantCount.getMaxVal().getValue()
                )
            );
        //Update the SequentialFragment with the Branch
        errorLit
            .getSeqFragment()
            .addSeqFragment(getSeqFragment());
        
        // The value could be the maximum, so the increment exception is always among the results.
        results.add(errorLit);
        return results;
    }
    
    /**
     * {@inheritDoc}
     */
    public String toEvent()
    {
        // An unknown value has no concrete event name.
        return "unknown";   
    }
    
    /**
     * {@inheritDoc}
     */
    public List typeCheck(ReentrantCountPrimStoreLitInterface rcPrimStoreLit)
    {
        ReentrantCount rcPrimStoreLitType = rcPrimStoreLit.getReentrantCount();
        List results = new ArrayList();
        Iterator isInResultsItr = isIn(rcPrimStoreLitType).iterator();
        while (isInResultsItr.hasNext())
        {
            BoolLitInterface currentIsInResult =
                (BoolLitInterface)isInResultsItr.next();
            //Using a BottomLit object representing the enumerated member
            //access focus on the interaction with the range.
            if (currentIsInResult.isKnown())
            {
                //In this case this BottomLit is always in the range
                if (((BoolLit)currentIsInResult
                    .getPrimLit()).getBooleanValue())
                {
                    results.add(this);
                }
                //Or this BottomLit is never in the range
                else
                {
                    ReentrantCountErrorLit errorLit = ReentrantCountErrorLit
                        .createReentrantCountLimitException(rcPrimStoreLit, this);
                    //No SequentialFragment addition necessary since parameters
                    //not updated
                    results.add(errorLit);    
                }
            }
            else
            {
                //Setup the ReentrantCount Type which reflects the intersection 
                //of the two Types.
                ReentrantCount retainedType =
                    (ReentrantCount)TypeRetain.retain
                    (
                        rcPrimStoreLitType,
                        getReentrantCount()
                    );
                //Setup exception case.
                ReentrantCountErrorLit errorLit = ReentrantCountErrorLit
                	.createReentrantCountLimitException
                	(
                        rcPrimStoreLit,
                        this
                    );
                //No SequentialFragment addition necessary since parameters not
                //updated
                results.add(errorLit);
                //Update the BottomLit given the retained Type.
                ReentrantCountBottomLit narrowedBottomLit =
                    (ReentrantCountBottomLit)createLitInterface(retainedType); 
                //Update the SequentialFragment with the Branch
                narrowedBottomLit
                    .getSeqFragment()
                    .addSeqFragment(getSeqFragment());
                
                results.add(narrowedBottomLit);
            }     
        }
        return results;
    }
    
    /**
     * {@inheritDoc}
     */
    public ReentrantCountLitInterface use()
    {
        // A clone is returned so the caller can attach fragments without changing this literal.
        return (ReentrantCountLitInterface)clone();
    }
    
    /**
     * {@inheritDoc}
     */
    public LitInterface createLitInterface(Type type)
    {
        return new ReentrantCountBottomLit
        (
            (ReentrantCount)type
        );
    } 
}
