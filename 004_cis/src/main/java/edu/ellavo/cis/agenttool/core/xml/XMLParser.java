/*
 * Reads a diagram file or a policy file into model objects. getSchema parses the file and checks
 * the root tag, then reads each top-level element in document order, going down into protocol
 * classes and frames, and records each element in an id map and a node map. A second pass over the
 * node map builds relationships from the relationship tags inside each element's node and joins
 * them to elements found by id. State is shared between these steps: the diagram type decides
 * which class a tag becomes, and both maps are cleared at the start of every getSchema call.
 * getPolicySet reads policies and partial orderings without using that state.
 */
package edu.ellavo.cis.agenttool.core.xml;

import edu.ellavo.cis.agenttool.core.model.AchieveRelationship;
import edu.ellavo.cis.agenttool.core.model.Actor;
import edu.ellavo.cis.agenttool.core.model.Agent;
import edu.ellavo.cis.agenttool.core.model.Capability;
import edu.ellavo.cis.agenttool.core.model.Goal;
import edu.ellavo.cis.agenttool.core.model.ModelElement;
import edu.ellavo.cis.agenttool.core.model.Organization;
import edu.ellavo.cis.agenttool.core.model.Parameter;
import edu.ellavo.cis.agenttool.core.model.PropertyAwareObject;
import edu.ellavo.cis.agenttool.core.model.Relationship;
import edu.ellavo.cis.agenttool.core.model.Role;
import edu.ellavo.cis.agenttool.core.model.Schema;
import edu.ellavo.cis.agenttool.core.model.Service;
import edu.ellavo.cis.agenttool.core.model.SupportsRelationship;
import edu.ellavo.cis.agenttool.core.model.capability.CapabilityAction;
import edu.ellavo.cis.agenttool.core.model.capability.Method;
import edu.ellavo.cis.agenttool.core.model.capability.Plan;
import edu.ellavo.cis.agenttool.core.model.domain.Attribute;
import edu.ellavo.cis.agenttool.core.model.domain.DomainModelElement;
import edu.ellavo.cis.agenttool.core.model.domain.DomainObject;
import edu.ellavo.cis.agenttool.core.model.domain.Failure;
import edu.ellavo.cis.agenttool.core.model.domain.Quality;
import edu.ellavo.cis.agenttool.core.model.goal.SoftGoal;
import edu.ellavo.cis.agenttool.core.model.goal.TriggerRelationship;
import edu.ellavo.cis.agenttool.core.model.plan.Action;
import edu.ellavo.cis.agenttool.core.model.plan.EndState;
import edu.ellavo.cis.agenttool.core.model.plan.Function;
import edu.ellavo.cis.agenttool.core.model.plan.Message;
import edu.ellavo.cis.agenttool.core.model.plan.StartState;
import edu.ellavo.cis.agenttool.core.model.plan.State;
import edu.ellavo.cis.agenttool.core.model.plan.Transition;
import edu.ellavo.cis.agenttool.core.model.policy.PartialOrdering;
import edu.ellavo.cis.agenttool.core.model.policy.Pattern;
import edu.ellavo.cis.agenttool.core.model.policy.Policy;
import edu.ellavo.cis.agenttool.core.model.policy.PolicySet;
import edu.ellavo.cis.agenttool.core.model.protocol.AgentClass;
import edu.ellavo.cis.agenttool.core.model.protocol.Alternative;
import edu.ellavo.cis.agenttool.core.model.protocol.Frame;
import edu.ellavo.cis.agenttool.core.model.protocol.Loop;
import edu.ellavo.cis.agenttool.core.model.protocol.Marker;
import edu.ellavo.cis.agenttool.core.model.protocol.ProtocolClass;
import edu.ellavo.cis.agenttool.core.model.protocol.ProtocolMessage;
import edu.ellavo.cis.agenttool.core.model.protocol.Reference;
import edu.ellavo.cis.agenttool.core.model.protocol.RoleClass;
import edu.ellavo.cis.agenttool.core.model.protocol.Stop;
import edu.ellavo.cis.agenttool.core.model.protocol.Tag;
import edu.ellavo.cis.agenttool.core.model.service.Condition;
import edu.ellavo.cis.agenttool.core.model.service.Connector;
import edu.ellavo.cis.agenttool.core.model.service.Event;
import edu.ellavo.cis.agenttool.core.model.service.Operation;

import java.io.File;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Reads the diagram files written by XMLWriter and the model's writeXML() methods back into a
 * Schema, or a policy file into a PolicySet. The same tags (XMLConstants) are read as written;
 * relationships name their child by id and are joined in a second pass, once every element of
 * the file exists.
 */
public class XMLParser {

    /** The relationship tags and the types they stand for. */
    private static final Map<String, Relationship.RelationshipType> RELATIONSHIP_TAGS =
            new HashMap<String, Relationship.RelationshipType>();

    static {
        // Tags missing from this map are skipped in the second pass, so attributes, parameters and
        // other children of an element that are not relationships are ignored there.
        RELATIONSHIP_TAGS.put(XMLConstants.ACHIEVES, Relationship.RelationshipType.ACHIEVES);
        RELATIONSHIP_TAGS.put(XMLConstants.AGGREGATE, Relationship.RelationshipType.AGGREGATE);
        RELATIONSHIP_TAGS.put(XMLConstants.AND, Relationship.RelationshipType.AND);
        RELATIONSHIP_TAGS.put(XMLConstants.ASSOCIATION, Relationship.RelationshipType.ASSOCIATION);
        RELATIONSHIP_TAGS.put(XMLConstants.ASSOCIATION_DIRECTED, Relationship.RelationshipType.ASSOCIATION_DIRECTED);
        RELATIONSHIP_TAGS.put(XMLConstants.ASYNCHRONOUS, Relationship.RelationshipType.ASYNCHRONOUS);
        RELATIONSHIP_TAGS.put(XMLConstants.COMPOSITE, Relationship.RelationshipType.COMPOSITE);
        RELATIONSHIP_TAGS.put(XMLConstants.COUNTERS, Relationship.RelationshipType.COUNTERS);
        RELATIONSHIP_TAGS.put(XMLConstants.DEPENDS, Relationship.RelationshipType.DEPENDS);
        RELATIONSHIP_TAGS.put(XMLConstants.INHERITS, Relationship.RelationshipType.INHERITS);
        RELATIONSHIP_TAGS.put(XMLConstants.NEGATIVE_TRIGGERS, Relationship.RelationshipType.NEGATIVE_TRIGGERS);
        RELATIONSHIP_TAGS.put(XMLConstants.OR, Relationship.RelationshipType.OR);
        RELATIONSHIP_TAGS.put(XMLConstants.PERFORMS, Relationship.RelationshipType.PERFORMS);
        RELATIONSHIP_TAGS.put(XMLConstants.PLAYS, Relationship.RelationshipType.PLAYS);
        RELATIONSHIP_TAGS.put(XMLConstants.POSSESSES, Relationship.RelationshipType.POSSESSES);
        RELATIONSHIP_TAGS.put(XMLConstants.PRECEDENCE, Relationship.RelationshipType.PRECEDENCE);
        RELATIONSHIP_TAGS.put(XMLConstants.PROTOCOL, Relationship.RelationshipType.PROTOCOL);
        RELATIONSHIP_TAGS.put(XMLConstants.PROVIDES, Relationship.RelationshipType.PROVIDES);
        RELATIONSHIP_TAGS.put(XMLConstants.REQUIRES, Relationship.RelationshipType.REQUIRES);
        RELATIONSHIP_TAGS.put(XMLConstants.SUPPORTS, Relationship.RelationshipType.SUPPORTS);
        RELATIONSHIP_TAGS.put(XMLConstants.SYNCHRONOUS, Relationship.RelationshipType.SYNCHRONOUS);
        RELATIONSHIP_TAGS.put(XMLConstants.TRANSITION, Relationship.RelationshipType.TRANSITION);
        RELATIONSHIP_TAGS.put(XMLConstants.TRIGGERS, Relationship.RelationshipType.TRIGGERS);
        RELATIONSHIP_TAGS.put(XMLConstants.USES, Relationship.RelationshipType.USES);
        RELATIONSHIP_TAGS.put(XMLConstants.VALUE, Relationship.RelationshipType.VALUE);
    }

    /** Every element read so far, by id, for joining relationships. */
    private final Map<UUID, ModelElement> elements = new HashMap<UUID, ModelElement>();

    /** The XML node of every element read so far, in document order. */
    private final Map<ModelElement, Element> nodes = new LinkedHashMap<ModelElement, Element>();

    /** The type of the diagram being read; the same tag means other classes in other diagrams. */
    private Schema.DiagramType type;

    /** The file to read, as a file URI or a plain path. */
    private final String uri;

    /**
     * Creates a parser for the given file; nothing is read until getSchema or getPolicySet.
     * @param fileUri The file to read, as a file URI ("file:/...") or a plain path
     */
    public XMLParser(String fileUri) {
        this.uri = fileUri;
    }

    /**
     * Reads a policy file.
     * @return The policies and partial orderings of the file
     * @throws XMLParseException When the file cannot be read or is not a policy file
     */
    public PolicySet getPolicySet() throws XMLParseException {
        // Fails before any policy is read when the root tag is not the policy-set tag.
        Element root = readDocument(XMLConstants.POLICY_SET);
        PolicySet policySet = new PolicySet(new ArrayList<Policy>());

        try {
            for (Element node : children(root, XMLConstants.POLICY)) {
                // valueOf throws IllegalArgumentException for an unknown or empty type name, and
                // the catch below turns it into an XMLParseException; the same holds for the
                // pattern name and scope.
                Policy policy = new Policy(node.getAttribute(XMLConstants.NAME),
                        Policy.PolicyType.valueOf(node.getAttribute(XMLConstants.TYPE)));
                policy.setQuantifier(node.getAttribute(XMLConstants.QUANTIFIER));
                Pattern pattern = new Pattern(Pattern.PatternName.valueOf(node.getAttribute(XMLConstants.PATTERN_NAME)),
                        Pattern.PatternScope.valueOf(node.getAttribute(XMLConstants.PATTERN_SCOPE)));
                List<String> predicates = new ArrayList<String>();
                for (Element predicate : children(node, XMLConstants.PREDICATE)) {
                    // Each predicate is kept as its full text content, in document order.
                    predicates.add(predicate.getTextContent());
                }
                pattern.setPredicates(predicates);
                policy.setPattern(pattern);
                // A policy read from a file has no earlier patterns.
                policy.setOldPatterns(new ArrayList<Pattern>());
                policySet.addPolicy(policy);
            }
        } catch (IllegalArgumentException e) {
            throw new XMLParseException("Invalid policy: " + e.getMessage());
        }
        // Partial orderings are read after all policies and outside the try, so their attribute
        // values go in as written, empty strings included.
        for (Element node : children(root, XMLConstants.PARTIAL_ORDERING)) {
            policySet.addPartialOrdering(new PartialOrdering(node.getAttribute(XMLConstants.FIRST),
                    node.getAttribute(XMLConstants.SECOND)));
        }
        return policySet;
    }

    /**
     * Reads a diagram file of the given type.
     * @param diagramType The type of diagram the file holds
     * @return The diagram with its elements and relationships
     * @throws XMLParseException When the file cannot be read or does not hold a diagram of that type
     */
    public Schema getSchema(Schema.DiagramType diagramType) throws XMLParseException {
        // The type is stored for readElement, which checks it to tell protocol agents and roles
        // from domain ones.
        type = diagramType;
        // Clearing both maps lets one parser read several files without ids or nodes from an
        // earlier file reaching this file's relationships.
        elements.clear();
        nodes.clear();

        // Schema.typeToString gives the root tag expected for this diagram type.
        Element root = readDocument(Schema.typeToString(diagramType));
        Schema schema = new Schema(root.getAttribute(XMLConstants.NAME), diagramType);
        // Boolean.parseBoolean gives false for a missing attribute, which DOM reads as an empty
        // string, and for any value other than "true" in any case.
        schema.setEmbedded(Boolean.parseBoolean(root.getAttribute(XMLConstants.EMBEDDED)));

        // Top-level elements are read in document order, and each reads its own nested protocol
        // elements before the next sibling is read.
        for (Element node : children(root, null)) {
            // In a plan diagram a top-level Goal tag names a goal the plan serves, not a goal
            // element, so only its name is kept; in other diagrams it becomes a Goal.
            if (type.equals(Schema.DiagramType.PLAN) && node.getTagName().equals(XMLConstants.GOAL)) {
                schema.getPlanGoals().add(node.getAttribute(XMLConstants.NAME));
            } else {
                readElement(node, schema);
            }
        }

        // Second pass: every element exists now, so each relationship can find its child.
        for (Map.Entry<ModelElement, Element> entry : nodes.entrySet()) {
            // Relationships are looked for only among the direct children of each recorded node;
            // entries come in document order because nodes is a LinkedHashMap, so a parent is
            // visited before the elements nested in it.
            for (Element node : children(entry.getValue(), null)) {
                Relationship.RelationshipType relType = RELATIONSHIP_TAGS.get(node.getTagName());
                if (relType != null) {
                    readRelationship(node, relType, entry.getKey());
                }
            }
        }
        // A file with no relationships, or no elements at all, still yields a schema that holds
        // only the root's name and embedded flag.
        return schema;
    }

    /**
     * The child elements of a node, all of them or those with the given tag, in document order.
     */
    private static List<Element> children(Element parent, String tag) {
        List<Element> list = new ArrayList<Element>();
        NodeList childNodes = parent.getChildNodes();
        for (int i = 0; i < childNodes.getLength(); i++) {
            Node node = childNodes.item(i);
            // Only element nodes count, so text and comment nodes between tags are skipped; a null
            // tag accepts every element.
            if (node.getNodeType() == Node.ELEMENT_NODE && (tag == null || node.getNodeName().equals(tag))) {
                list.add((Element) node);
            }
        }
        return list;
    }

    private static double doubleAttribute(Element node, String name) throws XMLParseException {
        try {
            // A missing attribute reads as an empty string, which fails to parse and is reported
            // with the attribute name and the tag name.
            return Double.parseDouble(node.getAttribute(name));
        } catch (NumberFormatException e) {
            throw new XMLParseException("Invalid " + name + " in " + node.getTagName() + ": " + node.getAttribute(name));
        }
    }

    private static int intAttribute(Element node, String name) throws XMLParseException {
        try {
            // Whole numbers only: a value such as "12.5", or an empty one, raises
            // XMLParseException.
            return Integer.parseInt(node.getAttribute(name));
        } catch (NumberFormatException e) {
            throw new XMLParseException("Invalid " + name + " in " + node.getTagName() + ": " + node.getAttribute(name));
        }
    }

    private static Rectangle readBounds(Element node) throws XMLParseException {
        // All four attributes are required; one missing or non-integer value fails the whole
        // element.
        return new Rectangle(intAttribute(node, XMLConstants.X), intAttribute(node, XMLConstants.Y),
                intAttribute(node, XMLConstants.WIDTH), intAttribute(node, XMLConstants.HEIGHT));
    }

    /**
     * Returns an empty list when the node has no Parameter children.
     */
    private static List<Parameter> readParameters(Element node) {
        List<Parameter> parameters = new ArrayList<Parameter>();
        for (Element parameter : children(node, XMLConstants.PARAMETER)) {
            // Each Parameter takes name, collection and type in that order; missing attributes
            // come through as empty strings.
            parameters.add(new Parameter(parameter.getAttribute(XMLConstants.NAME),
                    parameter.getAttribute(XMLConstants.COLLECTION), parameter.getAttribute(XMLConstants.TYPE)));
        }
        return parameters;
    }

    /**
     * Adds a new element to its parent: the diagram, a frame or a protocol class.
     */
    private static void addToParent(ModelElement element, PropertyAwareObject parent) {
        // The order of checks matters: any element goes to a Schema parent first; otherwise stops
        // go to a protocol class, markers and tags to a frame, and anything else is taken to be a
        // frame nested in a frame.
        if (parent instanceof Schema) {
            ((Schema) parent).addChild(element);
        } else if (element instanceof Stop) {
            ((ProtocolClass) parent).addStop((Stop) element);
        } else if (element instanceof Marker) {
            ((Frame) parent).addMarker((Marker) element);
        } else if (element instanceof Tag) {
            ((Frame) parent).addTag((Tag) element);
        } else {
            ((Frame) parent).addFrame((Frame) element);
        }
    }

    /**
     * Reads the attributes, constraints, methods and qualities of a domain element, as far as its
     * writer writes them.
     */
    private static void readDomainParts(Element node, DomainModelElement element) {
        // Attributes take name, collection, type and initial value; constraints are kept by name
        // only.
        for (Element att : children(node, XMLConstants.ATTRIBUTE)) {
            element.addAttribute(new Attribute(att.getAttribute(XMLConstants.NAME), att.getAttribute(XMLConstants.COLLECTION),
                    att.getAttribute(XMLConstants.TYPE), att.getAttribute(XMLConstants.INITIAL_VALUE)));
        }
        for (Element con : children(node, XMLConstants.CONSTRAINT)) {
            element.addConstraint(con.getAttribute(XMLConstants.NAME));
        }
        // Methods are appended to the element's existing method list, not put in its place.
        element.getMethods().addAll(readMethods(node, element));
    }

    private static List<Method> readMethods(Element node, ModelElement element) {
        List<Method> methods = new ArrayList<Method>();
        for (Element m : children(node, XMLConstants.METHOD)) {
            // Each method records the element that owns it and gets its own parameters from its
            // nested Parameter tags.
            Method method = new Method(element, m.getAttribute(XMLConstants.NAME), m.getAttribute(XMLConstants.COLLECTION),
                    m.getAttribute(XMLConstants.TYPE));
            method.setParameters(readParameters(m));
            methods.add(method);
        }
        return methods;
    }

    /**
     * Parses the file and checks the root tag.
     */
    private Element readDocument(String rootTag) throws XMLParseException {
        Document document;
        try {
            // A value starting with "file:" is parsed as a URI, so escapes such as %20 are
            // decoded; any other value is taken as a path.
            File file = uri.startsWith("file:") ? new File(new URI(uri)) : new File(uri);
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            // Diagram files declare no DTD, so one that does is refused rather than resolved.
            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            // The factory defaults leave parsing namespace-unaware and non-validating, and
            // elements are then matched by plain tag name.
            document = factory.newDocumentBuilder().parse(file);
        } catch (Exception e) {
            // Any failure, from a bad URI to an I/O or XML syntax error, becomes an
            // XMLParseException that carries only the message, not the cause.
            throw new XMLParseException("Unable to parse " + uri + ": " + e.getMessage());
        }
        Element root = document.getDocumentElement();
        // The check is on the tag name, so a policy file given to getSchema, for example, fails
        // here with both names in the message.
        if (!root.getTagName().equals(rootTag)) {
            throw new XMLParseException("Expected " + rootTag + " but found " + root.getTagName());
        }
        return root;
    }

    /**
     * Reads one model element with the parts its writer writes inside it (but not its
     * relationships), adds it to its parent and reads the elements nested in it.
     */
    private ModelElement readElement(Element node, PropertyAwareObject parent) throws XMLParseException {
        String tag = node.getTagName();
        UUID id;
        try {
            // UUID.fromString throws IllegalArgumentException on a missing (empty) or malformed
            // id, and it is rethrown with the tag and the bad value.
            id = UUID.fromString(node.getAttribute(XMLConstants.ID));
        } catch (IllegalArgumentException e) {
            throw new XMLParseException("Invalid id in " + tag + ": " + node.getAttribute(XMLConstants.ID));
        }
        String name = node.getAttribute(XMLConstants.NAME);
        Rectangle bounds = readBounds(node);
        // Only top-level elements get their schema; nested protocol elements get null here and
        // take their parent through their own constructors.
        Schema schema = (parent instanceof Schema) ? (Schema) parent : null;
        boolean protocol = type.equals(Schema.DiagramType.PROTOCOL);
        ModelElement element;

        // The branch order matters: Agent and Role tags are first tried as protocol classes, so in
        // a protocol diagram they never reach the domain Agent or Role branches below.
        if (tag.equals(XMLConstants.GOAL) || tag.equals(XMLConstants.SOFT_GOAL)) {
            String number = node.getAttribute(XMLConstants.NUMBER);
            // Preference is required; a Goal or SoftGoal tag without a numeric preference fails
            // the whole file.
            double preference = doubleAttribute(node, XMLConstants.PREFERENCE);
            // Goal and SoftGoal share every field read here; only the class built differs.
            Goal goal = tag.equals(XMLConstants.GOAL) ? new Goal(id, name, number, preference, bounds, schema)
                    : new SoftGoal(id, name, number, preference, bounds, schema);
            goal.setDefinition(node.getAttribute(XMLConstants.DEFINITION));
            goal.setDescription(node.getAttribute(XMLConstants.DESCRIPTION));
            goal.setColor(node.getAttribute(XMLConstants.COLOR));
            goal.getParameters().addAll(readParameters(node));
            element = goal;
        } else if (tag.equals(XMLConstants.AGENT) && protocol) {
            // In a protocol diagram agents and roles become protocol classes, whose Stop children
            // are read by the recursion below.
            element = new AgentClass(id, name, bounds, schema);
        } else if (tag.equals(XMLConstants.ROLE) && protocol) {
            element = new RoleClass(id, name, bounds, schema);
        } else if (tag.equals(XMLConstants.AGENT)) {
            Agent agent = new Agent(id, name, bounds, schema);
            readDomainParts(node, agent);
            // Agents read the same domain parts as actors and objects, plus their qualities.
            for (Element q : children(node, XMLConstants.QUALITY)) {
                // Each quality needs a numeric probability; its goal and parameter are kept as the
                // strings written.
                agent.addQuality(new Quality(doubleAttribute(q, XMLConstants.PROBABILITY), q.getAttribute("Goal"),
                        q.getAttribute(XMLConstants.PARAMETER)));
            }
            element = agent;
        } else if (tag.equals(XMLConstants.ACTOR)) {
            Actor actor = new Actor(id, name, bounds, schema);
            readDomainParts(node, actor);
            element = actor;
        } else if (tag.equals(XMLConstants.OBJECT)) {
            DomainObject object = new DomainObject(id, name, bounds, schema);
            readDomainParts(node, object);
            element = object;
        } else if (tag.equals(XMLConstants.CAPABILITY)) {
            Capability capability = new Capability(id, name, bounds, schema);
            // Capabilities read attributes and failures but no constraints or methods, unlike the
            // domain elements above.
            for (Element att : children(node, XMLConstants.ATTRIBUTE)) {
                capability.addAttribute(new Attribute(att.getAttribute(XMLConstants.NAME),
                        att.getAttribute(XMLConstants.COLLECTION), att.getAttribute(XMLConstants.TYPE),
                        att.getAttribute(XMLConstants.INITIAL_VALUE)));
            }
            for (Element f : children(node, XMLConstants.FAILURE)) {
                capability.addFailure(new Failure(doubleAttribute(f, XMLConstants.PROBABILITY), f.getAttribute("Goal"),
                        f.getAttribute(XMLConstants.PARAMETER), f.getAttribute("Agent")));
            }
            element = capability;
        } else if (tag.equals(XMLConstants.ROLE)) {
            // Roles, organizations and plans are read with id, name and bounds only; any other
            // children are left to the second pass.
            element = new Role(id, name, bounds, schema);
        } else if (tag.equals(XMLConstants.ORGANIZATION)) {
            element = new Organization(id, name, bounds, schema);
        } else if (tag.equals(XMLConstants.PLAN)) {
            element = new Plan(id, name, bounds, schema);
        } else if (tag.equals(XMLConstants.ACTION)) {
            // A top-level Action is a capability action, whose methods are read the way a domain
            // element's are.
            CapabilityAction action = new CapabilityAction(id, name, bounds, schema);
            action.getMethods().addAll(readMethods(node, action));
            element = action;
        } else if (tag.equals(XMLConstants.SERVICE)) {
            Service service = new Service(id, name, bounds, schema);
            for (Element op : children(node, XMLConstants.OPERATOR)) {
                service.setOperation(op.getAttribute(XMLConstants.NAME));
            }
            for (Element op : children(node, XMLConstants.OPERATION)) {
                // Each operation is rebuilt from flat attributes: precondition and postcondition
                // make its Condition, protocol and event make its Connector, and the event starts
                // with an empty parameter list.
                Operation operation = new Operation(service, op.getAttribute(XMLConstants.NAME));
                operation.setCondition(new Condition(op.getAttribute(XMLConstants.PRECONDITION),
                        op.getAttribute(XMLConstants.POSTCONDITION)));
                operation.setConnectors(new Connector(op.getAttribute(XMLConstants.PROTOCOL),
                        new Event(op.getAttribute(XMLConstants.EVENT), null)));
                operation.getParameters().addAll(readParameters(op));
                // Operations go straight into the service's list, in document order.
                service.getOperations().add(operation);
            }
            element = service;
        } else if (tag.equals(XMLConstants.STATE)) {
            State state = new State(id, name, bounds, schema);
            for (Element a : children(node, XMLConstants.ACTION)) {
                // Action children of a state are read only here; the same Action tag at top level
                // becomes a CapabilityAction in the branch above.
                Action action = new Action(state, a.getAttribute(XMLConstants.NAME), a.getAttribute(XMLConstants.RESULT));
                action.getParameters().addAll(readParameters(a));
                // Actions are added straight to the list, so no CHILD change fires on the state
                // while the file loads.
                state.getActions().add(action);
            }
            element = state;
        } else if (tag.equals(XMLConstants.START_STATE)) {
            // Start and end states carry no parts of their own; their transitions come from the
            // second pass.
            element = new StartState(id, name, bounds, schema);
        } else if (tag.equals(XMLConstants.END_STATE)) {
            element = new EndState(id, name, bounds, schema);
        } else if (tag.equals(XMLConstants.ALTERNATIVE)) {
            // Frames and tags take the raw parent, which is the Schema at top level or the
            // enclosing element when nested.
            element = new Alternative(id, name, bounds, parent);
        } else if (tag.equals(XMLConstants.LOOP)) {
            element = new Loop(id, name, bounds, parent);
        } else if (tag.equals(XMLConstants.REFERENCE)) {
            element = new Reference(id, name, bounds, parent);
        } else if (tag.equals(XMLConstants.TAG)) {
            element = new Tag(id, name, bounds, parent);
        } else if (tag.equals(XMLConstants.MARKER) && parent instanceof Frame) {
            element = new Marker(id, name, bounds, (Frame) parent);
        } else if (tag.equals(XMLConstants.STOP) && parent instanceof ProtocolClass) {
            element = new Stop(id, name, bounds, (ProtocolClass) parent);
        } else {
            // Any tag not matched above ends the read here, with the diagram type in the message.
            throw new XMLParseException("Unexpected element " + tag + " in " + Schema.typeToString(type));
        }

        // The element is attached and recorded before its nested elements are read, so it comes
        // before them in the node map and is already in place when they attach to it.
        addToParent(element, parent);
        elements.put(id, element);
        // A duplicate id replaces the earlier entry in elements, so relationships naming that id
        // join the element read last.
        nodes.put(element, node);

        // The protocol elements nested in this one: stops of a class, markers, tags and frames of a frame.
        if (element instanceof ProtocolClass || element instanceof Frame) {
            // Only the six protocol tags recurse; relationships and other children are left for
            // the second pass or ignored.
            for (Element child : children(node, null)) {
                String childTag = child.getTagName();
                if (childTag.equals(XMLConstants.STOP) || childTag.equals(XMLConstants.MARKER)
                        || childTag.equals(XMLConstants.TAG) || childTag.equals(XMLConstants.ALTERNATIVE)
                        || childTag.equals(XMLConstants.LOOP) || childTag.equals(XMLConstants.REFERENCE)) {
                    // The new element becomes the parent, so stops attach to this class and
                    // markers, tags and frames to this frame, at any depth.
                    readElement(child, element);
                }
            }
        }
        return element;
    }

    /**
     * Reads a send or receive message of a transition.
     */
    private static Message readMessage(Element node) throws XMLParseException {
        // Only the first Performative child is used; its name and parameters become the Function.
        List<Element> performatives = children(node, XMLConstants.PERFORMATIVE);
        if (performatives.isEmpty()) {
            throw new XMLParseException("Message without " + XMLConstants.PERFORMATIVE);
        }
        // The parameter list read from the performative becomes the Function's own list, since
        // that constructor keeps the list it is given.
        Function function = new Function(readParameters(performatives.get(0)));
        function.setName(performatives.get(0).getAttribute(XMLConstants.NAME));
        return new Message(function, node.getAttribute(XMLConstants.AGENTS), node.getAttribute(XMLConstants.NAME));
    }

    /**
     * Reads one relationship written inside its parent element and joins it to both ends.
     */
    private void readRelationship(Element node, Relationship.RelationshipType relType, ModelElement parent)
            throws XMLParseException {
        // The child is named by the trimmed text of the first Child tag; a missing tag, a
        // malformed UUID and an id not read in the first pass all end in the same error.
        List<Element> childTags = children(node, XMLConstants.CHILD);
        ModelElement child = null;
        if (!childTags.isEmpty()) {
            try {
                child = elements.get(UUID.fromString(childTags.get(0).getTextContent().trim()));
            } catch (IllegalArgumentException e) {
                child = null;
            }
        }
        if (child == null) {
            throw new XMLParseException("Unknown child of " + node.getTagName() + " in " + parent.getName());
        }

        Relationship relationship;
        // Only these types carry extra data; every other type becomes a plain Relationship with
        // just its two ends and its type.
        switch (relType) {
            case ACHIEVES:
                AchieveRelationship achieves = new AchieveRelationship(parent, child, relType);
                // Score is required for achieves and supports links; a missing score fails the
                // read.
                achieves.setScore(doubleAttribute(node, XMLConstants.SCORE));
                relationship = achieves;
                break;
            case SUPPORTS:
                SupportsRelationship supports = new SupportsRelationship(parent, child, relType);
                supports.setScore(doubleAttribute(node, XMLConstants.SCORE));
                relationship = supports;
                break;
            case TRIGGERS:
            case NEGATIVE_TRIGGERS:
                TriggerRelationship trigger = new TriggerRelationship(parent, child, relType);
                // Min and max are kept as strings, empty when absent.
                trigger.setMin(node.getAttribute(XMLConstants.MIN));
                trigger.setMax(node.getAttribute(XMLConstants.MAX));
                trigger.getParameters().addAll(readParameters(node));
                relationship = trigger;
                break;
            case ASYNCHRONOUS:
            case SYNCHRONOUS:
                // Synchronous and asynchronous messages share one class and keep relType to tell
                // them apart.
                ProtocolMessage message = new ProtocolMessage(parent, child, relType);
                message.getParameters().addAll(readParameters(node));
                // A message location is optional, but once X is present, Y must be present too.
                if (node.hasAttribute(XMLConstants.X)) {
                    message.setLocation(new Point(intAttribute(node, XMLConstants.X), intAttribute(node, XMLConstants.Y)));
                }
                relationship = message;
                break;
            case TRANSITION:
                // Transition sets its type to TRANSITION itself, so relType is not passed on.
                Transition transition = new Transition(parent, child);
                // A transition without a guard attribute gets an empty guard, which is also a new
                // transition's default.
                transition.setGuard(node.getAttribute(XMLConstants.GUARD));
                for (Element m : children(node, XMLConstants.MESSAGE)) {
                    Message msg = readMessage(m);
                    // Any name other than "recv" is taken as a sent message; when several messages
                    // of one kind are present, the last one read wins.
                    if ("recv".equals(msg.getName())) {
                        transition.setRecvMsg(msg);
                    } else {
                        transition.setSendMsg(msg);
                    }
                }
                relationship = transition;
                break;
            default:
                relationship = new Relationship(parent, child, relType);
        }

        // Names of achieves, supports, triggers, messages, protocols and associations.
        if (node.hasAttribute(XMLConstants.NAME)) {
            relationship.setName(node.getAttribute(XMLConstants.NAME));
        }
        // Roles and multiplicities never set are written as "null"; they stay unset.
        if (node.hasAttribute(XMLConstants.ROLE_SRC) && !"null".equals(node.getAttribute(XMLConstants.ROLE_SRC))) {
            relationship.setSrcRole(node.getAttribute(XMLConstants.ROLE_SRC));
        }
        if (node.hasAttribute(XMLConstants.ROLE_DEST) && !"null".equals(node.getAttribute(XMLConstants.ROLE_DEST))) {
            relationship.setDestRole(node.getAttribute(XMLConstants.ROLE_DEST));
        }
        if (node.hasAttribute(XMLConstants.MULTIPLICITY_SRC)
                && !"null".equals(node.getAttribute(XMLConstants.MULTIPLICITY_SRC))) {
            relationship.setSrcMultiplicity(node.getAttribute(XMLConstants.MULTIPLICITY_SRC));
        }
        if (node.hasAttribute(XMLConstants.MULTIPLICITY_DEST)
                && !"null".equals(node.getAttribute(XMLConstants.MULTIPLICITY_DEST))) {
            relationship.setDestMultiplicity(node.getAttribute(XMLConstants.MULTIPLICITY_DEST));
        }
        for (Element value : children(node, XMLConstants.GOAL_VALUE)) {
            double linkValue;
            try {
                // Each GoalValue holds a number as text: " 0.5 " trims and parses to 0.5 and is
                // set, while "0" leaves the link value untouched.
                linkValue = Double.parseDouble(value.getTextContent().trim());
            } catch (NumberFormatException e) {
                throw new XMLParseException("Invalid " + XMLConstants.GOAL_VALUE + ": " + value.getTextContent());
            }
            // The default value leaves the name empty, as a new link has it.
            if (linkValue != 0) {
                relationship.setLinkValue(linkValue);
            }
        }
        List<Element> bendpoints = children(node, XMLConstants.BEND_POINT);
        // Bendpoints are inserted at their document position, so index i of the list matches the
        // i-th BendPoint tag.
        for (int i = 0; i < bendpoints.size(); i++) {
            relationship.addBendpoint(i, new Point(intAttribute(bendpoints.get(i), XMLConstants.X),
                    intAttribute(bendpoints.get(i), XMLConstants.Y)));
        }

        // Both ends are joined last, so a relationship that fails to parse is never attached to
        // either element.
        parent.addSrcRelationship(relationship);
        child.addDestRelationship(relationship);
    }
}
