package edu.ellavo.cis.agenttool.agentdiagram.part.factory;

import edu.ellavo.cis.agenttool.agentdiagram.part.ActorPart;
import edu.ellavo.cis.agenttool.agentdiagram.part.AgentPart;
import edu.ellavo.cis.agenttool.agentdiagram.part.CapabilityPart;
import edu.ellavo.cis.agenttool.agentdiagram.part.DiagramPart;
import edu.ellavo.cis.agenttool.agentdiagram.part.OrganizationPart;
import edu.ellavo.cis.agenttool.agentdiagram.part.RelationshipPart;
import edu.ellavo.cis.agenttool.agentdiagram.part.RolePart;
import edu.ellavo.cis.agenttool.agentdiagram.part.ServicePart;
import edu.ellavo.cis.agenttool.core.model.Actor;
import edu.ellavo.cis.agenttool.core.model.Agent;
import edu.ellavo.cis.agenttool.core.model.Capability;
import edu.ellavo.cis.agenttool.core.model.Column;
import edu.ellavo.cis.agenttool.core.model.Organization;
import edu.ellavo.cis.agenttool.core.model.Relationship;
import edu.ellavo.cis.agenttool.core.model.Role;
import edu.ellavo.cis.agenttool.core.model.Schema;
import edu.ellavo.cis.agenttool.core.model.Service;
import edu.ellavo.cis.agenttool.core.part.ColumnPart;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPartFactory;

/**
 * Creates the edit parts for the diagram editor.
 */
public class DiagramEditPartFactory
    implements EditPartFactory
{

    /**
     * Creates an edit part.
     * 
     * @param context the parent of the edit part to create
     * @param model the model to visually represent by the new edit part
     * @return the new edit part
     */
    public EditPart createEditPart( EditPart context,
                                    Object model )
    {

        // The part stays null only until one branch assigns it; every unmatched model type throws
        // instead, so setModel below never sees null.
        EditPart part = null;

        // Determine what type of edit part has to be created.
        if( model instanceof Schema )
        {
            // The schema is the diagram's root model, so it gets the container part that holds
            // every other element.
            part = new DiagramPart();
        }
        else if( model instanceof Agent )
        {
            part = new AgentPart();
        }
        else if( model instanceof Role )
        {
            part = new RolePart();
        }
        else if( model instanceof Relationship )
        {
            part = new RelationshipPart();
        }
        else if( model instanceof Column )
        {
            // Column parts come from the core package, so this factory shares them with other
            // diagram editors.
            part = new ColumnPart();
        }
        else if( model instanceof Capability )
        {
            part = new CapabilityPart();
        }
        else if( model instanceof Organization )
        {
            part = new OrganizationPart();
        }
        else if( model instanceof Service )
        {
            part = new ServicePart();
        }
        else if( model instanceof Actor )
        {
            part = new ActorPart();
        }
        else
        {
            // A null model fails here with a NullPointerException from toString rather than this
            // exception.
            throw new IllegalArgumentException( model.toString() );
        }

        // Set the model of the edit part.
        part.setModel( model );

        return part;
    }
}
