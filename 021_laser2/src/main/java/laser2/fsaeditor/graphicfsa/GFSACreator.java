/*
 * Builds editor automata, states and transitions: states come from the given automaton's own
 * factory and are then placed, while transitions are made by their source state toward the end
 * state.
 */
package laser2.fsaeditor.graphicfsa;

import laser2.alphabet.Label;
import laser2.fsaeditor.abstractFsaEditor.GFSAInterfaceCreator;
import laser2.fsaeditor.gfsaInterfaces.GraphicFSAInterface;
import laser2.fsaeditor.gfsaInterfaces.GraphicStateInterface;
import laser2.fsaeditor.gfsaInterfaces.GraphicTransitionInterface;
import laser2.fsainterface.FsaError;

/** An implementation of GFSAInterfaceCreator which creates GraphicFSAs,
    GraphicStates, and GraphicTransitions.
*/
public class GFSACreator implements GFSAInterfaceCreator{
    public GFSACreator(){}
    public GraphicFSAInterface newGraphicFSAInterface() throws FsaError{
        return new GraphicFSA();
    }
    public GraphicStateInterface newGraphicStateInterface(
	GraphicFSAInterface gfsa, 
	int x, 
	int y, 
	boolean accept,
	boolean start
    ) throws FsaError{
	// The cast holds when gfsa is a GraphicFSA, whose createFsaState returns a GraphicState; any
	// other factory throws ClassCastException.
	GraphicState newState = 
	    (GraphicState)gfsa.createFsaState();
	newState.changeCoordX(x);
	newState.changeCoordY(y);
	newState.setIsAccept(accept);
	// A false flag leaves any existing start state unchanged.
	if (start)
	    gfsa.setStartState(newState);
	return newState;
    }
    public GraphicTransitionInterface newGraphicTransitionInterface(
	GraphicStateInterface s, 
	GraphicStateInterface e,
	Label theLabel
    ) throws FsaError{
	return 
	    (GraphicTransitionInterface)
	    s.createFsaTransition(theLabel,e);
    }
}
