package laser2.flavers.pathviz;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.io.FileReader;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ScrollPaneConstants;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultHighlighter;
import javax.swing.text.Highlighter;

import laser2.flavers.system.FlaversSystem;
import laser2.util.FileUtils;
import laser2.util.SourceInfo;

/**
 * A pane that is able to view source information both graphically
 * and within a textual pane. The graphical element is that the 
 * line referenced my a <code>SourceInfo</code> object is highlighted
 * within the scrollpane.
 * 
 * This class is a listener and will listen for path visualzation
 * modification events.
 */
public class SourceScrollPane extends JPanel implements PathVizListener {
  /**
   * a reference to the parent
   */
  private VizFrame parent;
  /**
   * This is the main Label that is displayed 
   * describing the information that is being 
   * currently displayed
   */
  private JLabel srcLabel_;
  /**
   * The main scroll pane that holds the textual
   * source information.
   */
  private JScrollPane scrollPane;
  /**
   * This object determines what source information will be used.
   */
  private SourceInfoFilter srcInfoFilter_;
  /**
   * The main text area that holds the source text
   */
  private JTextArea srcText;
  /**
   * This String stores the last filename that was 
   * read and displayed within the text area. This 
   * is just used to see if we need to re-read the source file.
   */
  private String fileName_;
  /**
   * This reader reads from the source file.
   */
  private FileReader reader;
  /**
   * The painter is used to highlight the
   * text within the text area.
   */
  private DefaultHighlighter.DefaultHighlightPainter hlPainter;
  /**
   * The highlighter is used to paint
   * the text within the text area.
   */
  private Highlighter hLighter;

  /**
   * Read once at construction. Every file is loaded from this root plus "source".
   */
  private String rootDirectory;

  /**
   * Set once the first accepted node has loaded a file. Event type 0 clears it, so the next run
   * loads again.
   */
  private boolean srcInitialized = false;
  
  /**
   * Constructor.
   * @param f a <code>VizFrame</code>
   * @param srcInfoFilter a <code>SourceInfoFilter</code>
   */
   public SourceScrollPane(VizFrame f, SourceInfoFilter srcInfoFilter) {
	 parent = f;
	 rootDirectory = f.getRootDirectory();
    // If the specified filter is null, then we are going to 
    // assume that the caller wants all source information.
    if(srcInfoFilter == null) 
      srcInfoFilter_ = new AllSourceInfoFilter();
    else 
      srcInfoFilter_ = srcInfoFilter;

    this.setLayout(new BorderLayout());
    
    srcLabel_ = new JLabel();
    srcLabel_.setFont(new Font("Monospaced", Font.BOLD, 10));
    // fileName_ is still null at this point, so the heading reads "Source NONE".
    setHeading(fileName_, -1);

    // Set up the text area.
    srcText = new JTextArea();
    srcText.setEditable(false);
    srcText.setFont(new Font("Monospaced", Font.PLAIN, 12));
    // Here we are setting up the highlighter to paint with
    // a color of yellow.
    hlPainter = 
      new DefaultHighlighter.DefaultHighlightPainter(Color.yellow);
    hLighter = srcText.getHighlighter();

    // The vertical scroll bar is always shown, the
    // horizontal one only when necessary.
    scrollPane = new JScrollPane(srcText,
				 ScrollPaneConstants.
				 VERTICAL_SCROLLBAR_ALWAYS,
				 ScrollPaneConstants.
				 HORIZONTAL_SCROLLBAR_AS_NEEDED);
    this.add(srcLabel_, BorderLayout.NORTH);
    this.add(scrollPane, BorderLayout.CENTER);
  }

  /**
   * A lineNumber of -1 means no line. The total is the current text area line count, so call this
   * after read().
   */
  protected void setHeading(String fileName, int lineNumber) {
	    String heading = "Source ";

	    if(fileName == null)
	    	heading += "NONE";
	    else 
	      heading += FileUtils.getBaseName(fileName);
	    
	    if(lineNumber != -1) {
	    	heading +=(" at Line " + 
	          lineNumber + " of " + srcText.getLineCount());
	    }
	    srcLabel_.setText(heading);
  }

  /**
   * Reads the specified file into the text area. Does not
   * check to see if fileName is actually a file but will catch
   * exceptions.
   * @param fileName a <code>String</code>
   */
  public void read(final String fileName) {
    // fileName_ stores this full path, and the reload check compares the full path.
    String path = rootDirectory + FlaversSystem.FS + "source" + FlaversSystem.FS + fileName;

    // If the user already has this file in the text
    // area then don't bother doing work.
    if(fileName_ == null || !fileName_.equals(path)) {
      try {
    	// Set before reading, so a file that failed to load is not tried again until another file
    	// is read.
    	fileName_ = path;
        reader = new FileReader(fileName_);
        srcText.read(reader, null);
        setHeading(fileName_, -1);
      }
      catch(Exception e) {
	// The message shows the name as passed in, not the full path.
	srcText.setText("File read error. Cannot read file:\n" + fileName);
      }
      finally {
        if(reader != null) {
          try {
            reader.close();
          }
          catch(Exception e) {
          }
          reader = null;
        }
      }
    }
  }
  
  /**
   * Method used to highlight the specified line in the
   * text area. Although this will also scroll the line
   * so that it is in view be aware that if the line is
   * within the last screenful of text, it will have
   * been shown as much as possible - not necessarily
   * around the middle of the viewport.
   * @param line an <code>int</code>
   */
  public void highlightLine(int line) {
    // The heading shows the 1-based line number as given.
    setHeading(fileName_, line);

    // Since the users sees line numbers starting
    // at the value 1 and we start ours starting 
    // at 0.
    line--;

    // We have to do this because if we highlight
    // ranges of text, there is no easy way to 
    // determine if there is a highlight there
    // and no easy way to delete a highlight.
    hLighter.removeAllHighlights();
    
    // A line outside 1..line count makes getLineStartOffset throw, and the view is then left
    // without a highlight. The end offset includes the line's newline.
    try {
      // Get the beginning of the current line.
      int begin = srcText.getLineStartOffset(line);
      // Get the beginning of the line after.
      int end = srcText.getLineEndOffset(line);
      
      // Now, create the highlight. Not: (start_inclusive, end_exclusive)
      // which is exactly what we want since the start of the next
      // line would be highlighted if we didn't make it exclusive
      hLighter.addHighlight(begin, end, hlPainter);

      // Now we move the current position of the caret this
      // will make sure that we are viewing the line
      // we requested - if possible.
      srcText.setCaretPosition(begin);
    }
    catch(BadLocationException e) {
      // Just remove all the highlighting instead of
      // throwing an exception.
      hLighter.removeAllHighlights();
    }
  }

  /**
   * Restores the default settings of this
   * component. Any highlighting will be removed
   * and the caret position will be set to the beginning.
   */
  public void reset() {
    setHeading(fileName_, -1);
    hLighter.removeAllHighlights();
    // Setting the caret to 0 scrolls the view back to the top.
    srcText.setCaretPosition(0);
  }

  /**
   * Since this is a listener registered with a <code>VisualPath</code>
   * this method will be called each time a visual path node has been 
   * activated. The source information will be set to the region of
   * the file indicated by this visual path node. Nodes that have no
   * source information will not change the selection.
   * @param e a <code>PathVizEvent</code>
   */
  public void handlePathVizEvent(PathVizEvent e) {
    // The source of types 1 and 2 is a VisualPathNode. Type 1 only loads a file, and type 2 also
    // highlights the line.
    int type = e.getEventType();

    if(type == PathVizEvent.NEW_PATH) {
      reset();
		srcInitialized = false;
    }
    else if(type == PathVizEvent.NEW_NODE) {
		VisualPathNode VPNode = (VisualPathNode) e.getSource();
		// Only the first accepted node since the last type 0 event loads a file. Later type 1
		// events are ignored.
		if (!srcInitialized) {
			SourceInfo srcInfo = srcInfoFilter_.accept(VPNode);
			if (srcInfo != null) {
			  read(srcInfo.getBaseName());
			  srcInitialized = true;
			}
		}
    }
    else if(type == PathVizEvent.CURRENT_UPDATED) {
      VisualPathNode VPNode = (VisualPathNode) e.getSource();
      SourceInfo srcInfo = srcInfoFilter_.accept(VPNode);
      // Nodes the filter rejects leave the file and the highlight unchanged.
      if(srcInfo != null) {
	read(srcInfo.getBaseName());
	highlightLine(srcInfo.getLineNumber());
      }
    }
    else if(type == PathVizEvent.RESET) {
      reset();
    }
  }
}
