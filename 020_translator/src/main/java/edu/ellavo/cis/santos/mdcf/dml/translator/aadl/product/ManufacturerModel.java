/*
 * Builds a manufacturer model record from its feature initializer, turning MDC_ATTR_ID_MODEL into
 * a nested SystemModel and printing the result through xdml.bugPrintln.
 */
package edu.ellavo.cis.santos.mdcf.dml.translator.aadl.product;

import edu.ellavo.cis.santos.mdcf.dml.ast.Attribute;
import edu.ellavo.cis.santos.mdcf.dml.ast.FeatureInit;
import edu.ellavo.cis.santos.mdcf.dml.ast.NoneInit;
import edu.ellavo.cis.santos.mdcf.dml.translator.xdml;

import java.util.HashMap;
import java.util.Map;

public class ManufacturerModel extends PseudoAstNode {
public SystemModel id_model;

public ManufacturerModel(String name, FeatureInit init, String key) {
    super(name, key);
    for (Attribute attr : init.attributes) {
        if (!attr.init.isPresent() || attr.init.get() instanceof NoneInit)
            continue;
        if (attr.name.equals("MDC_ATTR_ID_MODEL")) {
            // The SystemModel receives the attribute name and this record's key unchanged rather
            // than a derived name or key.
            this.id_model = new SystemModel(attr.name, (FeatureInit) attr.init.get(), key);
        } else if (attr.name.equals("credentials")) {
        }
    }
    xdml.bugPrintln(toString(""));
}
@Override
public String toString(String sp) {
    StringBuilder sb = new StringBuilder();
    sb.append(this.getClass().getSimpleName() +"::"+inst_name);
    // A missing MDC_ATTR_ID_MODEL leaves id_model null, which prints "null".
    sb.append("\n  "+sp+"id_model = "+(id_model == null ? "null" : id_model.toString("  "+sp)));
    sb.append("\n  "+sp+"credentials = ");
    // An empty credentials map prints "null"; otherwise each entry goes on its own line as key ->
    // value, in HashMap iteration order, which is not defined.
    if (!this.credentials.entrySet().isEmpty()) {
        for (Map.Entry<String, SecurityCertificate> entry : this.credentials.entrySet()) {
            sb.append("\n  "+sp+entry.getKey()+" -> "+entry.getValue());
        }
    } else {
        sb.append("null");
    }
    // The trailing newline is added only at the top level, where sp is empty.
    if (sp.isEmpty()) sb.append('\n');
    return sb.toString();
}

public Map<String, SecurityCertificate> credentials = new HashMap<String, SecurityCertificate>();

}
