package edu.ellavo.cis.macr.organization.model.xml;

import edu.ellavo.cis.macr.organization.model.identifiers.UniqueIdentifier;

/**
 * Gives the identifier of a name.
 */
public interface UniqueIdentifierProvider {

	UniqueIdentifier getUniqueIdentifier(String name);
}
