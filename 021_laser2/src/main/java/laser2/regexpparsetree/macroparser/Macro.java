package laser2.regexpparsetree.macroparser;

/**
 * A named macro with its value and the line and column where it appears.
 */
public class Macro {

	private String name;
	private int lineNo;
	private int columnNo;
	private String value;
	
	/**
	 * @param name
	 * @param lineNo
	 * @param columnNo
	 * @param value
	 */
	public Macro(String name, int lineNo, int columnNo, String value) {
		this.name = name;
		this.lineNo = lineNo;
		this.columnNo = columnNo;
		this.value = value;
	}

	/**
	 * @return Returns the name.
	 */
	public String getName() {
		return name;
	}

	/**
	 * @return Returns the lineNo.
	 */
	public int getLineNumber() {
		return lineNo;
	}

	/**
	 * @return Returns the columnNo.
	 */
	public int getColumnNumber() {
		return columnNo;
	}

	/**
	 * @return Returns the value.
	 */
	public String getValue() {
		return value;
	}
	
	/**
	 * Two spaces separate the name and value; a null field is printed as "null".
	 */
	public String toString(){
		String toReturn="";
		toReturn = getName() + "  " + getValue();
		return toReturn;
	}
}
// end class Macro
