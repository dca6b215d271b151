/*
 * Checked exception that carries only a message string, with no cause.
 */
package edu.ellavo.cis.agenttool.core.xml;

public class XMLParseException extends Exception {

    private static final long serialVersionUID = 1444437250125908266L;

    public XMLParseException(String str) {
        super(str);
    }

}
