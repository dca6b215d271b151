/*
 * Copies expressions from one transition system into another, exactly as the base duplicator does,
 * except that negations are pushed through expressions by PushComplementPreprocessor and not by
 * the base PushComplement.
 */
package laser2.flavers.java.bext.preprocessor;

import edu.ellavo.cis.bandera.bir.TransSystem;
import edu.ellavo.cis.bandera.flavers.bext.bird.ExprDuplicator;
import edu.ellavo.cis.bandera.flavers.bext.bird.PushComplement;
import edu.ellavo.cis.bandera.flavers.bext.bird.TypeDuplicator;

import java.util.Hashtable;

public class ExprPreprocessor extends ExprDuplicator {
    public ExprPreprocessor(TransSystem oldSystem, TransSystem newSystem,
                            TypeDuplicator typeDuplicator, Hashtable nameMapping,
                            boolean doPushComplement) {
        super(oldSystem, newSystem, typeDuplicator, nameMapping, doPushComplement);
    }

    /**
     * The base duplicator gets its complement pusher from this factory; passing this duplicator in
     * lets the pusher copy operands with the same name mapping.
     */
    protected PushComplement createPushComplement(TransSystem oldSystem, TransSystem newSystem) {
        return new PushComplementPreprocessor(oldSystem, newSystem, this);
    }
}
