package edu.ellavo.cis.bandera.abstraction.specification.analysis;

import edu.ellavo.cis.bandera.abstraction.specification.node.*;

/**
 * The visitor of this parse tree: one case for each node class that hands itself to it.
 */
public interface Analysis extends Switch
{
    void caseTAbstraction(TAbstraction node);

    void caseTAbtract(TAbtract node);

    void caseTAny(TAny node);

    void caseTBitOr(TBitOr node);

    void caseTDefault(TDefault node);

    void caseTIntegral(TIntegral node);

    void caseTNotEqual(TNotEqual node);

    void caseTOne2one(TOne2one node);

    void caseTOperator(TOperator node);

    void caseTSignedShiftRight(TSignedShiftRight node);

    void caseTTest(TTest node);

    void caseTTokens(TTokens node);

    void caseTUnsignedShiftRight(TUnsignedShiftRight node);
}
