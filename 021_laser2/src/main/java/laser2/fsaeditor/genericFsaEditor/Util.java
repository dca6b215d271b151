package laser2.fsaeditor.genericFsaEditor;

import java.awt.AWTException;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Point;

import javax.swing.JFrame;

/**
 * Layout, colour and geometry helpers of the FSA editors.
 */
public class Util {
  private static final Color[] COLORS = {
    Color.black, Color.blue, Color.cyan, Color.darkGray, Color.gray, Color.green,
    Color.lightGray, Color.magenta, Color.orange, Color.pink, Color.red, Color.white,
    Color.yellow
  };
  private static final String[] COLOR_NAMES = {
    "black", "blue", "cyan", "darkGray", "gray", "green",
    "lightGray", "magenta", "orange", "pink", "red", "white",
    "yellow"
  };

  /** Adds a component to a container laid out by a GridBagLayout.
   * @param container the container, laid out by a GridBagLayout.
   * @param component the component.
   * @param gridx the column.
   * @param gridy the row.
   * @param gridwidth the columns taken.
   * @param gridheight the rows taken.
   * @param fill the GridBagConstraints fill.
   * @param anchor the GridBagConstraints anchor.
   * @throws AWTException the container is not laid out by a GridBagLayout.
   */
  public static void addComponent(Container container, Component component, int gridx,
      int gridy, int gridwidth, int gridheight, int fill, int anchor) throws AWTException {
    if (!(container.getLayout() instanceof GridBagLayout)) {
      throw new AWTException("The container must be laid out by a GridBagLayout.");
    }
    GridBagConstraints constraints = new GridBagConstraints();
    constraints.gridx = gridx;
    constraints.gridy = gridy;
    constraints.gridwidth = gridwidth;
    constraints.gridheight = gridheight;
    constraints.fill = fill;
    constraints.anchor = anchor;
    container.add(component, constraints);
  }

  /** Returns a colour as the text DOT reads: <code>#rrggbb</code>.
   * @param color the colour.
   * @return the text.
   */
  public static String colorToString(Color color) {
    return String.format("#%02x%02x%02x", Integer.valueOf(color.getRed()),
      Integer.valueOf(color.getGreen()), Integer.valueOf(color.getBlue()));
  }

  /** Reads a colour written by colorToString, or one of the colour names.
   * @param text the text.
   * @return the colour; black if the text is neither.
   */
  public static Color stringToColor(String text) {
    if (text.startsWith("#") && text.length() == 7) {
      try {
        return new Color(Integer.parseInt(text.substring(1), 16));
      }
      catch (NumberFormatException nfe) {
        return Color.black;
      }
    }
    return returnColor(text);
  }

  /** Returns the name of a colour of the colour list.
   * @param color the colour.
   * @return the name, or colorToString for another colour.
   */
  public static String colorName(Color color) {
    for (int i = 0; i < COLORS.length; i++) {
      if (COLORS[i].equals(color)) {
        return COLOR_NAMES[i];
      }
    }
    return colorToString(color);
  }

  /** Returns the colour of a name of the colour list.
   * @param name the name.
   * @return the colour; black for an unknown name.
   */
  public static Color returnColor(String name) {
    for (int i = 0; i < COLOR_NAMES.length; i++) {
      if (COLOR_NAMES[i].equalsIgnoreCase(name)) {
        return COLORS[i];
      }
    }
    return Color.black;
  }

  public static Color[] getColorList() {
    return COLORS.clone();
  }

  public static double getDistance(Point a, Point b) {
    return a.distance(b);
  }

  public static Point midPoint(Point a, Point b) {
    return new Point((a.x + b.x) / 2, (a.y + b.y) / 2);
  }

  /** Returns the frame that holds a component.
   * @param component the component.
   * @return the frame, or <code>null</code>.
   */
  public static JFrame getParentFrame(Component component) {
    Component current = component;
    while (current != null && !(current instanceof JFrame)) {
      current = current.getParent();
    }
    return (JFrame)current;
  }
}
