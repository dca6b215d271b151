package laser2.fsaeditor.genericFsaEditor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Closes an AlphabetList when its Ok button is pressed.
 */
public class AlphabetListListener implements ActionListener {
  private AlphabetList list;

  public AlphabetListListener(AlphabetList list) {
    this.list = list;
  }

  public void actionPerformed(ActionEvent e) {
    this.list.dispose();
  }
}
