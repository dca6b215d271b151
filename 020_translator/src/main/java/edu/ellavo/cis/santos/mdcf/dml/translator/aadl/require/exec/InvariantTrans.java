package edu.ellavo.cis.santos.mdcf.dml.translator.aadl.require.exec;

import edu.ellavo.cis.santos.mdcf.dml.ast.AstNode;
import edu.ellavo.cis.santos.mdcf.dml.ast.Invariant;
import edu.ellavo.cis.santos.mdcf.dml.ast.exp.AccessExp;
import edu.ellavo.cis.santos.mdcf.dml.ast.exp.ApplyExp;
import edu.ellavo.cis.santos.mdcf.dml.ast.exp.BinaryBasicOpExp;
import edu.ellavo.cis.santos.mdcf.dml.ast.exp.DefaultMatchCaseBind;
import edu.ellavo.cis.santos.mdcf.dml.ast.exp.FunExp;
import edu.ellavo.cis.santos.mdcf.dml.ast.exp.MatchCase;
import edu.ellavo.cis.santos.mdcf.dml.ast.exp.MatchExp;
import edu.ellavo.cis.santos.mdcf.dml.ast.exp.NamedMatchCaseBind;
import edu.ellavo.cis.santos.mdcf.dml.translator.NodeDispatcher;
import edu.ellavo.cis.santos.mdcf.dml.translator.NodeTranslator;
import edu.ellavo.cis.santos.mdcf.dml.translator.aadl.require.RequireContext;
import edu.ellavo.cis.santos.mdcf.dml.translator.xdml;

import org.stringtemplate.v4.ST;

/**
 * Translate DML AST invariant nodes into AADL port feature instances.
 *
 */
public class InvariantTrans extends NodeTranslator<RequireContext>
{

	public InvariantTrans(NodeDispatcher<RequireContext> dispatch)
	{
		super(dispatch);
	}

	@Override
	public ST translate(AstNode node, RequireContext ctx)
	{
		Invariant invar = (Invariant)node;
		// Set first so the skip messages printed below can name the invariant.
		ctx.invariant_name = invar.name;
		ctx.port_name = null;

		// extract port attributes
		matchPayloadExchangeLink(invar, ctx);

		// A skipped predicate sets no port and leaves nothing in the output.
		if (ctx.port_name == null)
			return null;
		ST st = this.stg_file.getInstanceOf("port_feature");
		st.add("port_name", ctx.port_name);
		st.add("port_dir", ctx.port_dir);
		st.add("port_kind", ctx.port_kind);
		st.add("type_file", ctx.pkg_name);
		st.add("payload", ctx.payload_name);
		st.add("rport_name", ctx.rev_port_name);
		st.add("rport_dir", ctx.rev_port_dir);
		st.add("rport_kind", ctx.rev_port_kind);
		xdml.bugPrintln(this.getClass().getSimpleName() + ":\n" + st.render()
				+ "\n");
		return st;
	}

	/**
	 * Remap the MDCF port role (set, get, periodic, sporadic or action) to
	 * AADL port attributes.
	 * 
	 * @param ctx  translation context
	 */
	private void mapPortAttributes(RequireContext ctx)
	{
		String port_name = ctx.port_name,
			port_role = ctx.port_role.split("_")[1].toLowerCase();
		// Only the set and get roles below have a reverse port.
		ctx.rev_port_name = null;
		if (port_role.equals("set")) {
			ctx.port_role = "receiver";
			ctx.port_dir = "in";
			ctx.port_kind = "event data";
			// Request/response roles get a suffixed port pair: "_in"/"_out" for the main port and
			// the reverse for the reply event.
			ctx.port_name = port_name + "_in";
			ctx.rev_port_dir = "out";
			ctx.rev_port_kind = "event";
			ctx.rev_port_name = port_name + "_out";
		} else if (port_role.equals("get")) {
			ctx.port_role = "responder";
			ctx.port_dir = "out";
			ctx.port_kind = "event data";
			ctx.port_name = port_name + "_out";
			ctx.rev_port_dir = "in";
			ctx.rev_port_kind = "event";
			ctx.rev_port_name = port_name + "_in";
		} else if (port_role.equals("periodic")) {
			ctx.port_role = "publisher";
			ctx.port_dir = "out";
			ctx.port_kind = "event data";
			ctx.port_name = port_name;
		} else if (port_role.equals("sporadic")) {
			ctx.port_role = "publisher";
			ctx.port_dir = "out";
			ctx.port_kind = "event data";
			ctx.port_name = port_name;
		} else if (port_role.equals("action")) {
			ctx.port_role = "initiator";
			ctx.port_dir = "in";
			ctx.port_kind = "event";
			// Action ports carry no payload, so the payload name is cleared for the template.
			ctx.payload_name = null;
			ctx.port_name = port_name;
		} else {
			throw new Error("Interpreting unknown DML port role, "
					+ ctx.port_role);
		}
	}

	/**
	 * Walk the invariant predicate. The outer match binds the payload type,
	 * the first non-default inner match case binds the exchange kind and the
	 * port name.
	 * 
	 * @param invar  invariant AST node
	 * @param ctx  translation context
	 */
	private void matchPayloadExchangeLink(Invariant invar, RequireContext ctx)
	{
		try {
			// Any predicate shape other than match-over-access-of-apply-of-fun raises
			// ClassCastException, which is reported and skipped.
			MatchExp out_mexp = (MatchExp)invar.predicate.body;
			AccessExp aexp = (AccessExp)out_mexp.exp;
			ctx.payload_name = aexp.id;
			for (MatchCase out_cse : out_mexp.cases) {
				if (out_cse.bind instanceof DefaultMatchCaseBind) {
					// Reaching the default case first means no payload case exists, so nothing is
					// extracted.
					break;
				}
				matchPayloadLink(out_cse, ctx);
				MatchExp in_mexp = (MatchExp)((FunExp)((ApplyExp)out_cse.body)
						.arg).body;
				for (MatchCase in_cse : in_mexp.cases) {
					if (in_cse.bind instanceof DefaultMatchCaseBind) {
						continue;
					}
					matchExchangeLink(in_cse, ctx);
					// Only the first non-default inner case is used; later exchange cases are
					// ignored.
					break;
				}
				// Likewise only the first payload case of the outer match is processed.
				break;
			}
		} catch (ClassCastException e) {
			System.err.println(ctx.require_name + '.' + ctx.invariant_name +
					": Invariant predicate not handled. Skipping");
		}
	}

	/**
	 * Process MDCF payload type attributes cases.
	 * 
	 * @param cse  invariant payload case AST
	 * @param ctx  translation context
	 */
	private void matchPayloadLink(MatchCase cse, RequireContext ctx)
	{
		try {
			NamedMatchCaseBind bnd = (NamedMatchCaseBind)cse.bind;
			// Called for its side effect on last_type_name; the returned template is discarded.
			this.dispatcher.translate(bnd.type.get(), ctx);
		} catch (ClassCastException e) {
			System.err.println(ctx.require_name + '.' + ctx.invariant_name +
					": Invariant predicate not handled. Skipping");
		}
	}

	/**
	 * Process the MDCF exchange kind and port name. The bound kind type gives
	 * the port role, which is then mapped to AADL port attributes.
	 * 
	 * @param cse  invariant exchange case AST
	 * @param ctx  translation context
	 */
	private void matchExchangeLink(MatchCase cse, RequireContext ctx)
	{
		try {
			NamedMatchCaseBind bnd = (NamedMatchCaseBind)cse.bind;
			this.dispatcher.translate(bnd.type.get(), ctx);
			// Depends on the translate call above having just set last_type_name to the kind type.
			ctx.port_role = ctx.last_type_name;
			BinaryBasicOpExp bexp = (BinaryBasicOpExp)cse.body;
			AccessExp aexp = (AccessExp)bexp.left;
			ctx.port_name = aexp.id;
			// Must run after port_name is set, since the mapping derives suffixed names from it.
			mapPortAttributes(ctx);
		} catch (ClassCastException e) {
			System.err.println(ctx.require_name + '.' + ctx.invariant_name +
					": Invariant predicate not handled. Skipping");
		}
	}
}
