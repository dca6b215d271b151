/*
 * Creates the Angluin L* learner for the verifier, optionally seeded with a starting assumption
 * read from an FSA file named by the starting_assumption option. Without that option the learner
 * is initialized from the teacher alone. With it, the FSA is read, minimized, and walked
 * depth-first from its start state to get one access sequence per reached state; these form the
 * initial S set, and E holds only the empty sequence. getLStarImplementationArguments declares the
 * option under the same key that getLStarImplementation reads back.
 */
package laser2.flavers.lstar;

import java.io.IOException;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.Enumeration;
import java.util.Set;
import java.util.Stack;
import java.util.TreeSet;

import laser2.alphabet.Label;
import laser2.fsa.Fsa;
import laser2.fsainterface.FsaError;
import laser2.fsainterface.FsaInterface;
import laser2.fsainterface.FsaStateInterface;
import laser2.fsainterface.FsaTransitionInterface;
import laser2.lstar.AbstractLStar;
import laser2.lstar.AngluinLStar;
import laser2.lstar.LStarException;
import laser2.lstar.LStarInterface;
import laser2.util.PersistenceException;
import laser2.util.argument.Arguments;
import laser2.util.argument.StringOption;

/**
 * Verifier based on AngluinLStar.
 * Passes a starting-assumption along to AngluinLStar if specified
 */
public class AngluinLStarVerifier extends AbstractLStarVerifier
{
    /**
     * Key shared by the option declared in getLStarImplementationArguments and the lookup in
     * getLStarImplementation.
     */
    public static final String STARTING_ASSUMPTION = "starting_assumption";

    protected LStarInterface getLStarImplementation(LStarMinimallyAdequateTeacher teacher, Arguments arguments) throws LStarException
    {
        AngluinLStar lstar = new AngluinLStar();
        StringOption startingAssumption = (StringOption)arguments.getArgument(STARTING_ASSUMPTION);
        // Null when the option was not supplied, because it is declared with a null default.
        String fileName = startingAssumption.getStringValue();
        if(fileName == null)
        {
            lstar.initialize(teacher);
        }
        else
        {
            FsaInterface fsa = null;

            try
            {
                fsa = (FsaInterface)Fsa.readPersistent(fileName);
            }
            catch(IOException e)
            {
            	// Read and persistence failures are both rethrown as LStarException, so callers
            	// handle a single exception type.
            	throw new LStarException(e);
            }
            catch(PersistenceException e)
            {
                throw new LStarException(e);
            }

            // Sequences are ordered with the learner's sequenceComparator, so E starts as the set
            // holding only the empty sequence.
            TreeSet ESet = new TreeSet(AbstractLStar.sequenceComparator);
            ESet.add(AbstractLStar.LAMBDA);
            // Minimizing first means S gets sequences for the states of the minimal automaton
            // rather than the FSA as stored in the file.
            try { fsa = fsa.minimize(); }
            catch(FsaError e) { throw new LStarException(e); }
            
            lstar.initialize(teacher, getSSet(fsa), ESet);
        }

        return lstar;
    }
    
    protected Arguments getLStarImplementationArguments()
    {
        Arguments args = new Arguments();
        StringOption startingAssumption = new StringOption(STARTING_ASSUMPTION, null, false, "Filename of the FSA to be used as a starting assumption");
        args.putArgument(startingAssumption);
        return args;
    }

    /**
     * Builds the initial S set: one access sequence per state, found by a
     * depth-first walk from the start state.
     */
    private Set getSSet(FsaInterface fsa)
    {
    	println("Computing initial S Set", 1);
        Stack worklist = new Stack();
        // Both structures are indexed by state ID, so IDs must lie in 0..numberOfStates()-1.
        BitSet visited = new BitSet(fsa.numberOfStates());
        ArrayList[] sequences = new ArrayList[fsa.numberOfStates()];

        FsaStateInterface currentState = fsa.getStartState();
        worklist.push(currentState);
        visited.set(currentState.getID());
        sequences[currentState.getID()] = AbstractLStar.LAMBDA;

        while(!worklist.empty())
        {
            currentState = (FsaStateInterface)worklist.pop();
            ArrayList currentSequence = sequences[currentState.getID()];
            
            Enumeration transitions = currentState.getNextTransitions();
            while(transitions.hasMoreElements())
            {
                FsaTransitionInterface transition = (FsaTransitionInterface)transitions.nextElement();
                FsaStateInterface nextState = transition.getTo();
                Label label = transition.getLabel();

                // The first transition that reaches a state fixes its sequence. If start goes to
                // s1 on both a and b, s1 gets [a] when a is enumerated first. The result is a path
                // in the depth-first tree, not necessarily a shortest one.
                if(!visited.get(nextState.getID()))
                {
                    worklist.push(nextState);
                    visited.set(nextState.getID());
                    
                    // Copies the parent's sequence so sibling states do not share and extend one
                    // list.
                    ArrayList nextSequence = new ArrayList(currentSequence);
                    nextSequence.add(label.toString());
                    sequences[nextState.getID()] = nextSequence;
                }
            }
        }

        TreeSet SSet = new TreeSet(AbstractLStar.sequenceComparator);
        for(int i = 0; i < sequences.length; i++)
        {
            // The crash state is left out only when the walk never reached it; every other index
            // is added.
            if(fsa.getCrashState().getID() != i || sequences[i] != null)
                SSet.add(sequences[i]);
        }
        
        return SSet;
    }
}
