/*
 * Renders a variable reference as an "exp_varref" template that carries the variable's id.
 */
package edu.ellavo.cis.santos.mdcf.dml.translator.html.exec;

import edu.ellavo.cis.santos.mdcf.dml.ast.AstNode;
import edu.ellavo.cis.santos.mdcf.dml.ast.exp.VarRefExp;
import edu.ellavo.cis.santos.mdcf.dml.translator.NodeDispatcher;
import edu.ellavo.cis.santos.mdcf.dml.translator.NodeTranslator;
import edu.ellavo.cis.santos.mdcf.dml.translator.html.HtmlContext;
import edu.ellavo.cis.santos.mdcf.dml.translator.xdml;

import org.stringtemplate.v4.ST;

public class VarRefExpTrans extends NodeTranslator<HtmlContext> {

	public VarRefExpTrans(NodeDispatcher<HtmlContext> dispatch) {
		super(dispatch);
	}

	@Override
	public ST translate(AstNode node, HtmlContext context) {
		VarRefExp exp = (VarRefExp) node;
		// Any id containing a "$" character is shown as a single underscore; for example, "x$1"
		// renders as "_" while "x" stays "x".
		String name = exp.id.contains("$") ? "_" : exp.id;
		ST st = stg_file.getInstanceOf("exp_varref");
		st.add("id", name);
		xdml.bugPrintln(getClass().getSimpleName() + ":\n" + st.render() + '\n');
		return st;
	}

}
