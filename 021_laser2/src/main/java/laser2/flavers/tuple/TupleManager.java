package laser2.flavers.tuple;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import laser2.flavers.indexedconstraint.IndexedConstraintState;
import laser2.flavers.indexedfsa.IndexedFsa;
import laser2.flavers.indexedfsa.IndexedFsaState;
import laser2.flavers.indexedproperty.IndexedPropertyState;
import laser2.graph.tfg.TfgInterface;
import laser2.graph.tfg.TfgNodeInterface;

/**
 * Runs the indexed properties and constraints of an analysis problem in
 * step over the nodes of a TFG.  Each FSA moves on the ID of the node
 * entered.  A move that takes a constraint into its violation state is
 * infeasible and gives no tuple.
 */
public class TupleManager implements Serializable {
  private static final long serialVersionUID = 1L;
  private String name;
  private TfgInterface tfg;
  private IndexedFsa[] fsas;
  private int numberOfProperties;
  private Map tuples;

  public TupleManager(String name, TfgInterface tfg, List properties, List constraints) {
    this.name = name;
    this.tfg = tfg;
    this.numberOfProperties = properties.size();
    this.fsas = new IndexedFsa[properties.size() + constraints.size()];
    for (int i = 0; i < properties.size(); i++) {
      this.fsas[i] = (IndexedFsa)properties.get(i);
    }
    for (int i = 0; i < constraints.size(); i++) {
      this.fsas[this.numberOfProperties + i] = (IndexedFsa)constraints.get(i);
    }
    this.tuples = new HashMap();
  }

  public String getName() {
    return this.name;
  }

  public TfgInterface getTfg() {
    return this.tfg;
  }

  /** Returns the one tuple of the given states.
   * @param values the states.
   * @return the tuple.
   */
  private Tuple intern(IndexedFsaState[] values) {
    int[] ids = new int[values.length];
    for (int i = 0; i < values.length; i++) {
      ids[i] = values[i].getID();
    }
    TupleKey key = new TupleKey(ids);
    Tuple tuple = (Tuple)this.tuples.get(key);
    if (tuple == null) {
      tuple = new Tuple(this.tuples.size(), values);
      this.tuples.put(key, tuple);
    }
    return tuple;
  }

  /** Returns the tuple of the start states.
   * @return the tuple.
   */
  public Tuple getInitialTuple() {
    IndexedFsaState[] values = new IndexedFsaState[this.fsas.length];
    for (int i = 0; i < this.fsas.length; i++) {
      values[i] = this.fsas[i].getStartState();
    }
    return this.intern(values);
  }

  /** Returns the tuples reached from a tuple by entering a node.
   * @param tuple the tuple.
   * @param node the node entered.
   * @return the next tuple, or nothing if a constraint is violated.
   */
  public Collection getNextTuples(Tuple tuple, TfgNodeInterface node) {
    IndexedFsaState[] values = new IndexedFsaState[this.fsas.length];
    for (int i = 0; i < this.fsas.length; i++) {
      values[i] = tuple.getValueAt(i).getNextState(node.getID());
      if (i >= this.numberOfProperties
          && ((IndexedConstraintState)values[i]).isViolation()) {
        return Collections.EMPTY_LIST;
      }
    }
    return Collections.singletonList(this.intern(values));
  }

  /** Returns whether every constraint accepts in a tuple.
   * @param tuple the tuple.
   * @return <code>true</code> if all accept.
   */
  public boolean AllConstraintsAccepting(Tuple tuple) {
    for (int i = this.numberOfProperties; i < this.fsas.length; i++) {
      if (!((IndexedConstraintState)tuple.getValueAt(i)).isAccepting()) {
        return false;
      }
    }
    return true;
  }

  /** Returns whether some property is in a violation state in a tuple.
   * @param tuple the tuple.
   * @return <code>true</code> if a property is violated.
   */
  public boolean existsPropertyViolation(Tuple tuple) {
    for (int i = 0; i < this.numberOfProperties; i++) {
      if (((IndexedPropertyState)tuple.getValueAt(i)).isViolation()) {
        return true;
      }
    }
    return false;
  }

  /** Returns the number of distinct tuples made so far.
   * @return the number.
   */
  public int getNumTuples() {
    return this.tuples.size();
  }

  public IndexedFsa[] getIndexedFsas() {
    return this.fsas.clone();
  }

  public IndexedFsa getIndexedFsa(int index) {
    return this.fsas[index];
  }

  public int numberOfProperties() {
    return this.numberOfProperties;
  }

  /** Returns the position of the first constraint in a tuple.
   * @return the number of properties.
   */
  public int getFirstConstraintIndex() {
    return this.numberOfProperties;
  }

  public int getTupleLength() {
    return this.fsas.length;
  }

  /** The state IDs of a tuple, as a hash key. */
  private static class TupleKey implements Serializable {
    private static final long serialVersionUID = 1L;
    private int[] ids;

    TupleKey(int[] ids) {
      this.ids = ids;
    }

    public boolean equals(Object other) {
      return other instanceof TupleKey && Arrays.equals(this.ids, ((TupleKey)other).ids);
    }

    public int hashCode() {
      return Arrays.hashCode(this.ids);
    }
  }
}
