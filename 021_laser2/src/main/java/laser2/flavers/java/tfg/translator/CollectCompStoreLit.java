package laser2.flavers.java.tfg.translator;

import edu.ellavo.cis.bandera.bir.Collection;
import edu.ellavo.cis.bandera.bir.Ref;
import edu.ellavo.cis.bandera.bir.StateVar;
import edu.ellavo.cis.bandera.bir.Type;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import laser2.flavers.java.tfg.LocalNode;

/** Class to encapsulate Collection values in the StoreInterface component and
 *  its elements during store transformation.
 *
 *  The StoreLit at position IN_USE holds the "in use" index; the StoreLit for
 *  instance instIndex is held at position IN_USE + 1 + instIndex.
 */

public class CollectCompStoreLit extends AbstractCompStoreLit {

  /**
   * Slot 0 of the component list always holds the "in use" index; instance slots follow it, so
   * instance i lives at position 1 + i.
   */
  public static final int IN_USE = 0;
  public static final int MIN_IN_USE = IN_USE;

  // Reference type for this Collection StateVar; see getRefType().
  private Ref refType;


  /** CollectCompStoreLit constructor.  Constructs a StoreLitInterface encapsulating
   *  the Type, collectType, of a Collection StateVar.
   *
   *  @param keyStateVar the StateVar uniquely identifying the location from
   *         which the StoreLit originated.
   *  @param name the name associated with the StoreLit.
   *  @param collectType the Collection Type that the StoreLit represents.
   *
   *  @see edu.ellavo.cis.bandera.bir.Collection
   */
  public CollectCompStoreLit(StateVar keyStateVar, String name,
                             Collection collectType) {
    super(keyStateVar, name, collectType);

    // The reference type is keyed on this Collection's StateVar, so every reference into this
    // Collection shares that key.
    refType = new Ref(keyStateVar);
  } // CollectCompStoreLit(StateVar, String, Collection)


  /** Method gets the Collection type that the CollectCompStoreLit represents.
   *
   *  @return the Collection type that the CollectCompStoreLit represents.
   *
   *  @see edu.ellavo.cis.bandera.bir.Collection
   */
  public Collection getCollectionType() {
    return (Collection)getType();
  } // getCollectionType()


  /** Method gets the type for the "container" StateVar also known as the reference
   *  to the CollectCompStoreLit.
   *
   *  @return the type for the "container" StateVar known as the reference
   *          to the CollectCompStoreLit.
   *
   *  @see edu.ellavo.cis.bandera.bir.Ref
   */
  public Ref getRefType() {
    return refType;
  } // getRefType()


  /** Returns the minimum value for inUse.
   *
   *  @return the minimum value for inUse.
   */
  public int getMinInUse() {
    return 0;
  } // getMinInUse()


  /** Returns the maximum value for inUse.
   *
   *  @return the maximum value for inUse.
   */
  public int getMaxInUse() {
    int maxInUse = 0;
    // A Collection of size 0 still reports 0 here rather than -1, so the bound never goes
    // negative.
    if (getCollectionType().getSize().getValue() > 0) {
      // The largest usable index is size - 1; for example, a size of 4 gives a maximum of 3.
      maxInUse = getCollectionType().getSize().getValue() - 1;
    }
    return maxInUse;
  } // getMaxInUse()


  /** Method gets the RangePrimStoreLitInterface which represents the set of "in use" indices for the
   *  elements in the Collection values owned by the current Store.
   *
   *  @return the inUse StoreLit.
   */
  public RangePrimStoreLitInterface getInUse() {
    return (RangePrimStoreLitInterface)getStoreLit(IN_USE);
  } // getInUse()


  /** Method gets the RangePrimStoreLitInterface which represents the set of "in use" indices for the
   *  elements in the Collection values owned by the current Store, as returned by getStoreLit2().
   *
   *  @return the inUse StoreLit.
   */
  public RangePrimStoreLitInterface getInUse2() {
    return (RangePrimStoreLitInterface)getStoreLit2(IN_USE);
  } // getInUse2()


  /** Method sets the RangePrimStoreLitInterface which represents the set of "in use" indices for the
   *  elements in the Collection values owned by the current Store.  The SeqFragment of
   *  inUseStoreLit is moved onto this CollectCompStoreLit.
   *
   *  @param inUseStoreLit the inUse StoreLit.
   */
  protected void setInUse(RangePrimStoreLitInterface inUseStoreLit) {
    setStoreLit(IN_USE, inUseStoreLit);

    // The in-use value's SeqFragment is merged into this object's fragment, then the value gets a
    // fresh empty one, so the same nodes are never recorded twice.
    getSeqFragment().addSeqFragment(inUseStoreLit.getSeqFragment());
    inUseStoreLit.setSeqFragment(new SeqFragment());
  } // setInUse(RangePrimStoreLitInterface)


  /** Method sets the "in use" index on a clone of the current CollectCompStoreLit.
   *  The original CollectCompStoreLit is unchanged.
   *
   *  @param newInUse the new "in use" index.
   *
   *  @return the new CollectCompStoreLit.
   *
   *  @throws RuntimeException if defining newInUse does not yield exactly one StoreLit.
   */
  protected CollectCompStoreLit setInUse(RangeLit newInUse) {
    // The work is done on a clone, so the receiver and any Store sharing it keep their old in-use
    // value.
    CollectCompStoreLit newCollectCompStoreLit = (CollectCompStoreLit)clone();

    // define the new "in use" index on the clone
    List newInUseStoreLit = newCollectCompStoreLit.getInUse().define(newInUse);

    // there must be exactly one choice for the new inUse
    if (newInUseStoreLit.size() == 1) {
      // This calls the one-argument overload on the clone, which also moves the new value's
      // SeqFragment onto the clone.
      newCollectCompStoreLit.setInUse((RangePrimStoreLitInterface)newInUseStoreLit.get(0));
    } else {
      // An unknown in-use value could fan out to several states, which this method does not
      // handle.
      throw new RuntimeException("InUseStoreLit must be single-valued.");
    } // end if()

    // return the result
    return newCollectCompStoreLit;
  } // setInUse(RangeLit)


  /** Method gets the AllocCompStoreLitInterface which represents the values of the fields of the
   *  Collection instance value owned by the current Store.
   *
   *  @param instIndex the instance identifier.
   *
   *  @return the instance StoreLit.
   *
   *  @see edu.ellavo.cis.bandera.bir.Collection
   */
  public AllocCompStoreLitInterface getInstance(int instIndex) {
    // The offset of 1 skips the in-use slot at position 0.
    return (AllocCompStoreLitInterface)getStoreLit(1 + instIndex);
  } // getInstance(int)


  /** Method gets the StoreLitInterface which represents the values of the fields of the
   *  Collection instance value owned by the current Store, as returned by getStoreLit2().
   *
   *  @param instIndex the instance identifier.
   *
   *  @return the instance StoreLit.
   *
   *  @see edu.ellavo.cis.bandera.bir.Collection
   */
  public StoreLitInterface getInstance2(int instIndex) {
    // The cast is to AllocCompStoreLitInterface even though the return type is the wider
    // StoreLitInterface, so any other kind of value in that slot fails here.
    return (AllocCompStoreLitInterface)getStoreLit2(1 + instIndex);
  } // getInstance2(int)


  /** Method sets the AllocCompStoreLitInterface which represents the values of the fields of the
   *  Collection instance value owned by the current Store.
   *
   *  @param instanceStoreLit the instance StoreLit.
   */
  protected void setInstance(AllocCompStoreLitInterface instanceStoreLit) {
    // The slot is taken from the instance's own index, so the instance must already carry the
    // index it belongs at.
    setStoreLit(1 + instanceStoreLit.getInstIndex(), instanceStoreLit);
  } // setInstance(AllocCompStoreLitInterface)


  /** Method allocates a new instance in the Collection for every possible value of inUse.
   *  When inUse exceeds getMaxInUse(), a CollectionSizeLimitException RefErrorLit is
   *  produced instead.
   *
   *  @param newLength the length of the new instance.
   *
   *  @return a List of new CollectCompStoreLit's and ErrorLit's.
   *
   *  @see edu.ellavo.cis.bandera.bir.Collection
   */
  public List allocate(RangeLitInterface newLength) {
    RangePrimStoreLitInterface inUseStoreLit = getInUse();
    // A single tau node is shared by every outcome, so all branches start at the same point in the
    // flow graph.
    LocalNode beginNode = getStore().getThreadFragment().createTauNode(false);
    List newCollectCompStoreLits = new ArrayList();

    // one set of results for every choice in inUse
    Iterator instIndicesItr = inUseStoreLit.choose().iterator();

    while (instIndicesItr.hasNext()) {
      RangeLit currentInstIndex = (RangeLit)instIndicesItr.next();

      // The current in-use value is the index of the next free instance. Any value up to the
      // maximum index can still be filled, and larger values produce the limit error.
      if (currentInstIndex.getIntValue() <= getMaxInUse()) {

        // Increment current inUse
        RangeLit nextInstIndex = new RangeLit(inUseStoreLit.getRange(), currentInstIndex.getIntValue() + 1);
        // The tau node is added before the fragment of the chosen index, so the branch node comes
        // first in each path.
        nextInstIndex.getSeqFragment().addTfgNode(beginNode);
        nextInstIndex.getSeqFragment().addSeqFragment(currentInstIndex.getSeqFragment());

        // node recording the creation of the instance
        LocalNode addInstanceNode;
        // The node name records the StateVar, the index of the new instance and "new", so each
        // allocation site and index gets its own node.
        addInstanceNode = getStore().getThreadFragment().createLocalNode(getStateVar().getName() + "___instance" +
                                                                         "<<" + currentInstIndex.getIntValue() +">>" + "," +
                                                                         "new", false);
        nextInstIndex.getSeqFragment().addTfgNode(addInstanceNode);

        // initialize the instance at the current index on a copy with the incremented inUse
        CollectCompStoreLit oldCollectCompStoreLit = setInUse(nextInstIndex);
        AllocCompStoreLitInterface oldInstStoreLit =
            (AllocCompStoreLitInterface)oldCollectCompStoreLit.getInstance2(currentInstIndex.getIntValue());
        // initialize may return several results; each result that is not an error becomes a
        // separate clone.
        List newInstStoreLits = oldInstStoreLit.initialize(newLength);
        for (int i = 0; i < newInstStoreLits.size(); i++) {
          LitInterface newInstStoreLit = (LitInterface)newInstStoreLits.get(i);
          if (newInstStoreLit.isError()) {
            // Error results from initialization are passed through unchanged and mixed in with the
            // successful stores.
            newCollectCompStoreLits.add(newInstStoreLit);
          } else {
            // The clone is taken again for every result, so the results never share one mutable
            // instance slot.
            CollectCompStoreLit newCollectCompStoreLit = (CollectCompStoreLit)oldCollectCompStoreLit.clone();
            newCollectCompStoreLit.setInstance((AllocCompStoreLitInterface)newInstStoreLit);
            newCollectCompStoreLits.add(newCollectCompStoreLit);
          }
        }
      } else {
        // The limit error is not fatal; it carries the same tau node and the index's fragment so
        // that its path can still be traced.
        RefErrorLit errorLit = RefErrorLit.createCollectionLimitException(this);
        errorLit.getSeqFragment().addTfgNode(beginNode);
        errorLit.getSeqFragment().addSeqFragment(currentInstIndex.getSeqFragment());
        newCollectCompStoreLits.add(errorLit);
      } // end if()
    } // end while()

    // Return the result
    return newCollectCompStoreLits;
  } // allocate(RangeLitInterface)


  /** Creates another new StoreLit whose type is "similar" to type.  I.e., any StateVars will "point/refer" to type regardless of any keyStateVar in type and any parameters will be set to constants.
   *
   */
  public LitInterface createLitInterface(Type type) {
    // Only the Collection type changes; the StateVar and name stay those of this object.
    return new CollectCompStoreLit(getStateVar(), getName(), (Collection)type);
  } // createLitInterface(Type)


} // class CollectCompStoreLit
