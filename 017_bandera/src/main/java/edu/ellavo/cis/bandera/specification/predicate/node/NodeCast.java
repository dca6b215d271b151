/*
 * Singleton Cast that returns its argument and throws ClassCastException unless the argument is a
 * Node or null.
 */
package edu.ellavo.cis.bandera.specification.predicate.node;

public class NodeCast implements Cast {
    public static final NodeCast instance = new NodeCast();

    private NodeCast() {

    }

    public Object cast(Object o) {
        return (Node) o;
    }
}
