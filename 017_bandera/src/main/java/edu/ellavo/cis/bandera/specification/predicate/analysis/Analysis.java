package edu.ellavo.cis.bandera.specification.predicate.analysis;

import edu.ellavo.cis.bandera.specification.predicate.node.*;

/**
 * The visitor of this parse tree: one case for each node class that hands itself to it.
 */
public interface Analysis extends Switch
{
    void caseAStrongModBinOp(AStrongModBinOp node);

    void caseAUnaryNotPlusMinusUnaryExp(AUnaryNotPlusMinusUnaryExp node);

    void caseTBitOr(TBitOr node);

    void caseTExpression(TExpression node);

    void caseTInvoke(TInvoke node);

    void caseTLocation(TLocation node);

    void caseTNotEqual(TNotEqual node);

    void caseTSignedShiftRight(TSignedShiftRight node);

    void caseTStrongDiv(TStrongDiv node);

    void caseTStrongMod(TStrongMod node);

    void caseTUnsignedShiftRight(TUnsignedShiftRight node);

    void caseTWeakDiv(TWeakDiv node);
}
