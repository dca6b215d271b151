package edu.ellavo.cis.agenttool.agentdiagram.editor;

import edu.ellavo.cis.agenttool.regform.Activator;
import edu.ellavo.cis.agenttool.regform.form.RegForm;

import org.eclipse.ui.plugin.AbstractUIPlugin;

/**
 * The plugin class for the Agent Diagram plugin.
 */
public class DiagramPlugin extends AbstractUIPlugin {
  /**
   * The singleton instance of this class.
   */
  private static DiagramPlugin singleton;

  /**
   * The plugin id of this plugin.
   */
  public static final String PLUGIN_ID = "edu.ellavo.cis.agenttool.agentdiagram";

  /**
   * Gets the singleton instance of this class, or null if none has been
   * constructed yet.
   * 
   * @return The singleton instance of this class.
   */
  public static DiagramPlugin getDefault() {
    return singleton;
  }

  /**
   * Constructor
   */
  public DiagramPlugin() {
    // Only the first instance is kept; later constructions leave it unchanged.
    if (singleton == null) {
      singleton = this;
    }
    // This check runs on every construction, so an unregistered status opens the form each time an
    // instance is created.
    if (Activator.getStatus() == 0) {
			//If the product has not been registered, open the register form.
			RegForm rf = new RegForm();
			rf.initialization(rf);
    }
    
  }

}
