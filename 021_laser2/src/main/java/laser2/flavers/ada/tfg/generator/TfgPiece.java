package laser2.flavers.ada.tfg.generator;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Stack;
import java.util.Vector;

import laser2.flavers.abstracttfg.AbstractTfgException;

/**
 * A sequence of fragments from an initial to a final fragment, plus the pieces that follow it.
 */
public class TfgPiece {

    private TfgFragment initialFragment;
    
    private TfgFragment finalFragment;
    
    
    // Since we don't know what other pieces will be added after this one,
    // we keep track of any other pieces that are linked "after" this piece
    // right within the piece itself.
    private Vector toPieces;
    
    private boolean alreadyLinked = false;
    
    

    
    public TfgPiece(TfgFragment initialFrag, TfgFragment finalFrag) {
        initialFragment = initialFrag;
        finalFragment = finalFrag;
        
        toPieces = new Vector();
    }
    
    
    protected TfgFragment getInitialFragment() {
        return initialFragment;
    }
    
    
    protected TfgFragment getFinalFragment() {
        return finalFragment;
    }
    
    
    /**
     * Resetting the flag lets a later createLinks turn this new link into a fragment link.
     */
    public void linkTo(TfgPiece toPiece) {
        toPieces.addElement(toPiece);
        
        // The new link still has to be created:
        alreadyLinked = false;
    }
    
    
    public Enumeration getToPieces() {
        return toPieces.elements();
    }
    
    
    /**
     * Follows only through null fragments, so any fragment with a Tfg node makes the piece
     * non-null.
     */
    public boolean isNullPiece() {
        // A piece is a null piece if it has no fragments, or if every fragment
        // reachable from its initial fragment is a null fragment.
        
        if (initialFragment == null && finalFragment == null) {
            return true;
        }
        
        Hashtable visited = new Hashtable();
        TfgFragment currentFragment;
        Stack worklist = new Stack();
        Enumeration nextFragments;
        TfgFragment nextFragment;
        
        worklist.push(getInitialFragment());
        while (worklist.isEmpty() == false) {
            currentFragment = (TfgFragment) worklist.pop();
            
            if (visited.containsKey(currentFragment) == true) {
                continue;
            } else {
                visited.put(currentFragment, currentFragment);
                if (currentFragment.isNullFragment() == true) {
                    nextFragments = currentFragment.getToFragments();
                    while (nextFragments.hasMoreElements() == true) {
                        nextFragment = (TfgFragment) nextFragments.nextElement();
                        if (visited.containsKey(nextFragment) == true) {
                            continue;
                        } else {
                            worklist.push(nextFragment);
                        }
                    }
                } else {
                    return false;
                }
            }
        }
        // If we haven't found any non-null fragment by now, then we're home-free.
        return true;
    }
    
    
    /**
     * Produces fragment links only; Tfg edges appear when createLinks is called on the fragments.
     */
    public void createLinks() throws AbstractTfgException {
        // If we've called this already, we don't do anything.
        if (alreadyLinked == true) {
            return;
        } else {
            alreadyLinked = true;
        }
        
        // Link our final fragment to the initial fragment of every following piece,
        // then let those pieces create their own links.
        Enumeration nextPieces = toPieces.elements();
        TfgPiece nextPiece;
        
        while (nextPieces.hasMoreElements() == true) {
            nextPiece = (TfgPiece) nextPieces.nextElement();
            
            getFinalFragment().linkTo(nextPiece.getInitialFragment());
            nextPiece.createLinks();
        }
        
        // If we ever come upon this piece again, we wouldn't need to create these links again.
        toPieces = new Vector();
    }
    
    
    @Override
    public String toString() {
        return "TfgPiece with initial fragment "+getInitialFragment()+" and final fragment "+getFinalFragment();
    }
    
}
