/*
 * Single-method contract for converting an object to some target form.
 */
package edu.ellavo.cis.bandera.abstraction.specification.node;

public interface Cast
{
    Object cast(Object node);
}
