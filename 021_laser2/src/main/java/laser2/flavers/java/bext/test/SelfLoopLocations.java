/*
 * Requires exactly one argument and loads the persisted Bext it names. For each location, it scans
 * the outgoing transformations and prints whether any of them leads back to that same location. A
 * location with no outgoing transformations prints false.
 */
package laser2.flavers.java.bext.test;

import edu.ellavo.cis.bandera.bir.LocVector;
import edu.ellavo.cis.bandera.bir.Location;
import edu.ellavo.cis.bandera.bir.TransVector;
import edu.ellavo.cis.bandera.bir.Transformation;

import laser2.flavers.java.bext.Bext;

/**
 * Prints, for each location of a bir transition system, whether it has a transition to itself.
 */
public class SelfLoopLocations 
{
    
    public static void main(String[] args) throws Exception {
        // Any argument count other than one prints an error and exits with status 1 before a file
        // is read.
        if(args.length != 1) {
            System.err.println("BIR transition system must be specified!");
            System.exit(1);
        }
        
        String transSystemFileName = args[0];
        System.out.println("BIR: " + transSystemFileName);
        
        Bext transSystem = (Bext) Bext.readPersistent(transSystemFileName);
        
        Location currLoc;
        boolean isSelfLoop;
        Transformation currTrans;
        Location nextLoc;
        TransVector currTransformations;
        LocVector locations = transSystem.getLocations();
        for(int i = 0; i < locations.size(); i++) {
            currLoc = locations.elementAt(i);
            // Reset for each location so a true found at an earlier location does not carry over.
            isSelfLoop = false;
            currTransformations = currLoc.getOutTrans();
            for(int j = 0; j < currTransformations.size(); j++) {
                currTrans = currTransformations.elementAt(j);
                nextLoc = currTrans.getToLoc();
                // This is a reference comparison, true only when the target is the very same
                // Location object.
                if(currLoc == nextLoc) {
                    isSelfLoop = true;
                    // One self loop settles the answer, so the remaining transformations are
                    // skipped.
                    break;
                }
            }
            System.out.println("\tLocation: " + currLoc);
            System.out.println("\t\tisSelfLoop: " + isSelfLoop);
        }
    }
    
}
