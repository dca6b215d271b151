/*
 * Each node's apply(Switch) casts the switch to Analysis and calls the case method named after its
 * own class, as TComma.apply does with caseTComma. So any switch passed to these nodes must
 * implement this interface, or the cast throws ClassCastException.
 */
package edu.ellavo.cis.bandera.jjjc.analysis;

import ca.mcgill.sable.util.Switch;
import edu.ellavo.cis.bandera.jjjc.node.*;

/**
 * The visitor of this parse tree: one case for each node class that hands itself to it.
 */
public interface Analysis extends Switch
{
    void caseAShiftLeftAssignAssignmentOperator(AShiftLeftAssignAssignmentOperator node);

    void caseASingleTypeImportDeclarationImportDeclaration(ASingleTypeImportDeclarationImportDeclaration node);

    void caseAStarAssignAssignmentOperator(AStarAssignAssignmentOperator node);

    void caseAStmtExpListForInit(AStmtExpListForInit node);

    void caseAStmtExpListStmtExpList(AStmtExpListStmtExpList node);

    void caseAStmtExpStmtExpList(AStmtExpStmtExpList node);

    void caseAStmtWithoutTrailingSubstmtStmt(AStmtWithoutTrailingSubstmtStmt node);

    void caseAStmtWithoutTrailingSubstmtStmtNoShortIf(AStmtWithoutTrailingSubstmtStmtNoShortIf node);

    void caseASynchronizedStmtStmtWithoutTrailingSubstmt(ASynchronizedStmtStmtWithoutTrailingSubstmt node);

    void caseAThrowStmtStmtWithoutTrailingSubstmt(AThrowStmtStmtWithoutTrailingSubstmt node);

    void caseATypeImportOnDemandDeclarationImportDeclaration(ATypeImportOnDemandDeclarationImportDeclaration node);

    /**
     * Token cases take the concrete token class, so each token kind is handled by its own method.
     */
    void caseTComma(TComma node);

    void caseTShiftLeftAssign(TShiftLeftAssign node);

    void caseTStarAssign(TStarAssign node);
}
