/*
 * Single-method interface: apply hands the object to a Switch visitor for dispatch.
 */
package edu.ellavo.cis.bandera.specification.predicate.node;

public  interface Switchable
{
    public void apply(Switch sw);
}
