/*
 * Supplies the FSA editor with its dialogs: every getter builds a fresh concrete dialog and
 * returns it typed as the matching abstract dialog, so callers depend only on the abstract types
 * and get a new instance on each call.
 */
package laser2.fsaeditor;

import javax.swing.JFrame;

import laser2.fsaeditor.abstractFsaEditor.AbstractAboutDialog;
import laser2.fsaeditor.abstractFsaEditor.AbstractAlphabetEditor;
import laser2.fsaeditor.abstractFsaEditor.AbstractDialogCreator;
import laser2.fsaeditor.abstractFsaEditor.AbstractNewEventDialog;
import laser2.fsaeditor.abstractFsaEditor.AbstractPreferenceDialog;
import laser2.fsaeditor.abstractFsaEditor.AbstractStateEditorDialog;
import laser2.fsaeditor.abstractFsaEditor.AbstractTransitionEditDialog;
import laser2.fsaeditor.gfsaInterfaces.GraphicFSAInterface;
import laser2.fsaeditor.gfsaInterfaces.GraphicStateInterface;
import laser2.fsaeditor.gfsaInterfaces.GraphicTransitionInterface;

/**
 * DialogCreator - Creates the dialogs used by the FsaEditor.
 */

public class DialogCreator implements AbstractDialogCreator {
    public DialogCreator() {
    }

    public AbstractAboutDialog getAboutDialog(JFrame parent) {
        return new SplashScreen(parent);
    }

    public AbstractAlphabetEditor getAlphabetEditor(JFrame parent, GraphicFSAInterface gfsa) {
        return new AlphabetEditor(parent, gfsa);
    }

    public AbstractStateEditorDialog getStateEditorDialog(GraphicStateInterface state, JFrame parent) {
        return new StateEditorWindow(state, parent);
    }

    public AbstractTransitionEditDialog getTransitionEditDialog(GraphicStateInterface from, GraphicStateInterface to,JFrame parent) {
        // The dialog constructor takes its arguments in a different order from this getter: the
        // parent frame first, then the source and target states.
        return new TransitionEditDialogue(parent, from,to);
    }

    public AbstractTransitionEditDialog getTransitionEditDialog(GraphicTransitionInterface trans, JFrame parent) {
        // A transition is edited through its endpoint pair, so its from and to states are cast to
        // GraphicStateInterface; an endpoint of any other type makes the cast throw
        // ClassCastException.
        return new TransitionEditDialogue(parent, (GraphicStateInterface)trans.getFrom(), (GraphicStateInterface)trans.getTo());
    }

    public AbstractPreferenceDialog getPreferenceDialog(JFrame parent, GraphicFSAInterface gfsa) {
        return new PreferenceDialog(parent, gfsa);
    }

    public AbstractNewEventDialog getNewEventDialog(JFrame frame, GraphicFSAInterface f) {
	return new NewEventPopUp(frame, f);
    }
} // DialogCreator
