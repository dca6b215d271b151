/*
 * Name, type and owning record of a record field, set once by the constructor; RecordExpr prints
 * the owner's name and this name to form field(...).
 */
package edu.ellavo.cis.bandera.bir;

/**
 * A named field of a record.
 */
public class Field {
    private String name_;
    private Type type_;
    private Record record_;

    public Field (String name, Type type, Record record) {
        name_ = name;
        type_ = type;
        record_ = record;
    }

    public String getName () {
        return name_;
    }

    public Type getType () {
        return type_;
    }

    public Record getRecord () {
        return record_;
    }

    public String toString () {
        return name_;
    }
}
