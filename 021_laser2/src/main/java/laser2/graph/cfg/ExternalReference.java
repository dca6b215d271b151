package laser2.graph.cfg;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

import laser2.util.LeftToRightEnumeration;

/**
 * cfgs and returnValues are parallel vectors: returnValues at index i belongs to cfgs at index i,
 * so both must always keep the same length.
 */
public class ExternalReference implements Cloneable, Serializable {

	/* name of the external reference */
	private String name;

	/* kind of the external reference */
	private String kind;

	/* ordered actual parameters */
	private Vector actualParameters;

	/* cfgs involved by this external reference */
	/*
	 * NB: a reference can denote more than one cfg.
	 */
	private Vector cfgs;

	/**
	 * One return value for each cfg.
	 */
	private Vector returnValues;

	private static final long serialVersionUID = -1511225980828476277L;

	/**
	 * Create an external reference specifying only the name and the kind.
	 */
	public ExternalReference(String aName, String aKind) {
		name = aName;
		kind = aKind;
		actualParameters = new Vector();
		cfgs = new Vector();
		returnValues = new Vector();
	}

	/**
	 * Actuals are appended in array order; a null array throws NullPointerException.
	 */
	public ExternalReference(String aName, String aKind, Object[] actuals) {
		this(aName, aKind);
		for (int i = 0; i < actuals.length; i++) {
			addParameter(actuals[i]);
		}
	}

	/**
	 * clone builds its copy through this method, so a subclass that overrides it gets copies of
	 * its own type.
	 */
	public ExternalReference createExternalReference(String aName, String aKind) {
		return new ExternalReference(aName, aKind);
	}

	/**
	 * Return the name of the external reference.
	 */
	public String getName() {
		return name;
	}

	/**
	 * Return the kind of the external reference.
	 */
	public String getKind() {
		return kind;
	}

	/**
	 * Append an actual parameter.
	 */
	public void addParameter(Object param) {
		actualParameters.addElement(param);
	}

	public Enumeration getParameters() {
		return new LeftToRightEnumeration(actualParameters);
	}

	/**
	 * Put a cfg to the set of cfgs that can be involved by the external
	 * reference. Since we do not know the return value at this point, we put a
	 * null.
	 */
	public void addCfg(CfgInterface aCfg) {
		// Duplicates are ignored, so each cfg keeps one fixed position; the null slot keeps
		// returnValues aligned with cfgs.
		if (!cfgs.contains(aCfg)) {
			cfgs.addElement(aCfg);
			returnValues.addElement(null);
		}
	}

	/**
	 * Return a clone of the set of cfgs of the external reference.
	 */
	public Vector getCfgs() {
		return (Vector) cfgs.clone();
	}

	/**
	 * Specify the return value for a cfg at the given position.
	 */
	public void setReturnValue(int pos, Object returnValue) {
		// pos is the cfg's index in getCfgs(); a pos outside the current size throws
		// ArrayIndexOutOfBoundsException.
		returnValues.setElementAt(returnValue, pos);
	}

	/**
	 * Return a clone of the returnValues vector.
	 */
	public Vector getReturnValues() {
		return (Vector) returnValues.clone();
	}

	/**
	 * Method used for invalidating the external reference object. Its effect is
	 * to erase the cfgs vector and the returnValues vector. The actual
	 * parameters are not erased.
	 */
	protected void invalidate() {
		cfgs.removeAllElements();
		returnValues.removeAllElements();
	}

	/**
	 * Return a copy of the external reference with the same name, kind,
	 * parameters, cfgs and return values.
	 */
	public Object clone() {
		// Only the vectors are new; parameter, cfg and return value objects are shared with the
		// copy.
		ExternalReference newExtRef = createExternalReference(getName(), getKind());
		Enumeration allParameters = getParameters();
		while (allParameters.hasMoreElements()) {
			newExtRef.addParameter(allParameters.nextElement());
		}
		int currentPos = 0;
		Enumeration allCfgs = getCfgs().elements();
		Enumeration allReturnValues = getReturnValues().elements();
		while (allCfgs.hasMoreElements()) {
			CfgInterface currentCfg = (CfgInterface) allCfgs.nextElement();
			newExtRef.addCfg(currentCfg);
			// addCfg has just appended at currentPos, so this overwrites its null placeholder.
			newExtRef.setReturnValue(currentPos, allReturnValues.nextElement());
			currentPos++;
		}
		return newExtRef;
	}

	public String toDot() {
		String toReturn = "";
		// For example, name "f" and kind "k" give ext_Ref = "f, k".
		toReturn = toReturn + "ext_Ref = \"" + getName() + ", " + getKind() + "\"";
		return toReturn;
	}

	public String toString() {
		return "< " + getName() + ", " + getKind() + " >";
	}

}
