/*
 * Shows the steps of a visual path as a list of EventListItem rows, with a status label
 * underneath, and updates them from path visualization events. NEW_PATH clears the rows, the
 * length and the highlight, and picks new print options. Each NEW_NODE appends a row with those
 * options. CURRENT_UPDATED turns the previous row white, greys and scrolls to the row at the
 * node's ID, and shows "Step i of n". Rows are fetched by selecting them in the JList, so the
 * selection moves as a side effect of these methods.
 */
package laser2.flavers.pathviz;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

import laser2.flavers.findpath.PrintOptions;

/**
 * EventScrollPane shows all event list.
 */

public class EventScrollPane extends JPanel implements PathVizListener {
    private JList list;
    private EventListModel model;
    private JScrollPane pane;
    /**
     * Path length shown in the status label; it stays -1 until the node with no successor arrives,
     * so the label can read "of -1" while nodes are still loading.
     */
    private int length = -1;

    private JLabel statusLabel;
    /**
     * List index of the row currently coloured light grey, or -1 when no row is.
     */
    private int lastHighlighted = -1;
    /**
     * Options given to each new row; null until a NEW_PATH event or updatePrintOptions sets them.
     */
    private PrintOptions options;
    
    /** Constructs a new JPanel with a new EventList Model. */
    public EventScrollPane() {
        setLayout(new BorderLayout());
	    
        model = new EventListModel();
        list = new JList(model);
        list.setCellRenderer(new EventsCellRenderer());
        pane = new JScrollPane(list, 
                               JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, 
                               JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        pane.setPreferredSize(new Dimension(300, 500));
	    
        add(pane, BorderLayout.CENTER);
	    
        statusLabel = new JLabel();
        statusLabel.setHorizontalAlignment(SwingConstants.CENTER);
        statusLabel.setPreferredSize(new Dimension(150, 20));
        statusLabel.setHorizontalTextPosition(SwingConstants.CENTER);
        statusLabel.setForeground(Color.black);
        Border lowerBevel = BorderFactory.createLoweredBevelBorder();
        statusLabel.setBorder(lowerBevel);
        add(statusLabel, BorderLayout.SOUTH);
    }

    /**
     * Adds an event element to the model and sets the print option.
     * @param VPNode - Visual Path Node
     * @param options - event print options.
     */
    public void addEvent(VisualPathNode VPNode, PrintOptions options) {
        model.addElement(new EventListItem(Color.white, VPNode, options));
    }

    /**
     * Sets the length of our path.
     */
    public void setLength(int newLength) {
        length = newLength;
    }

    /**
     * Handles events: 0 resets the list, 1 adds a node, 2 highlights the current step.
     */
    public void handlePathVizEvent(PathVizEvent event) {
        int type = event.getEventType();
        if (type == PathVizEvent.NEW_PATH) {
            setLength(-1);
            model.removeAllElements();
            lastHighlighted = -1;
            try {
                // If this constructor throws, the no-argument PrintOptions is used, so new rows
                // still get options.
                options = new PrintOptions(false, true, false, false, false, false ,false, false);
            } catch (Exception exp) {
                options = new PrintOptions();
            }
        } else if (type == PathVizEvent.NEW_NODE) {
            VisualPathNode node = (VisualPathNode) event.getSource();
            addEvent(node, options);
            // The node with no next node is the last one, so its ID is taken as the path length.
            if (node.getNextVPNode() == null)
                setLength(node.getID());
            if (node.isFinalTfgNode())
                list.revalidate();
        } else if (type == PathVizEvent.CURRENT_UPDATED) {
            VisualPathNode currentVPNode = (VisualPathNode) event.getSource();
            
            if (lastHighlighted != -1) {
                list.setSelectedIndex(lastHighlighted);
                EventListItem item = (EventListItem) list.getSelectedValue();
                item.setColor(Color.white);
            }
            
            // The node ID is used directly as the list index, so IDs must equal the positions at
            // which their rows were added.
            int index = currentVPNode.getID();
            statusLabel.setText("Step " + index + " of " + length);
            statusLabel.repaint();

            // Selecting the row makes the renderer paint it yellow; its light grey colour only
            // shows once another row is selected.
            list.setSelectedIndex(index);
            EventListItem item = (EventListItem) list.getSelectedValue();
            item.setColor(Color.lightGray);
            list.repaint();
            
            list.ensureIndexIsVisible(index);
            lastHighlighted = index;
        }
    }

    /**
     * Updates the print options.
     */
    public void updatePrintOptions(PrintOptions options) {
        this.options = options;
        // The loop below moves the selection, so it is saved here and restored afterwards.
        int selected = list.getSelectedIndex();
        // Every item shown so far is updated, also while nodes are still arriving and length is -1.
        for (int i = 0; i < model.getSize(); i++) {
            list.setSelectedIndex(i);
            ((EventListItem)list.getSelectedValue()).setPrintOptions(options);
        }
        list.setSelectedIndex(selected);
        // Tells the list's listeners the contents changed, so rows re-render with the new text,
        // and revalidate lets the layout follow the new widths.
        model.contentsChanged();
        list.revalidate();
    }

    /**
     * A specialized ListModel that can tell its listeners
     * that its contents have changed.
     */
    class EventListModel extends DefaultListModel {
        public EventListModel() { super(); } 
        public void contentsChanged() {
            fireContentsChanged(this, -1, -1);
        }
    }
}
