/*
 * Keeps a CFG's alphabet and its nodes' events as annotations: the alphabet lives in an
 * AlphabetAnnotation on the CFG, and each event is an Event annotation on a node. Every label
 * operation goes through getAlphabet, which attaches a fresh alphabet holding only tau when the
 * CFG has none, so label queries never see a missing alphabet. removeLabel strips events carrying
 * a label from every node before dropping the label, and setAlphabet builds on removeLabel and
 * addLabel to reconcile a CFG with another alphabet. Node searches are lazy NodeEnumerations
 * driven by NodeQuery predicates. The manager holds no state of its own, so any new instance sees
 * the same data.
 */
package laser2.cfg.annotation;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.NoSuchElementException;
import java.util.Vector;

import laser2.alphabet.Alphabet;
import laser2.alphabet.AlphabetException;
import laser2.alphabet.InvalidLabel;
import laser2.alphabet.Label;
import laser2.graph.cfg.CfgException;
import laser2.graph.cfg.CfgInterface;
import laser2.graph.cfg.CfgNodeInterface;

/**
 * Wherein we deal with events and alphabets.
 *
 */
public class EventManager {

  /**
   * Class key used to look up, enumerate and remove Event annotations on nodes; it is taken from a
   * throwaway Event with a null label.
   */
  public final static Class EVT_ANN_CLASS = 
    new Event(null, Event.After).getClass();

  public EventManager() {}

  /**
   * Every alphabet made here starts with the tau label, which the rest of the class relies on when
   * it compares against getTau.
   */
  private Alphabet createAlphabet() {
    Alphabet newAlphabet = new Alphabet();
    Label tauLabel;
    try {
      tauLabel = Label.parseString("{tau}");
      newAlphabet.addLabel(tauLabel);
    } catch (AlphabetException ae) {
      throw new laser2.util.InternalError("Alphabet cannot be created.",
      this, ae);
    }
    return newAlphabet;
  }

  /**
   * Returns the CFG alphabet's own instance equal to a freshly parsed tau, not the parsed copy, so
   * later equals checks compare against the stored label; this may attach a new alphabet as a side
   * effect of getAlphabet.
   */
  public Label getTau(CfgInterface aCfg) {
    Label tauLabel = null;
    try {
      tauLabel = Label.parseString("{tau}");
    } catch (InvalidLabel il) {
      throw new laser2.util.InternalError("Tau label cannot be created.",
          this, il);
    }
    return getEqualLabel(aCfg, tauLabel);
  }
   
  /**
   * Gets the alphabet for the current Cfg.  If the Cfg has no alphabet yet,
   * a new one is created and added to it.
   */
  public Alphabet getAlphabet(CfgInterface aCfg) {
    // A fresh alphabet and annotation are built on every call so they can be attached at once if
    // the CFG has none; when one already exists they are simply dropped.
    Alphabet newAlphabet = createAlphabet();
    AlphabetAnnotation alphabetAnnotation = new AlphabetAnnotation(newAlphabet);
    Alphabet toReturn = null;

    Enumeration alphabetEnum = aCfg.getAnnotations(alphabetAnnotation.getClass(), 
      false);
    // Only the first AlphabetAnnotation found is used.
    if (alphabetEnum.hasMoreElements()) {
      alphabetAnnotation = (AlphabetAnnotation) alphabetEnum.nextElement();
      toReturn = alphabetAnnotation.getAlphabet();
    } else {
      aCfg.addAnnotation(alphabetAnnotation);
      toReturn = newAlphabet;
    }

    return toReturn;
  }

  public void addLabel(CfgInterface aCfg, Label label)
  throws AlphabetException, CfgException {
      // Only resolved labels may enter the alphabet; an unresolved one raises CfgException and
      // leaves the alphabet unchanged.
      if (label.isResolved()) {
        getAlphabet(aCfg).addLabel(label);    
      } else {
        throw new CfgException("The label, " + label + ", must be resolved.");
      }
  }

  public void removeLabel(CfgInterface aCfg, Label label)
  throws AlphabetException, CfgException {  
    // Tau is always kept, because createAlphabet seeds it and other code looks it up through
    // getTau.
    if (this.getTau(aCfg).equals(label)) {
      throw new CfgException("Cannot remove tau from the alphabet.");
    }
    // Get rid of any events with this label.
    if (containsLabel(aCfg, label)) {
      // Events carrying the label are removed before the label itself, so that no node keeps an
      // event whose label is missing from the alphabet, which addEvent would never allow.
      Enumeration nodesWithLabel = getNodesWithEqualLabel(aCfg, label);
      while (nodesWithLabel.hasMoreElements()) {
        CfgNodeInterface nextNode = (CfgNodeInterface) nodesWithLabel.nextElement();
        // Matching events are collected first and removed afterwards, so the node's annotations
        // are not changed while they are being enumerated.
        Vector toBeRemoved = new Vector();
        Enumeration allEvents = getEvents(nextNode);
        while (allEvents.hasMoreElements()) {
          Event nextEvent = (Event) allEvents.nextElement();
          if (nextEvent.getLabel().equals(label)) {
            toBeRemoved.addElement(nextEvent);
          }
        }
        Enumeration events = toBeRemoved.elements();
        while (events.hasMoreElements()) {
          Event nextEvent = (Event) events.nextElement();
          removeEvent(nextNode, nextEvent);
        }
      }
    }
    getAlphabet(aCfg).removeLabel(label);
  }

  public boolean containsLabel(CfgInterface aCfg, Label label) {
    return getAlphabet(aCfg).containsLabel(label);
  }

  public Label getEqualLabel(CfgInterface aCfg, Label label) {
    return getAlphabet(aCfg).getEqualLabel(label);
  }

  public Enumeration getMatchingLabels(CfgInterface aCfg, Label label) {
    return getAlphabet(aCfg).getMatchingLabels(label);
  }

  public Enumeration getCanMatchSameLabels(CfgInterface aCfg, Label label) {
    return getAlphabet(aCfg).getCanMatchSameLabels(label);
  }

  public Enumeration getLabels(CfgInterface aCfg) {
    return getAlphabet(aCfg).getLabels();
  }

  public void setAlphabet(CfgInterface aCfg, Alphabet newAlphabet)
  throws AlphabetException, CfgException {
    Label oldLabel, newLabel;
  
    // A null alphabet resets the CFG to an alphabet holding only tau.
    if (newAlphabet == null) {
      newAlphabet = createAlphabet();
    }

    Enumeration oldLabels = getLabels(aCfg);
    // First pass: drops every old label, tau excepted, that has no equal in the new alphabet,
    // passing the CFG's own instance so removeLabel also clears its events. For example, old {tau,
    // a, b} and new {b, c} removes a and its events, while b stays untouched.
    while (oldLabels.hasMoreElements()) {
      oldLabel = (Label) oldLabels.nextElement();
      if ((!this.getTau(aCfg).equals(oldLabel)) && (newAlphabet.getEqualLabel(oldLabel) == null)) {
        this.removeLabel(aCfg, this.getEqualLabel(aCfg, oldLabel));
      }
    }
  
    // Then add all the labels from the new alphabet
    Enumeration newLabels = newAlphabet.getLabels();
    // Second pass: adds a clone of each new label that has no equal yet; in the example c is
    // cloned and added, and b keeps its existing instance and events.
    while (newLabels.hasMoreElements()) {
      newLabel = (Label) newLabels.nextElement();
      if (this.getEqualLabel(aCfg, newLabel) == null) {
        this.addLabel(aCfg, (Label) newLabel.clone());
      }
    }
  }

  /**
   * Returns an enumeration that will give you the nodes within the Cfg/SuperCfg such 
   * that they contain an event that equals the label given.
   *
   * @param aCfg The CfgInterface that is being queried.
   */
  public Enumeration getNodesWithEqualLabel(CfgInterface aCfg, Label label)
  throws AlphabetException {
    // The query runs lazily as the enumeration advances, one node at a time from cfg.getAllNodes.
    return new NodeEnumeration(aCfg, new EqualLabelQuery(this, label));
  }

  /**
   * Returns an enumeration that will give you the nodes within the Cfg/SuperCfg such
   * that they contain an event that matches the label that is given.
   *
   * @param aCfg The CfgInterface that is being queried.
   */
  public Enumeration getNodesWithMatchingLabel(CfgInterface aCfg, Label label)
  throws AlphabetException {
    return new NodeEnumeration(aCfg, new MatchingLabelQuery(this, label));
  }

  /**
   * Returns an enumeration that will give you the nodes within the Cfg/SuperCfg such
   * that they contain an event that can match the same label as the one that is 
   * given.
   *
   * @param aCfg The CfgInterface that is being queried.
   */
  public Enumeration getNodesWithCanMatchSameLabel(CfgInterface aCfg, Label label)
  throws AlphabetException {
    return new NodeEnumeration(aCfg, new CanMatchSameLabelQuery(this, label));
  }

  public void addEvent(CfgNodeInterface aNode, Event anEvent)
  throws CfgException {
    Label label = anEvent.getLabel();

    // The label must already be in the alphabet of the node's graph; the event is attached as
    // given, without normalizing its label.
    if (containsLabel((CfgInterface) aNode.getGraph(), 
      label)) {
      aNode.addAnnotation(anEvent);
    } else { 
      throw new CfgException("Attmpt to add event " + anEvent +
          "\nto a CfgNode where the label does not occur" +
          " in the Cfg's alphabet");
    }
  }

  public void removeEvent(CfgNodeInterface aNode, Event anEvent) {
    aNode.removeAnnotation(anEvent);
  }

  public void removeAllEvents(CfgNodeInterface aNode) {
    aNode.removeAnnotations(EVT_ANN_CLASS, false);
  }

  /**
   * The type is compared with each event's getEventTiming, for example Event.Before or
   * Event.After.
   */
  public Enumeration getEventsOfType(CfgNodeInterface aNode, int type) {
    return new EventTypeEnumeration(aNode, this, type);
  }

  public Enumeration getEvents(CfgNodeInterface aNode) {
    return aNode.getAnnotations(EVT_ANN_CLASS, false);
  }

  /**
   * Counts by walking the whole event enumeration, so the cost grows with the number of events on
   * the node.
   */
  public int numberOfEvents(CfgNodeInterface aNode) {
    int count = 0;   
    Enumeration allEvents = getEvents(aNode);
    while (allEvents.hasMoreElements()) {
      allEvents.nextElement();
      count++;
    }

    return count;
  }

  /**
   * Predicate used by NodeEnumeration to decide whether a node is returned.
   */
  protected interface NodeQuery {
  
    public boolean query(CfgNodeInterface node);

  }

  /**
   * Lookahead enumeration: nextNode always holds the next node that passes the query, or null once
   * the nodes are exhausted, so hasMoreElements is only a null check.
   */
  protected class NodeEnumeration implements Enumeration {
 
    private NodeQuery question;
    private CfgInterface cfg;
    private Enumeration allNodes;
    private CfgNodeInterface nextNode;
 
    protected NodeEnumeration(CfgInterface cfg, NodeQuery query) {
      this.cfg = cfg;
      question = query;
      allNodes = cfg.getAllNodes();
      setNextElement();
    }
 
    /**
     * Advances over allNodes until a node passes the query; if none does, nextNode is left null.
     */
    private void setNextElement() {
      nextNode = null;
      while (allNodes.hasMoreElements()) {
        CfgNodeInterface currentNode = (CfgNodeInterface) allNodes.nextElement();
        if (question.query(currentNode)) {
          nextNode = currentNode;
          return;
        } else if (!allNodes.hasMoreElements()) {
          nextNode = null;
        } 
      }
    }
 
    public boolean hasMoreElements() {
      if (nextNode != null) {
        return true;
      } else {
        return false;
      }
    }
 
    /**
     * Returns the node found ahead of time, then searches for the one after it before returning.
     */
    public Object nextElement() {
      if (nextNode == null) {
        throw new NoSuchElementException();
      }
      CfgNodeInterface toReturn = nextNode;
      setNextElement();         
      return toReturn;
    } 
 
  }

  protected class EqualLabelQuery implements NodeQuery {

     private EventManager manager;
     private Label aLabel;

     protected EqualLabelQuery(EventManager manager, Label aLabel) {
        this.manager = manager;
        this.aLabel = aLabel;
     }

     /**
      * True as soon as any event on the node has a label equal to the given one; a node with no
      * events gives false.
      */
     public boolean query(CfgNodeInterface node) {
        Enumeration events = manager.getEvents(node);
        Event currentEvent;
        while (events.hasMoreElements()) {
            currentEvent = (Event) events.nextElement();
            if (currentEvent.getLabel().equals(aLabel)) {
                return true;
            }
        }
        return false;
     }

  }

  protected class MatchingLabelQuery implements NodeQuery {

     private EventManager manager;
     private Label aLabel;

     protected MatchingLabelQuery(EventManager manager, Label aLabel) {
        this.manager = manager;
        this.aLabel = aLabel;
     }

     /**
      * Same scan as EqualLabelQuery, but tests each event label with matches instead of equals.
      */
     public boolean query(CfgNodeInterface node) {
        Enumeration events = manager.getEvents(node);
        Event currentEvent;
        while (events.hasMoreElements()) {
            currentEvent = (Event) events.nextElement();
            if (currentEvent.getLabel().matches(aLabel)) {
                return true;
            }
        }
        return false;
     }

  }

  protected class CanMatchSameLabelQuery implements NodeQuery {

     private EventManager manager;
     private Label aLabel;

     protected CanMatchSameLabelQuery(EventManager manager, Label aLabel) {
        this.manager = manager;
        this.aLabel = aLabel;
     }

     /**
      * Same scan, but tests each event label with canMatchSameLabel against the given label.
      */
     public boolean query(CfgNodeInterface node) {
        Enumeration events = manager.getEvents(node);
        Event currentEvent;
        while (events.hasMoreElements()) {
            currentEvent = (Event) events.nextElement();
            if (currentEvent.getLabel().canMatchSameLabel(aLabel)) {
                return true;
            }
        }
        return false;
     }

  }

  /**
   * Filters a node's events by timing, using the same lookahead pattern as NodeEnumeration:
   * nextEvent holds the next event with the wanted timing, or null when none remain.
   */
  protected class EventTypeEnumeration implements Enumeration, Serializable {
 
    private int eventTiming;
    private Event nextEvent = null;
    private Enumeration eventEnum = null;
 
    protected EventTypeEnumeration(CfgNodeInterface theNode, EventManager manager, 
      int type) {
      eventEnum = manager.getEvents(theNode);
      eventTiming = type;
      nextEvent = findNextEvent(eventEnum, eventTiming);
    }
 
    public boolean hasMoreElements() {
      if (nextEvent != null) {
        return true;
      } else {
        return false;
      }
    }
 
    public Object nextElement() {
      if (nextEvent == null) {
        throw new NoSuchElementException();
      }
      Event toReturn = nextEvent;
      nextEvent = findNextEvent(eventEnum, eventTiming);
      return toReturn;
    }
 
    /**
     * Consumes the shared eventEnum until an event with the given timing is found, so skipped
     * events are never seen again; it returns null when the enumeration runs out.
     */
    private Event findNextEvent(Enumeration eventEnum, int type) {
      Event candidateEvent;
      Event toReturn = null;
      while (eventEnum.hasMoreElements()) {
        candidateEvent = (Event) eventEnum.nextElement();
        if (candidateEvent.getEventTiming() == type) {
          toReturn = candidateEvent;
          break;
        }
      }
      return toReturn;
    }
 
  }

}
