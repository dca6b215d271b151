package edu.ellavo.cis.agenttool.core.policy;

import edu.ellavo.cis.agenttool.core.editor.RelationshipPaletteFactory;
import edu.ellavo.cis.agenttool.core.model.Relationship.RelationshipType;

import java.util.function.Supplier;

import org.eclipse.draw2d.geometry.Point;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.RequestConstants;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.requests.CreateConnectionRequest;

/**
 * The diagram parts' tests: the two requests a relationship tool of the palette sends when it is
 * dragged from source to target, each answered by a diagram's creation policy on that end.
 */
public final class ConnectionTool {

	private ConnectionTool() {
	}

	/** The command the tool gets, or null when the source's policy refuses to start. */
	public static Command connect(Supplier<? extends EditPolicy> policy, RelationshipType type,
			EditPart source, EditPart target) {
		return connect(policy, type, source, target, null);
	}

	/** As {@link #connect(Supplier, RelationshipType, EditPart, EditPart)}, dropped at location. */
	public static Command connect(Supplier<? extends EditPolicy> policy, RelationshipType type,
			EditPart source, EditPart target, Point location) {
		CreateConnectionRequest request = new CreateConnectionRequest();
		request.setFactory(new RelationshipPaletteFactory(type));
		request.setLocation(location);
		request.setSourceEditPart(source);
		request.setTargetEditPart(source);
		request.setType(RequestConstants.REQ_CONNECTION_START);
		EditPolicy start = policy.get();
		start.setHost(source);
		if (start.getCommand(request) == null) {
			return null;
		}
		request.setTargetEditPart(target);
		request.setType(RequestConstants.REQ_CONNECTION_END);
		EditPolicy end = policy.get();
		end.setHost(target);
		return end.getCommand(request);
	}
}
