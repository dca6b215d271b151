package laser2.flavers.property;

import laser2.flavers.util.SpecInterface;

/**
	Marker interface for property specifications.
*/
public interface PropertySpecInterface extends SpecInterface {}
