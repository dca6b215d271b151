package laser2.flavers.java.tfg.translator;

/** Interface for PrimStoreLit representing "some" enumeration, EnumLit, or Constant.
 */
public interface EnumPrimStoreLitInterface extends VCPrimStoreLitInterface, EnumLitInterface {
} // interface EnumPrimStoreLitInterface
