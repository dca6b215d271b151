/*
 * Builds IntSets from the sorted Integer sets {0}, {2} and {-1, 0, 1}, then probes each one and
 * prints the results. For each set it prints its default value, membership and kind checks, then
 * compares it with null, with its own clone, and with every set in the list. The comparisons print
 * both equals and isSubtypeOf. Nothing is asserted, so the printed output is the only result.
 */
package laser2.flavers.java.bext.test;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;

import laser2.flavers.java.bext.IntSet;

public class IntSetTest 
{
    
    public static void main(String[] args) {
        int[][] values = {{0},
                          {2},
                          {-1, 0, 1}};
        List sets = new ArrayList();
        for(int i = 0; i < values.length; i++) {
            // The TreeSet keeps the values ordered and drops duplicates before they reach the
            // IntSet constructor.
            SortedSet integerValues = new TreeSet();
            for(int j = 0; j < values[i].length; j++) {
                integerValues.add(new Integer(values[i][j]));
            }
            sets.add(new IntSet(integerValues));
        }
        
        IntSet currentSet1;
        IntSet currentSet2;
        for(Iterator sets1Itr = sets.iterator(); sets1Itr.hasNext(); ) {
            currentSet1 = (IntSet) sets1Itr.next();
            // Reset to null so the first comparison passes a null argument to equals and
            // isSubtypeOf.
            currentSet2 = null;
            System.out.println("IntSet1: " + currentSet1);
            System.out.println("defaultVal: " + currentSet1.defaultVal());
            System.out.println("containsValue: 0: " + currentSet1.containsValue(0));
            // Checks whether the set's own default value is one of its members.
            System.out.println("containsValue: defaultVal: " + currentSet1.containsValue(currentSet1.defaultVal()));
            // The arguments 512 and 8 are the kind codes the printed labels call INTSET and RANGE.
            System.out.println("isKind: INTSET: " + currentSet1.isKind(512));
            System.out.println("isKind: RANGE: " + currentSet1.isKind(8));
            System.out.println("");
            
            System.out.println("IntSet1: " + currentSet1);
            System.out.println("IntSet2: " + currentSet2);
            System.out.println("equals: " + currentSet1.equals(currentSet2));
            System.out.println("isSubtypeOf: " + currentSet1.isSubtypeOf(currentSet2));
            System.out.println("");
            
            // The clone is a separate object, so this comparison does not short-circuit on
            // identity the way comparing currentSet1 with itself could.
            currentSet2 = (IntSet) currentSet1.clone();
            System.out.println("IntSet1: " + currentSet1);
            System.out.println("IntSet2: " + currentSet2);
            System.out.println("equals: " + currentSet1.equals(currentSet2));
            System.out.println("isSubtypeOf: " + currentSet1.isSubtypeOf(currentSet2));
            System.out.println("");
            
            // This walks the whole list again, so each set also meets itself; 3 sets give 9
            // pairings.
            for(Iterator sets2Itr = sets.iterator(); sets2Itr.hasNext(); ) {
                currentSet2 = (IntSet) sets2Itr.next();
                System.out.println("IntSet1: " + currentSet1);
                System.out.println("IntSet2: " + currentSet2);
                System.out.println("equals: " + currentSet1.equals(currentSet2));
                System.out.println("isSubtypeOf: " + currentSet1.isSubtypeOf(currentSet2));
                System.out.println("");
            }
        }
    }
    
}
