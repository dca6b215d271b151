/*
 * Base for records that carry a type, taken by passing the name of the initializer's first type
 * through DmlParser.reduceTypeName.
 */
package edu.ellavo.cis.santos.mdcf.dml.translator.aadl.product;

import edu.ellavo.cis.santos.mdcf.dml.ast.FeatureInit;
import edu.ellavo.cis.santos.mdcf.dml.translator.DmlParser;

public abstract class Group extends PseudoAstNode {
public String type;

public Group(String name, FeatureInit init, String key) {
    super(name, key);
    type = DmlParser.reduceTypeName(init.types.get(0).name);
}

/**
 * Returns null; Action and Alert override it with their own rendering.
 */
@Override
public String toString(String sp) {
    return null;
}

}
