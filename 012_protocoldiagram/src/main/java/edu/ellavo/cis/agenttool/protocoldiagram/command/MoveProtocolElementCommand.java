/*
 * Moves or resizes a protocol diagram element, limiting movement by element type and then fixing
 * the layout of its children. Agent and role classes keep their old y, so they move only sideways,
 * and their stops are re-centred on the new width. Alternative, loop and reference frames take the
 * full new bounds through the inherited move, and their markers are stretched to the new width.
 * Markers and stops keep their old x, so they move only vertically. Undo runs the inherited undo
 * first and then redoes the child layout using the old width.
 */
package edu.ellavo.cis.agenttool.protocoldiagram.command;

import java.util.Iterator;

import edu.ellavo.cis.agenttool.core.command.MoveElementCommand;
import edu.ellavo.cis.agenttool.core.model.ModelElement;
import edu.ellavo.cis.agenttool.core.model.protocol.Frame;
import edu.ellavo.cis.agenttool.core.model.protocol.Marker;
import edu.ellavo.cis.agenttool.core.model.protocol.ProtocolClass;
import edu.ellavo.cis.agenttool.core.model.protocol.Stop;

import org.eclipse.draw2d.geometry.Rectangle;

/**
 * Moves or resizes an element of a protocol diagram.
 */
public class MoveProtocolElementCommand extends MoveElementCommand {
    
	/**
	 * The constructor.
	 */
    public MoveProtocolElementCommand(ModelElement m, Rectangle n) {
        super(m, n);
    }
    
    /**
     * This method executes the command
     */
    @Override
    public void execute() {
        // Agent and role classes are handled here without calling super.execute. Their bounds are
        // set directly with a clamped rectangle.
        switch(element.getType()) {
            case AGENT_CLASS:
            case ROLE_CLASS:
              //We only want to allow x axis movement
                ((ProtocolClass) element).setBounds(new Rectangle(newBounds.x,
                                                                  oldBounds.y,
                                                                  newBounds.width,
                                                                  newBounds.height));
                
                //Since we resized it we want to make sure that the stops are centered correctly             
                Iterator children = ((ProtocolClass) element).getStops().iterator();
                                      
                while (children.hasNext()) {
                    Stop stop = (Stop) children.next();
                   
                    // Subtracting half the fixed 28-pixel stop width centres the stop. For
                    // example, with a class width of 120, x is 120/2 - 14 = 46, so the stop spans
                    // 46 to 74, centred at 60. The stop's own y is kept.
                    stop.setBounds(new Rectangle(newBounds.width / 2 - 14,
                                                 stop.getBounds().y,
                                                 28,
                                                 40));
                }
                
                break;
            case ALTERNATIVE:
            case LOOP:
            case REFERENCE:
                // The inherited move applies the full new bounds first, so the frame's width is
                // already final before its markers are resized.
                super.execute();
                
                //Since we resized it we want to make sure that the markers are okay                 
                Iterator markers = ((Frame) element).getMarkers().iterator();
                                        
                while (markers.hasNext()) {
                    Marker marker = (Marker) markers.next();
                    
                    // Each marker starts at x 0 and spans the frame's full new width at a fixed
                    // height of 15, keeping its own y. For example, a frame resized to 300 wide
                    // gives markers from 0 to 300.
                    marker.setBounds(new Rectangle(0,
                                               marker.getBounds().y,
                                               newBounds.width,
                                               15));
                }
                
                break;
            // Moves the marker or stop vertically to where the user put it    
            case MARKER:
            case STOP:
                // Keeping oldBounds.x means a drag can only change the vertical position. The
                // width and height still come from the new bounds.
                element.setBounds(new Rectangle(oldBounds.x,
                                                newBounds.y,
                                                newBounds.width,
                                                newBounds.height));
                
                break;
            default:
                // Any other element type gets the unrestricted inherited move.
                super.execute();
        }
    }
    
    /**
     * This method undoes the command
     */
    @Override
    public void undo() {
        // The inherited undo runs before the children are adjusted. The child positions below
        // depend only on oldBounds and not on the element's current bounds.
        super.undo();
        
        switch(element.getType()) {
            case AGENT_CLASS:
            case ROLE_CLASS:
                Iterator children = ((ProtocolClass) element).getStops().iterator();
                                      
                while (children.hasNext()) {
                    Stop stop = (Stop) children.next();
                    
                    // This matches the centring formula in execute but uses the old width. For
                    // example, an old width of 100 puts each stop at x 36.
                    stop.setBounds(new Rectangle(oldBounds.width / 2 - 14,
                                                 stop.getBounds().y,
                                                 28,
                                                 40));
                }
               
                break;
            case ALTERNATIVE:
            case LOOP:
            case REFERENCE:
                Iterator markers = ((Frame) element).getMarkers().iterator();
                                        
                while (markers.hasNext()) {
                    Marker marker = (Marker) markers.next();
                    
                    // This restores every marker to span the frame's old width, keeping each
                    // marker's own y.
                    marker.setBounds(new Rectangle(0,
                                                   marker.getBounds().y,
                                                   oldBounds.width,
                                                   15));
                }
                
                break;
            default:
                // Markers and stops have no children, so the inherited undo is enough for them.
                break;
        }
    }
    
}
