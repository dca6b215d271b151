/*
 * Removes a protocol diagram element from the container that holds it, and puts it back on undo.
 * Both execute and undo branch on the kind of parent. A schema parent uses the inherited delete. A
 * frame parent handles nested frames, markers and tags. A protocol class parent handles only
 * stops. Any other pairing of parent and element type throws IllegalArgumentException.
 */
package edu.ellavo.cis.agenttool.protocoldiagram.command;

import edu.ellavo.cis.agenttool.core.command.DeleteElementCommand;
import edu.ellavo.cis.agenttool.core.model.ModelElement;
import edu.ellavo.cis.agenttool.core.model.PropertyAwareObject;
import edu.ellavo.cis.agenttool.core.model.Schema;
import edu.ellavo.cis.agenttool.core.model.protocol.Frame;
import edu.ellavo.cis.agenttool.core.model.protocol.Marker;
import edu.ellavo.cis.agenttool.core.model.protocol.ProtocolClass;
import edu.ellavo.cis.agenttool.core.model.protocol.Stop;
import edu.ellavo.cis.agenttool.core.model.protocol.Tag;

/**
 * Deletes an element of a protocol diagram from its parent.
 */
public class DeleteProtocolElementCommand extends DeleteElementCommand   {
        
	/**
	 * The constructor.
	 */
    public DeleteProtocolElementCommand(ModelElement e) {
        super(e);
    }
    
    /**
     * This method executes the command
     */
    @Override
    public void execute() {
        // The parent is read when the command runs, not when it is built, so the element is
        // removed from whatever container it reports at that moment.
        PropertyAwareObject parent = element.getParent();
        
        // If the parent is a schema
        if (parent instanceof Schema) 
            super.execute();
        
        // If the parent is a frame 
        else if (parent instanceof Frame) 
            switch(element.getType()) {
                // These three element types are all treated as nested frames and removed through
                // the same frame call.
                case ALTERNATIVE:
                case LOOP:
                case REFERENCE:
                    ((Frame) parent).removeFrame((Frame) element);
                    
                    break;
                case MARKER:
                    ((Frame) parent).removeMarker((Marker) element);
                    
                    break;
                case TAG:
                    ((Frame) parent).removeTag((Tag) element);
                    
                    break;
                default:
                    // A frame parent accepts only nested frames, markers and tags. Any other child
                    // type throws instead of being silently left in place.
                    throw new IllegalArgumentException(element.toString());
            }
        
        // If the parent is a protocol class
        else if (parent instanceof ProtocolClass)
            switch (element.getType()) {
                // Under a protocol class, only a stop can be removed. Every other type falls to
                // the exception below.
                case STOP:
                    ((ProtocolClass) parent).removeStop((Stop) element);
                    
                    break;
                default:
                    throw new IllegalArgumentException(element.toString());
            }
        else
            throw new IllegalArgumentException(element.toString());
    }
    
    /**
     * This method undoes the command
     */
    @Override
    public void undo() {
        // The parent is looked up again here, so undo only works if the element still reports its
        // former container after removal. OrphanChildCommand ensures this by calling setParent
        // before it calls this undo.
        PropertyAwareObject parent = element.getParent();
        
        // If the parent is a schema
        if (parent instanceof Schema)
            super.undo();
        
        // If the parent is a frame 
        else if (parent instanceof Frame) 
            switch(element.getType()) {
                // Each branch mirrors execute, calling the add method that matches the remove
                // method used there.
                case ALTERNATIVE:
                case LOOP:
                case REFERENCE:
                    ((Frame) parent).addFrame((Frame) element);
                    
                    break;
                case MARKER:
                    ((Frame) parent).addMarker((Marker) element);
                    
                    break;
                case TAG:
                    ((Frame) parent).addTag((Tag) element);
                    
                    break;
                default:
                    throw new IllegalArgumentException(element.toString());
            }
        
        // If the parent is a protocol class
        else if (parent instanceof ProtocolClass)
            switch (element.getType()) {
                case STOP:
                    ((ProtocolClass) parent).addStop((Stop) element);
                    
                    break;
                default:
                    throw new IllegalArgumentException(element.toString());
            }
        else
            throw new IllegalArgumentException(element.toString());
    }
    
}
