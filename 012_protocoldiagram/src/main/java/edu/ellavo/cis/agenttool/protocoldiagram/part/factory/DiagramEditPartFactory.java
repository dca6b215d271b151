/*
 * Maps protocol diagram model objects to the GEF edit parts that display them. createEditPart
 * tests the model's runtime type against a fixed sequence of instanceof checks and builds the part
 * for the first match. It attaches the model with setModel before returning, so each part reads
 * its model in createFigure and later calls. A model that matches none of the checks is rejected
 * with an IllegalArgumentException that carries its toString text.
 */
package edu.ellavo.cis.agenttool.protocoldiagram.part.factory;

import edu.ellavo.cis.agenttool.core.model.Schema;
import edu.ellavo.cis.agenttool.core.model.protocol.AgentClass;
import edu.ellavo.cis.agenttool.core.model.protocol.Frame;
import edu.ellavo.cis.agenttool.core.model.protocol.Marker;
import edu.ellavo.cis.agenttool.core.model.protocol.ProtocolMessage;
import edu.ellavo.cis.agenttool.core.model.protocol.RoleClass;
import edu.ellavo.cis.agenttool.core.model.protocol.Stop;
import edu.ellavo.cis.agenttool.core.model.protocol.Tag;
import edu.ellavo.cis.agenttool.protocoldiagram.part.AgentClassPart;
import edu.ellavo.cis.agenttool.protocoldiagram.part.DiagramPart;
import edu.ellavo.cis.agenttool.protocoldiagram.part.FramePart;
import edu.ellavo.cis.agenttool.protocoldiagram.part.MarkerPart;
import edu.ellavo.cis.agenttool.protocoldiagram.part.RelationshipPart;
import edu.ellavo.cis.agenttool.protocoldiagram.part.RoleClassPart;
import edu.ellavo.cis.agenttool.protocoldiagram.part.StopPart;
import edu.ellavo.cis.agenttool.protocoldiagram.part.TagPart;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPartFactory;

public class DiagramEditPartFactory implements EditPartFactory {

    /**
     * @see EditPartFactory#createEditPart(org.eclipse.gef.EditPart,
     *      java.lang.Object)
     */
    public EditPart createEditPart(EditPart context, Object modelElement) {
    	EditPart part = null;
    	
     	// The first matching branch wins, so if a model is an instance of more than one listed
     	// type, the earlier check decides which part it gets.
     	if (modelElement instanceof Schema) {
            part = new DiagramPart();
        } else if (modelElement instanceof Frame) {
            part = new FramePart();
        } else if (modelElement instanceof Marker) {
            part = new MarkerPart();
        } else if (modelElement instanceof Tag) {
            part = new TagPart();
        } else if (modelElement instanceof AgentClass) {
            part = new AgentClassPart();
        } else if (modelElement instanceof RoleClass) {
            part = new RoleClassPart();
        } else if (modelElement instanceof ProtocolMessage) {
            part = new RelationshipPart();
        } else if (modelElement instanceof Stop) {
        	part = new StopPart();
        } else {
            // Unsupported model types stop part creation here rather than returning null to GEF.
            throw new IllegalArgumentException(modelElement.toString());
        }
 
        // The model must be set before GEF uses the part, because overrides such as getModel casts
        // and createFigure depend on it.
        part.setModel(modelElement);
        return part;
    }
}
