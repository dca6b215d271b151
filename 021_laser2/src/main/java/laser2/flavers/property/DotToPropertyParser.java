package laser2.flavers.property;

import java.io.Reader;

import laser2.alphabet.Alphabet;
import laser2.fsa.DotReader;
import laser2.fsainterface.FsaError;

/**
 * Reads the persistent (DOT) form of a Property: that of an Fsa with the
 * graph attribute <code>quantifier = all|none</code>.
 */
public class DotToPropertyParser {
	/** Reads a property.
	 * @param in the DOT text written by Property.makePersistent.
	 * @return the property.
	 * @throws ParseException the text does not describe a property.
	 */
	public static Property generateProperty(Reader in) throws ParseException {
		try {
			DotReader reader = new DotReader(in);
			Property property = new Property(new Alphabet());
			reader.fillFsa(property);
			String quantifier = reader.getGraphAttribute("quantifier");
			if ("all".equals(quantifier)) {
				property.setAll();
			}
			else if ("none".equals(quantifier)) {
				property.setNone();
			}
			else {
				throw new ParseException("A property needs quantifier = all or none, not " + quantifier);
			}
			return property;
		}
		catch (laser2.fsa.ParseException pe) {
			throw new ParseException(pe.getMessage());
		}
		catch (FsaError fe) {
			throw new ParseException(fe.getMessage());
		}
	}
}
