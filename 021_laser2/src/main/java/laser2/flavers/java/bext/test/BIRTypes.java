/*
 * Loads a persisted Bext from the file named by args[0]. For every ordered pair of types in its
 * transition system, including each type paired with itself, it prints both types, their type ids
 * and the result of equals between them.
 */
package laser2.flavers.java.bext.test;

import edu.ellavo.cis.bandera.bir.Type;

import java.util.Vector;

import laser2.flavers.java.bext.Bext;

/**
 * Prints the type ids of the bir types and whether each pair of types is equal.
 */
public class BIRTypes 
{
    
    public static void main(String[] args) throws Exception {
        // args[0] must name the persisted file, since no argument check precedes this read.
        Bext system = (Bext) Bext.readPersistent(args[0]);
        Vector types = system.getTransSystem().getTypes();
        for(int i = 0; i < types.size(); i++) {
            Type aType = (Type) types.get(i);
            // The inner loop starts at 0 rather than i, so each pair is printed in both orders; 3
            // types give 9 blocks.
            for(int j = 0; j < types.size(); j++) {
                Type anotherType = (Type) types.get(j);
                System.out.println("aType: " + aType);
                System.out.println("\tgetTypeId: " + aType.getTypeId());
                System.out.println("anotherType: " + anotherType);
                System.out.println("\tgetTypeId: " + anotherType.getTypeId());
                System.out.println("\t\tequals: " + aType.equals(anotherType));
                System.out.println();
            }
            System.out.println();
        }
    }
    
}
