package laser2.fsaeditor.genericFsaEditor;

import java.awt.Font;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JList;

import laser2.alphabet.InvalidLabel;
import laser2.alphabet.Label;

/** 
 * EventList is a JList holding a list of event labels, ended by a finish mark.
 * <p>
 * The list keeps a pointer to the next event; getNextEvent() returns the
 * event the pointer is at.
 * <p>
 * This class also has methods for saving and loading its contents to and from files.
 *
 * @see laser2.fsaeditor.genericFsaEditor.Engine
 */

public class EventList extends JList {
  /**
   * pointer indexes the next event. It stays between 0 and size-1, where the last row is always
   * the finish mark string rather than a Label.
   */
  private int pointer=0;
  private String openfile;
  private boolean modified;
  private DefaultListModel list=new DefaultListModel();
  
  /** 
   * Constructor for EventList.
   */

  public EventList() {
    super();
    setModel(list);
    setFont(new Font("Helvetica",Font.PLAIN,14));

    openfile=null;
    modified=false;
    addFinishMark();
  }


  /**
   * This method lets you open a file specified by the file name
   * that contains one event label per line and loads them into the EventList.
   * <p>
   * @param filename The file name given to load events.
   * @exception IOException If an exception occurs while reading the file.
   */  

  public void open(String filename) throws IOException {
    Vector events;
    BufferedReader reader=null;

    try { 
      events=new Vector();
      // The reader is opened before openfile or the list change, so a missing file leaves both as
      // they were.
      reader=new BufferedReader(new FileReader(filename));

      openfile=filename;
      // The list is cleared before parsing. A bad line therefore leaves it empty, and the
      // InvalidLabel handler only restores the finish mark.
      deleteAll();

      String line;
      Label currentLabel;
      
      // Every line, including a blank one, is parsed as a label. The first invalid line aborts the
      // whole load.
      while((line=reader.readLine())!=null) {
	currentLabel=Label.parseString(line);
	events.addElement(currentLabel);
      }

      for(int i=0;i<events.size();i++)
      { list.addElement((Label) events.elementAt(i)); }

      // deleteAll also removed the finish mark, so it is added again after the loaded events.
      addFinishMark();
    }
    catch(FileNotFoundException e)
    { ModalWindow.exceptionWindow(Util.getParentFrame(this),e.toString()); }
    catch(InvalidLabel il) {
      ModalWindow.exceptionWindow(Util.getParentFrame(this),il.toString());
      openfile=null; deleteAll(); addFinishMark();
    }
    finally { if(reader!=null) reader.close(); }
  }

  public void reset() { setPointer(0); setSelectedIndex(0); }

  /**
   * This method lets you save the contents of the EventList to the file specified
   * by the file name.
   * <p>
   * @param filename The file name to save the events.
   * @exception IOException If an exception occurs while trying to save the file.
   */  

  public void save(String filename) throws IOException {
    PrintWriter pfos=null;

    try {
      openfile=filename;

      pfos=new PrintWriter(new BufferedWriter(new FileWriter(filename)));

      // Stops at size-1 so the finish mark is not written.
      for(int i=0;i<list.getSize()-1;i++) {
	pfos.println((Label) list.elementAt(i));
      }

      // PrintWriter does not throw on write errors; checkError is the only way to detect them.
      if(pfos.checkError()) throw new IOException("Error encountered while saving event list");

      // modified is cleared only after a successful write, but openfile has already been switched
      // to the new name.
      modified=false;
    }
    finally { if(pfos!=null) pfos.close(); }  
  }

  /** Return the file name of the current file loaded into the EventList.
   * <p>
   * @return The current file name for the event list.
   */  

  public String getFilename() { return(openfile); }

  /**
   * This method deletes all entries in the EventList. 
   */  

  public void deleteAll() { list.clear(); pointer=0; modified=true; }

  /**
   * This method inserts the event that is passed in at the current cursor position. 
   * <p>
   * @param event The event label to be inserted into the EventList.
   */  

  public void insert(Label event) {
    int index=getSelectedIndex();

    // With no selection the event goes just before the finish mark, which appends it.
    if(index==-1) { index=list.getSize()-1; list.insertElementAt(event,index); }
    else list.insertElementAt(event,index);

    clearSelection();

    // The selection moves to the row after the inserted event. With no prior selection, this is the
    // finish mark.
    index++;
    setSelectedIndex(index);

    modified=true;
  }

  protected void addFinishMark() {
    list.addElement("__END OF LIST__");
  }

  /**
   * This method deletes the current event at the cursor location.
   */  

  public void delete() {
    // The finish mark cannot be deleted, and with no selection nothing happens.
    if(getSelectedIndex()==-1 || getSelectedIndex()==list.getSize()-1) return;
    if(getSelectedIndex()<pointer) pointer--;
    list.removeElementAt(getSelectedIndex()); 
    modified=true;
    
    setSelectedIndex(pointer);
  }

  /**
   * The method moves the pointer up one position.
   */  

  public void pointerUp() throws PointerAtTopException {
    if(pointer==0) throw new PointerAtTopException();

    clearSelection();

    pointer--;
    setSelectedIndex(pointer);
  }

  /**
   * The method moves the pointer down one position.
   */  

  public void pointerDown() throws PointerAtBottomException {
    // The pointer can move onto the finish mark but never past it.
    if(pointer==list.getSize()-1) throw new PointerAtBottomException();

    clearSelection();

    pointer++;
    setSelectedIndex(pointer);
  }

  /**
   * This method retrieves the event where the list pointer is pointing.
   * @return The Label of the next event.
   * @exception PointerAtBottomException Thrown when the list pointer is on the finish mark.
   */  
  public Label getNextEvent() throws PointerAtBottomException {
    if(pointer==list.getSize()-1) throw new PointerAtBottomException();

    // The finish mark, which is a String, is excluded above, so the element here is a Label.
    return((Label) list.elementAt(pointer));
  }

  /**
   * This method returns the location of the pointer as an integer value.
   * @return The position of the pointer in the EventList.
   */
	
  public int getPointerLocation() {  return(pointer); }

  /**
   * This method returns the location of the cursor as an integer value.
   * @return The position of the cursor in the EventList.
   */
	
  public int getCursorLocation() {
    int index=getSelectedIndex();

    if(index!=-1) return(index);
    else {
      // With no selection this returns the finish mark's index, or 0 only when the list is empty.
      if(list.getSize()==0) return(0);
      else return(list.getSize()-1);
    }
  }

  /**
   * This method returns the number of elements in the EventList.
   */
	
  public int getListSize() {
    return(list.getSize());
  }

  /**
   * This method gets the element in the EventList at the index passed in.
   * @param i The index of the event being requested.
   * @return The event at position i in the EventList.
   */
	
  public Label elementAt(int i) {
    return((Label) list.elementAt(i));
  }

  /**
   * This method returns a Boolean telling whether the EventList has been modified since last opened/saved.
   * @return A Boolean value TRUE if EventList is modified and a FALSE otherwise.
   */
	
  public boolean isModified() { return(modified); }

  /**
   * This method sets a Boolean on whether the EventList has been modified since last opened/saved.
   * @param b Boolean is true if the EventList has been modified and false otherwise
   */
	
  public void setModified(boolean b) { modified=b; }

  protected void setPointer(int index) {
    clearSelection();

    pointer=index;
    setSelectedIndex(pointer);
  }

  public void showPointer() { setSelectedIndex(pointer); }
}
