/*
 * A product node holding only a name and a model path. Its toString returns null instead of a
 * dump.
 */
package edu.ellavo.cis.santos.mdcf.dml.translator.aadl.product;

public class SecurityCertificate extends PseudoAstNode {

	public SecurityCertificate(String inst_name, String model_path) {
		super(inst_name, model_path);
	}

	@Override
	public String toString(String ind) {
		return null;
	}
}
