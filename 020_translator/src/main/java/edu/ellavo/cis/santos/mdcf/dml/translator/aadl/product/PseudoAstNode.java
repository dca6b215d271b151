/*
 * Base for the product nodes. It cleans the instance name, derives a camel-case type name and
 * keeps the model path, while opting out of generic AST traversal.
 */
package edu.ellavo.cis.santos.mdcf.dml.translator.aadl.product;

import edu.ellavo.cis.santos.mdcf.dml.ast.AstNode;
import edu.ellavo.cis.santos.mdcf.dml.ast.IVisitor;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.text.WordUtils;

public abstract class PseudoAstNode extends AstNode {
	public String inst_name;
	public String type_name;
	public String model_path;
	
	public PseudoAstNode(String inst_name, String model_path) {
		// replace any spaces in inst_name with underscores
		this.inst_name = inst_name.replace(' ', '_');
		// For example, heart rate becomes inst_name heart_rate and type_name HeartRate.
		this.type_name = toCamelCase(this.inst_name);
		this.model_path = model_path;
	}
	
	@Override
	protected Object[] getChildren() {
		return null;
	}

	@Override
	protected boolean visit(IVisitor visitor) {
		return false;
	}

	public String toCamelCase(String input) {
		return StringUtils.remove(WordUtils.capitalize(input, new char[] {'_'}), "_");
	}
	
	public abstract String toString(String ind);
}
