/*
 * Builds a small indexed FSA by hand and prints, for each state, the answers to its query methods.
 * Queries that may throw UnsupportedOperationException are wrapped one by one, so their message is
 * printed instead and the loop goes on.
 */
package laser2.flavers.indexedfsa.tests;

import java.util.Enumeration;

import laser2.flavers.indexedfsa.IndexedFsa;
import laser2.flavers.indexedfsa.IndexedFsaState;

public class IFSATests {

	public IFSATests() {
		super();

	}

	public static void main(String[] args) throws Exception {
        // Transitions are indexed by TFG node, so valid indices here are 0 to 2.
        int tfgNodeCount = 3;
        IndexedFsa fsa = new IndexedFsa(tfgNodeCount);

        fsa.getCrashState();

        IndexedFsaState beginState = fsa.createIndexedFsaState(false);
        IndexedFsaState endState = fsa.createIndexedFsaState(false);

        fsa.setStartState(beginState);
        // The begin state loops to itself on node 0 and moves to the end state on node 1; node 2
        // is left unset for it.
        beginState.setTransition(0, beginState);
        beginState.setTransition(1, endState);

        endState.setAcceptState(true);
        endState.setTransition(2, endState);

		Enumeration statesEnum = fsa.getAllStates();
		IndexedFsaState nextState;
		while(statesEnum.hasMoreElements()) {
			nextState = (IndexedFsaState)statesEnum.nextElement();
			System.out.println("nextState: " + nextState);
			System.out.println("\tisCrashState: " + nextState.isCrashState());
			System.out.println("\tgetSelfLoopCount: " + nextState.getSelfLoopCount());
			System.out.println("\tgetCrashCount: " + nextState.getCrashCount());
			System.out.println("\thasOutgoing: " + nextState.hasOutgoing());
			// A separate try per query lets one unsupported call fail without hiding the rest.
			try {
				System.out.println("\tgetDupNextStates(): " + nextState.getDupNextStates());
			}
			catch (UnsupportedOperationException uoe) {
				System.out.println("\t" + uoe.getMessage());
			}
			System.out.println("\tgetNextStates(): " + nextState.getNextStates());
			// Index 0 is used for every state; for the begin state this yields the begin state
			// itself.
			System.out.println("\tgetNextState: " + nextState.getNextState(0));
			try {
				System.out.println("\thasIncoming: " + nextState.hasIncoming());
			}
			catch (UnsupportedOperationException uoe) {
				System.out.println("\t" + uoe.getMessage());
			}
			try {
				System.out.println("\tgetPreviousStates(): " + nextState.getPreviousStates());
			}
			catch (UnsupportedOperationException uoe) {
				System.out.println("\t" + uoe.getMessage());
			}
			try {
				System.out.println("\tgetPreviousStates(int): " + nextState.getPreviousStates(0));
			}
			catch (UnsupportedOperationException uoe) {
				System.out.println("\t" + uoe.getMessage());
			}
		}
	}
}
