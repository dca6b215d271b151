/*
 * Empty marker interface for visitors; the nodes' apply methods cast it to Analysis.
 */
package edu.ellavo.cis.bandera.specification.predicate.node;

public  interface Switch 
{
}
