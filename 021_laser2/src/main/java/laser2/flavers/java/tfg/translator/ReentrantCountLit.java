package laser2.flavers.java.tfg.translator;

import edu.ellavo.cis.bandera.bir.Literal;
import edu.ellavo.cis.bandera.bir.Type;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import laser2.flavers.java.bext.ReentrantCount;

/**
 * Lit class for the ReentrantCount Type.
 */
public class ReentrantCountLit extends AbstractCCKnownLit
    implements Comparable, ReentrantCountLitInterface
{
    /**
     * Value represented by this ReentrantCountLit.
     */
    private Integer value_;
    
    /**
     * Sole constructor for ReentrantCountLit.
     * @param reentrantCount ReentrantCount Type of this ReentrantCountLit instance.
     * @param value BIR int value representation for this ReentrantCountLit instance.
     */
    public ReentrantCountLit(ReentrantCount reentrantCount, int value)
    {
        super(reentrantCount);
        // Every ReentrantCountLit holds a value inside its Type's inclusive range; decr, incr and
        // createLitInterface rely on this constructor to reject values outside it.
        if ((value < reentrantCount.getMinVal().getValue()) || (value > reentrantCount.getMaxVal().getValue()))
        {
            throw new IllegalArgumentException
            (
                new StringBuilder()
                    .append("Value, ")
                    .append(value)
                    .append(", must be contained in Type, ")
                    .append(reentrantCount)
                    .append(".")
                    .toString()
            );    
        }
        value_ = new Integer(value);
    }
    
    /**
     * Accessor for the component of the value associated with this
     * ReentrantCountLitInterface.  
     * @return Component of the value associated with this
     * ReentrantCountLitInterface.
     */
    public int getIntValue()
    {
        return value_;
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
     * Performs a conjunction on the ReentrantCountLit of this and <code>op2
     * </code> to perform an equality test.
     * @param op2 Second operand for the equality test.
     * @param result Result for the test.
     * @return List of the results of the test: {@link BoolLit}
     */
    private List test(ReentrantCountLit op2, boolean result)
    {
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
     * {@inheritDoc}
     */
    public List eq(ReentrantCountLit op2)
    {
        return test(op2, getIntValue() == op2.getIntValue());    
    }
    
    /**
     * {@inheritDoc}
     */
    public List ne(ReentrantCountLit op2)
    {
        return test(op2, getIntValue() != op2.getIntValue());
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
        ReentrantCount reentrantCount = getReentrantCount();
        int value = getIntValue();
        List results = new ArrayList(); 
        //Handle the underflow behavior
        if (value == reentrantCount.getMinVal().getValue())
        {
            results.add(ReentrantCountErrorLit.createDecrementException(this));
        }
        else
        {
            //Otherwise step the value down
            ReentrantCountLitInterface reentrantCountLit =
                new ReentrantCountLit(reentrantCount, value-1);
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
        int value = getIntValue();
        List results = new ArrayList();
        //Handle the overflow behavior
        if (value == reentrantCount.getMaxVal().getValue())
        {
            results.add(ReentrantCountErrorLit.createIncrementException(this));
        }
        else
        {
            //Otherwise step the value up
            ReentrantCountLitInterface reentrantCountLit =
                new ReentrantCountLit(reentrantCount, value+1);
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
    public List typeCheck(ReentrantCountPrimStoreLitInterface rcPrimStoreLit)
    {
        ReentrantCount rcPrimStoreLitType = rcPrimStoreLit.getReentrantCount();
        List results = new ArrayList();
        BoolLit currentIsInResult = null;
        //Implementing the use of isIn() on ReentrantCountLit
        Iterator isInResultsItr = isIn(rcPrimStoreLitType).iterator();
        while (isInResultsItr.hasNext())
        {
            // A known value always gets known isIn results, so the cast to BoolLit holds here.
            currentIsInResult = (BoolLit)isInResultsItr.next();
            //If the current value is in the range add the current value
            //retyped with createLitInterface().
            if (currentIsInResult.getBooleanValue())
            {
                // The value is kept and only its Type changes to the store's Type; this is valid
                // because isIn has just shown the value lies in that range.
                ReentrantCountLit rcLit =
                    (ReentrantCountLit)createLitInterface(rcPrimStoreLitType);
                //Update the SequentialFragment with the Branch
                rcLit
                    .getSeqFragment()
                    .addSeqFragment(getSeqFragment());
                results.add(rcLit);
            }
            //Otherwise the value is not in the range and so the exception is
            //generated.
            else
            {
                // The error is built from this value and the store, so it already carries their
                // fragments and none is added here.
                ReentrantCountErrorLit rcErrorLit =
                    ReentrantCountErrorLit.createReentrantCountLimitException
                    (
                        rcPrimStoreLit,
                        this
                    );
                //No SequentialFragment addition necessary since parameters not
                //updated
                results.add(rcErrorLit);
            }
        }
        return results;
    }
    
    /**
     * {@inheritDoc}
     */
    public String toEvent()
    {
        return toString();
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
    protected Object getObjectValue()
    {
        return value_;
    }
    
    /**
     * {@inheritDoc}
     */
    protected Literal getLiteral()
    {
        // Maps the int back to the BIR literal of this Type; the value is guaranteed in range by
        // the constructor.
        return getReentrantCount().getReentrantCountLit(getIntValue());
    }
    
    /**
     * {@inheritDoc}
     */
    public LitInterface createLitInterface(Type type)
    {
        return new ReentrantCountLit
        (
            (ReentrantCount)type,
            getIntValue()
        );
    }
    
    /**
     * {@inheritDoc}
     */
    public int compareTo(Object obj2)
    {
        // Throws ClassCastException for any object that is not a ReentrantCountLit; values are
        // compared only, not Types.
        ReentrantCountLit reentrantCountLit2 = (ReentrantCountLit)obj2;
        int intValue1 = getIntValue();
        int intValue2 = reentrantCountLit2.getIntValue();
        if (intValue1 < intValue2)
        {
            return -1;
        }
        else if (intValue1 == intValue2)
        {
            return 0;
        }
        else
        {
            return 1;
        }
    } 
    
    /**
     * {@inheritDoc}
     */
    public boolean equals(Object obj2)
    {
        //Handles the Type check
        if (super.equals(obj2))
        {
            if (obj2 instanceof ReentrantCountLit)
            {
                ReentrantCountLit intLit2 = (ReentrantCountLit)obj2;
                if (getIntValue() != intLit2.getIntValue())
                {
                    return false;
                }
                //Two ReentrantCountLits are equal only if
                //they have the same Type and value.
                return true;
            }
            else
            {
                //Handle the invalid Type of obj2, not a ReentrantCountLit 
                return false;
            }
        }
        //Not equal according to the call to super.
        else
        {
            return false;    
        }
    }
}
