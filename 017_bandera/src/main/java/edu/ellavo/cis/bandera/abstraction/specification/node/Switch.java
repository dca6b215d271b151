/*
 * Empty marker interface serving as the parameter type of Switchable.apply.
 */
package edu.ellavo.cis.bandera.abstraction.specification.node;

public interface Switch
{
}
