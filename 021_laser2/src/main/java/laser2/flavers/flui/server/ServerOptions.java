/*
 * Holds three named boolean switches, persistent, visualize and statistics, registered under the
 * group title "Server Options" through the Attributes base class. It exposes their current values
 * as plain booleans for LPServerInterface.setupAnalysis.
 */
package laser2.flavers.flui.server;

import laser2.flavers.flui.attribute.Attributes;
import laser2.flavers.flui.attribute.BooleanAttribute;

public class ServerOptions extends Attributes {

	private BooleanAttribute persistentOption;
	private BooleanAttribute visualizeOption;
	private BooleanAttribute statisticsOption;

	public ServerOptions() {
		
		super("Server Options");    

        // Only visualize starts true; persistent and statistics default to false.
        persistentOption = new BooleanAttribute("persistent", Boolean.FALSE);
        addAttribute(persistentOption);

        visualizeOption = new BooleanAttribute("visualize", Boolean.TRUE);
        addAttribute(visualizeOption);

        statisticsOption = new BooleanAttribute("statistics", Boolean.FALSE);
        addAttribute(statisticsOption);

	}

	public boolean persistent() {
		return persistentOption.booleanValue();
	}

	public boolean visualize() {
		return visualizeOption.booleanValue();
	}

	public boolean statistics() {
		return statisticsOption.booleanValue();
	}
	
}
