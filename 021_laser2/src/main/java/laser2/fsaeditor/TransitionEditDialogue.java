/*
 * Modal dialog that edits every transition between one pair of states at once. The constructor
 * splits the alphabet plus epsilon into labels that already have a transition from the source
 * state to the target state and labels that do not, and shows both groups as sorted lists. Arrow
 * buttons move selected labels between the lists and toggle a per-label flip bit. Ok and Apply
 * write only the flipped labels back to the automaton, then recolour the transitions between the
 * two states and ask the editor to repaint.
 */
package laser2.fsaeditor;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.TreeSet;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;

import laser2.alphabet.Label;
import laser2.fsa.FsaTransition;
import laser2.fsaeditor.abstractFsaEditor.AbstractTransitionEditDialog;
import laser2.fsaeditor.genericFsaEditor.FSAEditor;
import laser2.fsaeditor.gfsaInterfaces.GraphicStateInterface;
import laser2.fsaeditor.gfsaInterfaces.GraphicTransitionInterface;
import laser2.fsainterface.FsaError;
import laser2.fsainterface.FsaTransitionInterface;

public class TransitionEditDialogue extends AbstractTransitionEditDialog implements ActionListener {

    /**
     * The parent frame cast to the editor; a parent that is any other kind of JFrame makes the
     * constructor throw ClassCastException. It is used here only to repaint after changes.
     */
    private FSAEditor editor;
    private GraphicStateInterface from;
    private GraphicStateInterface to;

    /**
     * Both sets order labels by full name through LabelComparator, so two labels whose full names
     * compare equal count as one entry.
     */
    private TreeSet activeLabels;   // ALL the labels that this transition should be active for
    private TreeSet inactiveLabels; // ALL the labels that this transition should not be active for
    private JList activeList;
    private JList inactiveList;
    /**
     * Starts as the colour of the last matching transition found while scanning and stays null
     * when the states share no transition; it is written to the automaton only on apply.
     */
    private Color color;

    // this hashtable keeps a mapping from every label to a boolean indicating if the activity
    // for that label was changed by this dialog.
    private Hashtable flipped;

    /**
     * Direction codes for transferLabels: ACTIVATE moves labels from inactive to active, and any
     * other value moves them from active to inactive.
     */
    private final static int ACTIVATE = 1;
    private final static int DEACTIVATE = 2;
    
    public TransitionEditDialogue(JFrame parent, GraphicStateInterface _from, GraphicStateInterface _to) {
        super(parent, "Edit Transition", true);
        editor = (FSAEditor)parent;
        from = _from;
        to = _to;

        activeLabels = new TreeSet(new LabelComparator());
        inactiveLabels = new TreeSet(new LabelComparator());
        flipped = new Hashtable();

        // sort the whole of the alphabet into active and inactive transition sets
        Enumeration allLabels = from.getFsa().getAlphabet().getLabels();
        while (allLabels.hasMoreElements()) {
            Label curLabel = (Label)allLabels.nextElement();
            Enumeration allTrans = from.getNextTransitions(curLabel);
            boolean active = false;
            while (allTrans.hasMoreElements()) {
                FsaTransition curTrans = (FsaTransition)allTrans.nextElement();
                // found a transition on this label to the target state so the transition
                // is active for this label
                if (curTrans.getTo().equals(to)) {
                    active = true;
                    // Overwritten for each active label, so the colour kept is that of the last
                    // active label scanned, with epsilon winning when it is active.
                    color = ((GraphicTransitionInterface)curTrans).getColor();
                    break; // no more transitions for this label need to be considered
                }
            }
            if (active) {
                activeLabels.add(curLabel);
            } else {
                inactiveLabels.add(curLabel);
            }
            // Every label starts unflipped, so an Apply with no moves creates or removes no
            // transitions and only recolours.
            flipped.put(curLabel, new Boolean(false));
        }
        // consider the epsilon label, which is not part of the alphabet's labels
        Label epsilonLabel = from.getFsa().getEpsilon();
        Enumeration allTrans = from.getNextTransitions(epsilonLabel);
        boolean active = false;
        while (allTrans.hasMoreElements()) {
            FsaTransition curTrans = (FsaTransition)allTrans.nextElement();
            // found a transition on this label to the target state so the transition
            // is active for this label
            if (curTrans.getTo().equals(to)) {
                active = true;
                color = ((GraphicTransitionInterface)curTrans).getColor();
                break; // no more transitions for this label need to be considered
            }
        }
        if (active) {
            activeLabels.add(epsilonLabel);
        } else {
            inactiveLabels.add(epsilonLabel);
        }
        flipped.put(epsilonLabel, new Boolean(false));


        Box outerBox = new Box(BoxLayout.Y_AXIS);
        getContentPane().add(outerBox);
        outerBox.add(Box.createVerticalStrut(10));

        Box labelBox = new Box(BoxLayout.X_AXIS);
        labelBox.add(new JLabel("From " + from.getName() + " to " + to.getName()));
        outerBox.add(labelBox);
        outerBox.add(Box.createVerticalStrut(10));

            // Inactive list, arrow buttons and active list sit side by side, each list in a scroll
            // pane so a long alphabet can scroll.
            Box firstRow = new Box(BoxLayout.X_AXIS);
            firstRow.add(Box.createHorizontalStrut(10));

                Box inactiveBox = new Box(BoxLayout.Y_AXIS);
                inactiveBox.add(new JLabel("Inactive transitions:"));
                // The list shows a toArray snapshot of the set, so transferLabels must reload it
                // after every move.
                inactiveList = new JList(inactiveLabels.toArray());
                inactiveBox.add(new JScrollPane(inactiveList));
            firstRow.add(inactiveBox);
            firstRow.add(Box.createHorizontalStrut(10));

                Box arrowBox = new Box(BoxLayout.Y_AXIS);
                // Each action command must match a string tested in actionPerformed, or the button
                // does nothing.
                JButton rightButton = new JButton("->");
                rightButton.setActionCommand("->");
                rightButton.addActionListener(this);
                arrowBox.add(rightButton);
                JButton leftButton = new JButton("<-");
                leftButton.setActionCommand("<-");
                leftButton.addActionListener(this);
                arrowBox.add(leftButton);
            firstRow.add(arrowBox);
            firstRow.add(Box.createHorizontalStrut(10));

                Box activeBox = new Box(BoxLayout.Y_AXIS);
                activeBox.add(new JLabel("Active transitions:"));
                activeList = new JList(activeLabels.toArray());
                activeBox.add(new JScrollPane(activeList));
            firstRow.add(activeBox);
            firstRow.add(Box.createHorizontalStrut(10));
        outerBox.add(firstRow);
        outerBox.add(Box.createVerticalStrut(10));

            Box secondRow = new Box(BoxLayout.X_AXIS);
            JButton colorButton = new JButton("Change Color...");
            colorButton.setActionCommand("Change Color...");
            colorButton.addActionListener(this);
            secondRow.add(colorButton);
        outerBox.add(secondRow);
        outerBox.add(Box.createVerticalStrut(10));

            Box thirdRow = new Box(BoxLayout.X_AXIS);
            JButton okButton = new JButton("Ok");
            okButton.setActionCommand("Ok");
            okButton.addActionListener(this);
            thirdRow.add(okButton);
            thirdRow.add(Box.createHorizontalStrut(10));
            JButton applyButton = new JButton("Apply");
            applyButton.setActionCommand("Apply");
            applyButton.addActionListener(this);
            thirdRow.add(applyButton);
            thirdRow.add(Box.createHorizontalStrut(10));
            JButton cancelButton = new JButton("Cancel");
            cancelButton.setActionCommand("Cancel");
            cancelButton.addActionListener(this);
            thirdRow.add(cancelButton);
        outerBox.add(thirdRow);
        outerBox.add(Box.createVerticalStrut(10));
        
        // Centres the fixed 400 by 300 dialog over the parent, e.g. a parent at x=100 with width
        // 800 gives x = 100 + (800 - 400) / 2 = 300.
        setSize(400, 300);
        Rectangle bounds = parent.getBounds();
        setLocation(bounds.x + (bounds.width - 400) / 2,
                bounds.y + (bounds.height - 300) / 2);
    }

    /**
     * Ok applies and then closes, Apply writes but keeps the dialog open, and Cancel closes
     * without writing; anything an earlier Apply wrote stays in the automaton.
     */
    public void actionPerformed(ActionEvent evt) {
        String cmd = evt.getActionCommand();
        if (cmd.equals("->")) {
            transferLabels(ACTIVATE);
        } else if (cmd.equals("<-")) {
            transferLabels(DEACTIVATE);
        } else if (cmd.equals("Change Color...")) {
            Color oldColor = color;
            // The chooser returns null when cancelled, in which case the earlier colour is kept.
            Color newColor = JColorChooser.showDialog(this, "Change Transition Color", color);
            if (newColor != null) {
                color = newColor;
            } else {
                color = oldColor;
            }
        } else if (cmd.equals("Ok")) {
            applyChanges();
            dispose();
        } else if (cmd.equals("Apply")) {
            applyChanges();
        } else if (cmd.equals("Cancel")) {
            dispose();
        }
    }

    // move labels between sets.
    // note that labels are moved regardless of whether they are actually present in the
    // original fsa.
    private void transferLabels(int direction) {
        // Picks the source and target set and list pair by direction; with nothing selected,
        // getSelectedValues yields an empty array and only the lists are reloaded.
        JList fromList;
        TreeSet fromLabels;
        JList toList;
        TreeSet toLabels;
        if (direction == ACTIVATE) {
            fromList = inactiveList;
            fromLabels = inactiveLabels;
            toList = activeList;
            toLabels = activeLabels;
        } else {
            fromList = activeList;
            fromLabels = activeLabels;
            toList = inactiveList;
            toLabels = inactiveLabels;
        }
        Object[] movers = fromList.getSelectedValues();
        for (int i=0; i<movers.length; i++) {
            Label curLabel = (Label)movers[i];
            fromLabels.remove(curLabel);
            toLabels.add(curLabel);
            // tilt the flip bit for this label
            Boolean oldBit = (Boolean)flipped.get(curLabel);
            // Because the bit toggles, moving a label over and back cancels out: an active label
            // moved left sets true, moved right again sets false, and Apply then leaves it alone.
            Boolean newBit = new Boolean(!oldBit.booleanValue());
            flipped.put(curLabel, newBit);
        }
        // Both lists are rebuilt from the sorted sets so the display keeps full-name order.
        activeList.setListData(activeLabels.toArray());
        inactiveList.setListData(inactiveLabels.toArray());
    }

    /**
     * A flipped label that is now inactive loses every transition from the source on that label
     * ending at the target; a flipped label that is now active gets one new transition. Each bit
     * is cleared once its label is written, so pressing Apply again does nothing for that label.
     */
    private void applyChanges() {
        try {
            // Visits the alphabet labels and then epsilon, the same labels the constructor put
            // into flipped.
            Enumeration labels = from.getFsa().getAlphabet().getLabels();
            while (labels.hasMoreElements()) {
                Label curLabel = (Label)labels.nextElement();
                Boolean curFlipped = (Boolean)flipped.get(curLabel);
                // we only consider changes for labels the user modified
                if (curFlipped) {
                    if (!activeLabels.contains(curLabel)) {
                        Enumeration out = from.getNextTransitions(curLabel);
                        while (out.hasMoreElements()) {
                            FsaTransitionInterface curTrans = (FsaTransitionInterface)out.nextElement();
                            // destroy the transition if it goes to the right state
                            if (curTrans.getTo().equals(to)) {
                                from.removeTransition(curTrans);
                            }
                        }
                    } else {
                        from.createFsaTransition(curLabel, to);
                    }
                    // unflip the transition, so that it is not affected if we press apply again
                    flipped.put(curLabel, new Boolean(false));
                }
            }
            // check epsilon transition
            Label epsilonLabel = from.getFsa().getEpsilon();
            Boolean epsilonFlipped = (Boolean)flipped.get(epsilonLabel);
            if (epsilonFlipped) {
                if (!activeLabels.contains(epsilonLabel)) {
                    Enumeration out = from.getNextTransitions(epsilonLabel);
                    while (out.hasMoreElements()) {
                        FsaTransitionInterface curTrans = (FsaTransitionInterface)out.nextElement();
                        // destroy the transition if it goes to the right state
                        if (curTrans.getTo().equals(to)) {
                            from.removeTransition(curTrans);
                        }
                    }
                } else {
                    from.createFsaTransition(epsilonLabel, to);
                }
                // unflip the transition, so that it is not affected if we press apply again
                flipped.put(epsilonLabel, new Boolean(false));
            }
        } catch (FsaError e) {
            JOptionPane.showMessageDialog(this, "FSA Error: " + e.getMessage());
        }
        // change the color
        Enumeration trans = from.getNextTransitions();
        while (trans.hasMoreElements()) {
            GraphicTransitionInterface curTrans = (GraphicTransitionInterface)trans.nextElement();
            if (curTrans.getTo().equals(to)) {
                curTrans.setColor(color);
            }
        }
        editor.updatePane();
    }

    // orders labels by their full names
    private class LabelComparator implements Comparator {

        /**
         * Returns the sign of String.compareTo on full names; a result of zero makes the TreeSets
         * treat the two labels as one entry.
         */
        public int compare(Object first, Object second) {
            Label aLabel = (Label)first;
            Label bLabel = (Label)second;
            return (aLabel.getFullName().compareTo(bLabel.getFullName()));
        }
    }
}
