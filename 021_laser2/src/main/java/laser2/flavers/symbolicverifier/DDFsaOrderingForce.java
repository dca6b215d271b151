/*
 * Computes a variable order for a set of automata by repeated centre-of-gravity placement. Each
 * event is a hyperedge joining the automata whose alphabets contain it. In each round, every
 * hyperedge's centre is the mean position of its automata, and each automaton moves to the mean of
 * the centres of its events. The automata are then re-ranked by that location. The constructor
 * runs every round, so getOrdering can be called straight away.
 */
package laser2.flavers.symbolicverifier;

import java.util.BitSet;

public class DDFsaOrderingForce {

    /**
     * hyperEdges[j] has bit i set when automaton i's alphabet contains event j; events at or above
     * alphabetNum are ignored.
     */
    private BitSet[] hyperEdges;

    private BitSet[] alphabets;

    /**
     * nodeOrders[i] is the current rank of automaton i, starting as the identity order.
     */
    private int[] nodeOrders;

    public DDFsaOrderingForce(BitSet[] alphabets, int alphabetNum) {
        int fsaNum = alphabets.length;

        this.hyperEdges = new BitSet[alphabetNum];
        for (int i = 0; i < hyperEdges.length; i++) {
            hyperEdges[i] = new BitSet(fsaNum);
        }

        this.alphabets = alphabets;

        this.nodeOrders = new int[fsaNum];
        for (int i = 0; i < nodeOrders.length; i++) {
            nodeOrders[i] = i;
        }


        for (int i = 0; i < fsaNum; i++) {
            for (int j = 0; j < alphabetNum; j++) {
                if (alphabets[i].get(j)) {
                    hyperEdges[j].set(i);
                }
            }
        }

        reordering();
    }

    private void reordering() {
        float[] cogs = new float[hyperEdges.length];
        float[] newLocs = new float[nodeOrders.length];

        // Runs one round per automaton.
        final int iteNum = nodeOrders.length;
        for (int c = 0; c < iteNum; c++) {

            for (int i = 0; i < cogs.length; i++) {
                cogs[i] = calculateCOG(i);
            }

            for (int i = 0; i < newLocs.length; i++) {
                newLocs[i] = calculateNewLocation(i, cogs);
            }

            for (int i = 0; i < nodeOrders.length; i++) {
                int min = getMin(newLocs);
                // Marking a taken slot -1 hides it from later getMin calls, because real locations
                // are averages of ranks and never negative. Ties go to the lower index.
                newLocs[min] = -1;
                nodeOrders[min] = i;
            }
        }
    }

    public int[] getOrdering() {
        return nodeOrders;
    }

    private float calculateCOG(int hyperEdgeIndex) {
        int f = 0;
        for (int i = hyperEdges[hyperEdgeIndex].nextSetBit(0); i >= 0;
             i = hyperEdges[hyperEdgeIndex].nextSetBit(i + 1)) {
            f += nodeOrders[i];
        }
        // An event no automaton uses gives 0/0f, which is NaN, but that centre is never summed,
        // since only events in some alphabet are read.
        return f / (float) hyperEdges[hyperEdgeIndex].cardinality();
    }

    private float calculateNewLocation(int nodeIndex, float[] cogs) {
        float f = 0;
        for (int i = alphabets[nodeIndex].nextSetBit(0); i >= 0;
             i = alphabets[nodeIndex].nextSetBit(i + 1)) {
            f += cogs[i];
        }
        // An automaton with an empty alphabet is placed at 0.
        if (alphabets[nodeIndex].cardinality() > 0)
            return (f / alphabets[nodeIndex].cardinality());
        else return 0;
    }

    private int getMin(float[] fs) {
        int min = -1;

        for (int i = 0; i < fs.length; i++) {
            if (fs[i] >= 0) {
                min = i;
                break;
            }
        }

        for (int i = min + 1; i < fs.length; i++) {
            if (fs[i] < 0) continue;
            if (fs[i] < fs[min]) min = i;
        }

        return min;
    }

}
