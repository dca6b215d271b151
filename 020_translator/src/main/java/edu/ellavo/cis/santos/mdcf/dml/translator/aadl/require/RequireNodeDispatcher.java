/*
 * Routes DML AST nodes to the translator for their class and loads the StringTemplate groups those
 * translators render with. A new translator is created on every call, each sharing this
 * dispatcher's template groups. Attribute, invariant, named type and requirement nodes are
 * handled; any other class raises an Error.
 */
package edu.ellavo.cis.santos.mdcf.dml.translator.aadl.require;

import edu.ellavo.cis.santos.mdcf.dml.ast.AstNode;
import edu.ellavo.cis.santos.mdcf.dml.ast.Attribute;
import edu.ellavo.cis.santos.mdcf.dml.ast.Invariant;
import edu.ellavo.cis.santos.mdcf.dml.ast.NamedType;
import edu.ellavo.cis.santos.mdcf.dml.ast.Requirement;
import edu.ellavo.cis.santos.mdcf.dml.translator.NodeDispatcher;
import edu.ellavo.cis.santos.mdcf.dml.translator.aadl.require.exec.AttributeTrans;
import edu.ellavo.cis.santos.mdcf.dml.translator.aadl.require.exec.InvariantTrans;
import edu.ellavo.cis.santos.mdcf.dml.translator.aadl.require.exec.NamedTypeTrans;
import edu.ellavo.cis.santos.mdcf.dml.translator.aadl.require.exec.RequirementTrans;

import java.net.URISyntaxException;
import java.net.URL;

import org.stringtemplate.v4.ST;
import org.stringtemplate.v4.STGroupDir;
import org.stringtemplate.v4.STGroupFile;

/**
 * Dispatcher for AADL interface generation.
 *
 */
public class RequireNodeDispatcher extends NodeDispatcher<RequireContext>
{

	public RequireNodeDispatcher() throws URISyntaxException
	{
		// Load StringTemplate AST interpreters
		String ppath = "edu/ellavo/cis/santos/mdcf/dml/translator/aadl/require/view",
				fname = "req-to-aadl.stg";
		// The template directory is found through the class loader, so it must be on the
		// classpath; the group file is looked up by the same relative path plus the file name.
		URL url = this.getClass().getClassLoader().getResource(ppath);
		// Both groups use '$' as start and stop delimiters, so templates write placeholders as
		// $name$.
		this.stg_dir = new STGroupDir(url, "UTF-8", '$', '$');
		this.stg_file = new STGroupFile(ppath + '/' + fname, '$', '$');
	}

	@Override
	public ST translate(AstNode node, RequireContext ctx)
	{
		// General AST dispatch
		ST st;
		if (node instanceof Attribute) {
			st = new AttributeTrans(this).translate(node, ctx);
		} else if (node instanceof Invariant) {
			st = new InvariantTrans(this).translate(node, ctx);
		} else if (node instanceof NamedType) {
			st = new NamedTypeTrans(this).translate(node, ctx);
		} else if (node instanceof Requirement) {
			st = new RequirementTrans(this).translate(node, ctx);
		} else {
			// An Error is not an Exception, so catch (Exception) blocks elsewhere do not absorb an
			// unknown node class.
			throw new Error("Interpreting unknown AST node type, "
					+ node.getClass().getSimpleName());
		}
		return st;
	}
}
