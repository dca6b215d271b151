package edu.ellavo.cis.agenttool.core.directedit;

import org.eclipse.jface.viewers.ICellEditorValidator;

/**
 * Accepts any name that is not empty, as ChangeNameCommand does.
 */
public class NameValidator implements ICellEditorValidator {

	/**
	 * @return null for a valid name, else the error message
	 */
	public String isValid(Object value) {
		if (value == null || value.toString().length() < 1) {
			return "A name cannot be empty";
		}
		return null;
	}
}
