package laser2.flavers.pathviz;

import java.awt.Color;
import java.util.Iterator;

import laser2.flavers.findpath.PrintOptions;
import laser2.graph.tfg.TaskInterface;
import laser2.graph.tfg.TfgNodeInterface;
import laser2.util.SourceInfo;

/**
 * EventListItem contains string and node at event list.
 * It displays contained string at cellRenderer in eventscrollpane.
 * See also EventsCellRenderer and EventScrollPane
 *
 */
public class EventListItem {
    /** color of not highlighted event at event list. */
    private Color color;
    /** related Visual Path Node */
    private VisualPathNode VPNode;
    /** print options for a event list */
    private PrintOptions options;

    /**
     * Constructor
     * When creating a object, it set color and related node, options
     * for showing the items at display.
     *
     * @param c - color
     * @param node - visual path node
     * @param printOptions - options for display item except color and node
     */
    public EventListItem(Color c, VisualPathNode node, PrintOptions printOptions) {
        color = c;
        VPNode = node;
        options = printOptions;
    }

    /**
     * returns a color of item.
     *
     * @return a color of item.
     */
    public Color getColor() {
        return color;
    }

    /**
     * sets a color of item.
     * When the color is changed, the color of the string is description is changed.
     *
     * @param newColor - new color of the string of the item.
     */
    public void setColor(Color newColor) {
        color = newColor;
    }

    /**
     * returns the padding that follows the step index, so that the text of
     * all steps lines up regardless of the number of digits in the index.
     *
     * @return padding string of spaces
     */
    private String getPad() {
        String currStep = new String("" + VPNode.getID());
        String lastStep = new String("" + VPNode.getVisualPath().getLength());
        // Example: step 7 of a 120-step path gives 3 - 1 = 2 extra digits.
        int padLength = lastStep.length() - currStep.length();

        // Every index gets at least one space after the dot; a shorter index gets one more space
        // plus one per missing digit, so step 7 of 120 gets four spaces.
        String pad = " ";

        if (padLength > 0)
            pad += " ";
        for (int i = 0; i < padLength; i ++)
            pad += " ";
        return pad;
    }

    /**
     * return string the event.
     * It shows string including print options condition.
     *
     * @return String description of a event.
     */
    public String toString() {
        TfgNodeInterface tfgNode = VPNode.getPathNode().getTfgNode();
        SourceInfo srcInfo = VPNode.getSourceInfo();

        StringBuffer toReturn = new StringBuffer();
   
        if (options.getIndex())
            toReturn.append("" + VPNode.getID() + "." + getPad());
        // The source clause is skipped when no source info exists, even if the option asks for it.
        if (options.getSource() && srcInfo != null) {
            String fileName = "";
            // The location option picks the full file name; otherwise only the base name is shown.
            if (options.getLocation())
                fileName = srcInfo.getFileName();
            else
                fileName = srcInfo.getBaseName();
            toReturn.append("Source file \"" + fileName + "\"" +
                            " at line " + srcInfo.getLineNumber() + " corresponding to ");
        } 
        // The TFG node id is always shown, whatever the options say.
        toReturn.append("TfgNode " + tfgNode.getID() + " ");
        if (options.getEvent())
            toReturn.append("with Label " + tfgNode.getLabel() + " ");
        // The thread list is left out when the node has no tasks, so no empty "in Thread(s)"
        // appears.
        if (options.getTask() && VPNode.getTasks().size() > 0) {
            toReturn.append("in Thread(s) ");
            Iterator tasksItr = VPNode.getTasks().iterator();
            while(tasksItr.hasNext()) {
                TaskInterface currentTask = (TaskInterface) tasksItr.next();
                toReturn.append(currentTask.getName());
                // The separator is added only between names, never after the last one.
                if (tasksItr.hasNext())
                    toReturn.append(", ");
            }
            toReturn.append(" ");
        }
        if (options.getTuple())
            toReturn.append("and Tuple " + VPNode.getPathNode().getTuple());

        return toReturn.substring(0, toReturn.length());
    }

    /**
     * Change the print options. It changes string of item at the event list.
     *
     * @param printOptions - new print option
     */
    public void setPrintOptions(PrintOptions printOptions) {
        options = printOptions;
    }

}
