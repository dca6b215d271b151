package laser2.flavers.java.tfg.translator;

import edu.ellavo.cis.bandera.bir.Enumerated;

/** Interface for EnumLits representing "some" enumeration.

  * typeCheck for these adds a check that both operands, or op and value, are of the same enum.
 */
public interface EnumLitInterface extends VCPrimLitInterface {


  /** Returns the Enumerated type of the current LitInterface.

      @return the Enumerated type of the current LitInterface.
   */
  public Enumerated getEnum();


  /** Returns the current value as an EnumLitInterface.  This allows access to
   ** those methods specific to EnumLits.

      @return the current value as an EnumLitInterface.
  **/
  public EnumLitInterface getEnumLitInterface();


} // end interface EnumLitInterface
