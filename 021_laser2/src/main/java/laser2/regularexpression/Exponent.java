package laser2.regularexpression;

/** A 2-tuple representing the exponent of an ExponentNode. */
public class Exponent implements REConstants {
	private int low_, high_;
	
	/** Creates a new instance with the given low and high values. */
	public Exponent(int low, int high) {
		low_ = low;
		high_ = high;
	}

	public int getLow() {
		return low_;
	}
	
	public int getHigh() {
		return high_;
	}
	
	/** Returns the appropriate String representation for this object. */	
	public String toString() {
		// A low above high is shown as an open range: for example (3,1) prints "3-", (2,2) prints
		// "2" and (1,4) prints "1-4".
		if ( getLow() == getHigh() ) {
			return new Integer(getLow()) + "";
		} else if ( getLow() > getHigh() ) {
			return new Integer(getLow()) + RANGE;
		} else {
			return new Integer(getLow()) + RANGE + getHigh();
		}
	}
	
}
