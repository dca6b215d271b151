/*
 * Turns mouse input on the FSA drawing into edits of the graphic FSA, according to a mode number
 * chosen by setFlag. A press, drag and release form one gesture. The press stores the state under
 * the pointer in tempState and sets a flag. The drag either draws a rubber-band line or moves that
 * state. The release creates the transition, confirms or rolls back the move, or deletes. Before
 * hit tests, each handler shifts the pointer position by the offset read from the FSA's crash
 * state. After an edit the FSA is marked modified and the pane is refreshed, and that step casts
 * the parent frame to FSAEditor.
 */
package laser2.fsaeditor.genericFsaEditor;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JFrame;

import laser2.fsaeditor.abstractFsaEditor.AbstractDialogCreator;
import laser2.fsaeditor.abstractFsaEditor.AbstractStateEditorDialog;
import laser2.fsaeditor.abstractFsaEditor.AbstractTransitionEditDialog;
import laser2.fsaeditor.abstractFsaEditor.GFSAInterfaceCreator;
import laser2.fsaeditor.gfsaInterfaces.GraphicFSAInterface;
import laser2.fsaeditor.gfsaInterfaces.GraphicStateInterface;
import laser2.fsaeditor.gfsaInterfaces.GraphicTransitionInterface;
import laser2.fsainterface.FsaError;
import laser2.fsainterface.FsaTransitionInterface;
import laser2.fsainterface.InvalidIndex;

/** Handle the editing of the graphic FSA. */
public class EditorCanvas extends FSADisplayCanvas implements Modes,MouseListener,MouseMotionListener {
  /**
   * lastX and lastY hold the end of the rubber-band line last drawn in XOR mode, so it can be
   * erased. mode is the number set by setFlag.
   */
  private int lastX,lastY,mode;
  /**
   * tempState is the state picked by mousePressed; mouseDragged and mouseReleased act on it.
   */
  private GraphicStateInterface tempState;
  /**
   * These flags make drag and release act only after a press actually hit a state.
   */
  private boolean transitionStarted=false,moveState=false;
  /**
   * tempX and tempY hold the position before a move, restored when the drop is rejected.
   */
  private int tempX,tempY;
  private AbstractStateEditorDialog statewindow;
  private AbstractTransitionEditDialog transwindow;
  /**
   * creator builds new graphic states, and dCreator builds the state and transition dialogs.
   */
  private GFSAInterfaceCreator creator;
  private AbstractDialogCreator dCreator; 

  public EditorCanvas(GraphicFSAInterface gfsa,GFSAInterfaceCreator c,AbstractDialogCreator dc) {
    super(gfsa);
    addMouseListener(this);
    addMouseMotionListener(this);
    setBackground(Color.white);
    
    // The canvas takes the full 2000 by 2000 bounds from CanvasBounds.
    setSize(MAX_CANVAS_X,MAX_CANVAS_Y);
    creator=c;
    dCreator=dc;
  }

  public JFrame getParentFrame() {
    Component  f;
    // The loop climbs the container chain until it reaches a JFrame; with no such ancestor f ends
    // as null, and null is returned.
    for(f=getParent();f!=null && !(f instanceof JFrame);f=f.getParent());

    return((JFrame) f);
  }

  /** If e is thrown, then something is wrong with the program.
   */
  protected void internalError(Exception e) {
    // Every FsaError or unexpected InvalidIndex routed here shows the message, prints the trace,
    // and then closes the whole editor.
    ModalWindow.exceptionWindow(getParentFrame(),e.toString());
    e.printStackTrace();

    ((FSAEditor) getParentFrame()).exit();
  }

  /**
   * Returns true only when the state was drawn. The Graphics is disposed on both paths, so callers
   * must not use g afterwards.
   */
  public boolean drawIfNoOverlap(GraphicStateInterface s,Graphics g) {
    boolean draw=false;

    if(s.overlap()) {
	ModalWindow.errorWindow(getParentFrame(),"The states cannot overlap. Please try again.");
	try {
	  // On overlap the state is removed from its own FSA, so a rejected placement leaves no state
	  // behind.
	  s.getFsa().removeState(s);
	} catch(FsaError e) { internalError(e); }
    } else {
      draw=true;
      // A new state takes the FSA's color before it is drawn.
      s.setColor(gfsa.getColor());
      s.draw(g); gfsa.setModified(true);
    }
    g.dispose();

    return(draw);
  }

  /** Delete the transition specified by an index, first checking with the user. 
   * <p>
   * @param index The point (state index pair) associated with a transition.
   */
  public void deleteTransition(Point index) {
    ModalWindow mw=new ModalWindow("Delete this transition?","Do you really want to delete this transition?",getParentFrame());
    mw.setVisible(true);
      
    // The answer is read as soon as setVisible returns; only ACTION_YES deletes.
    if(mw.getStatus()==ModalWindow.ACTION_YES) {
      try
	{ 
	  GraphicTransitionInterface trans=gfsa.getTransition(index);
	  // All transitions leaving the source state that end at the same target are removed, so every
	  // transition between the pair goes, not just one.
	  Enumeration outTransitions=trans.getFrom().getNextTransitions();
	  FsaTransitionInterface currentTransition=null;

	  Vector toBeRemoved=new Vector();

	  while(outTransitions.hasMoreElements()) {
	    currentTransition=(FsaTransitionInterface) outTransitions.nextElement( );

	    if(currentTransition.getTo()==trans.getTo()) {
	      toBeRemoved.addElement(currentTransition);
	    }
	  }

	  // Matches are collected first and removed afterwards, so removal does not happen while the
	  // enumeration is still being walked.
	  for(int i=0;i<toBeRemoved.size();i++) {
	    currentTransition=(FsaTransitionInterface) toBeRemoved.elementAt(i);
	    currentTransition.getFrom().removeTransition(currentTransition);
	  }
	  
	  gfsa.setModified(true);
	  ((FSAEditor) getParentFrame()).updatePane();
	}
      catch(FsaError e) { internalError(e); }
    }  
  }

  /** Edit the state given by specified by an index.
   * <p>
   * @param stateindex State index.
   */
  public void editState(int stateindex)
  {
    try
      {
	// An unknown ID raises InvalidIndex, which is shown as an error instead of ending the editor.
	GraphicStateInterface stateToEdit=(GraphicStateInterface) gfsa.getStateWithID(stateindex);
	statewindow=dCreator.getStateEditorDialog(stateToEdit,getParentFrame());
	statewindow.setSize(250,250);
	statewindow.show();

	// The FSA is marked modified once the dialog returns, whether or not anything changed.
	gfsa.setModified(true);
	((FSAEditor) getParentFrame()).updatePane();
      }
    catch(InvalidIndex ii)
      { ModalWindow.errorWindow(getParentFrame(),ii.toString( )); }
  }

  /** Edit the transition specifed by an index.
   * @param index Point containing pair of state indices.
   */
  public void editTransition(Point index) {
      JFrame f=getParentFrame();

      // index is a Point whose x and y are the two state indices of the transition.
      GraphicTransitionInterface transToEdit=gfsa.getTransition(index);
      transwindow=dCreator.getTransitionEditDialog(transToEdit,f);

      transwindow.show();

      gfsa.setModified(true);
      ((FSAEditor) getParentFrame()).updatePane();
  }

  /** Delete specified state, after confirming with user.
   *  <p>
   *  @param stateindex The state index of a state.
   *  <p>
   *  @see  laser2.fsainterface.FsaInterface#getStateWithID(int)
   *  @see  laser2.fsainterface.FsaInterface#removeState(FsaStateInterface)
   */
  public void deleteState(int stateindex) {
    ModalWindow mw=new ModalWindow("Delete this state?","Do you really want to delete this state?",getParentFrame());
    mw.setVisible(true);
    
    if(mw.getStatus()==ModalWindow.ACTION_YES) {
      try
      { 
	// The state is removed through its own FSA after the user confirms.
	GraphicStateInterface toRemove=(GraphicStateInterface) gfsa.getStateWithID(stateindex);
	toRemove.getFsa().removeState(toRemove);
	  
	gfsa.setModified(true);
	((FSAEditor) getParentFrame()).updatePane();
      }
        catch(InvalidIndex ii)
	{ ModalWindow.errorWindow(getParentFrame( ),ii.toString( )); }
        catch(FsaError e)
	{ internalError(e); }
    }
  }

  public void mouseClicked(MouseEvent evt) {
    // The offset taken from the crash state converts the pointer position before whichState is
    // called; every mouse handler applies the same shift.
    int x=evt.getX()+((GraphicStateInterface) gfsa.getCrashState()).getOffsetX( );
    int y=evt.getY()+((GraphicStateInterface) gfsa.getCrashState()).getOffsetY( );

    // Clicks without the left button open dialogs.
    if((evt.getModifiers()&InputEvent.BUTTON1_MASK)==0) {
      // Only single clicks open dialogs; double clicks with these buttons do nothing.
      if(evt.getClickCount()==1) {
	Point  p=new Point(x,y);
	int stateIndex=gfsa.whichState(p);
	
	// A hit on a state wins over a hit on a transition.
	if(stateIndex>=0) editState(stateIndex);
	else {
	    // The offset is taken off again, so transition hit tests use the raw pointer position. For
	    // example, a click at (10,20) with offset (5,5) tests states at (15,25) and transitions at
	    // (10,20).
	    p=new Point(p.x-((GraphicStateInterface) gfsa.getCrashState()).getOffsetX(),p.y-((GraphicStateInterface) gfsa.getCrashState()).getOffsetY());
	    Point transitionIndex=gfsa.whichTransition(p);
	    
	    // whichTransition gives negative coordinates when no transition is hit.
	    if(transitionIndex.x>=0 && transitionIndex.y>=0) editTransition(transitionIndex);
	  }
      }
    } else if((evt.getModifiers()&InputEvent.BUTTON3_MASK)==0) {
      // Each branch below must release this Graphics: drawIfNoOverlap disposes it, and the other
      // branches call dispose themselves.
      Graphics g=canvas.getGraphics( ); 

      // mode 1: add a state
      if(mode==1) {
	try
	  {
	    // The two flags are accepting and start, as modes 3 and 2 show; here both are false.
	    GraphicStateInterface s=creator.newGraphicStateInterface(gfsa,x,y,false,false);
	    drawIfNoOverlap(s,g);
	  }
	     catch(FsaError e)
	       { internalError(e); }
      // mode 2: add the starting state
      } else if(mode==2) {
	// Only one start state is allowed. The new state becomes the start state only if
	// drawIfNoOverlap kept it.
	if(gfsa.getStartState( )==null) {
	  try
	    {
	      GraphicStateInterface s=creator.newGraphicStateInterface(gfsa,x,y,false,true);
	      if(drawIfNoOverlap(s,g)) gfsa.setStartState(s);
	    }
	  catch(FsaError e)
	    { internalError(e); }
	} else {
	  g.dispose();
	  ModalWindow.errorWindow(getParentFrame(),"Start state already exists!");
	}
      // mode 3: add an accepting state
      } else if(mode==3) {
	try
	  {
	    GraphicStateInterface s=creator.newGraphicStateInterface(gfsa,x,y,true,false);
	    drawIfNoOverlap(s,g);
	  }
	     catch(FsaError e)
	       { internalError(e); }
      // mode 7: add an accepting starting state
      } else if(mode==7) {
	if(gfsa.getStartState( )==null) {
	  try
	    {
	      GraphicStateInterface s=creator.newGraphicStateInterface(gfsa,x,y,true,true);
	      if(drawIfNoOverlap(s,g)) gfsa.setStartState(s);
	    }
	  catch(FsaError e)
	    { internalError(e); }
	} else {
	  g.dispose();
	  ModalWindow.errorWindow(getParentFrame(),"Start state already exists!");
	}
      } else g.dispose();
    }
  }

  public void mouseDragged(MouseEvent evt) {
    int x=evt.getX( )+((GraphicStateInterface) gfsa.getCrashState()).getOffsetX( );
    int y=evt.getY( )+((GraphicStateInterface) gfsa.getCrashState()).getOffsetY( );

    Graphics g=canvas.getGraphics( );

    // mode 4: add transition, mode 8: move state
    if(mode==4 && transitionStarted) {
      // In XOR mode, redrawing the previous line erases it, and the second line draws the new one.
      // The first drag erases a zero-length line, because the press set lastX and lastY to the
      // state's center.
      g.setColor(Color.black);
      g.setXORMode(Color.white);
      g.drawLine(tempState.getDrawCenter( ).x,tempState.getDrawCenter().y, lastX, lastY);
      g.drawLine(tempState.getDrawCenter().x, tempState.getDrawCenter().y, x, y);
      g.setPaintMode( );

      lastX=x;
      lastY=y;
    } else if(mode==8 && moveState) {
      // The state follows the pointer, and the pane is redrawn on every drag event.
      tempState.changeCoords(x,y);
      ((FSAEditor) getParentFrame()).updatePane();
    }
    g.dispose( );
  }

  public void mouseReleased(MouseEvent evt) {
    int x=evt.getX( )+((GraphicStateInterface) gfsa.getCrashState()).getOffsetX( );
    int y=evt.getY( )+((GraphicStateInterface) gfsa.getCrashState()).getOffsetY( );

    Graphics g=canvas.getGraphics( );

    // Releases with the button 3 flag set are ignored.
    if((evt.getModifiers()&InputEvent.BUTTON3_MASK)==0) {
      if(mode==4 && transitionStarted) {
	  
	  Point p=new Point(x,y);
	  // whichState returns -1 when no state lies under the pointer.
	  int index=gfsa.whichState(p);

	  if(index==-1) { 
	      // A white line over the last rubber band clears it before the warning.
	      g.setColor(Color.white);
	      g.drawLine(tempState.getDrawCenter().x,tempState.getDrawCenter().y, lastX,lastY);
	      transitionStarted=false;
	      tempState.unhighlight();

	      ModalWindow mw=new ModalWindow("Warning!","A transition has to go from one state to another.",getParentFrame( ),ModalWindow.OKBUTTON);
	      mw.setVisible(true);
	    } else {
	      try
		{
		GraphicStateInterface toState=tempState;
		GraphicStateInterface fromState=(GraphicStateInterface) gfsa.getStateWithID(index);
		// The dialog receives the pressed state first and the state under the release point
		// second.
		transwindow=dCreator.getTransitionEditDialog(toState,fromState,getParentFrame( ));
		transwindow.setVisible(true);

		gfsa.setModified(true);
		gfsa.draw(g);

		tempState.unhighlight();
		transitionStarted=false;
	      }
	  catch(InvalidIndex ii)
	    { transitionStarted=false;
	    tempState.unhighlight( );
	    ModalWindow.errorWindow(getParentFrame( ),"A transition has to go from one state to another. Please, try again."); }
	    }
	  ((FSAEditor) getParentFrame()).updatePane();
      } else if(mode==8 && moveState) {
	  // The bounds check is inclusive, 0 to 2000. A drop at x=2050 shows the bounds message and
	  // puts the state back at tempX, tempY.
	  if(x>=MIN_CANVAS_X && x<=MAX_CANVAS_X && y>=MIN_CANVAS_Y && y<=MAX_CANVAS_Y) {
	    tempState.changeCoords(x,y);
	    // The FSA is marked modified even when the overlap check then rolls the move back.
	    gfsa.setModified(true);
	    if(tempState.overlap()) {
	      ModalWindow.errorWindow(getParentFrame(),"The states cannot overlap. Please try again.");

	      tempState.changeCoords(tempX,tempY);
	    }
	    // moveState is cleared on every outcome, so later drags no longer move the state.
	    moveState=false;
	  } else {
	    ModalWindow.errorWindow(getParentFrame(),"The coordinates are out of the canvas bounds. Try again.");
	    tempState.changeCoords(tempX,tempY);
	    moveState=false;
	  }
	  ((FSAEditor) getParentFrame()).updatePane();
      } 
      // mode 5: delete state
      else if (mode == 5)
      {
	int index=gfsa.whichState(new Point(x,y));
        // deleteState asks for confirmation before removing the state.
        if(index>=0) deleteState(index);
      }
      // mode 6: delete transition
      else if (mode==6)
      {
	// As in mouseClicked, the offset is removed so the transition hit test uses the raw pointer
	// position.
	x=x-((GraphicStateInterface) gfsa.getCrashState()).getOffsetX( );
	y=y-((GraphicStateInterface) gfsa.getCrashState()).getOffsetY( );
	Point  p=new Point(x,y);

	Point index=gfsa.whichTransition(p);
	if(index.x>=0 && index.y>=0) deleteTransition(index);
      }
    }
    g.dispose( );
  }

  public void setFlag(String flag) {
    // Unknown names map to mode 0, like "none". In mode 0 presses, drags, releases and left clicks
    // do nothing, but clicks with other buttons still open edit dialogs.
    if(flag.equals("state")) mode=1;
    else if(flag.equals("starting state")) mode=2;
    else if(flag.equals("accepting state")) mode=3;
    else if(flag.equals("accepting starting state")) mode=7;
    else if(flag.equals("add transition")) mode=4;
    else if(flag.equals("move state")) mode=8;
    else if(flag.equals("delete state")) mode=5;
    else if(flag.equals("delete transition")) mode=6;
    else if(flag.equals("none")) mode=0;
    else mode=0;
  }

  /** 
   * Start a new transition or a state move at the state under the mouse.
   */
  public void mousePressed(MouseEvent evt) {
    int x=evt.getX( )+((GraphicStateInterface) gfsa.getCrashState()).getOffsetX( );
    int y=evt.getY( )+((GraphicStateInterface) gfsa.getCrashState()).getOffsetY( );

    Graphics g=canvas.getGraphics( );

    if((evt.getModifiers()&InputEvent.BUTTON3_MASK)==0) {
      if(mode==4) {
	Point p=new Point(x,y);
	int index=gfsa.whichState(p);

	if(index!=-1) {
	  try
	    {
	      // The state is stored and highlighted at once, and the rubber band starts at its draw
	      // center.
	      tempState=(GraphicStateInterface) gfsa.getStateWithID(index);
	      transitionStarted=true;
	      lastX=tempState.getDrawCenter( ).x; lastY=tempState.getDrawCenter( ).y;
	      tempState.highlight();
	      tempState.draw(g);
	    }
	  catch(InvalidIndex ii)
	    { internalError(ii); }
	} 

      } else if(mode==8) {
	Point p=new Point(x,y);
	int index=gfsa.whichState(p);

        if(index>=0) {
          try
	  { 
	    tempState=(GraphicStateInterface) gfsa.getStateWithID(index);
	    moveState=true;

	    // The original position is stored in the same offset-added form that changeCoords receives
	    // from mouse events, so restoring it undoes the move.
	    tempX=((GraphicStateInterface) gfsa.getStateWithID(index)).getDrawCenter().x+((GraphicStateInterface) gfsa.getCrashState()).getOffsetX( );
	    tempY=((GraphicStateInterface) gfsa.getStateWithID(index)).getDrawCenter().y+((GraphicStateInterface) gfsa.getCrashState()).getOffsetY( );
	  }
	  catch(InvalidIndex ii)
	    { internalError(ii); }
	}
      }
    }
    g.dispose( );
  }

  public void mouseEntered(MouseEvent evt) { }
  public void mouseExited(MouseEvent evt) { }
  public void mouseMoved(MouseEvent evt) { }

  @Override
  public Dimension getPreferredSize() {
      // The preferred size matches the 2000 by 2000 bounds, so layouts give the canvas its full
      // area.
      return new Dimension(MAX_CANVAS_X,MAX_CANVAS_Y);
  }
}
