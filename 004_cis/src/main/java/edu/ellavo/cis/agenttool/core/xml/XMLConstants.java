/*
 * Gathers fixed strings for XML text: a declaration header, a version value, and a long list of
 * element and attribute names. The class is final and its constructor is private, so it only holds
 * static fields. XML names are case-sensitive, so each value must be matched exactly, including
 * its mix of capitals.
 */
package edu.ellavo.cis.agenttool.core.xml;

public final class XMLConstants {
    
    /**
     * Blocks creating instances, since only the static fields are meant to be used.
     */
    private XMLConstants() {}

    /**
     * Declares UTF-8 and ends with CR LF. Text written after this header must really be UTF-8
     * encoded for the declaration to be true.
     */
    public final static String XML_HEADER = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n";
    /**
     * Kept as a String, so comparisons with it are on the text: "1.10" would not equal it.
     */
    public final static String CURRENT_VERSION = "1.1";

    public final static String ID = "id";
    public final static String EMBEDDED = "embedded";
    public final static String TYPE = "type";
    public final static String NAME = "name";
    public final static String DEFINITION = "definition";
    public final static String DESCRIPTION = "description";
    public final static String PRECONDITION = "precondition";
    public final static String POSTCONDITION = "postcondition";
    public final static String PREFERENCE = "preference";
    public final static String ACHIEVES = "achieves";
    public final static String CONSTRAINT = "constraint";
    public final static String GUARD = "guard";
    /**
     * The constant is named PRECEDENCE, but the value written is "precedes"; only the value ever
     * appears in XML.
     */
    public final static String PRECEDENCE = "precedes";
    /**
     * Capitalized, unlike most of its neighbors; the case of each value is part of the name.
     */
    public final static String PARTIAL_ORDERING = "PartialOrdering";
    public final static String CHILD = "child";
    public final static String PARAMETER = "parameter";
    public final static String INHERITS = "inherits";
    public final static String ATTRIBUTE = "attribute";
    public final static String GOAL_VALUE = "goalValue";
    public final static String VALUE = "value";
    public final static String RESULT = "result";
    public final static String REQUIRES = "requires";
    public final static String PROVIDES = "provides";
    public final static String POSSESSES = "possesses";
    public final static String DEPENDS = "depends";
    public final static String PERFORMS = "performs";
    public final static String REFERENCE = "Reference";
    public final static String SECOND = "second";
    public final static String FIRST = "first";
    public final static String SYNCHRONOUS = "synchronous";
    public final static String ASYNCHRONOUS = "asynchronous";
    public final static String TRANSITION = "transition";
    /**
     * The value is "InternalState", not "State", even though the constant is called STATE.
     */
    public final static String STATE = "InternalState";
    public final static String START_STATE = "StartState";
    public final static String END_STATE = "EndState";
    public final static String PLAYS = "plays";
    public final static String USES = "uses";
    public final static String SUPPORTS = "supports";
    public final static String COMPOSITE = "composite";
    public final static String ASSOCIATION = "association";
    public final static String ASSOCIATION_DIRECTED = "association_directed";
    public final static String ROLE_SRC = "role_src";
    public final static String ROLE_DEST = "role_dest";
    public final static String MULTIPLICITY_SRC = "multiplicity_src";
    public final static String MULTIPLICITY_DEST = "multiplicity_dest";
    public final static String PATTERN_SCOPE = "pattern_scope";
    public final static String PATTERN_NAME = "pattern_name";
    public final static String VERSION = "version";
    public final static String SERVICE = "Service";
    public final static String METHOD = "Method";
    public final static String GOAL = "Goal";
    /**
     * Separate from GOAL. It is also separate from SoftGoalSource.SOFT_GOAL, which is the sheet
     * category label "Goal".
     */
    public final static String SOFT_GOAL = "SoftGoal";
    public final static String AGENT = "Agent";
    public final static String ROLE = "Role";
    public final static String PLAN = "Plan";
    public final static String POLICY_SET = "PolicySet";
    public final static String POLICY = "Policy";
    public final static String CAPABILITY = "Capability";
    /**
     * The value is lowercase "protocol", while PROTOCOL_DIAGRAM's value starts with a capital.
     */
    public final static String PROTOCOL = "protocol";
    public final static String PERFORMATIVE = "Performative";
    public final static String ORGANIZATION = "Organization";
    public final static String OBJECT = "Object";
    public final static String ACTOR = "Actor";
    public final static String ACTION = "Action";
    public final static String TRIGGERS = "triggers";
    public final static String NEGATIVE_TRIGGERS = "negative_triggers";
    public final static String ALTERNATIVE = "Alternative";
    public final static String AND = "and";
    public final static String OR = "or";
    public final static String TAG = "Tag";
    public final static String AGENTS = "agents";
    public final static String ROLE_DIAGRAM = "RoleDiagram";
    public final static String AGENT_DIAGRAM = "AgentDiagram";
    public final static String CAPABILITY_DIAGRAM = "CapabilityDiagram";
    public final static String SERVICE_DIAGRAM = "ServiceDiagram";
    public final static String GOAL_DIAGRAM = "GoalDiagram";
    public final static String PROTOCOL_DIAGRAM = "ProtocolDiagram";
    public final static String PLAN_DIAGRAM = "PlanDiagram";
    /**
     * The value is shortened to "OrgDiagram", unlike the other diagram names, which spell the word
     * out in full.
     */
    public final static String ORGANIZATION_DIAGRAM = "OrgDiagram";
    public final static String DOMAIN_DIAGRAM = "DomainDiagram";
    public final static String VGM_DIAGRAM = "VGMDiagram";
    public final static String MESSAGE = "Message";
    public final static String FAILURE = "failure";
    public final static String STOP = "Stop";
    public final static String MARKER = "Marker";
    public final static String INITIAL_VALUE = "initial_value";

    /**
     * This second group includes layout names as well: bend point, color, width, height and the x
     * and y position.
     */
    public final static String OPERATION = "operation";
    public final static String EVENT = "event";
    public final static String BEND_POINT = "bendpoint";
    public final static String COLOR = "color";
    public final static String HEIGHT = "height";
    public final static String WIDTH = "width";
    public final static String X = "x";
    public final static String Y = "y";
    /**
     * The lowercase "max" and "min" here are separate strings from the "MAX" and "MIN" ids that
     * TriggerSource uses in the property sheet.
     */
    public final static String MAX = "max";
    public final static String MIN = "min";
    public final static String PROBABILITY = "probability";
    public final static String QUALITY = "quality";
    public final static String SCORE = "score";
    public final static String QUANTIFIER = "quantifier";
    public final static String LOOP = "Loop";
    public final static String COUNTERS = "counters";
    public final static String COLLECTION = "collection";
    public final static String AGGREGATE = "aggregate";
    public final static String OPERATOR = "operator";
    public final static String PREDICATE = "Predicate";
    /**
     * Lowercase "number", distinct from the property-sheet id "NUMBER" in SoftGoalSource.
     */
    public final static String NUMBER = "number";
    
}
