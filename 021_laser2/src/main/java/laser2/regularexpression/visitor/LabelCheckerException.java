package laser2.regularexpression.visitor;

import laser2.regularexpression.REVisitorException;

/**
 * Thrown when a label of a regular expression matches no label of its alphabet.
 */
public class LabelCheckerException extends REVisitorException {
	public LabelCheckerException(String s) {
		super(s);
	}
}
