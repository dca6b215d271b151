/*
 * Contract for objects that accept a Switch through one apply call.
 */
package edu.ellavo.cis.bandera.abstraction.specification.node;

public interface Switchable
{
    void apply(Switch sw);
}
