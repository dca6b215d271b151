/*
 * Holds one constraints-table row: the wrapped constraint spec plus a three-slot array, indexed by
 * the column constants, of an analysis flag (initially false), the spec's name and its type. Name
 * and type are copied once in the constructor, so later changes to the spec do not show here; only
 * the flag changes afterward. The compare methods order rows by those copied strings.
 */
package laser2.flavers.flui.ui;

import laser2.flavers.constraint.ConstraintSpecInterface;

public class ConstraintView {
    public static final int ANALYSIS_COLUMN = 0;
    public static final int NAME_COLUMN = 1;
    public static final int TYPE_COLUMN = 2;
    
    private ConstraintSpecInterface model;
    private Object[] row;

    //
    // Constructor
    //
    
    protected ConstraintView(ConstraintSpecInterface name) {
	super();
	
	model = name;
	row = new Object[3];
	row[ANALYSIS_COLUMN] = Boolean.FALSE;
	row[NAME_COLUMN] = name.getName();
	row[TYPE_COLUMN] = name.getSpecType();
    }
    
    //
    // Methods for TableModel's use
    //
    
    public ConstraintSpecInterface getConstraintSpec() {
	return model;
    }
    
    protected Object getColumn(int col) {
	return row[col];
    }
    
    protected void setColumn(Object value, int col) {
	switch (col) {
	case ANALYSIS_COLUMN:
	    // Only the analysis column is editable, and its value must be a Boolean.
	    setAnalysis(((Boolean) value).booleanValue());
	    break;
	default:
		// No actions defined for editting NAME or TYPE columns
		break;
	}
    }

    public String getName() {
	return ((String) row[NAME_COLUMN]);
    }
    
    public String getType() {
	return ((String) row[TYPE_COLUMN]);
    }
    
    public boolean getAnalysis() {
	return ((Boolean) row[ANALYSIS_COLUMN]).booleanValue();
    }
    
    public void setAnalysis(boolean added) {
	row[ANALYSIS_COLUMN] = new Boolean(added);
    }
    
    public int compareNameTo(ConstraintView other) {
	return getName().compareTo(other.getName());
    }
    
    public int compareTypeTo(ConstraintView other) {
	return getType().compareTo(other.getType());
    }
    
    public String toString() {
	return (getConstraintSpec().toSpec());
    }
}
