/*
 * Field access node holding the record-valued expression and the Field. Its type is the field's
 * declared type, and toString prints the owning record's name between the record expression and
 * the field name.
 */
package edu.ellavo.cis.bandera.bir;

import ca.mcgill.sable.util.Switch;

/**
 * A field of a record, written <code>field(RECORD, RECORD_TYPE, FIELD)</code>.
 */
public class RecordExpr implements Expr {
    private Expr record_;
    private Field field_;

    public RecordExpr (Expr record, Field field) {
        record_ = record;
        field_ = field;
    }

    public Expr getRecord () {
        return record_;
    }

    public Field getField () {
        return field_;
    }

    public void apply (Switch sw) {
        ((ExprSwitch) sw).caseRecordExpr(this);
    }

    public Type getType () {
        return field_.getType();
    }

    public String toString () {
        return "field(" + record_ + ", " + field_.getRecord().getName() + ", " + field_.getName() + ")";
    }
}
