package laser2.symbolicdd;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.BitSet;

import org.junit.jupiter.api.Test;

/**
 * Partial intersection matches the sets of its first operand with those of the
 * second on the variables of the second's domain only.
 */
public class ZddBinaryFactoryTest {
  @Test
  public void partialIntersectionFindsNoMatchWhereTheDomainVariableDiffers() {
    ZddBinaryFactory factory = new ZddBinaryFactory(1);
    int v = AbstractDDFactory.VAR_START_ID;
    BitSet domain = new BitSet();
    domain.set(v);
    int withV = factory.makeNode(v, AbstractDDFactory.ZDD_EMPTY, AbstractDDFactory.ZDD_BASE);
    assertEquals(AbstractDDFactory.ZDD_EMPTY,
      factory.intersectionPartial(AbstractDDFactory.ZDD_BASE, withV, domain));
  }
}
