/*
 * Builds a signature of a goal instance as a multiset of children. Each child is a short tuple of
 * longs (an id, a type tag, sometimes a bit), packed into compressed bytes, and repeated children
 * are counted instead of stored twice. The goal-instance constructor records the goal's uid and
 * goal-set type; for achieved leaf goals it also records the event, role and agent of the
 * associated triple. setCompresser must run first, because it installs the static Compresser and
 * the name maps every other method uses; calling it again restarts name ids at zero.
 */
package edu.ellavo.cis.agenttool.gmc.bogor.ext.goalmodel;

import edu.ellavo.cis.macr.goalmodel.EventSpec;
import edu.ellavo.cis.macr.goalmodel.GoalSets;
import edu.ellavo.cis.macr.goalmodel.GoalSpecification;
import edu.ellavo.cis.macr.organization.model.Agent;
import edu.ellavo.cis.macr.organization.model.Role;

import java.util.HashMap;
import java.util.TreeMap;

public class ByteCount {

  /**
   * Type tags written into the second slot of role, agent and event tuples, so those tuples are
   * told apart from each other.
   */
  long ROLE = 16;
  long AGENT = 32;
  long EVENT = 64;

  final int UID = 0;
  final int TYPE = 1;
  final int EventBit = 2;

  public static boolean includeEventParams = true;

  /**
   * Keys are packed children and values are how often each was added. TreeMap order makes the
   * combined bytes independent of insertion order.
   */
  TreeMap<ByteArray, Long> children = new TreeMap<ByteArray, Long>();

  private static Compresser comp;

  private static HashMap<String, Long> RoleMap;
  private static HashMap<String, Long> AgentMap;
  private static HashMap<String, Long> EventMap;
  /**
   * One counter feeds the role, agent and event maps, so names in different maps never share a
   * number.
   */
  private static long nextID;

  /**
   * @param comp the comp to set
   */
  public static void setCompresser(Compresser comp) {
    ByteCount.comp = comp;
    RoleMap = new HashMap<String, Long>();
    AgentMap = new HashMap<String, Long>();
    EventMap = new HashMap<String, Long>();
    nextID = 0;
  }

  /**
   * A signature built from a bare (id, type) pair holds one child with count 1.
   */
  public ByteCount(long id, Long type) {
    Long[] result = new Long[2];
    result[0] = id;
    result[1] = type;
    addChild(result);
  }

  public ByteCount(GoalInstanceExtension parent,
      GoalInstanceTreeExtension instanceTree) {
    long id = parent.getSpecificationGoal().getUid();
    Long[] result;
    // A goal with a bit gets a three-long tuple whose third slot is the bit.
    if (parent.hasBit()) {
      result = new Long[3];
    } else {
      result = new Long[2];
    }
    if (parent.hasBit()) {
      result[2] = new Long(parent.getBit());
    }

    // If this is a leaf goal and if it is a achieve goal then add the event
    // information
    if (((GoalSpecification) parent.getGoalType()).isLeaf()) {
      GoalSets.SetType type = getGoalType(parent, instanceTree);
      if (GoalSets.SetType.achieved.equals(type)) {
        Triple t = parent.associatedtriple;
        Triple.TripleType tripleType = t.getTypeOfTriple();
        // The event tuple carries the triple's bit as its third slot. GR and GRA triples add a
        // role child, and GRA and GA triples add an agent child.
        this.addChild(eventToID(t.getEvent(), t));
        if (tripleType.equals(Triple.TripleType.GR)
            || tripleType.equals(Triple.TripleType.GRA)) {
          addChild(roleToID(t.getRole()));
        }
        if (tripleType.equals(Triple.TripleType.GRA)
            || tripleType.equals(Triple.TripleType.GA)) {
          addChild(agentToID(t.getAgent()));
        }
      } else {
        Object o = null;
      }
    }
    result[0] = id;
    // The second slot is the goal-set type's ordinal within GoalSets.SetType.
    result[1] = instanceToSetIdentifier(parent, instanceTree);
    addChild(result);

  }

  private Long[] roleToID(Role r) {
    Long[] result = new Long[2];
    String name = r.getIdentifier().toString();
    // The first time a name is seen it takes nextID and advances the counter; later calls reuse
    // the stored id.
    if (RoleMap.get(name) == null) {
      RoleMap.put(name, nextID);
      nextID++;
    }
    result[0] = RoleMap.get(name);
    result[1] = ROLE;
    return result;
  }

  public Long[] eventToID(EventSpec e, Triple t) {
    String name = e.getName();

    Long[] result = new Long[3];
    result[2] = new Long(t.getBit());
    if (EventMap.get(name) == null) {
      EventMap.put(name, nextID);
      nextID++;
    }
    result[0] = EventMap.get(name);
    result[1] = EVENT;

    return result;
  }

  private Long[] agentToID(Agent agent) {
    String name = agent.getIdentifier().toString();
    Long[] result = new Long[2];
    if (AgentMap.get(name) == null) {
      AgentMap.put(name, nextID);
      nextID++;
    }
    result[0] = AgentMap.get(name);
    result[1] = AGENT;
    return result;
  }

  public void addChild(Long[] values) {
    // Each long becomes a maxBytes-long compressed id, so with the default maxBytes of 8 a
    // two-long tuple fills all 16 slots.
    Byte[] result = new Byte[values.length * 8];
    int next = 0;
    for (int i = 0; i < values.length; i++) {
      Byte[] valueBytes = ByteArray.longToBYTEArray(values[i], comp);
      int size = valueBytes.length;
      System.arraycopy(valueBytes, 0, result, next, size);
      next += size;
    }
    addChild(result);
  }

  public void addChild(byte[] child) {
    addChild(ByteArray.ByteToBYTE(child));
  }

  /**
   * Adds the child or increments its count if already present.
   */
  private void addChild(Byte[] childBytes) {
    ByteArray child = new ByteArray(childBytes);
    // A child already present has its count raised by one; adding the same role child twice leaves
    // it mapped to 2.
    if (children.containsKey(child)) {
      Long count = children.get(child);
      children.remove(child);
      count = new Long(count + 1);
      children.put(child, count);
    } else {
      children.put(child, new Long(1));
    }
  }

  public String toString() {
    return ByteArray.BYTEToString(ByteArray.combine(children, comp));
  }

  /**
   * @return the compressed id of the combined children
   */
  public Byte[] getBYTEArrayRep() {
    // Compresses the whole joined signature to one id, so two ByteCounts with equal child
    // multisets get the same id.
    return comp.getByteID(ByteArray.combine(children, comp));
  }

  public byte[] getByteArrayRep() {
    return ByteArray.BYTETobyte(getBYTEArrayRep());
  }

  private long instanceToSetIdentifier(GoalInstanceExtension child,
      GoalInstanceTreeExtension tree) {
    GoalSets.SetType ret = null;
    ret = getGoalType(child, tree);
    if (ret == null) {
      getGoalType(child, tree);
    }
    return ret.ordinal();
  }

  private GoalSets.SetType getGoalType(GoalInstanceExtension child,
      GoalInstanceTreeExtension tree) {
    GoalSets.SetType ret = null;
    GoalSets<GoalInstanceExtension> goalSets = tree.getGoalSet();
    ret = goalSets.getType(child);
    return ret;
  }

  /**
   * @param child
   * @param tree
   * @return a String representative of the set labeling of the GoalTree.
   */
  String instanceToStringSetIdentifier(GoalInstanceExtension child,
      GoalInstanceTreeExtension tree) {
    String ret = "";
    ret = tree.getGoalSet().getType(child).name();
    return ret;
  }

}
