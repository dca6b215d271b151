/*
 * Declares the same visitor shape for the assertion syntax tree: a Switch with in and out Object
 * slots per Node and one void case method per node type imported from the assertion node package.
 * Names shared with the specification tree, such as AQualifiedName, ASimpleName and TId, resolve
 * here to the assertion package. These interfaces are therefore unrelated, and an implementation
 * of one does not satisfy the other.
 */
package edu.ellavo.cis.bandera.specification.assertion.analysis;

import edu.ellavo.cis.bandera.specification.assertion.node.AEndOfLineComment;
import edu.ellavo.cis.bandera.specification.assertion.node.ALocationAssertion;
import edu.ellavo.cis.bandera.specification.assertion.node.APostAssertion;
import edu.ellavo.cis.bandera.specification.assertion.node.APreAssertion;
import edu.ellavo.cis.bandera.specification.assertion.node.AQualifiedName;
import edu.ellavo.cis.bandera.specification.assertion.node.ASimpleName;
import edu.ellavo.cis.bandera.specification.assertion.node.AUnit;
import edu.ellavo.cis.bandera.specification.assertion.node.EOF;
import edu.ellavo.cis.bandera.specification.assertion.node.Node;
import edu.ellavo.cis.bandera.specification.assertion.node.Start;
import edu.ellavo.cis.bandera.specification.assertion.node.Switch;
import edu.ellavo.cis.bandera.specification.assertion.node.TColon;
import edu.ellavo.cis.bandera.specification.assertion.node.TDocumentationComment;
import edu.ellavo.cis.bandera.specification.assertion.node.TDot;
import edu.ellavo.cis.bandera.specification.assertion.node.TEndOfLineComment;
import edu.ellavo.cis.bandera.specification.assertion.node.TId;
import edu.ellavo.cis.bandera.specification.assertion.node.TLBracket;
import edu.ellavo.cis.bandera.specification.assertion.node.TLocation;
import edu.ellavo.cis.bandera.specification.assertion.node.TPost;
import edu.ellavo.cis.bandera.specification.assertion.node.TPre;
import edu.ellavo.cis.bandera.specification.assertion.node.TRBracket;
import edu.ellavo.cis.bandera.specification.assertion.node.TSemicolon;
import edu.ellavo.cis.bandera.specification.assertion.node.TTraditionalComment;
import edu.ellavo.cis.bandera.specification.assertion.node.TWhiteSpace;

public interface Analysis extends Switch
{
    /**
     * As in the specification Analysis, these slots are the only declared channel for results,
     * because every case method here returns void.
     */
    Object getIn(Node node);
    void setIn(Node node, Object in);
    Object getOut(Node node);
    void setOut(Node node, Object out);

    void caseAEndOfLineComment(AEndOfLineComment node);
    void caseALocationAssertion(ALocationAssertion node);
    void caseAPostAssertion(APostAssertion node);
    void caseAPreAssertion(APreAssertion node);
    /**
     * These take the assertion package's AQualifiedName and ASimpleName, so passing a
     * specification-tree node with the same simple name will not compile.
     */
    void caseAQualifiedName(AQualifiedName node);
    void caseASimpleName(ASimpleName node);
    void caseAUnit(AUnit node);
    void caseEOF(EOF node);
    void caseStart(Start node);
    void caseTColon(TColon node);
    void caseTDocumentationComment(TDocumentationComment node);
    void caseTDot(TDot node);
    void caseTEndOfLineComment(TEndOfLineComment node);
    void caseTId(TId node);
    void caseTLBracket(TLBracket node);
    void caseTLocation(TLocation node);
    void caseTPost(TPost node);
    void caseTPre(TPre node);
    void caseTRBracket(TRBracket node);
    void caseTSemicolon(TSemicolon node);
    void caseTTraditionalComment(TTraditionalComment node);
    /**
     * Like every other case method, this one must be implemented by any concrete class, even if it
     * does nothing.
     */
    void caseTWhiteSpace(TWhiteSpace node);
}
