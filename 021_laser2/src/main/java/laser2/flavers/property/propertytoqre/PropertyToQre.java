package laser2.flavers.property.propertytoqre;

import laser2.alphabet.InvalidLabel;
import laser2.flavers.property.Property;
import laser2.flavers.property.PropertySpec;
import laser2.fsainterface.FsaError;
import laser2.qre.Gnfa;
import laser2.qre.Qre;
import laser2.qre.Quantifier;

/**
 * Static class to convert from properties to Qre
 */
public class PropertyToQre {

  /*
   * Converts a property into a Qre.
   * 
   * @param aProperty The property to convert
   *
   * @return The property converted to a Qre
   */

  public static Qre toQre( Property aProperty ) throws FsaError, InvalidLabel {
    Gnfa aGnfa = null;
    Qre aSpec = null;

    // The quantifier of the spec follows the property's isAll flag, and every other property gets
    // NONE.
    if (aProperty.isAll()) 
      aSpec = new PropertySpec(aProperty.getAlphabet(), Quantifier.ALL);
    else
      aSpec = new PropertySpec(aProperty.getAlphabet(), Quantifier.NONE);

    // The Gnfa is built from the property and the spec, which share the same alphabet, and toQre
    // turns it into the returned expression.
    aGnfa = new Gnfa(aProperty, aSpec);
    return aGnfa.toQre();
  }

}
