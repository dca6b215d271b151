package laser2.flavers.java.tfg.translator;

import edu.ellavo.cis.bandera.bir.Array;
import edu.ellavo.cis.bandera.bir.StateVar;
import edu.ellavo.cis.bandera.bir.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** Class that represents the store location of an array: its length (the first part)
 ** followed by its elements.
**/
public class ArrayCompStoreLit extends AbstractCompStoreLit
                               implements AllocCompStoreLitInterface
{
  public static final int LENGTH = 0;

  public ArrayCompStoreLit(StateVar stateVar, String name, Array arrayType) {
    super(stateVar, name, arrayType);
  }

  public Array getArrayType() {
    return (Array)getType();
  }

  /** Returns a copy of the length location. */
  public RangePrimStoreLitInterface getLength2() {
    return (RangePrimStoreLitInterface)getStoreLit2(LENGTH);
  }

  /** Returns, for each possible value of index, a copy of the element location, or the
   ** ArrayIndexOutOfBoundsException when the value is not below the length.
  **/
  public List getElement2(RangeLitInterface index) {
    List elements = new ArrayList();
    List lengths = getLength2().choose();
    Iterator indicesItr = index.choose().iterator();
    while (indicesItr.hasNext()) {
      LitInterface currentIndex = (LitInterface)indicesItr.next();
      if (currentIndex.isError()) {
        elements.add(currentIndex);
        continue;
      }
      int currentIndexValue = ((RangeLit)((PrimLitInterface)currentIndex).getPrimLit()).getIntValue();
      for (int i = 0; i < lengths.size(); i++) {
        LitInterface currentLength = (LitInterface)lengths.get(i);
        int lengthValue = currentLength.isKnown() ? ((RangeLit)((PrimLitInterface)currentLength).getPrimLit()).getIntValue() : getArrayType().getSize().getValue();
        if (currentIndexValue >= 0 && currentIndexValue < lengthValue) {
          StoreLitInterface element = getStoreLit2(1 + currentIndexValue);
          element.getSeqFragment().addSeqFragment(currentIndex.getSeqFragment());
          elements.add(element);
        } else {
          RangeErrorLit errorLit = new RangeErrorLit(ErrorLitInterface.ARRAY_INDEX_OUT_OF_BOUNDS_EXCEPTION, index.getRange(),
                                                     "Index, " + currentIndexValue + ", of array, " + getName() + ", is out of bounds.");
          errorLit.getSeqFragment().addSeqFragment(currentIndex.getSeqFragment());
          elements.add(errorLit);
        }
      }
    }
    return elements;
  }

  /** Returns the index of this array in its collection, read from its name. */
  public int getInstIndex() {
    return RecordCompStoreLit.getInstIndex(getName());
  }

  public RefLit getRefLit() {
    return new RefLit(((CollectCompStoreLit)getCompStoreLit()).getRefType(), RefLit.getCollectIndex(getStateVar()), getInstIndex());
  }

  /** Returns a copy of this array with the given length, or the ArraySizeLimitException
   ** for a length beyond its size.
  **/
  public List initialize(RangeLitInterface length) {
    List results = new ArrayList();
    Iterator lengthsItr = length.choose().iterator();
    while (lengthsItr.hasNext()) {
      VCPrimLitInterface currentLength = (VCPrimLitInterface)lengthsItr.next();
      if (currentLength.isKnown() && (((RangeLit)((PrimLitInterface)currentLength).getPrimLit()).getIntValue() > getArrayType().getSize().getValue())) {
        RangeErrorLit errorLit = new RangeErrorLit(ErrorLitInterface.ARRAY_SIZE_LIMIT_EXCEPTION, ((RangeLitInterface)currentLength).getRange(),
                                                   "Length, " + currentLength + ", of array, " + getName() + ", is beyond its size.");
        errorLit.getSeqFragment().addSeqFragment(currentLength.getSeqFragment());
        results.add(errorLit);
      } else {
        List newLengths = getLength2().define(currentLength);
        for (int i = 0; i < newLengths.size(); i++) {
          ArrayCompStoreLit newArray = (ArrayCompStoreLit)clone();
          newArray.setStoreLit(LENGTH, (StoreLitInterface)newLengths.get(i));
          results.add(newArray);
        }
      }
    }
    return results;
  }

  public LitInterface createLitInterface(Type type) {
    return new ArrayCompStoreLit(getStateVar(), getName(), (Array)type);
  }
}
