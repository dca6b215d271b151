package laser2.cfg.annotation;

import laser2.alphabet.Alphabet;
import laser2.alphabet.AlphabetException;
import laser2.graph.cfg.CfgException;
import laser2.graph.cfg.CfgInterface;
import laser2.util.Annotatable;
import laser2.util.Annotation;

/**
 * The annotator for an Alphabet.
 *
 */
public class AlphabetAnnotation implements Annotation {

  private Alphabet alpha;

  /**
   * Creates a new annotation for a Alphabet.  It maintains a reference to
   * the alphabet, so that no copy need be made.
   *
   * @param alpha The alphabet to create the annotation for.
   */
  public AlphabetAnnotation(Alphabet alpha) {
    this.alpha = alpha;
  }

  /**
   * Returns the alphabet being annotated.
   */
  public Alphabet getAlphabet() {
    return alpha;
  }

  /**
   * Performs a deep copy for an AlphabetAnnotation.  From laser2.util.Annotation
   *
   * <EM>Precondition:</EM> The container must be a CfgInterface.
   *
   * @param container The new container for the annotation.
   */
  public Annotation copy(Annotatable container) {
    // The new container starts with its own alphabet, which setAlphabet then reshapes to hold
    // equal copies of this alphabet's labels, so the copy never shares Label objects with the
    // source.
    EventManager manager = new EventManager();
    CfgInterface aCfg = (CfgInterface) container;
    try {
      manager.setAlphabet(aCfg, getAlphabet());
    } catch (AlphabetException ae) {
      throw new laser2.util.InternalError("Alphabet cannot be copied.", 
        this, ae);
    } catch (CfgException ce) {
      throw new laser2.util.InternalError("Alphabet cannot be copied.", 
        this, ce);
    }
    // Wraps the container's own alphabet, not the source one, so later edits to either Cfg stay
    // separate.
    return new AlphabetAnnotation(manager.getAlphabet(aCfg));
  }

}
