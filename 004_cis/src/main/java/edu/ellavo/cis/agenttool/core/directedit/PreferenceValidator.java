package edu.ellavo.cis.agenttool.core.directedit;

import org.eclipse.jface.viewers.ICellEditorValidator;

/**
 * Accepts a goal preference: a number from 0 to 1, as ChangePreferenceCommand does.
 */
public class PreferenceValidator implements ICellEditorValidator {

	/**
	 * @return null for a valid preference, else the error message
	 */
	public String isValid(Object value) {
		double preference;
		try {
			preference = Double.parseDouble(String.valueOf(value));
		} catch (NumberFormatException e) {
			return "The preference must be a number";
		}
		if (Double.isNaN(preference) || preference < 0.0 || preference > 1.0) {
			return "The preference must be between 0 and 1";
		}
		return null;
	}
}
