/*
 * Shows one Results entry in a list as a label with its name and the analysis icon, keeping the
 * Results for lookup.
 */
package laser2.flavers.flui.ui;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

public class MultipleResultView extends JLabel {

  // model
  private Results model;

  public MultipleResultView(Results model) {
    super(model.getName());

    this.model = model;
    this.setIcon(new ImageIcon(getClass().getResource("icons/analysis.gif")));
  }

  /**
   * The list model compares this Results with equals to avoid adding a second view for it.
   */
  public Results model() {
    return model;
  }
}
