/*
 * Base for one editable table row that names an entity and the heuristic chosen for it, together
 * with a shared, lazily built lookup from each heuristic's simple class name to its class.
 * Subclasses hold the heuristic as a display string. The constants give the reserved string that
 * resets a choice and the suffix added when the options hold an explicit setting. toString joins
 * the entity in lower case, the name and the heuristic string, for example "thread-level GLOBAL
 * NeverFlaversTransVarHeuristic*".
 */
package laser2.flavers.java.util.variableeditor.model;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import laser2.flavers.java.tfg.translator.AtomicATFlaversTransVarHeuristic;
import laser2.flavers.java.tfg.translator.CCAndLocalTemporaryVCFlaversTransVarHeuristic;
import laser2.flavers.java.tfg.translator.CCAndVCFlaversTransVarHeuristic;
import laser2.flavers.java.tfg.translator.CCFlaversTransVarHeuristic;
import laser2.flavers.java.tfg.translator.LiveATFlaversTransVarHeuristic;
import laser2.flavers.java.tfg.translator.LocalTemporaryVCFlaversTransVarHeuristic;
import laser2.flavers.java.tfg.translator.MCTFlaversTransVarHeuristic;
import laser2.flavers.java.tfg.translator.MctATFlaversTransVarHeuristic;
import laser2.flavers.java.tfg.translator.NeverATFlaversTransVarHeuristic;
import laser2.flavers.java.tfg.translator.NeverFlaversTransVarHeuristic;
import laser2.flavers.java.tfg.translator.NonRefRelatedFlaversTransVarHeuristic;
import laser2.flavers.java.tfg.translator.TransATFlaversTransVarHeuristic;
import laser2.flavers.java.tfg.translator.VCFlaversTransVarHeuristic;
import laser2.util.ClassUtils;

public abstract class AbstractFlaversTransVarHeuristicModel {

  public static final String FLAVERS_TRANS_VAR_HEURISTIC_COLUMN_NAME =
    "FlaversTransVarHeuristic";
  /**
   * A heuristic string equal to this makes a subclass's apply reset the option instead of looking
   * up a class.
   */
  public static final String FLAVERS_TRANS_VAR_HEURISTIC_RESET_NAME =
    ".DEFAULT.";
  /**
   * Appended to the displayed heuristic name when the options record an explicit setting for the
   * row.
   */
  public static final String FLAVERS_TRANS_VAR_HEURISTIC_SET_SUFFIX =
    "*";

  /**
   * This order fixes the iteration order of the lookup table, because the table is filled into a
   * LinkedHashMap.
   */
  public static final Class[] FLAVERS_TRANS_VAR_HEURISTICS = new Class[] {
    AtomicATFlaversTransVarHeuristic.class,
    CCAndLocalTemporaryVCFlaversTransVarHeuristic.class,
    CCAndVCFlaversTransVarHeuristic.class,
    CCFlaversTransVarHeuristic.class,
    LiveATFlaversTransVarHeuristic.class,
    LocalTemporaryVCFlaversTransVarHeuristic.class,
    MCTFlaversTransVarHeuristic.class,
    MctATFlaversTransVarHeuristic.class,
    NeverATFlaversTransVarHeuristic.class,
    NeverFlaversTransVarHeuristic.class,
    NonRefRelatedFlaversTransVarHeuristic.class,
    TransATFlaversTransVarHeuristic.class,
    VCFlaversTransVarHeuristic.class
  };

  /**
   * Null until the first call to getFlaversTransVarHeuristicTable, then holds an unmodifiable map.
   */
  private static Map flaversTransVarHeuristicTable_;

  public abstract String getEntity();

  public abstract String getName();

  public abstract String getFlaversTransVarHeuristic();

  public abstract void setFlaversTransVarHeuristic(
    String flaversTransVarHeuristicName
  );

  public String toString() {
    return getEntity().toLowerCase() + " " +
      getName() + " " +
      getFlaversTransVarHeuristic();
  }

  /**
   * Keys are simple class names, so if two heuristic classes shared a simple name, only the later
   * one would stay in the map.
   */
  public static Map getFlaversTransVarHeuristicTable() {
    if(flaversTransVarHeuristicTable_ == null) {
      flaversTransVarHeuristicTable_ = new LinkedHashMap();
      for(int i = 0; i < FLAVERS_TRANS_VAR_HEURISTICS.length; i++) {
        Class currentFlaversTransVarHeuristic = FLAVERS_TRANS_VAR_HEURISTICS[i];
        flaversTransVarHeuristicTable_.put(ClassUtils.getSimpleName(currentFlaversTransVarHeuristic),
                                           currentFlaversTransVarHeuristic);
      }
      // Wrapping makes put or remove on the returned map throw UnsupportedOperationException, so
      // the shared table cannot change after it is built.
      flaversTransVarHeuristicTable_ = Collections.unmodifiableMap(flaversTransVarHeuristicTable_);
    }

    return flaversTransVarHeuristicTable_;
  }
}
