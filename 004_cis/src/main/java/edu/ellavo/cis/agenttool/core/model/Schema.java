package edu.ellavo.cis.agenttool.core.model;

import edu.ellavo.cis.agenttool.core.editor.CorePlugin;
import edu.ellavo.cis.agenttool.core.properties.SchemaSource;
import edu.ellavo.cis.agenttool.core.xml.XMLParseException;
import edu.ellavo.cis.agenttool.core.xml.XMLParser;
import edu.ellavo.cis.agenttool.core.xml.XMLWriter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.ui.views.properties.IPropertySource;

/**
 * Represents a diagram in AgentTool III.
 */
public class Schema extends PropertyAwareObject {

	/**
	 * The diagram types known to AgentTool
	 */
	public static enum DiagramType
	{
		/**
		 * Agent Diagram
		 */
		AGENT,
		/**
		 * Capability Diagram
		 */
		CAPABILITY,
		/**
		 * Domain Diagram
		 */
		DOMAIN,
		/**
		 * Goal Diagram
		 */
		GOAL,
		/**
		 * Organization Diagram
		 */
		ORGANIZATION,
		/**
		 * Plan Diagram
		 */
		PLAN,
		/**
		 * Policy
		 */
		POLICY,
		/**
		 * Protocol Diagram
		 */
		PROTOCOL,
		/**
		 * Role Diagram
		 */
		ROLE,
		/**
		 * Service Diagram
		 */
		SERVICE,
		/**
		 * VGM Diagram
		 */
		VGM
	}

	/**
	 * Convert file extension to a diagram type.
	 * @param ext The extension to convert
	 * @return DiagramType The corresponding diagram type
	 * @throws XMLParseException
	 */
	public static DiagramType extensionToType(String ext) throws XMLParseException {
		// Matching ignores case, and ext must not be null. Note that "org" maps to ORGANIZATION
		// even though that type's diagram string is "OrgDiagram". Any other extension throws, and
		// resourceToSchema treats that as "not a schema".
		if(ext.equalsIgnoreCase("agent"))
			return DiagramType.AGENT;
		if(ext.equalsIgnoreCase("capability"))
			return DiagramType.CAPABILITY;
		if(ext.equalsIgnoreCase("domain"))
			return DiagramType.DOMAIN;
		if(ext.equalsIgnoreCase("goal"))
			return DiagramType.GOAL;
		if(ext.equalsIgnoreCase("org"))
			return DiagramType.ORGANIZATION;
		if(ext.equalsIgnoreCase("plan"))
			return DiagramType.PLAN;
		if(ext.equalsIgnoreCase("policy"))
			return DiagramType.POLICY;
		if(ext.equalsIgnoreCase("protocol"))
			return DiagramType.PROTOCOL;
		if(ext.equalsIgnoreCase("role"))
			return DiagramType.ROLE;
		if(ext.equalsIgnoreCase("service"))
			return DiagramType.SERVICE;
		if(ext.equalsIgnoreCase("vgm"))
			return DiagramType.VGM;
		throw new XMLParseException("Unknown Extension Type");
	}

	/**
	 * Generate a unique id for use by diagram elements.
	 * @return UUID
	 */
	public static UUID generateUniqueId() {
		return UUID.randomUUID();
	}

	/**
	 * Parse the specified file and build a Schema object.
	 * @param resource The file to parse
	 */
	public static Schema resourceToSchema(IFile resource) {
		Schema schema = null;
		DiagramType type = null;

		// Missing, nonexistent or extensionless resources return null without logging anything.
		if(resource == null || !resource.exists() || resource.getFileExtension() == null)
			return null;
		try {
			type = Schema.extensionToType(resource.getFileExtension());
			// POLICY is a known extension but still yields null, so callers cannot tell a policy
			// file from an unknown one.
			if(type.equals(DiagramType.POLICY)) {
				// Policy files are not handled here.
				return null;
			}
		} catch (XMLParseException e) {
			// Schema will be null
			return null;
		}
		// Any parser failure is logged to the plugin log and turned into null, so every caller
		// must handle a null schema.
		try {
			XMLParser parser = new XMLParser(resource.getLocationURI().toString());
			schema = parser.getSchema(type);
		} catch (Exception e) {
			IStatus status = new Status(IStatus.ERROR, "edu.ellavo.cis.agenttool.core", IStatus.OK, e.getMessage(), e);
			CorePlugin.getDefault().getLog().log(status);
			return null;
		}
		return schema;
	}

	/**
	 * This is the inverse of typeToString and ignores case. Both must stay in sync, or files
	 * written by writeXML will not load back.
	 */
	public static DiagramType stringToType(String type) throws XMLParseException {
		if(type.equalsIgnoreCase("AgentDiagram"))
			return DiagramType.AGENT;
		if(type.equalsIgnoreCase("CapabilityDiagram"))
			return DiagramType.CAPABILITY;
		if(type.equalsIgnoreCase("DomainDiagram"))
			return DiagramType.DOMAIN;
		if(type.equalsIgnoreCase("GoalDiagram"))
			return DiagramType.GOAL;
		if(type.equalsIgnoreCase("OrgDiagram"))
			return DiagramType.ORGANIZATION;
		if(type.equalsIgnoreCase("PlanDiagram"))
			return DiagramType.PLAN;
		if(type.equalsIgnoreCase("Policy"))
			return DiagramType.POLICY;
		if(type.equalsIgnoreCase("ProtocolDiagram"))
			return DiagramType.PROTOCOL;
		if(type.equalsIgnoreCase("RoleDiagram"))
			return DiagramType.ROLE;
		if(type.equalsIgnoreCase("ServiceDiagram"))
			return DiagramType.SERVICE;
		if(type.equalsIgnoreCase("VGMDiagram"))
			return DiagramType.VGM;
		throw new XMLParseException("Unknown Diagram Type");
	}

	/**
	 * The default case is reached only if an enum constant is added without a case here.
	 */
	public static String typeToString(DiagramType type) {
		switch(type) {
			case AGENT:
				return "AgentDiagram";
			case CAPABILITY:
				return "CapabilityDiagram";
			case DOMAIN:
				return "DomainDiagram";
			case GOAL:
				return "GoalDiagram";
			case ORGANIZATION:
				return "OrgDiagram";
			case PLAN:
				return "PlanDiagram";
			case POLICY:
				return "Policy";
			case PROTOCOL:
				return "ProtocolDiagram";
			case ROLE:
				return "RoleDiagram";
			case SERVICE:
				return "ServiceDiagram";
			case VGM:
				return "VGMDiagram";
			default:
				throw new IllegalArgumentException();
		}
	}

	/** A map from UUID to model element. */
	private final Map<UUID,ModelElement> childMapById = new HashMap<UUID,ModelElement>();

	/** A map from name to model element. */
	private final Map<String,ModelElement> childMapByName = new HashMap<String,ModelElement>();

	/** A list of model elements on this diagram, in the order they were added. */
	private final List<ModelElement> children = new ArrayList<ModelElement>();
	
	/** Indicate whether or not this diagram is embedded in another diagram. */
	private boolean isEmbedded;
	
	/** List of names for the plan goal implicit operator */
	private List<String> planGoals = new ArrayList<String>();

	/** Source for property editor */
	private SchemaSource propertySource = null;

	/** The type of diagram */
	private final DiagramType type;

	/**
	 * Create a new diagram.
	 * @param name The diagram name
	 * @param diagramType Diagram type
	 */
	public Schema(String name, DiagramType diagramType) {
		this.setName(name);
		this.type = diagramType;
	}

	public void addChild(ModelElement element) {
		addChild(element, true);
	}

	/**
	 * Both maps are keyed at add time. A second child with the same name replaces the first in the
	 * name map but stays in the children list.
	 */
	public void addChild(ModelElement element, boolean refresh) {
		children.add(element);
		childMapById.put(element.getId(), element);
		childMapByName.put(element.getName(), element);
		if(refresh)
			firePropertyChange("CHILD", null, element);
	}

	/**
	 * Generate a goal number not yet used by a goal of the requested kind.
	 * @param isSoftGoal Whether to look at soft goals instead of goals
	 * @return A unique goal number string
	 */
	public String generateUniqueGoalNumber(boolean isSoftGoal) {
		// Returns the smallest non-negative number not already used as a goal number of the chosen
		// kind. For example, existing "0", "1" and "3" give "2". Children of type GOAL or
		// SOFT_GOAL must be Goal instances, or the cast fails.
		int i, num = 0;
		boolean found = false;
		List<ModelElement> elements;
		String numstr = Integer.toString(num);

		if(isSoftGoal)
			elements = getChildren(ModelElement.ModelElementType.SOFT_GOAL);
		else
			elements = getChildren(ModelElement.ModelElementType.GOAL);
		
		while(!found) {
			numstr = Integer.toString(num);
			// Each match bumps num and restarts the scan. Only a full pass with no match leaves i
			// equal to size and ends the loop.
			for(i=0; i<elements.size(); i++) {
				Goal goal = (Goal)elements.get(i);
				if (numstr.equals(goal.getNumber())) {
					num++;
					break;
				}
			}
			if(i == elements.size())
				found = true;
		}
		return numstr;
	}

	/**
	 * Generate a unique name based on the specified prefix.
	 * @param prefix The prefix for the unique name
	 * @return A unique name
	 */
	public String generateUniqueName(String prefix) {
		// For example, a non-empty goal diagram holding "Goal1" and "Goal2" yields "Goal3". An
		// empty one yields "Goal0". Matching is exact and case-sensitive against the name map
		// only.
		int num = 0;

		// Goal numbers need to start at 1, not zero.  If this is a Goal
		// diagram we need to see if children exist to determine the number
		// to increment num by.
		if(type.equals(DiagramType.GOAL) && prefix.equals("Goal")) {
			if(!children.isEmpty())
				num++;
		}

		while(childMapByName.get(prefix + num) != null)
			num++;
		return prefix + num;
	}

	/**
	 * The property source is created on first request and then reused.
	 */
	public Object getAdapter(Class adapter) {
		if(adapter == IPropertySource.class) {
			if(propertySource == null)
				propertySource = new SchemaSource(this);
			return propertySource;
		}
		return super.getAdapter(adapter);
	}

	/**
	 * Retrieve the child model element with the specified id.
	 * @param id
	 * @return ModelElement
	 */
	public ModelElement getChild(UUID id) {
		return childMapById.get(id);
	}

	/**
	 * Retrieve the child model elements as a list.
	 */
	public List<ModelElement> getChildren() {
		// This is the live list. Changing it directly bypasses the id and name maps and fires no
		// events.
		return children;
	}

	/**
	 * Get all children of a specific type.
	 * @param elementType The type of element desired
	 * @return List
	 */
	public List<ModelElement> getChildren(ModelElement.ModelElementType elementType) {
		// Builds a fresh list on each call, keeping the order of addition.
		List<ModelElement> list = new ArrayList<ModelElement>();
		for(ModelElement element : children) {
			if(element.getType().equals(elementType))
				list.add(element);
		}
		return list;
	}

	/**
	 * Get the list of plan goal names.
	 */
	public List<String> getPlanGoals() {
		return planGoals;
	}

	/**
	 * Get the diagram type.
	 * @return DiagramType The diagram type
	 */
	public DiagramType getType() {
		return type;
	}

	/**
	 * @return isEmbedded
	 */
	public boolean isEmbedded() {
		return isEmbedded;
	}
	
	public void removeChild(ModelElement element) {
		removeChild(element, true);
	}

	/**
	 * Map entries are removed under the element's current id and name, so these must match the
	 * values it was added with.
	 */
	public void removeChild(ModelElement element, boolean refresh) {
		children.remove(element);
		childMapById.remove(element.getId());
		childMapByName.remove(element.getName());
		if(refresh)
			firePropertyChange("CHILD", element, null);
	}

	/**
	 * @param b New value for isEmbedded
	 */
	public void setEmbedded(boolean b) {
	     isEmbedded = b;
	}

	/**
	 * Replace the list of plan goal names.
	 * @param goals The new list of plan goal names
	 */
	public void setPlanGoals(List<String> goals) {
		this.planGoals = goals;
		// The change is announced under "NAME", not "CHILD", with the new list as the value.
		firePropertyChange("NAME", null, goals);
	}

	/**
	 * Write out the diagram as an XML document.
	 */
	public String writeXML() {
		StringBuilder xml = new StringBuilder();

		// Write the header
		xml.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n");
		// The root tag comes from typeToString and must be accepted by stringToType when the file
		// is read back.
		xml.append("<" + typeToString(type) + " version=\"" + "1.1");
		xml.append("\" name=\"" + XMLWriter.escapeXML(getName()) + "\" embedded=\"" + isEmbedded + "\">\r\n");

		// Write out the plan goals if necessary.
		if(type.equals(DiagramType.PLAN))
			xml.append(XMLWriter.writePlanGoals(planGoals));

		// Write out the children part of the template
		for(ModelElement modelElement : children)
			xml.append(modelElement.writeXML());

		xml.append("</" + typeToString(type) + ">\r\n");
		return xml.toString();
	}

}
