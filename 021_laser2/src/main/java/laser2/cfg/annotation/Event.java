package laser2.cfg.annotation;

import java.io.Serializable;
import java.util.StringTokenizer;

import laser2.alphabet.AlphabetException;
import laser2.alphabet.InvalidLabel;
import laser2.alphabet.Label;
import laser2.graph.cfg.CfgException;
import laser2.graph.cfg.CfgInterface;
import laser2.graph.cfg.CfgNodeInterface;
import laser2.util.Annotatable;
import laser2.util.Annotation;

/**
 * An annotation on a CFG node that represents a timed event at that node.
 *
 */
public class Event implements Annotation, Serializable {

  private static final long serialVersionUID = -5980136304862277192L;

  /**
   * The timing of this event is that it should be generated before the event
   * at the node executes.
   */
  public final static int Before = 1;

  /**
   * The timing of this event is that it should be generated after the event
   * at the node executes.
   */
  public final static int After = 2;

  /**
   * The label for this event.
   */
  private Label label;

  /**
   * The timing for this event.
   */
  private int eventTiming;

  private void init(Label theLabel, int timing) {
    label = theLabel;
    eventTiming = timing;
  }

  public Event(Label theLabel, int timing) {
    init(theLabel, timing);
  }

  /**
   * Initializes an event by parsing the dot string representation of an event.
   * The string is a comma separated piar with the Label and the timing.
   *
   * <EM>Precondition:</EM> The dot representation must be a properly formatted
   * dot representation of an Event.  Specifically, the dot representation must
   * be a comma separated pair of the label and timing.
   *
   * @param dot The dot string representation of the Event.
   *
   * @exception EventParseException This exception is thrown if the label cannot
   * be parsed or the dot string is not a comma separated pair.
   */
  public Event(String dot) throws EventParseException {
    // Split on the space and the comma
    StringTokenizer tokenizer = new StringTokenizer(dot, " ,");

    Label theLabel = null;
    // default is After
    int timing = After; 

    // Exactly two tokens are required; a label containing a space or comma splits into extra
    // tokens and is rejected here.
    if (tokenizer.countTokens() != 2) {
      throw new EventParseException("There must be a label and timing " +
      "specified!");
    }

    // The first token is the label, the other is the timing.
    try {
      theLabel = Label.parseString(tokenizer.nextToken());
    } catch (InvalidLabel e) {
      throw new EventParseException(e);
    }
    // A non-numeric timing is reported as an EventParseException, and any
    // integer is accepted, not only Before or After.
    try {
      timing = Integer.parseInt(tokenizer.nextToken().trim());
    } catch (NumberFormatException e) {
      throw new EventParseException("The timing must be an integer!");
    }

    init(theLabel, timing);
  }

  /**
   * Returns the Label of the Event.
   */
  public Label getLabel() {
    return label;
  }

  /**
   * Returns the timing of this event.  The valid values are:
   *
   * Event.Before and Event.After
   */
  public int getEventTiming() {
    return eventTiming;
  }

  /**
   * Normalizes local representation of Label.  This method will in the event
   * of an error throw a CfgException.  Note, that the annotation can still be
   * used, it just won't be normalized.
   *
   * @param cfg The CfgInterface that this annotation is associated with.
   */
  public void normalize(CfgInterface cfg) throws AlphabetException,
      CfgException {

    EventManager manager;
    manager = new EventManager();

    // Swaps the label for the equal instance held in the Cfg's alphabet, so events share the
    // alphabet's Label objects; on failure the old label is kept.
    Label newLabel = manager.getEqualLabel(cfg, getLabel());
    if (newLabel == null) {
      throw new CfgException("Label, " + getLabel() +
          ", is not contained in the Cfg's alphabet.");
    }
    label = newLabel;
  }  


  /**
   * Creates a deep copy of the annotation.  If after copying the event is
   * not normalized, it throws an InternalError.
   *
   * @param container The target container.
   */
  public Annotation copy(Annotatable container) {
    // The container must be a CFG node already placed in a graph whose alphabet holds an equal
    // label, or the copy fails with InternalError.
    CfgNodeInterface node = (CfgNodeInterface)container;
    CfgInterface graph = (CfgInterface)node.getGraph();
    Event toReturn = new Event(getLabel(), getEventTiming());
    try {
      toReturn.normalize(graph);
    } catch (AlphabetException ae) {
      throw new laser2.util.InternalError("Event cannot be copied.", this, ae);
    } 
    catch (CfgException ce) {
      throw new laser2.util.InternalError("Event cannot be copied.", this, ce);
    }
    return toReturn;
  }

  /**
   * Returns the string representation of this annotation.  
   */
  public String toString() {
    String timing = null;
    switch (eventTiming) {
    case Before: 
      timing = "Before";
      break;
    case After:
      timing = "After";
      break;
    default:
      // Timings other than Before and After can reach here through either constructor, which do
      // not check the value.
      timing = "--unknown--";
    }
    return "<<" + getLabel() + " " + timing + ">>";
  }

  /**
   * Returns the dot representation of this annotation.
   */
  public String toDot() {
    String dot = "";
    // Writes the timing as its number, for example "a, 2" for After, which is the form the string
    // constructor parses back.
    dot += "event = " + "\"" + getLabel() + ", " +
    getEventTiming() + "\"";
    return dot;
  }

}
