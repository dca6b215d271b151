package edu.ellavo.cis.agenttool.domaindiagram;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import edu.ellavo.cis.agenttool.core.policy.ConnectionTool;
import edu.ellavo.cis.agenttool.core.command.create.CreateActorCommand;
import edu.ellavo.cis.agenttool.core.command.create.CreateAgentCommand;
import edu.ellavo.cis.agenttool.core.model.Actor;
import edu.ellavo.cis.agenttool.core.model.Agent;
import edu.ellavo.cis.agenttool.core.model.ModelElement;
import edu.ellavo.cis.agenttool.core.model.Relationship.RelationshipType;
import edu.ellavo.cis.agenttool.core.model.Schema;
import edu.ellavo.cis.agenttool.core.model.domain.DomainObject;
import edu.ellavo.cis.agenttool.domaindiagram.command.create.CreateDomainObjectCommand;
import edu.ellavo.cis.agenttool.domaindiagram.figure.AgentFigure;
import edu.ellavo.cis.agenttool.domaindiagram.part.factory.DiagramEditPartFactory;
import edu.ellavo.cis.agenttool.domaindiagram.policy.RelationshipCreateEditPolicy;

import org.eclipse.draw2d.Border;
import org.eclipse.draw2d.SWTGraphics;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CommandStack;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;
import org.junit.jupiter.api.Test;

/**
 * Domain diagrams built as the editor builds them: elements through the creation commands,
 * relationships through the edit parts of the diagram's factory and their creation policy.
 */
class DomainDiagramTest {

	private final DiagramEditPartFactory factory = new DiagramEditPartFactory();
	private final CommandStack stack = new CommandStack();
	private final Schema schema = new Schema("DomainDiagram", Schema.DiagramType.DOMAIN);
	private final Agent agent = new Agent();
	private final Actor actor = new Actor();
	private final DomainObject order = new DomainObject();
	private final DomainObject item = new DomainObject();

	DomainDiagramTest() {
		stack.execute(new CreateAgentCommand(agent, new Rectangle(10, 10, 80, 40), schema));
		stack.execute(new CreateActorCommand(actor, new Rectangle(200, 10, 80, 40), schema));
		stack.execute(new CreateDomainObjectCommand(order, new Rectangle(10, 100, 80, 40), schema));
		stack.execute(new CreateDomainObjectCommand(item, new Rectangle(200, 100, 80, 40), schema));
	}

	@Test
	void policyMakesTheLinksTheDiagramAllows() {
		DomainObject part = new DomainObject();
		stack.execute(new CreateDomainObjectCommand(part, new Rectangle(400, 100, 80, 40), schema));
		stack.execute(connect(order, item, RelationshipType.AGGREGATE));
		stack.execute(connect(order, part, RelationshipType.COMPOSITE));
		stack.execute(connect(actor, agent, RelationshipType.ASSOCIATION));
		stack.execute(connect(agent, order, RelationshipType.ASSOCIATION_DIRECTED));
		stack.execute(connect(agent, item, RelationshipType.INHERITS));
		assertEquals(5, schema.getChildren().stream().mapToInt(e -> e.getSrcRelationships().size()).sum());
	}

	@Test
	void policyRefusesLinksTheDiagramDoesNotAllow() {
		// only domain objects aggregate and compose, and only domain objects are their parts
		assertNull(connect(agent, order, RelationshipType.AGGREGATE));
		assertNull(connect(order, agent, RelationshipType.COMPOSITE));
		// inheritance keeps one kind, except an agent inheriting from a domain object
		assertNull(connect(actor, agent, RelationshipType.INHERITS));
		assertNull(connect(order, agent, RelationshipType.INHERITS));
		assertEquals(0, schema.getChildren().stream().mapToInt(e -> e.getSrcRelationships().size()).sum());
	}

	@Test
	void paintingAnAgentWithAttributesLeavesItsLayoutAlone() {
		AgentFigure figure = new AgentFigure("Agent0", "\u00abAgent\u00bb");
		figure.setBounds(new Rectangle(0, 0, 200, 100));
		figure.getInnerFigure().setBounds(new Rectangle(0, 40, 200, 60));
		Image image = new Image(Display.getDefault(), 200, 100);
		GC gc = new GC(image);
		try {
			figure.paint(new SWTGraphics(gc));
			Border border = figure.getInnerFigure().getBorder();
			// a new border on every paint would revalidate and repaint the figure without end
			figure.paint(new SWTGraphics(gc));
			assertSame(border, figure.getInnerFigure().getBorder());
		} finally {
			gc.dispose();
			image.dispose();
		}
	}

	/**
	 * Asks the source part's policy to start the link and the target part's to end it, as the
	 * connection tool does.
	 */
	private Command connect(ModelElement src, ModelElement dest, RelationshipType type) {
		return ConnectionTool.connect(RelationshipCreateEditPolicy::new, type,
				factory.createEditPart(null, src), factory.createEditPart(null, dest));
	}
}
