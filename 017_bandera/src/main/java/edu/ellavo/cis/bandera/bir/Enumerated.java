package edu.ellavo.cis.bandera.bir;

import java.util.ArrayList;
import java.util.List;

/**
 * A type of named constants, written <code>enum {A, B, C}</code>; the
 * constants have the values 0, 1, 2, ... in the order they are added.
 */
public class Enumerated extends Type {
    private List constants_ = new ArrayList();

    /**
     * Adds a constant with the next value and returns it.
     */
    public Constant add (String name) {
        Constant constant = new Constant(name, constants_.size(), this);

        constants_.add(constant);

        return constant;
    }

    /**
     * The constant named <code>name</code>, or <code>null</code>.
     */
    public Constant getConstant (String name) {
        for (int i = 0; i < constants_.size(); i++) {
            Constant constant = (Constant) constants_.get(i);

            if (constant.getName().equals(name)) {
                return constant;
            }
        }

        return null;
    }

    /**
     * The constants in value order.
     */
    public List getConstants () {
        return constants_;
    }

    public void apply (TypeSwitch sw, Object context) {
        sw.caseEnumerated(this, context);
    }

    public boolean isKind (int kind) {
        return (kind & ENUMERATED) != 0;
    }

    public Expr defaultVal () {
        return constants_.isEmpty() ? null : (Expr) constants_.get(0);
    }

    public boolean containsValue (Object value) {
        return constants_.contains(value);
    }

    public String toString () {
        StringBuffer buf = new StringBuffer("enum {");

        for (int i = 0; i < constants_.size(); i++) {
            buf.append((i > 0) ? ", " : "").append(((Constant) constants_.get(i)).getName());
        }

        return buf.append("}").toString();
    }
}
