/*
 * Checks a proposed name before the UI accepts it, and returns true only when no warning dialog
 * was shown. A null or empty name, or one containing a space, gets an "Invalid Name" warning.
 * Otherwise the name is compared case-sensitively against existing entries, and a match gets a
 * "Duplicate Name" warning. validName compares against plain strings, while validSpecName compares
 * against each spec's getName().
 */
package laser2.flavers.flui.ui;

import java.util.List;

import javax.swing.JOptionPane;

import laser2.flavers.util.SpecInterface;

/**
 * The <em>Util</em> is a helper class that provides the necessary
 * public methods to the parent package.
 */
public class Util {

    public static final boolean 
    validName(FlaversUI parentFrame, String type, String newName, List allNames) {
        // An empty message means the format checks passed; its length later picks between showing
        // the warning and running the duplicate scan.
        String  warningMessage = "";
        boolean valid          = true;
        
        // Check whether there is a valid name
        if (newName == null || newName.length() == 0) { 
            // The type is lowercased to fit mid-sentence, so "Property" gives "The property name
            // must be specified."
            warningMessage = "The " + type.toLowerCase() + " name must be specified.";
        }
        else if (newName.indexOf(" ") > -1) {
            // Only the space character is tested; tabs and other whitespace pass.
            warningMessage = type + " names cannot contain spaces.";
        }

        // Check for duplicate entries
        if (warningMessage.length() > 0) {
            JOptionPane.showMessageDialog(parentFrame,
            warningMessage, "Invalid Name", JOptionPane.WARNING_MESSAGE);
            valid = false;
        }
        else {
            // This scan runs only after the format checks pass, so newName is non-null here; the
            // break stops at the first match, so at most one dialog appears.
            for (int i=0; i<allNames.size(); i++) {
                if (newName.equals( (String)allNames.get(i) )) {
                    JOptionPane.showMessageDialog(parentFrame,
                    "This name already exists.", "Duplicate Name", JOptionPane.WARNING_MESSAGE);
                    valid = false;
                    break;
                }
            }
        }

        return valid;
    }

    public static final boolean
    validSpecName(FlaversUI parentFrame, String type, String newName, List allSpecs) {
        String warningMessage = "";
        boolean valid = true;

        // Check whether there is a valid name
        if (newName == null || newName.length() == 0) { 
            warningMessage = "The " + type.toLowerCase() + " name must be specified.";
        }
        else if (newName.indexOf(" ") > -1) {
            warningMessage = type + " names cannot contain spaces.";
        }

        // Check for duplicate entries
        if (warningMessage.length() > 0) {
            JOptionPane.showMessageDialog(parentFrame,
            warningMessage, "Invalid Name", JOptionPane.WARNING_MESSAGE);
            valid = false;
        }
        else {
            for (int i=0; i<allSpecs.size(); i++) {
                // Every element must be a SpecInterface, or the cast throws ClassCastException.
                SpecInterface currentSpec = (SpecInterface)allSpecs.get(i);
                if (newName.equals( currentSpec.getName() )) {
                    JOptionPane.showMessageDialog(parentFrame, 
                    "This name already exists.", "Duplicate Name", JOptionPane.WARNING_MESSAGE);
                    valid = false;
                    break;
                }
            }
        }

        return valid;
    }

}
