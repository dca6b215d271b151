package laser2.flavers.java.util;

import edu.ellavo.cis.bandera.bir.BirThread;
import edu.ellavo.cis.bandera.bir.ThreadVector;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Serializable;
import java.io.Writer;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import laser2.flavers.java.bext.Bext;
import laser2.flavers.java.mhp.JavaMhp;
import laser2.flavers.java.tfg.translator.AbstractFlaversTransVarHeuristic;
import laser2.flavers.java.tfg.translator.FlaversTransVar;
import laser2.flavers.java.tfg.translator.FlaversTransVarTable;
import laser2.util.InternalError;
import laser2.util.argument.Argument;
import laser2.util.argument.ArgumentException;
import laser2.util.argument.ArgumentFormatException;
import laser2.util.argument.ArgumentNotRepeatableException;
import laser2.util.argument.Arguments;
import laser2.util.argument.BooleanOption;
import laser2.util.argument.JavaClassOption;

/**
 * Provides a central means of sharing options when converting a Bext to a TFG.
 */
public class JavaFEOptions implements Cloneable, JavaFlaversConstants, Serializable {

  /**
   * The serial version ID.
   */
  static private final long serialVersionUID = 3978993175782568754L;

  /** The names of the valid configuration options. */
  static public String[] OPTION_NAMES;

  static {
    /* keep in alphabetical order */
    OPTION_NAMES = 
        new String[] {
            "javaMhp", "lockNodesNotAdjacent", "resetDead", "statistics", "variable", "virtualCoarsening", "warnings"
        };
  }

  /** The separation string used to separate the components of an option name. */
  static public String OPTION_NAME_SEPARATOR = ".";

  /** The separation string used to separate an option name from its thread name. */
  static public String THREAD_OPTION_NAME_SEPARATOR =
      OPTION_NAME_SEPARATOR + "thread" + OPTION_NAME_SEPARATOR;

  /** The names of the options that must be extended to have per thread values. */
  static public String[] THREAD_OPTION_NAMES;

  static {
    // Only these two options can be overridden per thread.
    THREAD_OPTION_NAMES =
        new String[] {
            "variable" + THREAD_OPTION_NAME_SEPARATOR, "virtualCoarsening"
                + THREAD_OPTION_NAME_SEPARATOR
        };
  }

  /** The name of the variable option. */
  static public String VARIABLE_OPTION_NAME =
      "variable" + OPTION_NAME_SEPARATOR;

  /** The names of the threads being configured. */
  private Set threadNames_ = new TreeSet();

  /** The variable names to variable option map. */
  private Map variableNameToVariableOpt_ = new TreeMap();

  /** Stores the values of the options. */
  private Arguments arguments_;

  /**
   * Creates a new <code>JavaFEOptions</code> instance. By default each
   * option is unset.
   */
  public JavaFEOptions() {
    arguments_ = new Arguments("JavaFEOptions",
        new StringBuffer("The Java FE options to be used when converting from " +
          "BIR to a TFG"));
    
    /* keep in alphabetical order */

    /* The MHP interface */
    JavaClassOption javaMhpOption =
        new JavaClassOption("javaMhp", "The MHP algorithm to be used to "
            + "add MIP edges", JavaMhp.class, JAVA_MHP_DEFAULT_VALUE);
    // putArgument is used rather than adding to arguments_ directly, so that thread and variable
    // bookkeeping stays consistent.
    putArgument(javaMhpOption);

    /* LockNodesNotAdjacent? Flag */
    BooleanOption lockNodesNotAdjacentOption =
        new BooleanOption("lockNodesNotAdjacent", false, "Whether or not lock "
            + "nodes may become adjacent");
    putArgument(lockNodesNotAdjacentOption);

    /* ResetDead? Flag */
    BooleanOption resetDeadOption =
        new BooleanOption("resetDead", true, "Whether or not "
            + "variables should be reset to dead");
    putArgument(resetDeadOption);

    /* Statistics? Flag */
    BooleanOption statisticsOption =
        new BooleanOption("statistics", false, "Prints statistics out to STDOUT");
    putArgument(statisticsOption);

    /* The variables interface */
    JavaClassOption variablesOption =
        new JavaClassOption("variable",
            "The FlaversTransVarHeuristicInterface to be used to model the "
                + "variables", AbstractFlaversTransVarHeuristic.class,
            VARIABLE_DEFAULT_VALUE);
    // The global "variable" option is the fallback for every per thread and per variable
    // heuristic.
    putArgument(variablesOption);

    /* VirtualCoarsening? Flag */
    BooleanOption virtualCoarseningOption =
        new BooleanOption("virtualCoarsening", false, "Whether or not virtual "
            + "coarsening should be performed");
    // The global flag is the fallback for per thread virtual coarsening.
    putArgument(virtualCoarseningOption);

    /* Warnings? Flag */
    BooleanOption warningsOption =
        new BooleanOption("warnings", false, "Prints warnings out to STDERR");
    putArgument(warningsOption);
  }

  /**
   * Checks the configured thread and variable names against the specified
   * system and, if warnings are enabled, reports any that the system does not
   * contain.
   * 
   * @param system the system these options are associated with.
   */
  public void setSystem(Bext system) {
    /* thread stuff */
    ThreadVector threads = system.getBirThreads();
    // getThreadNames returns a copy, so removing names here leaves the configured thread names
    // unchanged. What remains are configured threads the system lacks. "GLOBAL" is removed because
    // it names the global options, not a thread.
    Set threadNames = getThreadNames();
    threadNames.remove("GLOBAL");
    for (int TID = 0; TID < threads.size(); ++TID) {
      BirThread currentThread = threads.elementAt(TID);
      threadNames.remove(currentThread.getName());
    }
    // Unknown names only produce a warning, and only when warnings are on. They are never removed
    // from the configuration.
    if (getWarnings() == true && (! threadNames.isEmpty())) {
      System.err.println("WARNING: System " + system.getName()
          + " does not contain thread(s) " + threadNames);
    }

    /* variable stuff */
    FlaversTransVarTable variableTable =
        FlaversTransVarTable.build(system, this);
    // This is also a copy. What remains are configured variable names that are absent from the
    // system.
    Set variableNames = getVariableNames();
    for (Iterator variablesItr = variableTable.getFlaversTransVars().iterator(); variablesItr
        .hasNext();) {
      FlaversTransVar currentVariable = (FlaversTransVar) variablesItr.next();
      variableNames.remove(currentVariable.getName());
    }
    if (getWarnings() == true && (! variableNames.isEmpty())) {
      System.err.println("WARNING: System " + system.getName()
          + " does not contain variable(s) " + variableNames);
    }
  }

/*----------------------------------------------------------------------------*\
|                             GETTERS AND SETTERS                              |
|*----------------------------------------------------------------------------*|
|* The following methods get and set the values of the options.                |
\*----------------------------------------------------------------------------*/

  /**
   * Gets the set of thread names that have overridden options.
   * 
   * @return Set java.lang.String the thread names.
   */
  public Set getThreadNames() {
    // A copy is returned, so callers may change it freely.
    return new TreeSet(threadNames_);
  }

  /**
   * Gets the set of variable names that <em>may</em> have overridden options.
   * 
   * @return Set a set of strings.
   */
  public Set getVariableNames() {
    // A copy of the keys is returned. Because of the way the map is keyed, these names carry no
    // thread.
    return new TreeSet(variableNameToVariableOpt_.keySet());
  }

  /**
   * Gets the value of the <code>JavaMHP</code> configuration option.
   * 
   * @return the value.
   */
  public Class getJavaMhp() {
    JavaClassOption javaMhpOption =
        (JavaClassOption) getArgument("javaMhp");
    return javaMhpOption.getClassValue();
  }

  /**
   * Checks if the <code>JavaMHP</code> configuration option is set.
   * 
   * @return <code>true</code> if it is set, otherwise <code>false</code>.
   */
  public boolean isSetJavaMhp() {
    return isSet("javaMhp");
  }

  /**
   * Resets the <code>JavaMHP</code> configuration option. Calling
   * <code>isSetJavaMhp()</code> after a call to
   * <code>resetJavaMhp()</code> will result in <code>false</code>.
   */
  public void resetJavaMhp() {
    reset("javaMhp");
  }

  /**
   * Sets the value of the <code>JavaMHP</code> configuration option.
   * 
   * @param javaMhp the value to set to the configuration.
   * @throws JavaFEOptionsException if there is a problem with the value.
   */
  public void setJavaMhp(Class javaMhp) throws JavaFEOptionsException {
    JavaClassOption javaMhpOption =
        (JavaClassOption) getArgument("javaMhp");
    /* store old */
    Class javaMhpOld = null;
    // The old value is captured only when exactly one value is set. An unset option has nothing to
    // revert to and stays cleared after a failure.
    if (javaMhpOption.numberOfActualValues() == 1)
      javaMhpOld = javaMhpOption.getClassValue();
    /* set new */
    javaMhpOption.clear();
    try {
      javaMhpOption.setValue(javaMhp);
    } catch (ArgumentFormatException afe) {
      // On a bad value the option is restored to its previous value and the format error is
      // rethrown. If there was no previous value, the option is left unset.
      if (javaMhpOld != null)
        try {
          /* revert */
          javaMhpOption.setValue(javaMhpOld);
        } catch (ArgumentException ae) {
          /* this shouldn't occur, since old values were verified */
          throw new InternalError(this, ae);
        }
      throw new JavaFEOptionsException(afe);
    } catch (ArgumentNotRepeatableException anre) {
      throw new InternalError(this, anre);
    }
  }

  /**
   * Gets the value of the <code>LockNodesNotAdjacent</code> configuration
   * option.
   * 
   * @return <code>true</code> if it is <code>true</code>, otherwise
   *         <code>false</code>.
   */
  public boolean getLockNodesNotAdjacent() {
    BooleanOption lockNodesNotAdjacentOption =
        (BooleanOption) getArgument("lockNodesNotAdjacent");
    return lockNodesNotAdjacentOption.getBooleanValue();
  }

  /**
   * Checks if the <code>LockNodesNotAdjacent</code> configuration option is
   * set.
   * 
   * @return <code>true</code> if it is set, otherwise <code>false</code>.
   */
  public boolean isSetLockNodesNotAdjacent() {
    return isSet("lockNodesNotAdjacent");
  }

  /**
   * Resets the <code>LockNodesNotAdjacent</code> configuration option. Calling
   * <code>isSetLockNodesNotAdjacent()</code> after a call to
   * <code>resetLockNodesNotAdjacent()</code> will result in <code>false</code>.
   */
  public void resetLockNodesNotAdjacent() {
    reset("lockNodesNotAdjacent");
  }

  /**
   * Sets the value of the <code>LockNodesNotAdjacent</code> configuration
   * option.
   * 
   * @param lockNodesNotAdjacent the value to set to the configuration.
   */
  public void setLockNodesNotAdjacent(boolean lockNodesNotAdjacent) {
    BooleanOption lockNodesNotAdjacentOption =
        (BooleanOption) getArgument("lockNodesNotAdjacent", true);
    /* clear old */
    lockNodesNotAdjacentOption.clear();
    /* set new */
    try {
      lockNodesNotAdjacentOption.setValue(new Boolean(lockNodesNotAdjacent));
    } catch (ArgumentException ae) {
      /* this shouldn't occur */
      throw new InternalError(this, ae);
    }
  }

  /**
   * Gets the value of the <code>ResetDead</code> configuration option.
   * 
   * @return <code>true</code> if it is <code>true</code>, otherwise
   *         <code>false</code>.
   */
  public boolean getResetDead() {
    BooleanOption resetDeadOption =
        (BooleanOption) getArgument("resetDead");
    return resetDeadOption.getBooleanValue();
  }

  /**
   * Checks if the <code>ResetDead</code> configuration option is set.
   * 
   * @return <code>true</code> if it is set, otherwise <code>false</code>.
   */
  public boolean isSetResetDead() {
    return isSet("resetDead");
  }

  /**
   * Resets the <code>ResetDead</code> configuration option. Calling
   * <code>isSetResetDead()</code> after a call to
   * <code>resetResetDead()</code> will result in <code>false</code>.
   */
  public void resetResetDead() {
    reset("resetDead");
  }

  /**
   * Sets the value of the <code>ResetDead</code> configuration option.
   * 
   * @param resetDead the value to set to the configuration.
   */
  public void setResetDead(boolean resetDead) {
    BooleanOption resetDeadOption =
        (BooleanOption) getArgument("resetDead");
    /* clear old */
    resetDeadOption.clear();
    /* set new */
    try {
      resetDeadOption.setValue(new Boolean(resetDead));
    } catch (ArgumentException ae) {
      /* this shouldn't occur */
      throw new InternalError(this, ae);
    }
  }

  /**
   * Gets the value of the <code>Statistics?</code> configuration option.
   * 
   * @return <code>true</code> if it is <code>true</code>, otherwise
   *         <code>false</code>.
   */
  public boolean getStatistics() {
    BooleanOption statisticsOption =
        (BooleanOption) getArgument("statistics");
    return statisticsOption.getBooleanValue();
  }

  /**
   * Checks if the <code>Statistics?</code> option is set.
   * 
   * @return <code>true</code> if it is set, otherwise <code>false</code>.
   */
  public boolean isSetStatistics() {
    return isSet("statistics");
  }

  /**
   * Resets the <code>Statistics?</code> configuration option. Calling
   * <code>isSetStatistics()</code> after a call to
   * <code>resetStatistics()</code> will result in <code>false</code>.
   */
  public void resetStatistics() {
    reset("statistics");
  }

  /**
   * Sets the value of the <code>Statistics?</code> configuration option.
   * 
   * @param statistics the value to set to the configuration.
   */
  public void setStatistics(boolean statistics) {
    BooleanOption statisticsOption =
        (BooleanOption) getArgument("statistics");
    /* clear old */
    statisticsOption.clear();
    /* set new */
    try {
      statisticsOption.setValue(new Boolean(statistics));
    } catch (ArgumentException ae) {
      /* this shouldn't occur */
      throw new InternalError(this, ae);
    }
  }

  /**
   * Gets the value of the <code>Variable(s)</code> configuration option.
   * 
   * @return the value.
   */
  public Class getVariables() {
    JavaClassOption variablesOption =
        (JavaClassOption) getArgument("variable");
    return variablesOption.getClassValue();
  }

  /**
   * Checks if the <code>Variable(s)</code> configuration option is set.
   * 
   * @return <code>true</code> if it is set, otherwise <code>false</code>.
   */
  public boolean isSetVariables() {
    return isSet("variable");
  }

  /**
   * Resets the <code>Variable(s)</code> configuration option. Calling
   * <code>isSetVariables()</code> after a call to <code>resetVariables()</code>
   * will result in <code>false</code>.
   */
  public void resetVariables() {
    reset("variable");
  }

  /**
   * Sets the value of the <code>Variable(s)</code> configuration option.
   * 
   * @param variables the value to set to the configuration.
   * @throws JavaFEOptionsException if there is a problem with the value.
   */
  public void setVariables(Class variables) throws JavaFEOptionsException {
    JavaClassOption variablesOption =
        (JavaClassOption) getArgument("variable");
    /* store old */
    Class variablesOld = null;
    // This uses the same store, clear, set and revert sequence as setJavaMhp.
    if (variablesOption.numberOfActualValues() == 1)
      variablesOld = variablesOption.getClassValue();
    /* set new */
    variablesOption.clear();
    try {
      variablesOption.setValue(variables);
    } catch (ArgumentFormatException afe) {
      if (variablesOld != null)
        try {
          /* revert */
          variablesOption.setValue(variablesOld);
        } catch (ArgumentException ae) {
          /* this shouldn't occur, since old values were verified */
          throw new InternalError(this, ae);
        }
      throw new JavaFEOptionsException(afe);
    } catch (ArgumentNotRepeatableException anre) {
      throw new InternalError(this, anre);
    }
  }

  /**
   * Gets the value of the thread specific <code>Variable(s)</code>
   * configuration option. If the option is not set, then this method returns 
   * the global value. A <code>null</code> thread refers to the global value.
   * 
   * @param thread the thread to get the value for.
   * @return the value.
   */
  public Class getVariables(BirThread thread) {
    return getVariables(getThreadName(thread));
  }

  /**
   * Gets the value of the thread specific <code>Variable(s)</code>
   * configuration option. If the option is not set, then this method returns 
   * the global value.
   * 
   * @param threadName the name of the thread to get the value for.
   * @return the value (<code>null</code> only if no value is set).
   * @throws IllegalArgumentException if <code>threadName</code> is <code>null</code>.
   */
  public Class getVariables(String threadName) {
    Class variables = null;
    if (threadName == null)
      throw new IllegalArgumentException("The thread name must be non-null.");
    // "GLOBAL" always maps to the global option, so no per thread option is ever created or read
    // under that name.
    if (! threadName.equals("GLOBAL")) {
      JavaClassOption variablesOption =
          (JavaClassOption) getArgument(getThreadOptionName("variable", threadName), false);
      // If there is no per thread value, the global value is used. This is null only when the
      // global value is unset too.
      if (variablesOption != null && variablesOption.numberOfActualValues() == 1)
        variables = variablesOption.getClassValue();
      else
        variables = getVariables();
    }
    else
      variables = getVariables();

    return variables;
  }

  /**
   * Checks if the thread specific <code>Variable(s)</code> configuration option 
   * is set. A <code>null</code> thread refers to the global option.
   * 
   * @param thread the thread to check.
   * @return <code>true</code> if it is set, otherwise <code>false</code>.
   */
  public boolean isSetVariables(BirThread thread) {
    return isSetVariables(getThreadName(thread));
  }

  /**
   * Checks if the thread specific <code>Variable(s)</code> configuration option is
   * set. For <code>GLOBAL</code> the global option is checked.
   * 
   * @param threadName the name of the thread to check.
   * @return <code>true</code> if it is set, otherwise <code>false</code>.
   * @throws IllegalArgumentException if <code>threadName</code> is
   *         <code>null</code>.
   */
  public boolean isSetVariables(String threadName) {
    if (threadName == null)
      throw new IllegalArgumentException("The thread name must be non-null.");
    if (! threadName.equals("GLOBAL"))
      return isSet(getThreadOptionName("variable", threadName));
    return isSetVariables();
  }

  /**
   * Resets the thread specific <code>Variable(s)</code> configuration option. Calling
   * <code>isSetVariables(String)</code> after a call to
   * <code>resetVariables(String)</code> will result in <code>false</code>, as
   * will a call to <code>getVariables(String)</code> result in the global value.
   * A <code>null</code> thread refers to the global option.
   * 
   * @param thread the thread whose value is to be reset.
   */
  public void resetVariables(BirThread thread) {
    resetVariables(getThreadName(thread));
  }

  /**
   * Resets the thread specific <code>Variable(s)</code> configuration option. 
   * Calling <code>isSetVariables(String)</code> 
   * after a call to <code>resetVariables(String)</code> will result in 
   * <code>false</code>, as will a call to <code>getVariables(String)</code>
   * result in the global value.
   * 
   * @param threadName the name of thread whose value is to be reset.
   * @throws IllegalArgumentException if <code>threadName</code> is 
   *         <code>null</code>.
   */
  public void resetVariables(String threadName) {
    if (threadName == null)
      throw new IllegalArgumentException("The thread name must be non-null.");
    if (! threadName.equals("GLOBAL"))
      reset(getThreadOptionName("variable", threadName));
    else
      resetVariables();
  }

  /**
   * Sets the value of the thread specific <code>Variable(s)</code> configuration
   * option.
   * 
   * @param thread the thread to set the value for.
   * @param variables the value to set to the configuration.
   * @throws JavaFEOptionsException if there is a problem with the value.
   */
  public void setVariables(BirThread thread, Class variables) throws
      JavaFEOptionsException {
    setVariables(getThreadName(thread), variables);
  }

  /**
   * Sets the value of the thread specific <code>Variable(s)</code> configuration
   * option.
   * 
   * @param threadName the name of the thread to set the value for.
   * @param variables the value to set to the configuration.
   * @throws JavaFEOptionsException if there is a problem with the value.
   * @throws IllegalArgumentException if <code>threadName</code> is 
   *         <code>null</code>.
   */
  public void setVariables(String threadName, Class variables)
  throws JavaFEOptionsException {
    if (threadName == null)
      throw new IllegalArgumentException("The thread name must be non-null.");
    if (! threadName.equals("GLOBAL")) {
      JavaClassOption variablesOption =
          (JavaClassOption) getArgument(getThreadOptionName("variable", threadName), true);
      /* store old */
      Class variablesOld = null;
      // The per thread option is created on demand here, so setting it for an unknown thread name
      // adds that thread to getThreadNames.
      if (variablesOption.numberOfActualValues() == 1)
        variablesOld = variablesOption.getClassValue();
      /* set new */
      variablesOption.clear();
      try {
        variablesOption.setValue(variables);
      } catch (ArgumentFormatException afe) {
        if (variablesOld != null)
          try {
            /* revert */
            variablesOption.setValue(variablesOld);
          } catch (ArgumentException ae) {
            /* this shouldn't occur, since old values were verified */
            throw new InternalError(this, ae);
          }
        throw new JavaFEOptionsException(afe);
      } catch (ArgumentNotRepeatableException anre) {
        throw new InternalError(this, anre);
      }
    }
    else
      setVariables(variables);
  }

  /** 
   * Gets the value of the variable specific <code>Variable(s)</code> configuration
   * option. If the option is not set, then this method returns the value of the
   * <code>Variable(s)</code> configuration option for the thread specified and if
   * that option is not set, then it returns the global value.
   * 
   * @param threadName the name of the thread that <code>variableName</code> is in.
   * @param variableName the name of the variable to get the value for.
   * @return the value (<code>null</code> only if no value is set).
   * @throws IllegalArgumentException if <code>threadName</code> or 
   *         <code>variableName</code> is <code>null</code>.
   */
  public Class getVariable(String threadName, String variableName) {
    Class variable = null;
    if (threadName == null)
      throw new IllegalArgumentException("The thread name must be non-null.");
    if (variableName == null)
      throw new IllegalArgumentException("The variable name must be non-null.");
    JavaClassOption variableOption =
        (JavaClassOption) getArgument(getVariableOptionName(threadName, variableName),
            false);
    // Resolution order is variable, then thread, then global.
    if (variableOption != null && variableOption.numberOfActualValues() == 1)
      variable = variableOption.getClassValue();
    else
      variable = getVariables(threadName);
    return variable;
  }

  /** 
   * Gets the value of the variable specific <code>Variable(s)</code> configuration
   * option. If the option is not set, then this method returns the value of the
   * <code>Variable(s)</code> configuration option for the thread specified and if
   * that option is not set, then it returns the global value. 
   * 
   * @param thread the thread that <code>variableName</code> is in.
   * @param variableName the name of the variable to get the value for.
   * @return the value (<code>null</code> only if no value is set).
   */
  public Class getVariable(BirThread thread, String variableName) {
    return getVariable(getThreadName(thread), variableName); 
  }

  /**
   * Checks if the variable specific <code>Variable(s)</code> configuration option is
   * set. This method calls the method with the same signature, which takes a
   * <code>String</code> as input.
   * 
   * @param thread the thread that <code>variableName</code> is in.
   * @param variableName the name of the variable to check.
   * @return <code>true</code> if it is set, otherwise <code>false</code>.
   * @throws IllegalArgumentException if <code>variableName</code> is
   *         <code>null</code>.
   */
  public boolean isSetVariable(BirThread thread, String variableName) {
    return isSetVariable(getThreadName(thread), variableName);
  }

  /**
   * Checks if the variable specific <code>Variable(s)</code> configuration option is
   * set.
   * 
   * @param threadName the name of the thread that <code>variableName</code> is in.
   * @param variableName the name of the variable to check.
   * @return <code>true</code> if it is set, otherwise <code>false</code>.
   * @throws IllegalArgumentException if <code>threadName</code> or 
   *         <code>variableName</code> is <code>null</code>.
   */
  public boolean isSetVariable(String threadName, String variableName) {
    if (threadName == null)
      throw new IllegalArgumentException("The thread name must be non-null.");
    if (variableName == null)
      throw new IllegalArgumentException("The variable name must be non-null.");
    // Only the per variable option itself is checked. A thread or global value does not count as
    // set here.
    return isSet(getVariableOptionName(threadName, variableName));
  }

  /**
   * Resets the variable specific <code>Variable(s)</code> configuration option. Calling
   * <code>isSetVariable(...)</code> after a call to
   * <code>resetVariable(...)</code> will result in <code>false</code>, as will a
   * call to <code>getVariable(...)</code> result in the thread or global value. 
   * This method calls the method with the same signature, which takes a
   * <code>String</code> as input.
   * 
   * @param thread the thread that <code>variableName</code> is in.
   * @param variableName the name of variable whose value is to be reset.
   */
  public void resetVariable(BirThread thread, String variableName) {
    resetVariable(getThreadName(thread), variableName);
  }

  /**
   * Resets the variable specific <code>Variable(s)</code> configuration option. Calling
   * <code>isSetVariable(...)</code> after a call to
   * <code>resetVariable(...)</code> will result in <code>false</code>, as will a
   * call to <code>getVariable(...)</code> result in the thread or global value.
   * 
   * @param threadName the name of the thread that <code>variableName</code> is in.
   * @param variableName the name of variable whose value is to be reset.
   * @throws IllegalArgumentException if <code>threadName</code> or 
   *         <code>variableName</code> is <code>null</code>.
   */
  public void resetVariable(String threadName, String variableName) {
    if (threadName == null)
      throw new IllegalArgumentException("The thread name must be non-null.");
    if (variableName == null)
      throw new IllegalArgumentException("The variable name must be non-null.");
    // reset does not create the option. Resetting an absent option does nothing.
    reset(getVariableOptionName(threadName, variableName));
  }

  /**
   * Sets the value of the variable specific <code>Variable(s)</code> configuration
   * option. 
   * 
   * @param thread the thread that <code>variableName</code> is in.
   * @param variableName the name of the variable to set the value for.
   * @param variable the value to set to the configuration.
   * @throws JavaFEOptionsException if there is a problem with the value.
   */
  public void setVariable(BirThread thread, String variableName, Class variable)
  throws JavaFEOptionsException {
    setVariable(getThreadName(thread), variableName, variable);
  }

  /**
   * Sets the value of the variable specific <code>Variable(s)</code> configuration
   * option.
   * 
   * @param threadName the name of the thread that <code>variableName</code> is in.
   * @param variableName the name of the variable to set the value for.
   * @param variable the value to set to the configuration.
   * @throws JavaFEOptionsException if there is a problem with the value.
   * @throws IllegalArgumentException if <code>threadName</code> or 
   *         <code>variableName</code> is <code>null</code>.
   */
  public void setVariable(String threadName, String variableName, Class variable)
  throws JavaFEOptionsException {
    if (threadName == null)
      throw new IllegalArgumentException("The thread name must be non-null.");
    if (variableName == null)
      throw new IllegalArgumentException("The variable name must be non-null.");
    JavaClassOption variableOption =
        (JavaClassOption) getArgument(getVariableOptionName(threadName, variableName), true);
    /* store old */
    Class variableOld = null;
    // The per variable option is created on demand. This uses the same store, clear, set and
    // revert sequence as the other class valued setters.
    if (variableOption.numberOfActualValues() == 1)
      variableOld = variableOption.getClassValue();
    /* set new */
    variableOption.clear();
    try {
      variableOption.setValue(variable);
    } catch (ArgumentFormatException afe) {
      if (variableOld != null)
        try {
          /* revert */
          variableOption.setValue(variableOld);
        } catch (ArgumentException ae) {
          /* this shouldn't occur, since old values were verified */
          throw new InternalError(this, ae);
        }
      throw new JavaFEOptionsException(afe);
    } catch (ArgumentNotRepeatableException anre) {
      throw new InternalError(this, anre);
    }
  }

  /**
   * Gets the value of the <code>VirtualCoarsening?</code> configuration option.
   * 
   * @return <code>true</code> if it is <code>true</code>, otherwise
   *         <code>false</code>.
   */
  public boolean getVirtualCoarsening() {
    BooleanOption virtualCoarseningOption =
        (BooleanOption) getArgument("virtualCoarsening");
    return virtualCoarseningOption.getBooleanValue();
  }

  /**
   * Checks if the <code>VirtualCoarsening</code> option is set.
   * 
   * @return <code>true</code> if it is set, otherwise <code>false</code>.
   */
  public boolean isSetVirtualCoarsening() {
    return isSet("virtualCoarsening");
  }

  /**
   * Resets the <code>VirtualCoarsening</code> configuration option. Calling
   * <code>isSetVirtualCoarsening()</code> after a call to
   * <code>resetVirtualCoarsening()</code> will result in <code>false</code>.
   */
  public void resetVirtualCoarsening() {
    reset("virtualCoarsening");
  }

  /**
   * Sets the value of the <code>VirtualCoarsening</code> configuration option.
   * 
   * @param virtualCoarsening the value to set to the configuration.
   */
  public void setVirtualCoarsening(boolean virtualCoarsening) {
    BooleanOption virtualCoarseningOption =
        (BooleanOption) getArgument("virtualCoarsening");
    /* clear old */
    virtualCoarseningOption.clear();
    /* set new */
    try {
      virtualCoarseningOption.setValue(new Boolean(virtualCoarsening));
    } catch (ArgumentException ae) {
      /* this shouldn't occur */
      throw new InternalError(this, ae);
    }
  }

  /**
   * Gets the value of the thread specific <code>VirtualCoarsening</code>
   * configuration option. If the option is not set, then this method returns the
   * global value. A <code>null</code> thread refers to the global value.
   * 
   * @param thread the thread to get the value for.
   * @return <code>true</code> if it is <code>true</code>, otherwise
   *         <code>false</code>.
   */
  public boolean getVirtualCoarsening(BirThread thread) {
    return getVirtualCoarsening(getThreadName(thread));
  }

  /**
   * Gets the value of the thread specific <code>VirtualCoarsening</code>
   * configuration option. If the option is not set, then this method returns the
   * global value.
   * 
   * @param threadName the name of the thread get the value for.
   * @return <code>true</code> if it is <code>true</code>, otherwise
   *         <code>false</code>.
   * @throws IllegalArgumentException if <code>threadName</code> is
   *         <code>null</code>.
   */
  public boolean getVirtualCoarsening(String threadName) {
    Boolean virtualCoarsening = null;
    if (threadName == null)
      throw new IllegalArgumentException("The thread name must be non-null.");
    if (! threadName.equals("GLOBAL")) {
      BooleanOption virtualCoarseningOption =
          (BooleanOption) getArgument(getThreadOptionName("virtualCoarsening",
              threadName), false);
      // If there is no per thread value, the global flag is used.
      if (virtualCoarseningOption != null && virtualCoarseningOption.numberOfActualValues() == 1)
        virtualCoarsening = virtualCoarseningOption.getBooleanValue();
      else
        virtualCoarsening = new Boolean(getVirtualCoarsening());
    }
    else
      virtualCoarsening = new Boolean(getVirtualCoarsening());

    return virtualCoarsening.booleanValue();
  }

  /**
   * Checks if the thread specific <code>VirtualCoarsening</code> configuration
   * option is set. A <code>null</code> thread refers to the global option.
   * 
   * @param thread the thread to check.
   * @return <code>true</code> if it is set, otherwise <code>false</code>.
   */
  public boolean isSetVirtualCoarsening(BirThread thread) {
    return isSetVirtualCoarsening(getThreadName(thread));
  }

  /**
   * Checks if the thread specific <code>VirtualCoarsening</code> configuration
   * option is set. For <code>GLOBAL</code> the global option is checked.
   * 
   * @param threadName the name of the thread to check.
   * @return <code>true</code> if it is set, otherwise <code>false</code>.
   * @throws IllegalArgumentException if <code>threadName</code> is
   *         <code>null</code>.
   */
  public boolean isSetVirtualCoarsening(String threadName) {
    if (threadName == null)
      throw new IllegalArgumentException("The thread name must be non-null.");
    if (! threadName.equals("GLOBAL"))
      return isSet(getThreadOptionName("virtualCoarsening", threadName));
    return isSetVirtualCoarsening();
  }

  /**
   * Resets the thread specific <code>VirtualCoarsening</code> configuration
   * option. Calling <code>isSetVirtualCoarsening(String)</code> after a call to
   * <code>resetVirtualCoarsening(String)</code> will result in
   * <code>false</code>, as will a call to
   * <code>getVirtualCoarsening(String)</code> result in the global value. A
   * <code>null</code> thread refers to the global option.
   * 
   * @param thread the thread whose value is to be reset.
   */
  public void resetVirtualCoarsening(BirThread thread) {
    resetVirtualCoarsening(getThreadName(thread));
  }

  /**
   * Resets the thread specific <code>VirtualCoarsening</code> configuration
   * option. Calling <code>isSetVirtualCoarsening(String)</code> after a call to
   * <code>resetVirtualCoarsening(String)</code> will result in
   * <code>false</code>, as will a call to
   * <code>getVirtualCoarsening(String)</code> result in the global value.
   * 
   * @param threadName the name of thread whose value is to be reset.
   * @throws IllegalArgumentException if <code>threadName</code> is
   *         <code>null</code>.
   */
  public void resetVirtualCoarsening(String threadName) {
    if (threadName == null)
      throw new IllegalArgumentException("The thread name must be non-null.");
    if (! threadName.equals("GLOBAL"))
      reset(getThreadOptionName("virtualCoarsening", threadName));
    else
      resetVirtualCoarsening();
  }

  /**
   * Sets the value of the thread specific <code>VirtualCoarsening</code>
   * configuration option. A <code>null</code> thread sets the global value.
   * 
   * @param thread the thread to set the value for.
   * @param virtualCoarsening the value to set to the configuration.
   */
  public void setVirtualCoarsening(BirThread thread, boolean virtualCoarsening) {
    setVirtualCoarsening(getThreadName(thread), virtualCoarsening);
  }

  /**
   * Sets the value of the thread specific <code>VirtualCoarsening</code>
   * configuration option.
   * 
   * @param threadName the name of the thread to set the value for
   * @param virtualCoarsening the value to set to the configuration.
   * @throws IllegalArgumentException if <code>threadName</code> is
   *         <code>null</code>.
   */
  public void setVirtualCoarsening(String threadName, boolean virtualCoarsening) {
    if (threadName == null)
      throw new IllegalArgumentException("The thread name must be non-null.");
    if (! threadName.equals("GLOBAL")) {
      BooleanOption virtualCoarseningOption =
          (BooleanOption) getArgument(getThreadOptionName("virtualCoarsening",
              threadName), true);
      /* clear old */
      virtualCoarseningOption.clear();
      /* set new */
      try {
        virtualCoarseningOption.setValue(new Boolean(virtualCoarsening));
      } catch (ArgumentException ae) {
        /* this shouldn't occur */
        throw new InternalError(this, ae);
      }
    }
    else
      setVirtualCoarsening(virtualCoarsening);
  }

  /**
   * Gets the value of the <code>Warnings?</code> configuration option.
   * 
   * @return <code>true</code> if it is <code>true</code>, otherwise
   *         <code>false</code>.
   */
  public boolean getWarnings() {
    BooleanOption warningsOption =
        (BooleanOption) getArgument("warnings");
    return warningsOption.getBooleanValue();
  }

  /**
   * Checks if the <code>Warnings</code> option is set.
   * 
   * @return <code>true</code> if it is set, otherwise <code>false</code>.
   */
  public boolean isSetWarnings() {
    return isSet("warnings");
  }

  /**
   * Resets the <code>Warnings</code> configuration option. Calling
   * <code>isSetWarnings()</code> after a call to <code>resetWarnings()</code>
   * will result in <code>false</code>.
   */
  public void resetWarnings() {
    reset("warnings");
  }

  /**
   * Sets the value of the <code>Warnings?</code> configuration option.
   * 
   * @param warnings the value to set to the configuration.
   */
  public void setWarnings(boolean warnings) {
    BooleanOption warningsOption =
        (BooleanOption) getArgument("warnings");
    /* clear old */
    warningsOption.clear();
    /* set new */
    try {
      warningsOption.setValue(new Boolean(warnings));
    } catch (ArgumentException ae) {
      /* this shouldn't occur */
      throw new InternalError(this, ae);
    }
  }

  /**
   * Checks that the configuration options are valid.
   * 
   * @throws JavaFEOptionsException if an option is invalid.
   */
  public void check() throws JavaFEOptionsException {
    try {
      // Argument problems are reported as JavaFEOptionsException.
      arguments_.check();
    } catch (ArgumentException ae) {
      throw new JavaFEOptionsException(ae);
    }
  }

  /* *************************************************************************\
   |                          GENERAL OPTION METHODS                           |
   |  These simplify the handling of the options in terms of arguments.        |
   \* *************************************************************************/

  /**
   * Checks if the specified configuration option is set.
   * 
   * @param optionName the name of the option.
   * @return <code>true</code> if it is set, otherwise <code>false</code>.
   */
  protected boolean isSet(String optionName) {
    boolean result;
    Argument option = getArgument(optionName);
    // An option counts as set only if it exists and holds exactly one actual value. Defaults alone
    // do not count.
    if (option == null)
      result = false;
    else
      if (option.numberOfActualValues() != 1)
        result = false;
      else
        result = true;
    return result;
  }

  /**
   * Resets the specified configuration option. Calling <code>isSet()</code>
   * after a call to <code>reset()</code> will result in <code>false</code>.
   * 
   * @param optionName the name of the option.
   */
  protected void reset(String optionName) {
    Argument option = getArgument(optionName);
    // A missing option is ignored rather than created.
    if (option != null)
      option.clear();
  }

  /* *************************************************************************\
   |       PUBLIC GLOBAL METHODS (These handle all the options as a block.)    |
   \* *************************************************************************/

  /**
   * Resets <em>all</em> of the configuration options; effectively reseting the
   * configuration.
   */
  public void reset() {
    // This clears the values of every option. Thread names and the variable map are kept.
    arguments_.clear();
  }

  /**
   * Sets <em>all</em> of the configurable options specified here.
   * 
   * @param values the values to get the configuration values from.
   */
  public void set(JavaFEOptions values) {
    // Assigning an object to itself is a no-op. Otherwise the names are copied, and the arguments
    // come from values.getArguments(), which first refreshes the defaults in values.
    if (this != values) {
      threadNames_ = new TreeSet(values.threadNames_);
      arguments_ = values.getArguments();
      variableNameToVariableOpt_ = new TreeMap();
      for (Iterator variableNamesItr = values.variableNameToVariableOpt_.keySet().iterator(); variableNamesItr
          .hasNext();) {
        String currentVariableName = (String) variableNamesItr.next();
        Argument currentVariableOpt =
            (Argument) values.variableNameToVariableOpt_.get(currentVariableName);
        variableNameToVariableOpt_.put(currentVariableName,
            arguments_.getArgument(currentVariableOpt.getName()));
      }
    }
  }

  /**
   * Gets the argument with the specified name if possible.
   * 
   * @param name the name of the argument.
   * @param create whether or not the returned value is to be created if no such
   *          option exists.
   * @return the corresponding argument.
   */
  protected Argument getArgument(String name, boolean create) {
    Argument arg = arguments_.getArgument(name);
    // Options are created only on request. When create is false, a missing option stays missing
    // and null is returned. Names that are neither thread nor variable option names also return
    // null.
    if (arg == null && create) {
      // Thread option names are tested before variable option names because "variable.thread.main"
      // also starts with "variable.". If it were read as a variable option, its thread would be
      // "thread" and its variable "main".
      if (isThreadOptionName(name)) {
        String threadName = getThreadOptionThreadName(name);
        if (name.startsWith("variable")) {
          // A newly created per thread option takes the current global value as its default.
          // getArguments refreshes that default if the global value changes later.
          arg =
              new JavaClassOption(name,
                  "The FlaversTransVarHeursticInterface to be used to model the "
                      + "variables in thread " + threadName,
                  AbstractFlaversTransVarHeuristic.class, getVariables());
          putArgument(arg);
        }
        else
          if (name.startsWith("virtualCoarsening")) {
            arg =
                new BooleanOption(name, getVirtualCoarsening(),
                    "Whether or not virtual coarsening should be performed in "
                        + "thread " + threadName);
            putArgument(arg);
          }
      }
      else
        if (isVariableOptionName(name)) {
          String threadName = getVariableOptionThreadName(name);
          String variableName = getVariableOptionVariableName(name);
          // A newly created per variable option defaults to the value resolved for its thread,
          // which is either the thread override or the global value.
          arg =
              new JavaClassOption(name,
                  "The FlaversTransVarHeuristicInterface to be used to model "
                      + "variable " + variableName + " in thread " + threadName,
                  AbstractFlaversTransVarHeuristic.class, getVariables(threadName));
          putArgument(arg);
        }
    }

    return arg;
  }

  /**
   * Gets the argument with the specified name if possible.
   * 
   * @param name the name of the argument.
   * @return the corresponding argument.
   */
  protected Argument getArgument(String name) {
    return getArgument(name, false);
  }

  /**
   * Puts the specified argument in the list of arguments making sure to update
   * the set of thread names and the variable name to variable option map.
   * 
   * @param argument the argument to be put.
   */
  protected void putArgument(Argument argument) {
    arguments_.putArgument(argument);
    String optionName = argument.getName();
    // The thread check must come first here as well, for the same reason as in getArgument.
    if (isThreadOptionName(optionName)) {
      String threadName = getThreadOptionThreadName(optionName);
      threadNames_.add(threadName);
    }
    else
      if (isVariableOptionName(optionName)) {
        String threadName = getVariableOptionThreadName(optionName);
        String variableName = getVariableOptionVariableName(optionName);
        // A per variable option also records its thread, so getThreadNames includes threads that
        // have only variable overrides.
        threadNames_.add(threadName);
        // The map is keyed by variable name alone. A later option for the same variable name in
        // another thread replaces the entry.
        variableNameToVariableOpt_.put(variableName, argument);
      }
  }

  /**
   * Gets a copy of the arguments for this object. Beforehand the default values
   * of the per thread arguments (<code>variable</code>,
   * <code>virtualCoarsening</code>) are updated to the global values, and those
   * of the per variable arguments to the values of their threads.
   * 
   * @return the arguments.
   */
  public Arguments getArguments() {
    /* update the default values for the per thread-arguments */
    Class variables = this.getVariables();
    // getArguments rewrites the stored options in place, swapping in copies whose defaults match
    // the current global and thread values, and then returns a clone. Calling it therefore changes
    // this object's defaults as well.
    boolean virtualCoarsening = this.getVirtualCoarsening();
    for (Iterator threadNamesItr = getThreadNames().iterator(); threadNamesItr.hasNext();) {
      String currentThreadName = (String) threadNamesItr.next();
      JavaClassOption currentVariablesOpt =
          (JavaClassOption) arguments_.getArgument(getThreadOptionName("variable", currentThreadName));
      BooleanOption currentVirtualCoarseningOpt =
          (BooleanOption) arguments_.getArgument(getThreadOptionName("virtualCoarsening", currentThreadName));
      // The class defaults are compared by reference, which is enough for Class objects. An option
      // is replaced only when its default is stale.
      if (currentVariablesOpt != null && currentVariablesOpt.getClassDefault() != variables) {
        JavaClassOption newVariablesOpt =
            new JavaClassOption(currentVariablesOpt.getName(), currentVariablesOpt.getHelpMessage(),
                AbstractFlaversTransVarHeuristic.class, variables);
        try {
          // initialize carries the set value, if any, over to the option with the new default.
          newVariablesOpt.initialize(currentVariablesOpt);
        } catch (ArgumentException ae) {
          /* should never occur */
          throw new InternalError(this, ae);
        }
        putArgument(newVariablesOpt);
      }
      if (currentVirtualCoarseningOpt != null && 
          currentVirtualCoarseningOpt.getBooleanDefault().booleanValue() != virtualCoarsening) {
        BooleanOption newVirtualCoarseningOpt =
            new BooleanOption(currentVirtualCoarseningOpt.getName(), virtualCoarsening,
                currentVirtualCoarseningOpt.getHelpMessage());
        try {
          newVirtualCoarseningOpt.initialize(currentVirtualCoarseningOpt);
        } catch (ArgumentException ae) {
          /* should never occur */
          throw new InternalError(this, ae);
        }
        putArgument(newVirtualCoarseningOpt);
      }
    }

    /* update the default values for the per variable-arguments */
    Set variableOptNames = new TreeSet();
    for (Iterator argumentsItr = arguments_.getArguments(); argumentsItr.hasNext();) {
      String currentArgName = ((Argument) argumentsItr.next()).getName();
      if (! isThreadOptionName(currentArgName) && isVariableOptionName(currentArgName))
        variableOptNames.add(currentArgName);
    }
    for (Iterator variableOptNamesItr = variableOptNames.iterator(); variableOptNamesItr.hasNext();) {
      JavaClassOption currentVariableOpt =
          (JavaClassOption) arguments_.getArgument((String) variableOptNamesItr.next());
      String currentVariableOptName = currentVariableOpt.getName();
      String currentThreadName = getVariableOptionThreadName(currentVariableOptName);
      // getVariables(currentThreadName) is evaluated here and again below. Both calls see the same
      // state.
      if (currentVariableOpt.getClassDefault() != getVariables(currentThreadName)) {
        JavaClassOption newVariableOpt =
            new JavaClassOption(currentVariableOpt.getName(), currentVariableOpt.getHelpMessage(),
                AbstractFlaversTransVarHeuristic.class, getVariables(currentThreadName));
        try {
          newVariableOpt.initialize(currentVariableOpt);
        } catch (ArgumentException ae) {
          /* should never occur */
          throw new InternalError(this, ae);
        }
        putArgument(newVariableOpt);
      }
    }

    // A clone is returned so that callers cannot change this object's arguments.
    return (Arguments) arguments_.clone();
  }

  /**
   * Sets the arguments to the ones specified. Note that if <code>values</code>
   * contains any of the non-default non-global overrides for
   * <code>variable</code>, <code>virtualCoarsening</code> or
   * <code>variable.*</code> options, they will be added to the set of
   * arguments.
   * 
   * @param values the arguments to be added.
   */
  public void setArguments(Arguments values) {
    if (values == null)
      throw new IllegalArgumentException("The values must be non-null.");
    for (Iterator valuesItr = values.getArguments(); valuesItr.hasNext();) {
      Argument currentValue = (Argument) valuesItr.next();
      // Per thread and per variable names are created on demand. Any other unknown name yields
      // null and is rejected.
      Argument currentName = getArgument(currentValue.getName(), true);
      if (currentName == null)
        throw new IllegalArgumentException("Argument with name "
            + currentValue.getName() + " is not supported.");
      try {
        // The incoming value is copied into this object's option. The values object itself is not
        // stored.
        currentName.initialize(currentValue);
      } catch (ArgumentException ae) {
        throw new InternalError(this, ae);
      }
    }
  }

  /**
   * Gets the name of the thread. If the thread is <code>null</code>, this
   * method returns <code>GLOBAL</code>.
   * 
   * @param thread the thread to get the name for.
   * @return the name.
   */
  protected String getThreadName(BirThread thread) {
    String threadName = null;
    // A null thread maps to "GLOBAL", which the String overloads treat as the global options.
    if (thread == null)
      threadName = "GLOBAL";
    else
      threadName = thread.getName();
    return threadName;
  }

  /**
   * Gets the name of the thread specific option for the specified option and
   * thread.
   * 
   * @param optionName the name to be converted.
   * @param threadName the thread to get the option name with respect to.
   * @return the converted name.
   */
  protected String getThreadOptionName(String optionName, String threadName) {
    // For example, ("variable", "main") gives "variable.thread.main".
    return optionName + THREAD_OPTION_NAME_SEPARATOR + threadName;
  }

  /**
   * Gets the name thread that the specified thread option is in.
   * 
   * @param threadOptionName the name to be converted.
   * @return the thread that the option is for. <code>null</code> is returned if
   *         the provided name is not a valid thread option name.
   */
  protected String getThreadOptionThreadName(String threadOptionName) {
    // The first ".thread." occurrence is used, and everything after it is taken as the thread
    // name. A name without it yields null.
    int threadOptionIndex = threadOptionName.indexOf(THREAD_OPTION_NAME_SEPARATOR);
    String threadName = null;
    if (threadOptionIndex != -1)
      threadName = threadOptionName.substring(threadOptionIndex + THREAD_OPTION_NAME_SEPARATOR.length());
    return threadName;
  }

  /**
   * Checks if the specified name corresponds to a thread option
   * 
   * @param optionName the name to be checked.
   * @return <code>true</code> if it is a thread option.
   */
  protected boolean isThreadOptionName(String optionName) {
    boolean passed = false;
    // The prefixes end in ".thread." so that a name such as "variableX" never matches.
    for (int i = 0; i < THREAD_OPTION_NAMES.length; ++i) {
      // A thread option name must start with one of THREAD_OPTION_NAMES and have a thread part
      // with no further separator. "variable.thread.main" passes with thread "main", while
      // "variable.thread.a.b" fails.
      if (optionName.startsWith(THREAD_OPTION_NAMES[i])) {
        passed = true;
        break;
      }
    }
    if (passed) {
      String threadName = getThreadOptionThreadName(optionName);
      if (threadName == null || threadName.indexOf(OPTION_NAME_SEPARATOR) != -1)
        passed = false;
    }
    return passed;
  }

  /**
   * Gets the name of the variable option.
   * 
   * @param threadName the name of the thread that <code>variableName</code> is in.
   * @param variableName the name of the variable to get the value for.
   * @return the name of the variable option.
   */
  protected String getVariableOptionName(String threadName, String variableName) {
    // For example, ("main", "count") gives "variable.main.count".
    return VARIABLE_OPTION_NAME + threadName + OPTION_NAME_SEPARATOR + variableName;
  }

  /**
   * Gets the variable option name suffix. This name is different from the name
   * returned by <code>getVariableOptionName(String, String)</code> in that has no
   * prefix.
   * 
   * @param variableOptionName the variable option name.
   * @return the variable option name suffix.
   */
  protected String getVariableOptionNameSuffix(String variableOptionName) {
    // This assumes the name starts with "variable.". Callers check the prefix first or build the
    // name themselves.
    return variableOptionName.substring(VARIABLE_OPTION_NAME.length());
  }

  /**
   * Gets the name thread that the specified variable option is in.
   * 
   * @param variableOptionName the name to be converted.
   * @return the thread that the option is for. <code>null</code> is returned if
   *         the provided name is not a valid variable option name.
   */
  protected String getVariableOptionThreadName(String variableOptionName) {
    String variableOptionNameSuffix = getVariableOptionNameSuffix(variableOptionName);
    // The thread part runs up to the first separator after "variable.", and the rest is the
    // variable name. "variable.main.count" gives thread "main" and variable "count".
    int optionNameSepIndex = variableOptionNameSuffix.indexOf(OPTION_NAME_SEPARATOR);
    String threadName = null;
    if (optionNameSepIndex != -1)
      threadName = variableOptionNameSuffix.substring(0, optionNameSepIndex);
    return threadName;
  }

  /**
   * Gets the variable name that the specified variable option is for.
   * 
   * @param variableOptionName the name to get the variable name for.
   * @return the converted name.
   */
  protected String getVariableOptionVariableName(String variableOptionName) {
    String variableOptionNameSuffix = getVariableOptionNameSuffix(variableOptionName);
    int optionNameSepIndex = variableOptionNameSuffix.indexOf(OPTION_NAME_SEPARATOR);
    String variableName = null;
    if (optionNameSepIndex != -1)
      variableName = variableOptionNameSuffix.substring(optionNameSepIndex + OPTION_NAME_SEPARATOR.length());
    return variableName;
  }

  /**
   * Checks if the specified name corresponds to a variable option
   * 
   * @param optionName the name to be checked.
   * @return <code>true</code> if it is a variable option.
   */
  protected boolean isVariableOptionName(String optionName) {
    // The prefix check must come first because getVariableOptionNameSuffix relies on it.
    if (! optionName.startsWith(VARIABLE_OPTION_NAME))
      return false;
    if (getVariableOptionThreadName(optionName) == null)
      return false;
    String variableName = getVariableOptionVariableName(optionName);
    // A variable name containing another separator is rejected, so "variable.main.a.b" is not a
    // variable option.
    if (variableName == null || variableName.indexOf(OPTION_NAME_SEPARATOR) != -1)
      return false;

    return true;
  }

  /**
   * Checks if the specified string, when loading this configuration via a file,
   * is valid for this configuration.
   * 
   * @return <code>true</code> if it is valid.
   */
  public boolean isOption(String string) {
    if (string == null || string.trim().equals(""))
      return false;
    // The option name is the text before the first "=". A line without "=", or a blank line, is
    // not an option.
    int optionSepIndex = string.indexOf("=");
    if (optionSepIndex == -1)
      return false;
    String optionName = string.substring(0, optionSepIndex);
    // Global names must match exactly. This is why OPTION_NAMES is kept in alphabetical order and
    // spelled as the constructor registers them.
    for (int i = 0; i < OPTION_NAMES.length; ++i) {
      if (optionName.equals(OPTION_NAMES[i])) {
        return true;
      }
    }
    if (isThreadOptionName(optionName))
      return true;
    if (isVariableOptionName(optionName))
      return true;

    return false;
  }

  /**
   * Loads the specified configuration option.
   * 
   * @param optionSpec the specification for the option.
   */
  public void loadOption(String optionSpec) throws JavaFEOptionsException {
    // Lines that are not recognised options are skipped silently rather than reported.
    if (isOption(optionSpec)) {
      int optionSepIndex = optionSpec.indexOf("=");
      String optionName = optionSpec.substring(0, optionSepIndex);
      // The per thread or per variable option is created first so that loadArgument finds it by
      // name.
      getArgument(optionName, true);
      try {
        arguments_.loadArgument(optionSpec);
      } catch (ArgumentException ae) {
        throw new JavaFEOptionsException(ae);
      }
    }
  }

  /**
   * Loads the configuration from the specified reader.
   * 
   * @param in the reader to load the configuration from.
   */
  public void load(Reader in) throws IOException, JavaFEOptionsException {
    BufferedReader br = new BufferedReader(in);
    String currentLine = null;
    while ((currentLine = br.readLine()) != null) {
      // Lines are trimmed and blank lines are skipped before parsing.
      currentLine = currentLine.trim();
      if (currentLine.equals("")) 
        continue;
      loadOption(currentLine);
    }
    // Validation runs once, after every line has been loaded.
    check();
  }

  /**
   * Loads the configuration from the specified file.
   * 
   * @param theFile the file to load the configuration from.
   */
  public void load(File theFile) throws IOException, JavaFEOptionsException {
    FileReader in = new FileReader(theFile);
    try {
      load(in);
    } finally {
      // The reader is closed even when loading throws.
      in.close();
    }
  }

  /**
   * Loads the configuration from the specified file.
   * 
   * @param theFile the path of the file to load the configuration from.
   */
  public void load(String theFile) throws IOException, JavaFEOptionsException {
    load(new File(theFile));
  }

  /**
   * Saves the configuration to the specified writer.
   * 
   * @param out the writer to save the configuration to.
   */
  public void save(Writer out) throws IOException {
    arguments_.save(out);
  }

  /**
   * Saves the configuration to the specified file.
   * 
   * @param theFile the file to save the configuration to.
   */
  public void save(File theFile) throws IOException {
    BufferedWriter out = new BufferedWriter(new FileWriter(theFile));
    try {
      save(out);
    } finally {
      // The writer is closed, and so flushed, even when saving throws.
      out.close();
    }
  }

  /**
   * Saves the configuration to the specified file.
   * 
   * @param theFile the path of the file to save the configuration to.
   */
  public void save(String theFile) throws IOException {
    save(new File(theFile));
  }

  /**
   * Returns a copy of this configuration. Note that this includes any
   * information about per thread/variable configurations.
   * 
   * @return <code>Object</code> a copy of this configuration.
   */
  public Object clone() {
    // The new instance starts from the constructor defaults, and its fields are then replaced.
    JavaFEOptions toReturn = new JavaFEOptions();

    toReturn.threadNames_ = new TreeSet(threadNames_);
    toReturn.arguments_ = (Arguments) arguments_.clone();
    // The map is rebuilt so that each entry points to the option object inside the cloned
    // arguments rather than the original. A map entry with no matching cloned argument throws.
    toReturn.variableNameToVariableOpt_ = new TreeMap();
    for (Iterator variableNamesItr = variableNameToVariableOpt_.keySet().iterator(); variableNamesItr
        .hasNext();) {
      String currentVariableName = (String) variableNamesItr.next();
      Argument currentVariableOpt =
          (Argument) variableNameToVariableOpt_.get(currentVariableName);
      Argument currentVariableOptPrime =
          toReturn.arguments_.getArgument(currentVariableOpt.getName());
      if (currentVariableOptPrime == null)
        throw new RuntimeException("Argument with name, "
            + currentVariableOpt.getName() + ", cannot be found.");
      toReturn.variableNameToVariableOpt_.put(currentVariableName,
          currentVariableOptPrime);
    }

    return toReturn;
  }

  /**
   * Checks if the specified object is equal to this one.
   * 
   * @param obj the object to be compared.
   * @return <code>true</code> if and only if they are equal.
   */
  public boolean equals(Object obj) {
    if (obj == null) 
      return false;
    if (obj == this) 
      return true;
    if (! (obj instanceof JavaFEOptions)) 
      return false;
    JavaFEOptions opts = (JavaFEOptions) obj;

    // Equality compares thread names, the variable name keys and the arguments. It does not
    // compare the map's option objects directly.
    if (! threadNames_.equals(opts.threadNames_)) 
      return false;
    if (! getVariableNames().equals(opts.getVariableNames())) 
      return false;
    if (! arguments_.equals(opts.arguments_)) 
      return false;

    return true;
  }

  /**
   * Gets the state of this object as a string. The state consists of the values
   * of all the arguments and defaults.
   * 
   * @return the state.
   */
  public String toString() {
    return arguments_.toString();
  }

}
