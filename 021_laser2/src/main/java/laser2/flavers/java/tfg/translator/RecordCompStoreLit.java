package laser2.flavers.java.tfg.translator;

import edu.ellavo.cis.bandera.bir.Record;
import edu.ellavo.cis.bandera.bir.StateVar;
import edu.ellavo.cis.bandera.bir.Type;
import java.util.ArrayList;
import java.util.List;

/** Class that represents the store location of a record: one part per field, in
 ** declaration order (fields without a location, such as locks nobody owns, are left out).
**/
public class RecordCompStoreLit extends AbstractCompStoreLit
                                implements AllocCompStoreLitInterface
{
  /** Marks the index of an instance in the name of its location. */
  private static final String INSTANCE = "___instance<<";

  public RecordCompStoreLit(StateVar stateVar, String name, Record recordType) {
    super(stateVar, name, recordType);
  }

  /** Returns the index of an instance in its collection, read from its name. */
  static int getInstIndex(String name) {
    int begin = name.lastIndexOf(INSTANCE);
    if (begin < 0) {
      throw new IllegalArgumentException("StoreLit, " + name + ", is not an instance of a collection.");
    }
    begin += INSTANCE.length();
    return Integer.parseInt(name.substring(begin, name.indexOf(">>", begin)));
  }

  /** Returns a copy of the location of the field named fieldName. */
  public StoreLitInterface getField2(String fieldName) {
    String fieldStoreLitName = getName() + SEPARATOR + fieldName;
    List storeLits = getStoreLits();
    for (int i = 0; i < storeLits.size(); i++) {
      if (((StoreLitInterface)storeLits.get(i)).getName().equals(fieldStoreLitName)) {
        return getStoreLit2(i);
      }
    }
    throw new IllegalArgumentException("Record, " + getName() + ", has no field, " + fieldName + ".");
  }

  public int getInstIndex() {
    return getInstIndex(getName());
  }

  public RefLit getRefLit() {
    return new RefLit(((CollectCompStoreLit)getCompStoreLit()).getRefType(), RefLit.getCollectIndex(getStateVar()), getInstIndex());
  }

  /** A new record instance starts with the initial values of its fields. */
  public List initialize(RangeLitInterface length) {
    RecordCompStoreLit newRecord = (RecordCompStoreLit)clone();
    newRecord.initialize();
    List results = new ArrayList();
    results.add(newRecord);
    return results;
  }

  public LitInterface createLitInterface(Type type) {
    return new RecordCompStoreLit(getStateVar(), getName(), (Record)type);
  }
}
