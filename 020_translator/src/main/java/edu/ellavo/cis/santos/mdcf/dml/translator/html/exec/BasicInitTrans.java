/*
 * Renders a literal initial value. It marks whether the value is to be shown as a string by
 * checking the type name taken from the front of the shared type queue.
 */
package edu.ellavo.cis.santos.mdcf.dml.translator.html.exec;

import edu.ellavo.cis.santos.mdcf.dml.ast.AstNode;
import edu.ellavo.cis.santos.mdcf.dml.ast.BasicInit;
import edu.ellavo.cis.santos.mdcf.dml.ast.NamedType;
import edu.ellavo.cis.santos.mdcf.dml.translator.DmlParser;
import edu.ellavo.cis.santos.mdcf.dml.translator.NodeDispatcher;
import edu.ellavo.cis.santos.mdcf.dml.translator.NodeTranslator;
import edu.ellavo.cis.santos.mdcf.dml.translator.html.HtmlContext;
import edu.ellavo.cis.santos.mdcf.dml.translator.xdml;

import org.stringtemplate.v4.ST;

public class BasicInitTrans extends NodeTranslator<HtmlContext> {

    public BasicInitTrans(NodeDispatcher<HtmlContext> dispatch) {
        super(dispatch);
    }

    @Override
    public ST translate(AstNode node, HtmlContext context) {
        BasicInit init = (BasicInit) node;
        // This consumes the head of context.types, so the matching type must already have been
        // queued by the type's translation. A head that is not a NamedType fails the cast.
        NamedType type = (NamedType) context.types.remove();
        String name = DmlParser.obtainTypeName(type.name);
		// Example: a type named DeviceId gives is_string true, while any name outside this list
		// gives false.
		boolean is_string =
				name.equals("String") || name.equals("DeviceId")
						|| name.equals("IEEEDeviceType")
						|| name.equals("IEEEPhysioParameterType")
						|| name.equals("IEEEUnit") || name.equals("ICETimeStamp")
						|| name.equals("ICE_UDI") || name.equals("IEEE11073_OID_TYPE")
						|| name.equals("IEEE11073_TYPE");
		ST st = stg_file.getInstanceOf("basic_init");
        st.add("value", init.value);
        st.add("is_string", is_string);
		xdml.bugPrintln(getClass().getSimpleName() + ":" + "\n"
				+ st.render() + '\n');
        return st;
    }
}
