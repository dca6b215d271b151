/*
 * Names the editor's interaction modes as distinct int constants from 0 to 10, NONE being 0.
 */
package laser2.fsaeditor.genericFsaEditor;

interface Modes {
    int NONE=0;
    int STATE=1;
    int STARTING_STATE=2;
    int ACCEPTING_STATE=3;
    int ADD_TRANSITION=4;
    int DELETE_STATE=5;
    int DELETE_TRANSITION=6;
    int ACCEPTING_STARTING=7;
    int MOVE_STATE=8;
    int EDIT_STATE=9;
    int EDIT_TRANSITION=10;
}
