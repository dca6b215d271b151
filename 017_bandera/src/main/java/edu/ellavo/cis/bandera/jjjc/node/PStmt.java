/*
 * Abstract Node subtype without members, so any concrete subclass must implement removeChild.
 */
package edu.ellavo.cis.bandera.jjjc.node;

public abstract class PStmt extends Node
{
}
