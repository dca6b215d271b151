/*
 * Abstract base for exchange records, forwarding name and key to PseudoAstNode.
 */
package edu.ellavo.cis.santos.mdcf.dml.translator.aadl.product;

public abstract class Exchange extends PseudoAstNode {

public Exchange(String name, String key) {
    super(name, key);
}

}
