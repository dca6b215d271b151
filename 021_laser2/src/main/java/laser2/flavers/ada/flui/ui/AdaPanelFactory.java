package laser2.flavers.ada.flui.ui;

import javax.swing.JMenu;

import laser2.flavers.ada.flui.session.AdaSpecFactory;
import laser2.flavers.flui.server.LPServerInterface;
import laser2.flavers.flui.session.AbstractSpecFactory;
import laser2.flavers.flui.ui.AnalysisPanel;
import laser2.flavers.flui.ui.ConstraintsPanel;
import laser2.flavers.flui.ui.FlaversUI;
import laser2.flavers.flui.ui.PanelFactory;
import laser2.flavers.flui.ui.PropertyPanel;
import laser2.flavers.flui.ui.ResultsPanel;
import laser2.flavers.flui.ui.SystemPanel;

/**
 * Factory for creating panels to be used dependent of the mode.
 * Creates panels for Ada mode.
 */
public class AdaPanelFactory implements PanelFactory {
    //-----------------------------------------
    // CONSTANTS
    //-----------------------------------------

    /** Constant for Ada mode */
    public static final String LANG = "ada";

    /** Extension for system specifications */
    public static final String SYSTEM_EXT = ".ada";
	
    //-----------------------------------------
    // PUBLIC METHODS
    //-----------------------------------------

    /** 
     * Returns the mode name for Ada.
     * 
     * @return the Ada mode name
     */
    public String getMode() {
	return LANG;
    }


    /**
     * Checks if the specified system file is a valid Ada file for
     * this mode.
     * 
     * @param systemName the system file name
     * @return true if the name ends with the Ada system extension
     */
    public boolean isMode(String systemName) {
	// is system file given?
	if (systemName == null) {
	    // A null name never matches, so no NullPointerException reaches callers choosing a mode.
	    return false;
	}

	// is system file an Ada file?
	if (!systemName.endsWith(SYSTEM_EXT)) {
	    return false;
	}	
	return true;
    }

	
    /** 
     * Creates the specfactory for Ada mode.
     * 
     * @param lpServer the lpServer to use
     * @return the Ada spec factory
     */
    public AbstractSpecFactory createSpecFactory(LPServerInterface lpServer) {
	// Each call builds a new spec factory bound to the given server; nothing is cached.
	return new AdaSpecFactory(lpServer);
    }	
	
	
    /** 
     * Creates the system panel for Ada mode.
     * 
     * @param flui the FLAVERS UI object
     * @param menu the submenu for spec management
     * @return the system panel
     */
    public SystemPanel createSystemPanel(FlaversUI flui, JMenu menu) {
	// Ada mode uses the generic panel classes unchanged; only the spec factory and the mode checks
	// are Ada-specific.
	return new SystemPanel(flui, menu);
    }

	
    /** 
     * Creates the property panel for Ada mode.
     * 
     * @param flui the FLAVERS UI object
     * @param specMenu the submenu for spec management
     * @return the property panel
     */
    public PropertyPanel createPropertyPanel(FlaversUI flui, JMenu specMenu) {
	return new PropertyPanel(flui, specMenu);
    }


    /** 
     * Creates the constraints panel for Ada mode.
     * 
     * @param flui the FLAVERS UI object
     * @param specMenu the submenu for spec management
     * @return the constraints panel
     */
    public ConstraintsPanel createConstraintsPanel(FlaversUI flui, JMenu specMenu) {
	return new ConstraintsPanel(flui, specMenu);
    }


    /** 
     * Creates the analysis panel for Ada mode.
     * 
     * @param flui the FLAVERS UI object
     * @param specMenu the submenu for spec management
     * @return the analysis panel
     */
    public AnalysisPanel createAnalysisPanel(FlaversUI flui, JMenu specMenu) {
	return new AnalysisPanel(flui, specMenu);
    }
    

   /** 
     * Creates the results panel for Ada mode.
     * 
     * @param flui the FLAVERS UI object
     * @param specMenu the submenu for spec management
     * @return the results panel
     */
    public ResultsPanel createResultsPanel(FlaversUI flui, JMenu specMenu) {
 	// The results panel, like the others, receives the spec submenu so its actions can appear
 	// there.
 	return new ResultsPanel(flui, specMenu);
     }    
}
