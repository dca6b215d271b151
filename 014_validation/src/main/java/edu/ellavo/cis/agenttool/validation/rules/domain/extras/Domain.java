package edu.ellavo.cis.agenttool.validation.rules.domain.extras;

import edu.ellavo.cis.agenttool.core.model.DataTypes;
import edu.ellavo.cis.agenttool.core.model.ModelElement;
import edu.ellavo.cis.agenttool.core.model.Schema;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The types a diagram makes known: the names of its elements, trimmed, and the global data types.
 */
public class Domain {

	private final Set<String> types = new LinkedHashSet<String>();

	/**
	 * A null diagram gives the global data types alone.
	 */
	public Domain(Schema s) {
		types.addAll(DataTypes.getTypes());
		if (s != null) {
			for (ModelElement element : s.getChildren()) {
				types.add(element.getName().trim());
			}
		}
	}

	public boolean doExist(String type) {
		return types.contains(type);
	}

	public Iterable<String> getTypes() {
		return types;
	}
}
