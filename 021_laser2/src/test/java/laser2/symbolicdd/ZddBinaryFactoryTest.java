package laser2.symbolicdd;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;
import java.util.BitSet;
import java.util.HashSet;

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

  @Test
  public void forceOrderingPlacesTheLargestFsaWhenItIsLocalToAnother() {
    // a uses only event 0, shared with b alone, so a is local to b; c likewise on event 1.
    BitSet ab = new BitSet();
    ab.set(0);
    BitSet bb = new BitSet();
    bb.set(0);
    bb.set(1);
    BitSet cb = new BitSet();
    cb.set(1);
    FsaOrder a = new FsaOrder(ab, 5);
    FsaOrder b = new FsaOrder(bb, 2);
    FsaOrder c = new FsaOrder(cb, 1);
    new DDFsaOrderingForce(new FsaOrder[] {a, b, c}, 2);
    assertEquals(2, b.getOrder());
    assertEquals(new HashSet(Arrays.asList(0, 1)),
      new HashSet(Arrays.asList(a.getOrder(), c.getOrder())));
  }
}
