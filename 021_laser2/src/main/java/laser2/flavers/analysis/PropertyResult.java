package laser2.flavers.analysis;

import java.io.ObjectStreamException;
import java.io.Serializable;
import java.util.Map;
import java.util.TreeMap;

/**
 * The possible results of analyzing a property.
 */
public class PropertyResult
    implements Serializable
{
    /**
     * Declared before the constants so the maps exist when the constructors below register each
     * instance; reordering would cause a NullPointerException during class initialisation.
     */
    private static final Map nameToPropertyResult_ = new TreeMap();
    private static final Map valueToPropertyResult_ = new TreeMap();

    /**
     * Each name and value must be unique; a later instance with the same key replaces the earlier
     * one in the lookup maps.
     */
    public static final PropertyResult ERROR =
        new PropertyResult( "ERROR", -1 );
    public static final PropertyResult NOT_YET_DETERMINED =
        new PropertyResult( "NOT_YET_DETERMINED", 0 );
    public static final PropertyResult INCONCLUSIVE =
            new PropertyResult( "INCONCLUSIVE", 1 );
    public static final PropertyResult NO_TUPLES =
        new PropertyResult( "NO_TUPLES", 2 );
    public static final PropertyResult CONCLUSIVE =
        new PropertyResult( "CONCLUSIVE", 3 );

    private String name_;
    private int value_;

    /**
     * Creates a property result and registers it by name and value.
     *
     * @param name the name of the result
     * @param value the value of the result
     */
    protected PropertyResult( String name, int value )
    {
        name_ = name;
        value_ = value;

        nameToPropertyResult_.put( getName(), this );
        valueToPropertyResult_.put( new Integer( getValue() ), this );
    }

    /**
     * Get the name of the property result.
     *
     * @return The name of the <code>PropertyResult</code>
     */
    public String getName()
    {
        return name_;
    }

    public int getValue() { return value_; }

    /**
     * Replaces a deserialized copy with the registered instance of the same value.
     */
    protected Object readResolve() throws ObjectStreamException
    {
        Object resolved = valueToPropertyResult_.get( new Integer( value_ ) );
        return resolved != null ? resolved : this;
    }

    public boolean isConclusive()
    {
        // Identity comparison works because the constants are the only instances the class itself
        // creates.
        if ( this == CONCLUSIVE )
            return true;
        else
            return false;
    }

    public boolean isInconclusive()
    {
        // Anything other than CONCLUSIVE counts as inconclusive, including ERROR,
        // NOT_YET_DETERMINED and NO_TUPLES.
        if ( this != CONCLUSIVE )
            return true;
        else
            return false;
    }

    /**
     * Return the name of the property result.
     *
     * @return the name of the <code>PropertyResult</code>
     */
    @Override
    public String toString()
    {
        return getName();
    }
    
    public static final PropertyResult getPropertyResult( String name )
    {
    	return ( PropertyResult ) nameToPropertyResult_.get( name );
    }
    
    public static final PropertyResult getPropertyResult( boolean conclusive )
    {
    	if ( conclusive )
    		return CONCLUSIVE;
    	else
    		return INCONCLUSIVE;
    }

    /**
     * Returns null for a value with no registered result, e.g. 4.
     */
    public static final PropertyResult getPropertyResult( int value )
    {
        return ( PropertyResult ) valueToPropertyResult_.get( new Integer( value ) );
    }
}
