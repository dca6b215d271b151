/*
 * Translates a match-case bind to nothing: translate always returns null without reading the node
 * or changing the context, so its caller receives a null template.
 */
package edu.ellavo.cis.santos.mdcf.dml.translator.html.exec;

import edu.ellavo.cis.santos.mdcf.dml.ast.AstNode;
import edu.ellavo.cis.santos.mdcf.dml.translator.NodeDispatcher;
import edu.ellavo.cis.santos.mdcf.dml.translator.NodeTranslator;
import edu.ellavo.cis.santos.mdcf.dml.translator.html.HtmlContext;

import org.stringtemplate.v4.ST;

public class MatchCaseBindTrans extends NodeTranslator<HtmlContext>
{

	public MatchCaseBindTrans(NodeDispatcher<HtmlContext> dispatch)
	{
		super(dispatch);
	}

	@Override
	public ST translate(AstNode node, HtmlContext context)
	{
		return null;
	}

}
