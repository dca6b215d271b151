package laser2.cfg.test;

/**
 * An ActualParameter node in a Control Flow Graph.
 */
public class ActualParameter
{
	// fields
	private String name_;
	private String type_;
	private String value_;

	/** 
	 * Constructor 
	 * @param name the name of the parameter
	 * @param type the type of the parameter
	 * @param value the symbolic value of the parameter (or literal)
	 */
  public ActualParameter( String name, String type, String value )
	{
		// Values are stored as given; a null value appears as "null" in toString.
		name_ = name;
		type_ = type;
		value_ = value;
	}

	/** accessor */ public String getName() { return name_; }
	/** accessor */ public String getType() { return type_; }
	/** accessor */ public String getValue() { return value_; }

	/** toString */
	public String toString()
	{
		// Formats as "< name, type, value >", e.g. "< x, int, 5 >".
		StringBuffer buf = new StringBuffer();
		buf.append( "< " );
		buf.append( getName() );
		buf.append( ", " );
		buf.append( getType() );
		buf.append( ", " );
		buf.append( getValue() );
		buf.append( " >" );
		return buf.toString();
	}
}
