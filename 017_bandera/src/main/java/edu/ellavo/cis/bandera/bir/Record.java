package edu.ellavo.cis.bandera.bir;

import java.util.Vector;

/**
 * A record type, written <code>record {f : TYPE; g : TYPE;}</code>.
 * Expressions name its fields through the record's name, so a record
 * is given one with {@link TransSystem#defineType(String, Type)}.
 */
public class Record extends Type {
    private Vector fields_ = new Vector();

    /**
     * Adds a field and returns it.
     */
    public Field addField (String name, Type type) {
        Field field = new Field(name, type, this);

        fields_.addElement(field);

        return field;
    }

    /**
     * The field named <code>name</code>, or <code>null</code>.
     */
    public Field getField (String name) {
        for (int i = 0; i < fields_.size(); i++) {
            Field field = (Field) fields_.elementAt(i);

            if (field.getName().equals(name)) {
                return field;
            }
        }

        return null;
    }

    public Vector getFields () {
        return fields_;
    }

    public void apply (TypeSwitch sw, Object context) {
        sw.caseRecord(this, context);
    }

    public boolean isKind (int kind) {
        return (kind & RECORD) != 0;
    }

    /**
     * The sum of the extents of the fields.
     */
    public int getExtent () {
        int extent = 0;

        for (int i = 0; i < fields_.size(); i++) {
            extent += ((Field) fields_.elementAt(i)).getType().getExtent();
        }

        return extent;
    }

    public String toString () {
        StringBuffer buf = new StringBuffer("record {");

        for (int i = 0; i < fields_.size(); i++) {
            Field field = (Field) fields_.elementAt(i);

            buf.append(field.getName()).append(" : ").append(nameOf(field.getType())).append(";");
            buf.append((i + 1 < fields_.size()) ? " " : "");
        }

        return buf.append("}").toString();
    }
}
