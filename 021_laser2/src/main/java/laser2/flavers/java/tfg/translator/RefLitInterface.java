/*
 * Operations shared by known and top reference literals: collect and instance domains, Ref type,
 * and instance-of tests.
 */
package laser2.flavers.java.tfg.translator;

import edu.ellavo.cis.bandera.bir.Ref;

import java.util.List;

public interface RefLitInterface extends VCPrimLitInterface {
	public IntSetLitInterface getCollectIntSetLit();
	public RangeLitInterface getInstRangeLit();
	public Ref getRef();
	public List isInstanceOf(Ref refType);
}
