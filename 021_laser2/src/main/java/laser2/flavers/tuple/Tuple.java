package laser2.flavers.tuple;

import java.io.Serializable;

import laser2.flavers.indexedfsa.IndexedFsaState;

/**
 * A product state: one state of each indexed FSA of a TupleManager, the
 * properties first, then the constraints.  The manager makes one Tuple for
 * each combination of states, so tuples can be compared by identity.
 */
public class Tuple implements Serializable {
  private static final long serialVersionUID = 1L;
  private int id;
  private IndexedFsaState[] values;

  Tuple(int id, IndexedFsaState[] values) {
    this.id = id;
    this.values = values;
  }

  /** Returns the number the manager gave this tuple.
   * @return the ID, from 0.
   */
  public int getId() {
    return this.id;
  }

  public int getLength() {
    return this.values.length;
  }

  /** Returns the state of one FSA.
   * @param index the FSA's position.
   * @return the state.
   */
  public IndexedFsaState getValueAt(int index) {
    return this.values[index];
  }

  public String toString() {
    StringBuffer text = new StringBuffer("<");
    for (int i = 0; i < this.values.length; i++) {
      if (i > 0) {
        text.append(",");
      }
      text.append(this.values[i].getID());
    }
    return text.append(">").toString();
  }
}
