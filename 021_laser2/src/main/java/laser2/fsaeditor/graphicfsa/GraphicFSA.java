package laser2.fsaeditor.graphicfsa;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Point;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.Writer;
import java.util.Enumeration;

import laser2.alphabet.Alphabet;
import laser2.flavers.property.Property;
import laser2.fsa.Fsa;
import laser2.fsa.FsaState;
import laser2.fsa.FsaTransition;
import laser2.fsaeditor.genericFsaEditor.Util;
import laser2.fsaeditor.gfsaInterfaces.GraphicFSAInterface;
import laser2.fsaeditor.gfsaInterfaces.GraphicTransitionInterface;
import laser2.fsaeditor.gfsaInterfaces.LayoutStrategy;
import laser2.fsaeditor.gfsaInterfaces.ZigZagLayoutStrategy;
import laser2.fsainterface.FsaError;
import laser2.fsainterface.FsaInterface;
import laser2.fsainterface.FsaStateInterface;
import laser2.fsainterface.InvalidIndex;
import laser2.fsainterface.Minimization;
import laser2.util.FileUtils;
import laser2.util.PersistenceException;
import laser2.util.VisualizableException;

/**
* GraphicFSA.java
*
* Class representing a graphic finite state Automata. This class was
* developed to be used within the GFSAEditor Application.
*
*/
public class GraphicFSA extends Property
  implements GraphicFSAInterface{

  /** The hash value of this graphic finite state automata. */
  private static final long serialVersionUID = -5260203630052973670L;

  /** The title of the GFSA. */
  private String title = "Untitled";

  /** The font name for the GFSA display. */
  private String fontName = "Helvetica";
  
  /** The font style for the GFSA display. */
  private int fontStyle = Font.PLAIN;

  /** The font size for the GFSA display. */
  private int fontSize = 12;

  /** The radius of the states of a GFSA. */
  private int radius = 25;

  /** The background color of the GFSA. */
  private Color color = Color.white;

  /** Flag indicating whether the GFSA has been changed. */
  private boolean modified = false;

  /** Flag indicating whether the state labels should be displayed. */
  private boolean stateLabels;

  /** Flag indicating whether the transition labels should be displayed. */
  private boolean transitionLabels;
  
  /** Flag indicating whether the crash state is visible or not. */
  private boolean crashVisible;

  /** Strategy used for computing the layout of the states. */
  private LayoutStrategy layout;

  /** Resets the title and display settings to their defaults and
      initializes the crash state. */
  private void init(String theTitle){
    
    // Called from both constructors and from removeAll, so every setting here is the default a
    // fresh GraphicFSA starts with. The superclass crash state must be a GraphicState for the init
    // call below.
    title = theTitle;
    fontName = "Helvetica";
    fontStyle = Font.PLAIN;
    fontSize = 12;
    radius = 25;
    color = Color.white;
    stateLabels = true;
    transitionLabels = true;
    crashVisible = false;
    ((GraphicState)getCrashState()).init(this);
    layout = new ZigZagLayoutStrategy();
  }

  /**
     Constructs an empty GraphicFSA.
  */
  public GraphicFSA() throws FsaError{
    // Each GraphicFSA starts with its own new, empty alphabet.
    super(new Alphabet());
    init("Untitled");
  }
  /**
     Constructs an empty GraphicFSA with a given name.  Do not use
     this, use createFsa(Alphabet a) to construct a new GFSA.
  */
  public GraphicFSA(String name) throws FsaError{
    super(new Alphabet());
    init(name);
  }
  
  /**
     Creates a new GFSA with the same type and parameters as
     this Fsa and the given alphabet.

  */
  public FsaInterface createFsa(Alphabet alpha) throws FsaError{
    // Only the alphabet is carried over. The new automaton gets default title, font, radius, color
    // and layout, not this one's.
    GraphicFSA newFsa = new GraphicFSA();
    newFsa.setAlphabet(alpha);
    return newFsa;
  }

  /**
     Creates a new FSAState for this GFSA.
  
     @return The new GraphicState.
  */
  public FsaStateInterface createFsaState() throws FsaError{
    return new GraphicState(this);
  }
  /**
   * removeAll - removes everything from a GFSA and resets it so that
   * it is equivalent to a newly constructed GraphicFSA()
   * */
  
  public void removeAll(){
    // The superclass reset runs first so that init's defaults and crash-state setup are applied to
    // the emptied automaton.
    super.removeAll();
    init("Untitled");
  }


  /*----------------Getters---------------*/
  /**
     Returns the title of this GFSA
  */
  public String getTitle(){
    return title;
  }
  /**
     Sets the title of this GFSA.  Also sets the name of the GFSA to
     this title.
  */
  public void setTitle(String name){
    this.title = name;
    // The title keeps the full string given. The name is FileUtils.getBaseName of it with the
    // ".per" suffix.
    setName(FileUtils.getBaseName(name,".per"));
  }

  /**
    Returns the font name for the GFSA.
  */
  public String getFontName(){
    return this.fontName;
  }

  /**
     Sets the font name for the GFSA.
  */
  public void setFontName(String name){
    fontName = name;
  }

  /**
     Returns the font style.
  */
  public int getFontStyle(){
    return fontStyle;
  }

  /**
     Sets the font style.  Style must be one of Font.PLAIN, Font.BOLD,
     or Font.ITALIC, otherwise it is not set.
  */
  public void setFontStyle(int style){
    // Combined styles such as Font.BOLD | Font.ITALIC (value 3) are rejected silently, and the
    // previous style stays.
    if (style == Font.PLAIN || style == Font.BOLD || style == Font.ITALIC)
      fontStyle=style;
  }

  /**
     Returns the font size.
  */
  public int getFontSize(){
    return fontSize;
  }

  /**
     Sets the font size.  Size must be positive, otherwise it is not
     set.
  */
  public void setFontSize(int size){
    // Zero or negative sizes are ignored silently.
    if (size > 0)
      fontSize=size;
  }

  /**
     Returns the font.
  */
  public Font getFont(){
    // A new Font is built on every call from the three stored fields.
    return new Font(fontName,fontStyle,fontSize);
  }

  /**
     Sets the font.  This method sets fontName, fontStyle and
     fontSize from the given font.
  */
  public void setFont(Font font){
    // Goes through the validating setters, so a bold-italic font leaves the style unchanged while
    // name and size still change.
    setFontName(font.getName());
    setFontStyle(font.getStyle());
    setFontSize(font.getSize());
  }

  /**
     Returns the radius in pixels.
  */
  public int getRadius(){
    return radius;
  }

  /**
     Sets the radius in pixels.
  */
  public void setRadius(int r){
    // A non-positive radius is ignored, and no state is resized.
    if (r > 0){
      radius = r;
      //Walk all the states and set their size.
      Enumeration allStates = getStates();
      while (allStates.hasMoreElements()){
        GraphicState currentState = 
	  (GraphicState)allStates.nextElement();
	// Every state is resized so that state sizes always follow the automaton radius.
	currentState.setSize(getRadius());
      }
    }
  }

  /**
     Returns the color of this GFSA.
  */
  public Color getColor(){
    return color;
  }

  /**
    Sets the color of this GFSA to the color that matches the string
    accepted by Util.stringToColor. 

    @param color The String representation of the desired color
  */
  public void setColor(String color){
    // If Util.stringToColor yields null, the Color overload falls back to white.
    setColor(Util.stringToColor(color));
  }

  /**
     Sets the color of this GFSA.  If color is null, sets the color to
     white.

     @param color The Color to draw this automaton.
  */
  public void setColor(Color color){
    // Null is mapped to white, so getColor never returns null.
    if (color==null){
      color = Color.white;
    }
    this.color=color;
  }

  /**
   * getStateLabels - Returns true if this automaton displays its state labels.
   * @return boolean 
   */
  public boolean getStateLabels(){
    return stateLabels;
  }

  /** 
   * setStateLabels - Sets whether state labels for this automaton are displayed.
   *
   * @param b Set this to true if the labels are to be displayed.
   */
  public void setStateLabels(boolean b){
    stateLabels = b;
  }

  /** 
   * getTransitionLabels - returns true if the transition labels for this automaton 
   * should be displayed.
   * @return boolean 
   */
  public boolean getTransitionLabels(){
    return transitionLabels;
  }
  /**
   * setTransitionLabels - Sets whether the transition labels for this automaton are displayed
   *
   * @param b Set this to true if Transition labels should be displayed.
   */
  public void setTransitionLabels(boolean b){
    transitionLabels = b;
  }

  /**
    Sets the crash state being visible or not
  */
  public void setCrashVisible(boolean setting){
    crashVisible = setting;
  }
  
  /**
    returns boolean indicating whether the crash state is visible
  */
  public boolean getCrashVisible(){
    return crashVisible;
  }
  
  /**
     Check to see if this GFSA has been modified.  Returns true
     if it has been modified.
  */
  public boolean isModified(){
    return modified;
  }

  /**
   * setModified - sets whether this GFSA has been modified
   *
   * @param b set this to true if the automaton has been modified.
   */
  public void setModified(boolean b){
    modified = b;
  }

  /**
   * copyGraphAttributes - copy all of the graphics attributes of the 
   *    automaton given into this automaton. 
   *
   *
   * <p> The title, font, radius, color, state labels, transition labels,
   * crash visibility and layout strategy are copied. No state or
   * transition information is copied. The modified flag is not copied.
   *
   * @param aGfsa The GFSA to copy into the current GFSA
   *
   * @exception FsaError Propagated from Fsa exceptions.
   */
  protected void copyGraphAttributes(GraphicFSA aGfsa)
  throws FsaError{
    // setTitle also renames this automaton. setRadius resizes this automaton's current states, so
    // the call order in copy matters.
    this.setTitle(aGfsa.getTitle());
    this.setFont(aGfsa.getFont());
    this.setRadius(aGfsa.getRadius());
    this.setColor(aGfsa.getColor());
    this.setStateLabels((aGfsa.getStateLabels()));
    this.setTransitionLabels((aGfsa.getTransitionLabels()));
    this.setCrashVisible(aGfsa.getCrashVisible());
    // The strategy object is shared by reference, not duplicated.
    this.setLayout(aGfsa.layout);
  }
  /**
    copies the given GFSA into this GFSA.  Copies everything an (F)SA does,
    but also the graphical stuff.
  */
  public void copy(GraphicFSA aGfsa)
  throws FsaError{
    // States are copied before the graphic attributes so that setRadius resizes the copied states.
    super.copy(aGfsa);
    copyGraphAttributes(aGfsa);
  }

  /**
     Resolve this automaton in the given alphabet and return the
     resulting GFSA.  The alphabet given must contain all of the
     labels for this FSA and any extension structures must subsume
     their contents.
  
     @param inputAlphabet The Alphabet to resolve in.
  
     @exception FsaError Thrown if the given alphabet does not
     contain all the labels in this alphabet, or if some of the
     non-DFA structures do not contain their children.
   */
  public FsaInterface resolveFSA(Alphabet inputAlphabet)
    throws FsaError{
    // The cast requires the superclass to build the result as a GraphicFSA. Graphic attributes are
    // then taken from this automaton; the modified flag is not.
    GraphicFSA resolved = (GraphicFSA)super.resolveFSA(inputAlphabet);
    resolved.copyGraphAttributes(this);
    return resolved;
  }
    
  /**
     Create a new FSA containing a DFA that is equivalent to this
     automaton.
     
     @throws FsaError If the created GFSA is malformed
   */
  public FsaInterface createDFA() throws FsaError{
    GraphicFSA dfa = (GraphicFSA)super.createDFA();
    dfa.copyGraphAttributes(this);
    return dfa;
  }
  /**
   *
   * complement - returns the complement of this automaton, carrying
   * over the graphic attributes of this automaton.
   *
   * @throws FsaError Propagated from the complement operation.
   * @return The complement of the current automaton.
   */

  public FsaInterface complement()
    throws FsaError{
    GraphicFSA flipped = (GraphicFSA)super.complement();
    flipped.copyGraphAttributes(this);
    return flipped;
  }
  /** 
   * Flip the all and none quantifiers 
   */
  public Property flipQuantifier()
    throws FsaError{
    GraphicFSA flipped = (GraphicFSA)super.flipQuantifier();
    flipped.copyGraphAttributes(this);
    return flipped;
  }

  /**
     Returns a new, minimal FSA equivalent to this FSA.

     @exception FsaError Propagated from the minimization.
  */
  public FsaInterface minimize()
    throws FsaError{
    // The cast requires the minimized automaton to be a GraphicFSA. Its display settings come from
    // this automaton afterward.
    GraphicFSA minimized =
      (GraphicFSA)Minimization.minimize(this);
    minimized.copyGraphAttributes(this);
    return minimized;
  }

  /**
   * makeGraphicFSA - Makes this FSA a GFSA.
   * @param myFSA This argument is the (F)SA to convert to a GFSA
   */
  public void makeGraphicFSA(FsaInterface myFSA)
    throws FsaError{
      boolean needsLayout = true; 
      Enumeration allStates = null; 
      Point previousCenter = null;
	// GraphicFSA is tested before Property because GraphicFSA extends Property. Swapping the order
	// would lose the graphic attributes.
	if (myFSA instanceof GraphicFSA){
	  copy((GraphicFSA)myFSA);
	}
	else if (myFSA instanceof Property){
	  copy((Property)myFSA);
	  setTitle(myFSA.getName());
	}
	else{
	  // Any FsaInterface that is neither a Property nor an Fsa fails this cast.
	  copy((Fsa)myFSA);
	  setTitle(myFSA.getName());
	}
	/* Now we determine if the current GFSA needs to have its
	   layout computed.  We do this by checking to see if all
	   of the centers are the same.  If they are then the
	   automaton is in need of a layout.*/
	allStates = getStates();
	
	// An automaton with zero or one state never finds two different centers, so it always gets a
	// layout.
	while (allStates.hasMoreElements()){
	  GraphicState currentState = 
	    (GraphicState)allStates.nextElement();
	  if (previousCenter == null){
	    previousCenter = currentState.getCenter();
	  }
	  else
	    if (!(currentState.getCenter().equals(previousCenter))){
	      //First time an inequality is detected we break.
	      //This way we don't waste a lot of time.
	      needsLayout = false;
              break;
            }
	}
	if (needsLayout){
	  computeLayout();
        }
  }
  

  /**
     Used to compute an appropriate layout of states.
  */
  public void computeLayout(){
    // layout is never null: init sets it, and setLayout rejects null.
    layout.computeLayout(this);
  }
  public void setLayout(LayoutStrategy l){
    if (l == null)
      throw new NullPointerException("Cannot set LayoutStrategy to null.");
    layout = l;
  }

  /**
     Returns the GraphicTransitionInterface corresponding to the index.
     The x value of index is the id of the source state.  The y value
     of index is the index of the transition for that state.
  */
  public GraphicTransitionInterface getTransition(Point index){
    // Stays null if the state has no transitions or its ID is invalid, and the method then returns
    // null.
    FsaTransition trans = null;
    try{
      Enumeration titer = 
	getStateWithID(index.x).
	getNextTransitions();
      int t = 0;
      // If index.y is past the end or negative, the loop runs out and the last transition is
      // returned.
      while (titer.hasMoreElements()){
	trans = (FsaTransition)titer.nextElement();
	if (t == index.y)
	  break;
	t++;
      }
    }
    catch(InvalidIndex ii){
      System.out.println("getTransition"+ii);
    }
    return (GraphicTransition)trans;
  }

  /**
   * whichState - returns the ID of the first visible GraphicState
   * containing the given point, or -1 if none is found.
   *
   * @param index This is the coords to be used to retrieve the state.
   */
  public int whichState(Point index){
    GraphicState curState;
    Enumeration allStates = getStates();
    while (allStates.hasMoreElements()){
      curState = (GraphicState)allStates.nextElement();
      // Hidden states cannot be hit. When states overlap, the first one in getStates order wins.
      if (curState.isVisible() && curState.isWithin(index))
        return curState.getID();
    }
    return -1;
  }

  /**
   * whichTransition - returns the index of a transition found at the
   * given point.  x value is the position of the source state.  y
   * value is the index of the transition for that state.
   *
   * @param index This is the coords to be used to retrieve the
   * transition.
   */
  public Point whichTransition(Point index){
    Enumeration siter = getStates();
    // s counts every state, crash states included, so x is a position in getStates order, not a
    // state ID.
    int s = 0;
    while (siter.hasMoreElements()){
      FsaState currFsaState = (FsaState)siter.nextElement();
      if (currFsaState.isCrash()){
        s++;
        continue;
      }
      int t = 0;
      Enumeration titer = currFsaState.getNextTransitions();
      while (titer.hasMoreElements()){
        FsaTransition currFsaTransition = (FsaTransition)titer.nextElement();
        if (currFsaTransition.getTo().isCrash() ||
            currFsaTransition.getFrom().isCrash()){
          // Crash transitions are skipped but still counted, so y indexes the full
          // getNextTransitions order.
          t++;
          continue;
        }
        else {
	  if (((GraphicTransition) currFsaTransition).isWithin(index)){
            return new Point(s,t);
          }
          t++;
        }
      }
      s++;
    }
    return new Point(-1,-1);
  }


  /**
   * draw - draws the states and transitions in the current GFSA.
   *
   * @param g This is the Graphics object used to draw
   * the contents of the GFSA.
   */
  public void draw(Graphics g){
    // Font and color are set on g before any state draws, so states inherit them unless they
    // change them.
    g.setColor(color);
    g.setFont(getFont());

    Enumeration siter = getStates();
    int s = 0;
    while (siter.hasMoreElements()){
      GraphicState currState = 
	(GraphicState) siter.nextElement();
      if (currState.isVisible() == false)
	continue;
      currState.draw(g);
      s++;
    }
    // Transitions are drawn in a second pass so they paint over the states.
    siter = getStates();
    s = 0;
    while (siter.hasMoreElements()){
      GraphicState currState = 
	(GraphicState) siter.nextElement();
      // Transitions out of the crash state are never drawn.
      if (currState.isCrash()) 
	continue;
      
      Enumeration titer = currState.getNextTransitions();
      int t = 0;
      while (titer.hasMoreElements()){
	FsaTransition currTransition = 
          (FsaTransition)titer.nextElement();
	GraphicState to = 
	  (GraphicState)currTransition.getTo();
	// Transitions into hidden states, such as a hidden crash state, are skipped.
	if (to.isVisible() == false)
	  continue;
	// Throws ClassCastException if a transition is not a GraphicTransition.
	GraphicTransition.class.cast(currTransition).draw(g);
	t++;
      }
	s++;
    }
  }

  /**
     Writes out a file which contains a description of this
     GraphicFSA.  The format is a GraphViz compatible format.
     
     @param filename The filename that the result is written into
  */
  public void toDot(String filename) throws IOException{
    BufferedWriter out = new BufferedWriter(new FileWriter(filename));
    // The file is closed even when writing fails.
    try{
      toDot(out);
    } finally{
      out.close();
    }
  }

  /**
     Writes out a file which contains a description of this
     GraphicFSA.  This is the same as the <code>toDot(Writer)</code>
     method.<p>

     Writes out a GraphViz compatible representation of this
     GraphicFSA.
     
     @param out The output stream for the GraphViz representation of
            the GraphicFSA.

     @throws IOException Thrown if there is a stream exception
  */
  public void visualize(Writer out) throws IOException, VisualizableException{
    toDot(out);
  }

  /**
     Writes out a file which contains a description of this
     GraphicFSA.  The format is a GraphViz compatible format.
     
     @param out The output stream to write into
  */
  public void toDot(Writer out) throws IOException{
    // PrintWriter swallows write errors, so they surface only through the checkError call at the
    // end. pw is not closed, and the caller's writer stays open.
    PrintWriter pw = new PrintWriter(out);
    FsaState tempState = null;

    pw.println("digraph \"" + getName() + "\" {");
    
    /*--- Alphabet ---*/
    getAlphabet().toDot(pw,true);
    
    /*--- Properties ---*/
    if(isAll()){
      pw.println("quantifier = all;");
    }
    else{
      pw.println("quantifier = none;");
    }

    /*--- Start State ---*/
    FsaState startState = 
      (FsaState)getStartState();
    // If there is no start state, no start_state line is written.
    if (startState != null){
      pw.println("start_state = " +
                         startState.getID() + ";");
    }
    
    /*--- GFSA Graphics ---*/
    pw.println("title = \"" + getTitle() + "\";");
    pw.println("fontName = \"" + getFontName() + "\";");
    pw.println("fontStyle = " + getFontStyle() + ";");
    pw.println("fontSize = " + getFontSize() + ";");
    pw.println("radius = " + getRadius() + ";");
    pw.println("color = \"" + Util.colorToString(getColor())+ "\";");

    /*--- States ---*/
    for(int x=0; x<states_.size(); x++){
      // Iterates states_ directly in vector order, crash state included, so its state line is
      // written too.
      tempState = (FsaState)states_.elementAt(x);
      pw.println(
          ((GraphicState)tempState).toDot());
    }
    /*--- Transitions ---*/
    for(int x=0; x<states_.size(); x++){
      tempState = (FsaState)states_.elementAt(x);
      // Transitions of the crash state are not written.
      if (tempState.isCrash()) continue;
      for (Enumeration transitions =
        tempState.getNextTransitions();
        transitions.hasMoreElements();){
        GraphicTransition trans = 
          (GraphicTransition)transitions.nextElement();
        pw.println(trans.toDot());
      }
    }

    pw.println("}");
  
    // checkError also flushes pw and the writer under it, so buffered output reaches out before
    // the check.
    if (pw.checkError()){
      throw new IOException();
    }
  }
  
  /**
   * Writes out a persistent form of this object.
   * @param filename The filename to write into
   */
  public void makePersistent(String filename) 
    throws IOException{
    // The stream is closed even when writing fails.
    BufferedOutputStream out = 
      new BufferedOutputStream(new
				      FileOutputStream(filename));
    try{
      makePersistent(out);
    } finally{
      out.close();
    }
  }

  /**
   * Writes out a persistent form of this object.
   *
   * This method passes toDot(Writer) an OutputStreamWriter.
   *
   * @param out The OutputStream to write into
   */
  public void makePersistent(OutputStream out)
    throws IOException{
    // Uses the platform default charset; readPersistent must decode with the same one. The caller
    // keeps ownership of out.
    OutputStreamWriter osw = new OutputStreamWriter(out);
    toDot(osw);
  }

  /**
   * Read the persistent form of this Automaton from a file.
   *
   * This method passes a buffered stream of the file to the
   * InputStream type of readPersistent defined below.
   *
   * @param filename The file to read from.  
   *
   * @exception IOException Thrown when the input cannot be
   * read.
   *
   * @exception PersistenceException Thrown when the input cannot
   * be parsed.
   */
  public static Object readPersistent(String filename) 
    throws IOException, PersistenceException
  {
    // The stream is closed even when parsing fails.
    BufferedInputStream in = 
      new BufferedInputStream(new FileInputStream(filename));
    Object toReturn = null;
    try{
      toReturn = readPersistent(in);
    } finally{in.close();}
    return toReturn;
  }

  /**
   * Read the persistent form of this Automaton from an InputStream.
   *
   * This method passes an InputStreamReader to
   * DotToGFsaParser.generateGFsa.
   *
   * @return Object The GraphicFSA who's persistent form is read.
   */
  public static Object readPersistent(InputStream in)
    throws IOException, PersistenceException{
    // Decodes with the platform default charset, matching makePersistent.
    InputStreamReader isr = new InputStreamReader(in);
    Object toReturn = null;
    try{
      toReturn = DotToGFsaParser.generateGFsa(isr);
    }
    catch(ParseException e){
      // Parse failures are wrapped so callers only see IOException or PersistenceException.
      throw new PersistenceException(e);
    }
    return toReturn;
  }
}
