/*
 * Stands for a reentrant count whose value is any member of its ReentrantCount range, and answers
 * each operation with every outcome that range allows. Comparisons return a definite boolean only
 * when the compared value lies outside the range, and an unknown boolean otherwise. Increment and
 * decrement always include the overflow or underflow error at the range limit, plus this unknown
 * value when the range holds more than one value. typeCheck turns each inclusion result into this
 * lit, a limit error, or both an error and a top lit narrowed to the retained type.
 */
package laser2.flavers.java.tfg.translator;

import edu.ellavo.cis.bandera.bir.Type;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import laser2.flavers.java.bext.ReentrantCount;
import laser2.flavers.java.bext.TypeRetain;

/**
 * The top lit keeps only its ReentrantCount type, handed to the superclass, and no single count.
 */
public class ReentrantCountTopLit extends AbstractCCTopLit
        implements ReentrantCountLitInterface {
    public ReentrantCountTopLit(ReentrantCount reentrantCount) {
        super(reentrantCount);
    }
    
    /**
     * Return known and unknown BoolLit.
     */
    private List test(ReentrantCountLit op2) {
        // The unknown answer: a BoolTopLit holding both operands' fragments.
        BoolTopLit topLit = new BoolTopLit();
        List results = new ArrayList();
        
        topLit.getSeqFragment().addSeqFragment(getSeqFragment());
        topLit.getSeqFragment().addSeqFragment(op2.getSeqFragment());
        results.add(topLit);
        
        return results;
    }
    
    /**
     * Return known, but not unknown, BoolLit.
     */
    private List test(ReentrantCountLit op2, boolean result) {
        // The definite answer: a BoolLit of result holding both operands' fragments.
        BoolLit boolLit = new BoolLit(result);
        List results = new ArrayList();
        
        boolLit.getSeqFragment().addSeqFragment(getSeqFragment());
        boolLit.getSeqFragment().addSeqFragment(op2.getSeqFragment());
        results.add(boolLit);
        
        return results;
    }
    
    /* (non-Javadoc)
     * @see laser2.flavers.java.tfg.translator.ReentrantCountLitInterface#getReentrantCount()
     */
    public ReentrantCount getReentrantCount() {
        return (ReentrantCount) getType();
    }
    
    /* (non-Javadoc)
     * @see laser2.flavers.java.tfg.translator.ReentrantCountLitInterface#
     *  getReentrantCountLitInterface()
     */
    public ReentrantCountLitInterface getReentrantCountLitInterface() {
        return this;
    }
    
    /* (non-Javadoc)
     * @see laser2.flavers.java.tfg.translator.ReentrantCountLitInterface#eq(
     *  laser2.flavers.java.tfg.translator.ReentrantCountLit)
     */
    public List eq(ReentrantCountLit op2) {
        List results = null;
        
        // A value outside the range can never equal any member, so the answer is a known false;
        // with a range 0..3 and op2 at 5, eq is false, and with op2 at 2 it is unknown.
        if (!getReentrantCount().containsValue(op2.getIntValue())) {
            results = test(op2, false);
        } else {
            results = test(op2);
        }
        
        return results;
    }
    
    /* (non-Javadoc)
     * @see laser2.flavers.java.tfg.translator.ReentrantCountLitInterface#ne(
     *  laser2.flavers.java.tfg.translator.ReentrantCountLit)
     */
    public List ne(ReentrantCountLit op2) {
        List results = null;
        
        // Inverse of eq: a value outside the range is always unequal, so ne is a known true;
        // inside the range it is unknown.
        if (!getReentrantCount().containsValue(op2.getIntValue())) {
            results = test(op2, true);
        } else {
            results = test(op2);
        }
        
        return results;
    }
    
    /* (non-Javadoc)
     * @see laser2.flavers.java.tfg.translator.ReentrantCountLitInterface#choose()
     */
    public List choose() {
        List values = new ArrayList();
        // Each value listed by TypeChoose for this type is returned with this lit's fragment
        // added, turning the unknown count into its concrete options.
        Iterator valuesItr = TypeChoose.getTypeChoose().choose(getType()).iterator();

        while (valuesItr.hasNext()) {
            ReentrantCountLitInterface currentValue = (ReentrantCountLitInterface) valuesItr.next();
            
            currentValue.getSeqFragment().addSeqFragment(getSeqFragment());
            values.add(currentValue);
        }
        
        return values;
    }
    
    /* (non-Javadoc)
     * @see laser2.flavers.java.tfg.translator.ReentrantCountLitInterface#decr()
     */
    public List decr() {
        ReentrantCount reentrantCount = getReentrantCount();
        List results = new ArrayList();
        // Decrementing may start at the minimum, so the underflow error at the minimum value
        // always comes first in the list.
        ReentrantCountErrorLit errorLit =
            ReentrantCountErrorLit.createDecrementException(new ReentrantCountLit(
                    reentrantCount, reentrantCount.getMinVal().getValue()));
        
        errorLit.getSeqFragment().addSeqFragment(getSeqFragment());
        results.add(errorLit);
        // A clone of this top lit is added only when the range spans more than one value: for 0..3
        // the span 3 gives an error and a top lit, while for 0..0 only the error is returned.
        if (reentrantCount.getMaxVal().getValue() - reentrantCount.getMinVal().getValue() > 0) {
            ReentrantCountLitInterface reentrantCountLit =
                (ReentrantCountLitInterface) clone();
            
            reentrantCountLit.getSeqFragment().addSeqFragment(getSeqFragment());
            results.add(reentrantCountLit);
        }
        
        return results;
    }
    
    /* (non-Javadoc)
     * @see laser2.flavers.java.tfg.translator.ReentrantCountLitInterface#incr()
     */
    public List incr() {
        ReentrantCount reentrantCount = getReentrantCount();
        List results = new ArrayList();
        
        // Increment reverses the order of decr: the top clone comes first, only when the span is
        // above 0, and the overflow error at the maximum value is always added last.
        if (reentrantCount.getMaxVal().getValue() - reentrantCount.getMinVal().getValue() > 0) {
            ReentrantCountLitInterface reentrantCountLit =
                (ReentrantCountLitInterface) clone();
            
            reentrantCountLit.getSeqFragment().addSeqFragment(getSeqFragment());
            results.add(reentrantCountLit);
        }
        
        ReentrantCountErrorLit errorLit =
            ReentrantCountErrorLit.createIncrementException(new ReentrantCountLit(
                    reentrantCount, reentrantCount.getMaxVal().getValue()));
        
        errorLit.getSeqFragment().addSeqFragment(getSeqFragment());
        results.add(errorLit);
        
        return results;
    }
    
    /* (non-Javadoc)
     * @see laser2.flavers.java.tfg.translator.ReentrantCountLitInterface#toEvent()
     */
    public String toEvent() { 
        // A top lit has no single value to name, so its event text is the fixed word unknown.
        return "unknown";
    }
    
    /* (non-Javadoc)
     * @see laser2.flavers.java.tfg.translator.ReentrantCountLitInterface#typeCheck
     *  (laser2.flavers.java.tfg.translator.ReentrantCountPrimStoreLitInterface)
     */
    public List typeCheck(ReentrantCountPrimStoreLitInterface rcPrimStoreLit) {
        ReentrantCount rcPrimStoreLitType = rcPrimStoreLit.getReentrantCount();
        List results = new ArrayList();
        List isInResults = isIn(rcPrimStoreLitType);
        Iterator isInResultsItr = isInResults.iterator();
        
        while (isInResultsItr.hasNext()) {
            BoolLitInterface currentIsInResult =
                (BoolLitInterface) isInResultsItr.next();
            
            // A known true inclusion keeps this lit and a known false one gives only a limit
            // error; neither adds a fragment here.
            if (currentIsInResult.isKnown()) {
                if (((BoolLit) currentIsInResult.getPrimLit()).getBooleanValue()) {
                    results.add(this);
                } else {    //if we get here, going to have an error.
                    ReentrantCountErrorLit errorLit =
                        ReentrantCountErrorLit.createReentrantCountLimitException(rcPrimStoreLit, this);
                    
                    results.add(errorLit);
                }
            } else {
                /**
                 * If the inclusion is unknown, this is both a possible error and a possible
                 * non-error. Thus, an error and a narrowed lit are added.
                 */
                ReentrantCount retainedType =
                    (ReentrantCount) TypeRetain.retain(rcPrimStoreLitType, getReentrantCount());
                ReentrantCountErrorLit errorLit =
                    ReentrantCountErrorLit.createReentrantCountLimitException(rcPrimStoreLit, this);
                
                results.add(errorLit);
                
                ReentrantCountTopLit narrowedTopLit =
                    (ReentrantCountTopLit) createLitInterface(retainedType);
                
                narrowedTopLit.getSeqFragment().addSeqFragment(getSeqFragment());
                results.add(narrowedTopLit);
            }
        }
        
        return results;
    }
    
    /* (non-Javadoc)
     * @see laser2.flavers.java.tfg.translator.ReentrantCountLitInterface#use()
     */
    public ReentrantCountLitInterface use() {
        // Using a top lit hands out a clone, so callers never share this instance.
        return (ReentrantCountLitInterface) clone();
    }
    
    /**
     * Makes a top lit over the given type; typeCheck uses it to narrow to the retained type.
     */
    public LitInterface createLitInterface(Type type) {
        return new ReentrantCountTopLit((ReentrantCount) type);
    }
}
