/*
 * Declares the visitor contract for the specification syntax tree. An Analysis is a Switch that
 * also offers get and set accessors attaching an arbitrary Object to any Node under two slots, in
 * and out, plus one void case method for each node type imported from the specification node
 * package. Because the case methods return nothing, anything a visit computes has to be kept in
 * those slots or in the implementing class's own fields. The interface holds no state itself;
 * storage, lookup and what an unset slot yields are all left to each implementation.
 */
package edu.ellavo.cis.bandera.specification.analysis;

import edu.ellavo.cis.bandera.specification.node.AAndAndExp;
import edu.ellavo.cis.bandera.specification.node.AAndBinOp;
import edu.ellavo.cis.bandera.specification.node.AAndOrExp;
import edu.ellavo.cis.bandera.specification.node.AAssert;
import edu.ellavo.cis.bandera.specification.node.AAssertDef;
import edu.ellavo.cis.bandera.specification.node.ABinaryExp;
import edu.ellavo.cis.bandera.specification.node.ACommaFormatWord;
import edu.ellavo.cis.bandera.specification.node.ACommaWord;
import edu.ellavo.cis.bandera.specification.node.AComplementExp;
import edu.ellavo.cis.bandera.specification.node.AComplementUnaryExp;
import edu.ellavo.cis.bandera.specification.node.ADotFormatWord;
import edu.ellavo.cis.bandera.specification.node.ADotWord;
import edu.ellavo.cis.bandera.specification.node.AExpWord;
import edu.ellavo.cis.bandera.specification.node.AFormat;
import edu.ellavo.cis.bandera.specification.node.AFormatUnit;
import edu.ellavo.cis.bandera.specification.node.AHoleFormatWord;
import edu.ellavo.cis.bandera.specification.node.AIdFormatWord;
import edu.ellavo.cis.bandera.specification.node.AIdIds;
import edu.ellavo.cis.bandera.specification.node.AIdWord;
import edu.ellavo.cis.bandera.specification.node.AIdsIds;
import edu.ellavo.cis.bandera.specification.node.AImplicationExp;
import edu.ellavo.cis.bandera.specification.node.AImplyBinOp;
import edu.ellavo.cis.bandera.specification.node.AImplyImplicationExp;
import edu.ellavo.cis.bandera.specification.node.ANameNames;
import edu.ellavo.cis.bandera.specification.node.ANamesNames;
import edu.ellavo.cis.bandera.specification.node.ANumberFormatWord;
import edu.ellavo.cis.bandera.specification.node.ANumberWord;
import edu.ellavo.cis.bandera.specification.node.AOnDemandAssertionImport;
import edu.ellavo.cis.bandera.specification.node.AOnDemandPredicateImport;
import edu.ellavo.cis.bandera.specification.node.AOnDemandTypeImport;
import edu.ellavo.cis.bandera.specification.node.AOrBinOp;
import edu.ellavo.cis.bandera.specification.node.AOrImplicationExp;
import edu.ellavo.cis.bandera.specification.node.AOrOrExp;
import edu.ellavo.cis.bandera.specification.node.AParenExp;
import edu.ellavo.cis.bandera.specification.node.AParenPrimaryExp;
import edu.ellavo.cis.bandera.specification.node.APredicateExp;
import edu.ellavo.cis.bandera.specification.node.APredicatePrimaryExp;
import edu.ellavo.cis.bandera.specification.node.APrimaryUnaryExp;
import edu.ellavo.cis.bandera.specification.node.APropertiesUnit;
import edu.ellavo.cis.bandera.specification.node.AQtl;
import edu.ellavo.cis.bandera.specification.node.AQualifiedName;
import edu.ellavo.cis.bandera.specification.node.AQuantifiedPredicateExp;
import edu.ellavo.cis.bandera.specification.node.AQuantifiedPredicatePrimaryExp;
import edu.ellavo.cis.bandera.specification.node.ASimpleName;
import edu.ellavo.cis.bandera.specification.node.ASpecificAssertionImport;
import edu.ellavo.cis.bandera.specification.node.ASpecificPredicateImport;
import edu.ellavo.cis.bandera.specification.node.ASpecificTypeImport;
import edu.ellavo.cis.bandera.specification.node.ATl;
import edu.ellavo.cis.bandera.specification.node.ATlDef;
import edu.ellavo.cis.bandera.specification.node.AUnaryAndExp;
import edu.ellavo.cis.bandera.specification.node.EOF;
import edu.ellavo.cis.bandera.specification.node.Node;
import edu.ellavo.cis.bandera.specification.node.Start;
import edu.ellavo.cis.bandera.specification.node.Switch;
import edu.ellavo.cis.bandera.specification.node.TAnd;
import edu.ellavo.cis.bandera.specification.node.TAssertion;
import edu.ellavo.cis.bandera.specification.node.TAssertions;
import edu.ellavo.cis.bandera.specification.node.TColon;
import edu.ellavo.cis.bandera.specification.node.TComma;
import edu.ellavo.cis.bandera.specification.node.TDocumentationComment;
import edu.ellavo.cis.bandera.specification.node.TDot;
import edu.ellavo.cis.bandera.specification.node.TDoubleQuote;
import edu.ellavo.cis.bandera.specification.node.TEnable;
import edu.ellavo.cis.bandera.specification.node.TForall;
import edu.ellavo.cis.bandera.specification.node.TGreater;
import edu.ellavo.cis.bandera.specification.node.TId;
import edu.ellavo.cis.bandera.specification.node.TImply;
import edu.ellavo.cis.bandera.specification.node.TImport;
import edu.ellavo.cis.bandera.specification.node.TLBrace;
import edu.ellavo.cis.bandera.specification.node.TLBracket;
import edu.ellavo.cis.bandera.specification.node.TLParen;
import edu.ellavo.cis.bandera.specification.node.TLess;
import edu.ellavo.cis.bandera.specification.node.TLessEqual;
import edu.ellavo.cis.bandera.specification.node.TNot;
import edu.ellavo.cis.bandera.specification.node.TNumber;
import edu.ellavo.cis.bandera.specification.node.TOr;
import edu.ellavo.cis.bandera.specification.node.TPredicate;
import edu.ellavo.cis.bandera.specification.node.TRBrace;
import edu.ellavo.cis.bandera.specification.node.TRBracket;
import edu.ellavo.cis.bandera.specification.node.TRParen;
import edu.ellavo.cis.bandera.specification.node.TSemicolon;
import edu.ellavo.cis.bandera.specification.node.TStar;
import edu.ellavo.cis.bandera.specification.node.TWhiteSpace;

/**
 * Extending Switch lets any Analysis be used wherever a Switch is expected. No default methods are
 * declared, so a concrete implementing class must supply every accessor and case method below.
 */
public interface Analysis extends Switch
{
    /**
     * Returns whatever the implementation tied to this node's in slot. The contract gives no rule
     * for a node that never received a value, so check the implementation rather than assume null.
     */
    Object getIn(Node node);
    /**
     * Since every case method returns void, this and setOut are the declared way for one case
     * method to leave data for another to read.
     */
    void setIn(Node node, Object in);
    /**
     * Out-slot counterpart of getIn, kept separate so one node can carry two values without one
     * overwriting the other.
     */
    Object getOut(Node node);
    /**
     * The interface declares no link between the two slots, so writing the out slot says nothing
     * about the in slot.
     */
    void setOut(Node node, Object out);

    /**
     * Each case method takes the concrete type in its name, so a reference typed only as Node must
     * be cast before one of these can be called directly.
     */
    void caseAAndAndExp(AAndAndExp node);
    void caseAAndBinOp(AAndBinOp node);
    void caseAAndOrExp(AAndOrExp node);
    void caseAAssert(AAssert node);
    void caseAAssertDef(AAssertDef node);
    void caseABinaryExp(ABinaryExp node);
    /**
     * ACommaFormatWord and ACommaWord are distinct parameter types, so each needs its own body
     * even where an implementation treats them alike.
     */
    void caseACommaFormatWord(ACommaFormatWord node);
    void caseACommaWord(ACommaWord node);
    void caseAComplementExp(AComplementExp node);
    void caseAComplementUnaryExp(AComplementUnaryExp node);
    void caseADotFormatWord(ADotFormatWord node);
    void caseADotWord(ADotWord node);
    void caseAExpWord(AExpWord node);
    void caseAFormat(AFormat node);
    void caseAFormatUnit(AFormatUnit node);
    void caseAHoleFormatWord(AHoleFormatWord node);
    void caseAIdFormatWord(AIdFormatWord node);
    /**
     * Methods are sorted alphabetically ignoring case, which is why AIdsIds comes before AIdWord.
     * Order has no effect in Java, but keeping it makes entries easy to find.
     */
    void caseAIdIds(AIdIds node);
    void caseAIdsIds(AIdsIds node);
    void caseAIdWord(AIdWord node);
    void caseAImplicationExp(AImplicationExp node);
    void caseAImplyBinOp(AImplyBinOp node);
    void caseAImplyImplicationExp(AImplyImplicationExp node);
    void caseANameNames(ANameNames node);
    void caseANamesNames(ANamesNames node);
    void caseANumberFormatWord(ANumberFormatWord node);
    void caseANumberWord(ANumberWord node);
    /**
     * Adding a node type means adding its case method here, and every concrete class implementing
     * this interface then stops compiling until it provides one.
     */
    void caseAOnDemandAssertionImport(AOnDemandAssertionImport node);
    void caseAOnDemandPredicateImport(AOnDemandPredicateImport node);
    void caseAOnDemandTypeImport(AOnDemandTypeImport node);
    void caseAOrBinOp(AOrBinOp node);
    void caseAOrImplicationExp(AOrImplicationExp node);
    void caseAOrOrExp(AOrOrExp node);
    void caseAParenExp(AParenExp node);
    void caseAParenPrimaryExp(AParenPrimaryExp node);
    void caseAPredicateExp(APredicateExp node);
    void caseAPredicatePrimaryExp(APredicatePrimaryExp node);
    void caseAPrimaryUnaryExp(APrimaryUnaryExp node);
    void caseAPropertiesUnit(APropertiesUnit node);
    void caseAQtl(AQtl node);
    void caseAQualifiedName(AQualifiedName node);
    void caseAQuantifiedPredicateExp(AQuantifiedPredicateExp node);
    void caseAQuantifiedPredicatePrimaryExp(AQuantifiedPredicatePrimaryExp node);
    void caseASimpleName(ASimpleName node);
    void caseASpecificAssertionImport(ASpecificAssertionImport node);
    void caseASpecificPredicateImport(ASpecificPredicateImport node);
    void caseASpecificTypeImport(ASpecificTypeImport node);
    void caseATl(ATl node);
    void caseATlDef(ATlDef node);
    void caseAUnaryAndExp(AUnaryAndExp node);
    void caseEOF(EOF node);
    void caseStart(Start node);
    /**
     * No case method declares a checked exception, so an implementation that fails on a node can
     * only signal it with an unchecked exception or record it in a slot or field.
     */
    void caseTAnd(TAnd node);
    void caseTAssertion(TAssertion node);
    void caseTAssertions(TAssertions node);
    void caseTColon(TColon node);
    void caseTComma(TComma node);
    void caseTDocumentationComment(TDocumentationComment node);
    void caseTDot(TDot node);
    void caseTDoubleQuote(TDoubleQuote node);
    void caseTEnable(TEnable node);
    void caseTForall(TForall node);
    void caseTGreater(TGreater node);
    void caseTId(TId node);
    void caseTImply(TImply node);
    void caseTImport(TImport node);
    void caseTLBrace(TLBrace node);
    void caseTLBracket(TLBracket node);
    void caseTLess(TLess node);
    void caseTLessEqual(TLessEqual node);
    void caseTLParen(TLParen node);
    void caseTNot(TNot node);
    void caseTNumber(TNumber node);
    void caseTOr(TOr node);
    void caseTPredicate(TPredicate node);
    void caseTRBrace(TRBrace node);
    void caseTRBracket(TRBracket node);
    void caseTRParen(TRParen node);
    void caseTSemicolon(TSemicolon node);
    void caseTStar(TStar node);
    /**
     * Even a type such as TWhiteSpace that an implementation may want to ignore still needs a
     * body, possibly empty, in any concrete class.
     */
    void caseTWhiteSpace(TWhiteSpace node);
}
