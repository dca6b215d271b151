package edu.ellavo.cis.agenttool.core.xml;

import edu.ellavo.cis.agenttool.core.model.AchieveRelationship;
import edu.ellavo.cis.agenttool.core.model.Goal;
import edu.ellavo.cis.agenttool.core.model.ModelElement;
import edu.ellavo.cis.agenttool.core.model.Parameter;
import edu.ellavo.cis.agenttool.core.model.Relationship;
import edu.ellavo.cis.agenttool.core.model.SupportsRelationship;
import edu.ellavo.cis.agenttool.core.model.capability.Method;
import edu.ellavo.cis.agenttool.core.model.domain.Attribute;
import edu.ellavo.cis.agenttool.core.model.domain.Failure;
import edu.ellavo.cis.agenttool.core.model.domain.Quality;
import edu.ellavo.cis.agenttool.core.model.goal.TriggerRelationship;
import edu.ellavo.cis.agenttool.core.model.plan.Action;
import edu.ellavo.cis.agenttool.core.model.plan.Function;
import edu.ellavo.cis.agenttool.core.model.plan.Message;
import edu.ellavo.cis.agenttool.core.model.plan.Transition;
import edu.ellavo.cis.agenttool.core.model.protocol.ProtocolMessage;
import edu.ellavo.cis.agenttool.core.model.service.Operation;

import java.util.List;

import org.eclipse.draw2d.geometry.Point;

/**
 * Builds XML text by string concatenation for model elements, relationships and their nested
 * lists. Each method returns a fragment with tab indentation and CRLF line endings, ready to be
 * joined in document order by the caller.
 */
public final class XMLWriter {

    /**
     * No instances; every member is static.
     */
    private XMLWriter() {
        // Do nothing by default
    }

    /**
     * Generates the closing tab for the given element. The appropriate combination of "/" for the tag and "<" and ">" for the delimiters
     * will be inserted.
     * @param elementName The name of the element whose tab needs to be closed.
     * @return The string closing the element tab.
     */
    public static String closeElement(final String elementName) {
        // Defaults to one tab, matching the single-argument openElement, so opened and closed tags
        // line up.
        return closeElement(elementName, 1);
    }

    /**
     * Generates the closing tab for the given element with the given tab level. The appropriate combination of "/" for the tag and "<"
     * and ">" for the delimiters will be inserted.
     * @param elementName The name of the element whose tab needs to be closed.
     * @param numTabs The number of tabs to preface the tag.
     * @return The string closing the element tab.
     */
    public static String closeElement(final String elementName, final int numTabs) {
        final StringBuilder xml = new StringBuilder();

        // A non-positive numTabs produces an unindented closing tag.
        for (int x = 0; x < numTabs; x++) {
            xml.append("\t");
        }

        xml.append("</");
        xml.append(elementName);
        // Every line ends with CRLF regardless of platform; all writers here follow the same
        // convention.
        xml.append(">\r\n");

        return xml.toString();
    }

    /**
     * Escapes the given text by replacing characters with their appropriate XML code.
     * @param text The text to escape.
     * @return The text with escaped characters, or "No" if the text is null.
     */
    public static String escapeXML(final String text) {
        String escaped; 

        // A null value is written as the literal text "No", so a reader sees "No" and cannot tell
        // it apart from a field whose real value was "No".
        if (text == null) {
            escaped = "No";
        } else {

            // Ampersands must be escaped first; escaping them after the other replacements would
            // turn "&lt;" into "&amp;lt;" and double-escape every entity already produced.
            escaped = text.replace("&", "&amp;");
            escaped = escaped.replace("<", "&lt;");
            escaped = escaped.replace(">", "&gt;");
            // Both quote characters are escaped, so the result is safe inside an attribute
            // delimited by either double or single quotes.
            escaped = escaped.replace("\"", "&quot;");
            escaped = escaped.replace("'", "&apos;");
        }

        return escaped;
    }

    /**
     * Generates the opening tab for the given element, using the id and name, and location information from the element. The appropriate
     * combination of "/" for the tag and "<" and ">" for the delimiters will be inserted. The attributes will be quoted in the same
     * fashion.
     * @param elementName The name of the element to open.
     * @param element The element object from which the id, name, and location will be extracted.
     * @return A string containing the open tab for the element.
     */
    public static String openElement(final String elementName, final ModelElement element) {
        // One tab of indentation by default, the same as closeElement(String).
        return openElement(elementName, element, 1);
    }

    /**
     * Generates the opening tab for the given element, using the id and name, and location information from the element. The appropriate
     * combination of "/" for the tag and "<" and ">" for the delimiters will be inserted. The attributes will be quoted in the same
     * fashion. The number of tab characters specified will be inserted prior to the tag.
     * @param elementName The name of the element to open.
     * @param element The element object from which the id, name, and location will be extracted.
     * @param numTabs The number of tab characters to insert prior to the element tab.
     * @return A string containing the open tab for the element.
     */
    public static String openElement(final String elementName, final ModelElement element, final int numTabs) {
        final StringBuilder xml = new StringBuilder();
        String tabbing = "";

        // numTabs of zero or less yields no indentation, not an error.
        for (int x = 0; x < numTabs; x++) {
            tabbing += "\t";
        }

        // Goals and soft goals carry extra attributes: number, preference, definition, description
        // and color. Every other type gets only id, name and bounds. The cast to Goal relies on
        // these two types always being Goal objects.
        switch (element.getType()) {
            case GOAL:
            case SOFT_GOAL:
                final Goal goal = (Goal) element;

                xml.append(tabbing + "<");
                xml.append(elementName);
                xml.append(" ");
                xml.append("id");
                xml.append("=\"");
                // The id is written unescaped and must be non-null; a null id throws rather than
                // producing "No".
                xml.append(goal.getId().toString());
                xml.append("\" ");
                xml.append("name");
                xml.append("=\"");
                xml.append(escapeXML(goal.getName()));
                xml.append("\" ");
                xml.append("number");
                xml.append("=\"");
                xml.append(goal.getNumber());
                xml.append("\" ");
                xml.append("preference");
                xml.append("=\"");
                xml.append(goal.getPreference());
                xml.append("\" ");
                xml.append("x");
                xml.append("=\"");
                xml.append(goal.getBounds().x);
                xml.append("\" ");
                xml.append("y");
                xml.append("=\"");
                xml.append(goal.getBounds().y);
                xml.append("\" ");
                xml.append("width");
                xml.append("=\"");
                xml.append(goal.getBounds().width);
                xml.append("\" ");
                xml.append("height");
                xml.append("=\"");
                xml.append(goal.getBounds().height);
                xml.append("\" ");
                xml.append("definition");
                xml.append("=\"");
                xml.append(escapeXML(goal.getDefinition()));
                xml.append("\" ");
                xml.append("description");
                xml.append("=\"");
                xml.append(escapeXML(goal.getDescription()));
                xml.append("\" ");
                xml.append("color");
                xml.append("=\"");
                xml.append(escapeXML(goal.getColor()));
                xml.append("\"");
                xml.append(">\r\n");

                break;
            default:
                xml.append(tabbing + "<");
                xml.append(elementName);
                xml.append(" ");
                xml.append("id");
                xml.append("=\"");
                xml.append(element.getId().toString());
                xml.append("\" ");
                xml.append("name");
                xml.append("=\"");
                xml.append(escapeXML(element.getName()));
                xml.append("\" ");
                xml.append("x");
                xml.append("=\"");
                xml.append(element.getBounds().x);
                xml.append("\" ");
                xml.append("y");
                xml.append("=\"");
                xml.append(element.getBounds().y);
                xml.append("\" ");
                xml.append("width");
                xml.append("=\"");
                xml.append(element.getBounds().width);
                xml.append("\" ");
                xml.append("height");
                xml.append("=\"");
                xml.append(element.getBounds().height);
                xml.append("\">\r\n");
        }

        return xml.toString();
    }

    /**
     * Writes XML corresponding to the given list of actions.
     * @param actions The actions to convert to XML.
     * @return The XML formatted list of actions.
     */
    public static String writeActions(final List<Action> actions) {
        final StringBuilder xml = new StringBuilder();

        for (Action action : actions) {
            xml.append(openAction(action));
            // Action parameters go three tabs deep, one level inside the two-tab Action tag.
            xml.append(writeParameters(action.getParameters(), 3));
            xml.append(closeAction());
        }

        return xml.toString();
    }

    /**
     * Writes XML corresponding to the list of attribute objects passed in.
     * @param attributes The list of attributes to convert to XML.
     * @return The XML formatted list of attributes.
     */
    public static String writeAttributes(final List<Attribute> attributes) {
        final StringBuilder xml = new StringBuilder();
        
        // Each attribute is one self-closed element; an empty list writes nothing.
        for (Attribute att : attributes) {
            xml.append("\t\t<");
            xml.append("attribute");
            xml.append(" ");
            xml.append("name");
            xml.append("=\"");
            xml.append(escapeXML(att.getName()));
            xml.append("\" ");
            xml.append("collection");
            xml.append("=\"");
            xml.append(escapeXML(att.getCollection()));
            xml.append("\" ");
            xml.append("type");
            xml.append("=\"");
            xml.append(escapeXML(att.getType()));
            xml.append("\" ");
            xml.append("initial_value");
            xml.append("=\"");
            xml.append(escapeXML(att.getInitialValue()));
            xml.append("\"/>\r\n");
        }
        
        return xml.toString();
    }

    /**
     * Writes XML corresponding to a list of failure objects.
     * @param failures The failures to be converted to XML.
     * @return The XML formatted list of failures.
     */
    public static String writeFailures(final List<Failure> failures) {
        final StringBuilder xml = new StringBuilder();

        for (Failure fai : failures) {
            xml.append("\t\t<");
            xml.append("failure");
            xml.append(" ");
            xml.append("probability");
            xml.append("=\"");
            // The probability is formatted with Double.toString. For example, 0.5 is written as
            // "0.5", and 1e-4 becomes "1.0E-4", which a reader must parse as a double.
            xml.append(escapeXML(Double.toString(fai.getProbability())));
            xml.append("\" ");
            // Attribute names here are case-sensitive as written ("Goal", "Agent"). A reader must
            // match this exact casing.
            xml.append("Goal");
            xml.append("=\"");
            xml.append(escapeXML(fai.getGoal()));
            xml.append("\" ");
            xml.append("parameter");
            xml.append("=\"");
            // getGoaParameter is used as named. Its value fills the "parameter" attribute.
            xml.append(escapeXML(fai.getGoaParameter()));
            xml.append("\" ");
            xml.append("Agent");
            xml.append("=\"");
            xml.append(escapeXML(fai.getAgent()));
            xml.append("\"/>\r\n");
        }

        return xml.toString();
    }

    /**
     * Writes XML corresponding to a list of quality objects.
     * @param qualities The qualities to be converted to XML.
     * @return The XML formatted list of qualities.
     */
    public static String writeQualities(final List<Quality> qualities) {
        final StringBuilder xml = new StringBuilder();

        for (Quality q : qualities) {
            xml.append("\t\t<");
            xml.append("quality");
            xml.append(" ");
            xml.append("probability");
            xml.append("=\"");
            // The same Double.toString formatting as failures. Qualities have no Agent attribute.
            xml.append(escapeXML(Double.toString(q.getProbability())));
            xml.append("\" ");
            xml.append("Goal");
            xml.append("=\"");
            xml.append(escapeXML(q.getGoal()));
            xml.append("\" ");
            xml.append("parameter");
            xml.append("=\"");
            xml.append(escapeXML(q.getGoaParameter()));
            xml.append("\"/>\r\n");
        }

        return xml.toString();
    }

    /**
     * Writes XML corresponding to the given list of operations. Includes their pre- and post-conditions, as well as their parameters.
     * Also includes the event and protocol of each operation's connectors.
     * @param operations The operations to convert to XML.
     * @return The XML formatted list of operations.
     */
    public static String writeOperations(final List<Operation> operations) {
        final StringBuilder xml = new StringBuilder();

        for (Operation oper : operations) {
            // Null entries in the operation list are skipped silently. Other writers here have no
            // such check and throw on null entries.
            if (oper != null) {
                xml.append("\t\t<");
                xml.append("operation");
                xml.append(" ");
                xml.append("name");
                xml.append("=\"");
                xml.append(escapeXML(oper.getName()));
                xml.append("\" ");
                xml.append("precondition");
                xml.append("=\"");
                // getCondition() must be non-null; pre- and postcondition text may be null, and
                // each is then written as "No".
                xml.append(escapeXML(oper.getCondition().getPrecondition()));
                xml.append("\" ");
                xml.append("postcondition");
                xml.append("=\"");
                xml.append(escapeXML(oper.getCondition().getPostcondition()));
                xml.append("\" ");
                xml.append("event");
                xml.append("=\"");
                // The connectors object and its event must be non-null. Only the event's name is
                // stored, not its id.
                xml.append(escapeXML(oper.getConnectors().getEvent().getName()));
                xml.append("\" ");
                xml.append("protocol");
                xml.append("=\"");
                xml.append(escapeXML(oper.getConnectors().getProtocol()));
                xml.append("\">\r\n");

                xml.append(writeParameters(oper.getParameters(), 3));

                xml.append("\t\t</");
                xml.append("operation");
                xml.append(">\r\n");
            }
        }

        return xml.toString();
    }

    /**
     * Writes XML corresponding to the given String.
     * @param operator The string to convert to XML.
     * @return The XML formatted operator.
     */
    public static String writeOperator(String operator) {
        // Writes one self-closed operator element; a null operator becomes name="No".
        final StringBuilder xml = new StringBuilder();
            xml.append("\t\t<");
            xml.append("operator");
            xml.append(" ");
            xml.append("name");
            xml.append("=\"");
            xml.append(escapeXML(operator));
            xml.append("\"/>\r\n");
       
        return xml.toString();
    }
    /**
     * Writes XML corresponding to the given list of constraints.
     * @param constraints The constraints to convert to XML.
     * @return The XML formatted list of constraints.
     */
    public static String writeConstraints(final List<String> constraints) {
        final StringBuilder xml = new StringBuilder();

        for (String con : constraints) {
            xml.append("\t\t<");
            xml.append("constraint");
            xml.append(" ");
            xml.append("name");
            xml.append("=\"");
            xml.append(escapeXML(con));
            xml.append("\"/>\r\n");
        }

        return xml.toString();
    }

    /**
     * Write the XML corresponding to the given list of method objects.
     * @param methods The methods to be converted to XML.
     * @return The XML representation of the methods.
     */
    public static String writeMethods(final List<Method> methods) {
        final StringBuilder xml = new StringBuilder();

        for (Method method : methods) {
            xml.append("\t\t<");
            // The element name "Method" is capitalised, unlike "attribute" and "parameter". A
            // reader must use this exact spelling.
            xml.append("Method");
            xml.append(" ");
            xml.append("name");
            xml.append("=\"");
            xml.append(escapeXML(method.getName()));
            xml.append("\" ");
            xml.append("collection");
            xml.append("=\"");
            xml.append(escapeXML(method.getCollection()));
            xml.append("\" ");
            xml.append("type");
            xml.append("=\"");
            xml.append(escapeXML(method.getType()));
            xml.append("\">\r\n");

            xml.append(writeParameters(method.getParameters(), 3));

            xml.append("\t\t</");
            xml.append("Method");
            xml.append(">\r\n");
        }

        return xml.toString();
    }

    /**
     * Write the XML for the given list of parameter objects.Uses 3 tab characters as indentation.
     * @param parameters The parameters to be written as XML.
     * @return The desired XML.
     * @see edu.ellavo.cis.agenttool.core.xml.XMLWriter#writeParameters(java.util.List, int)
     */
    public static String writeParameters(final List<Parameter> parameters) {
        // Fixes indentation at three tabs, the depth used under two-tab parent elements.
        return writeParameters(parameters, 3);
    }

    /**
     * Writes XML corresponding to the list of plan goals passed in.
     * @param goals The list of goals to convert to XML.
     * @return The XML formatted list of plan goals.
     */
    public static String writePlanGoals(final List<String> goals) {
        final StringBuilder xml = new StringBuilder();

        for (String goal : goals) {
            // Plan goals sit at one tab, shallower than the two-tab lists written by the other
            // methods.
            xml.append("\t<");
            xml.append("Goal");
            xml.append(" ");
            xml.append("name");
            xml.append("=\"");
            xml.append(escapeXML(goal));
            xml.append("\"/>\r\n");
        }

        return xml.toString();
    }

    /**
     * Write the XML corresponding to the given list of relationship objects.
     * @param srcRelationships The relationships to be converted to XML.
     * @return The XML representation of this relationship list.
     */
    public static String writeRelationships(final List<Relationship> srcRelationships) {
        final StringBuilder xml = new StringBuilder();

        for (Relationship relationship : srcRelationships) {
            // Every relationship element starts at two tabs; its child lines from writeChild sit
            // at three.
            xml.append("\t\t<");

            switch (relationship.getType()) {
                case ACHIEVES:
                    xml.append("achieves");
                    xml.append(" ");
                    xml.append("name");
                    xml.append("=\"");
                    // An unnamed achieves relationship is written with the name "achieves", so an
                    // empty name never reaches the file. getName() must not return null here, or
                    // this length check throws.
                    if (relationship.getName().length() == 0) {
                        xml.append(escapeXML("achieves"));
                    } else {
						xml.append(escapeXML(relationship.getName()));
					}
                    xml.append("\" ");
                    xml.append("score");
                    xml.append("=\"");
                    // Only ACHIEVES relationships are cast to AchieveRelationship. If this case
                    // receives any other subclass, a ClassCastException aborts the whole list.
                    xml.append(escapeXML(((AchieveRelationship) relationship).getScore().toString()));
                    xml.append("\">\r\n");

                    xml.append(writeChild(relationship));

                    xml.append("\t\t</");
                    xml.append("achieves");
                    break;
                case AGGREGATE:
                    xml.append("aggregate");
                    xml.append(">\r\n");

                    xml.append(writeChild(relationship));

                    xml.append("\t\t</");
                    xml.append("aggregate");
                    break;
                case AND:
                    xml.append("and");
                    xml.append(">\r\n");

                    xml.append(writeChild(relationship));

                    xml.append("\t\t</");
                    xml.append("and");
                    break;
                case ASSOCIATION:
                    xml.append("association");
                    xml.append(" ");
                    xml.append("name");
                    xml.append("=\"");
                    xml.append(escapeXML(relationship.getName()));
                    xml.append("\"");
                    xml.append(" ");
                    xml.append("role_src");
                    xml.append("=\"");
                    // Roles and multiplicities pass through escapeXML, so a null value is written
                    // as "No".
                    xml.append(escapeXML(relationship.getSrcRole()));
                    xml.append("\"");
                    xml.append(" ");
                    xml.append("role_dest");
                    xml.append("=\"");
                    xml.append(escapeXML(relationship.getDestRole()));
                    xml.append("\"");
                    xml.append(" ");
                    xml.append("multiplicity_src");
                    xml.append("=\"");
                    xml.append(escapeXML(relationship.getSrcMultiplicity()));
                    xml.append("\"");
                    xml.append(" ");
                    xml.append("multiplicity_dest");
                    xml.append("=\"");
                    xml.append(escapeXML(relationship.getDestMultiplicity()));
                    xml.append("\"");
                    xml.append(">\r\n");

                    xml.append(writeChild(relationship));

                    xml.append("\t\t</");
                    xml.append("association");
                    break;
                case ASSOCIATION_DIRECTED:
                    xml.append("association_directed");
                    xml.append(" ");
                    xml.append("name");
                    xml.append("=\"");
                    xml.append(escapeXML(relationship.getName()));
                    xml.append("\"");
                    xml.append(" ");
                    xml.append("role_dest");
                    xml.append("=\"");
                    xml.append(escapeXML(relationship.getDestRole()));
                    xml.append("\"");
                    xml.append(" ");
                    xml.append("multiplicity_dest");
                    xml.append("=\"");
                    xml.append(escapeXML(relationship.getDestMultiplicity()));
                    xml.append("\"");
                    xml.append(">\r\n");

                    xml.append(writeChild(relationship));

                    xml.append("\t\t</");
                    xml.append("association_directed");
                    break;
                case ASYNCHRONOUS:
                    xml.append("asynchronous");
                    xml.append(" ");
                    xml.append("name");
                    xml.append("=\"");
                    xml.append(escapeXML(relationship.getName()));
                    xml.append("\"");
                    // Location attributes are optional. When getLocation() returns null, the
                    // element has only a name, and a reader must accept that.
                    if (relationship.getLocation() != null) {
                        xml.append(" ");
                        xml.append("x");
                        xml.append("=\"");
                        xml.append(relationship.getLocation().x);
                        xml.append("\" ");
                        xml.append("y");
                        xml.append("=\"");
                        xml.append(relationship.getLocation().y);
                        xml.append("\"");
                    }
                    xml.append(">\r\n");

                    xml.append(writeChild(relationship));
                    // Message parameters follow the child block inside the same element, indented
                    // three tabs.
                    xml.append(writeParameters(((ProtocolMessage) relationship).getParameters(), 3));

                    xml.append("\t\t</");
                    xml.append("asynchronous");
                    break;
                case COMPOSITE:
                    xml.append("composite");
                    xml.append(">\r\n");

                    xml.append(writeChild(relationship));

                    xml.append("\t\t</");
                    xml.append("composite");
                    break;
                case COUNTERS:
                    xml.append("counters");
                    xml.append(">\r\n");

                    xml.append(writeChild(relationship));

                    xml.append("\t\t</");
                    xml.append("counters");
                    break;
                case DEPENDS:
                    xml.append("depends");
                    xml.append(">\r\n");

                    xml.append(writeChild(relationship));

                    xml.append("\t\t</");
                    xml.append("depends");
                    break;
                case INHERITS:
                    xml.append("inherits");
                    xml.append(">\r\n");

                    xml.append(writeChild(relationship));

                    xml.append("\t\t</");
                    xml.append("inherits");
                    break;
                case NEGATIVE_TRIGGERS:
                    xml.append("negative_triggers");
                    xml.append(" ");
                    xml.append("name");
                    xml.append("=\"");
                    xml.append(escapeXML(relationship.getName()));
                    xml.append("\" ");
                    xml.append("min");
                    xml.append("=\"");
                    xml.append(escapeXML(((TriggerRelationship) relationship).getMin()));
                    xml.append("\" ");
                    xml.append("max");
                    xml.append("=\"");
                    xml.append(escapeXML(((TriggerRelationship) relationship).getMax()));
                    xml.append("\">\r\n");

                    xml.append(writeChild(relationship));
                    // Trigger parameters are written after the child block. Its min and max pass
                    // through escapeXML, so a null bound is written as "No".
                    xml.append(writeParameters(((TriggerRelationship) relationship).getParameters(), 3));

                    xml.append("\t\t</");
                    xml.append("negative_triggers");
                    break;
                case OR:
                    xml.append("or");
                    xml.append(">\r\n");

                    xml.append(writeChild(relationship));

                    xml.append("\t\t</");
                    xml.append("or");
                    break;
                case PERFORMS:
                    xml.append("performs");
                    xml.append(">\r\n");

                    xml.append(writeChild(relationship));

                    xml.append("\t\t</");
                    xml.append("performs");
                    break;
                case PLAYS:
                    xml.append("plays");
                    xml.append(">\r\n");

                    xml.append(writeChild(relationship));

                    xml.append("\t\t</");
                    xml.append("plays");
                    break;
                case POSSESSES:
                    xml.append("possesses");
                    xml.append(">\r\n");

                    xml.append(writeChild(relationship));

                    xml.append("\t\t</");
                    xml.append("possesses");
                    break;
                case PRECEDENCE:
                    xml.append("precedes");
                    xml.append(">\r\n");

                    xml.append(writeChild(relationship));

                    xml.append("\t\t</");
                    xml.append("precedes");
                    break;
                case PROTOCOL:
                    xml.append("protocol");
                    xml.append(" ");
                    xml.append("name");
                    xml.append("=\"");
                    xml.append(escapeXML(relationship.getName()));
                    xml.append("\">\r\n");

                    xml.append(writeChild(relationship));

                    xml.append("\t\t</");
                    xml.append("protocol");
                    break;
                case PROVIDES:
                    xml.append("provides");
                    xml.append(">\r\n");

                    xml.append(writeChild(relationship));

                    xml.append("\t\t</");
                    xml.append("provides");
                    break;
                case REQUIRES:
                    xml.append("requires");
                    xml.append(">\r\n");

                    xml.append(writeChild(relationship));

                    xml.append("\t\t</");
                    xml.append("requires");
                    break;
                case SUPPORTS:
                    xml.append("supports");
                    xml.append(" ");
                    xml.append("name");
                    xml.append("=\"");
                    // An empty name is replaced by "supports", as with achieves; a null name makes
                    // the length check throw before any escaping happens.
                    if (relationship.getName().length() == 0) {
                        xml.append(escapeXML("supports"));
                    } else {
                        xml.append(escapeXML(relationship.getName()));
                    }
                    xml.append("\" ");
                    xml.append("score");
                    xml.append("=\"");
                    // The score is taken from the relationship being written when it is a
                    // SupportsRelationship; otherwise a new one built from the parent, child and
                    // type supplies the default score.
                    xml.append(escapeXML((relationship instanceof SupportsRelationship
                            ? (SupportsRelationship) relationship
                            : new SupportsRelationship(relationship.getParent(), relationship.getChild(),
                                                       relationship.getType())).getScore().toString()));
                    xml.append("\">\r\n");

                    xml.append(writeChild(relationship));

                    xml.append("\t\t</");
                    xml.append("supports");
                    break;
                case SYNCHRONOUS:
                    xml.append("synchronous");
                    xml.append(" ");
                    xml.append("name");
                    xml.append("=\"");
                    xml.append(escapeXML(relationship.getName()));
                    xml.append("\"");
                    // As for asynchronous messages, x and y are omitted when no location is set.
                    if (relationship.getLocation() != null) {
                        xml.append(" ");
                        xml.append("x");
                        xml.append("=\"");
                        xml.append(relationship.getLocation().x);
                        xml.append("\" ");
                        xml.append("y");
                        xml.append("=\"");
                        xml.append(relationship.getLocation().y);
                        xml.append("\"");
                    }
                    xml.append(">\r\n");

                    xml.append(writeChild(relationship));
                    xml.append(writeParameters(((ProtocolMessage) relationship).getParameters(), 3));

                    xml.append("\t\t</");
                    xml.append("synchronous");
                    break;
                case TRANSITION:
                    xml.append("transition");
                    xml.append(" ");
                    xml.append("guard");
                    xml.append("=\"");
                    xml.append(escapeXML(((Transition) relationship).getGuard()));
                    xml.append("\">\r\n");

                    xml.append(writeChild(relationship));

                    xml.append("\t\t</");
                    xml.append("transition");
                    break;
                case TRIGGERS:
                    xml.append("triggers");
                    xml.append(" ");
                    xml.append("name");
                    xml.append("=\"");
                    xml.append(escapeXML(relationship.getName()));
                    xml.append("\" ");
                    xml.append("min");
                    xml.append("=\"");
                    xml.append(escapeXML(((TriggerRelationship) relationship).getMin()));
                    xml.append("\" ");
                    xml.append("max");
                    xml.append("=\"");
                    xml.append(escapeXML(((TriggerRelationship) relationship).getMax()));
                    xml.append("\">\r\n");

                    xml.append(writeChild(relationship));
                    xml.append(writeParameters(((TriggerRelationship) relationship).getParameters(), 3));

                    xml.append("\t\t</");
                    xml.append("triggers");
                    break;
                case USES:
                    xml.append("uses");
                    xml.append(">\r\n");

                    xml.append(writeChild(relationship));

                    xml.append("\t\t</");
                    xml.append("uses");
                    break;
                case VALUE:
                    xml.append("value");
                    xml.append(">\r\n");

                    xml.append(writeChild(relationship));

                    xml.append("\t\t</");
                    xml.append("value");
                    break;
                default:
                    // An unlisted relationship type aborts the whole write. Because output is only
                    // returned at the end, no partial XML comes back.
                    throw new IllegalArgumentException();
            }
            // Each case leaves its closing tag open ("\t\t</name"), and this shared line adds the
            // final ">" and line break. A new case must follow the same pattern, or its end tag
            // will be malformed.
            xml.append(">\r\n");
        }

        return xml.toString();
    }

    /**
     * This must stay paired with openAction: both use two tabs and the capitalised "Action".
     */
    private static String closeAction() {
        return "\t\t</Action>\r\n";
    }

    /**
     * Three tabs, matching openMessage, because messages are nested inside a transition's
     * three-tab child block.
     */
    private static String closeMessage() {
        return "\t\t\t</Message>\r\n";
    }

    /**
     * A null result is written as "No" through escapeXML.
     */
    private static String openAction(Action action) {
        final StringBuilder xml = new StringBuilder();

        xml.append("\t\t<");
        xml.append("Action");
        xml.append(" ");
        xml.append("name");
        xml.append("=\"");
        xml.append(escapeXML(action.getName()));
        xml.append("\" ");
        xml.append("result");
        xml.append("=\"");
        xml.append(escapeXML(action.getResult()));
        xml.append("\">\r\n");

        return xml.toString();
    }

    private static String openMessage(Message message) {
        final StringBuilder xml = new StringBuilder();

        xml.append("\t\t\t<");
        xml.append("Message");
        xml.append(" ");
        xml.append("name");
        xml.append("=\"");
        xml.append(escapeXML(message.getName()));
        xml.append("\" ");
        xml.append("agents");
        xml.append("=\"");
        // The agents value is written as a single escaped attribute string.
        xml.append(escapeXML(message.getAgents()));
        xml.append("\">\r\n");

        return xml.toString();
    }

    private static String writeChild(Relationship relationship) {
        final StringBuilder xml = new StringBuilder();

        xml.append("\t\t\t<");
        xml.append("child");
        xml.append(">");
        // The child is recorded by id only, so a reader must resolve ids against elements written
        // elsewhere. A null child or id throws here.
        xml.append(relationship.getChild().getId().toString());
        xml.append("</");
        xml.append("child");
        xml.append(">\r\n");

        // Only COMPOSITE, VALUE and OR links carry a goalValue element, written after the child id
        // and before any bendpoints.
        if (relationship.getType().equals(Relationship.RelationshipType.COMPOSITE)
                || relationship.getType().equals(Relationship.RelationshipType.VALUE)
                || relationship.getType().equals(Relationship.RelationshipType.OR)) {
            xml.append("\t\t\t<");
            xml.append("goalValue");
            xml.append(">");
            xml.append(relationship.getLinkValue());
            xml.append("</");
            xml.append("goalValue");
            xml.append(">\r\n");
        }

        // Bendpoints keep the list order; an empty list writes no bendpoint lines.
        for (Point point : relationship.getBendpoints()) {
            xml.append("\t\t\t<");
            xml.append("bendpoint");
            xml.append(" ");
            xml.append("x");
            xml.append("=\"");
            xml.append(point.x);
            xml.append("\" ");
            xml.append("y");
            xml.append("=\"");
            xml.append(point.y);
            xml.append("\"/>\r\n");
        }

        // For transitions the send message is written before the receive message, each with its
        // performative nested four tabs deep and its parameters five deep.
        if (relationship.getType().equals(Relationship.RelationshipType.TRANSITION)) {
            final Transition t = (Transition) relationship;
            final Message send = t.getSendMsg();
            final Message recv = t.getRecvMsg();

            if (send != null) {
                xml.append(openMessage(send));
                xml.append(writePerformative(send.getPerformative()));
                xml.append(closeMessage());
            }
            // This tests getRecvMsg() again rather than the cached recv, so both expressions must
            // return the same object for the null check to guard recv.
            if (t.getRecvMsg() != null) {
                xml.append(openMessage(recv));
                xml.append(writePerformative(recv.getPerformative()));
                xml.append(closeMessage());
            }
        }

        return xml.toString();
    }

    /**
     * Writes the XML corresponding to the list of parameteres passed in. The parameter indentation is specified in the call.
     * @param parameters The parameters to be written as XML.
     * @param numTabs The number of tabbed indentations to use when formatting the list of parameters.
     * @return The desired XML.
     */
    private static String writeParameters(final List<Parameter> parameters, final int numTabs) {
        final StringBuilder xml = new StringBuilder();

        // Each parameter is self-closed; the indentation is repeated per line. An empty list
        // returns an empty string.
        for (Parameter parameter : parameters) {
            for (int x = 0; x < numTabs; x++) {
                xml.append("\t");
            }

            xml.append("<");
            xml.append("parameter");
            xml.append(" ");
            xml.append("name");
            xml.append("=\"");
            xml.append(escapeXML(parameter.getName()));
            xml.append("\" ");
            xml.append("collection");
            xml.append("=\"");
            xml.append(escapeXML(parameter.getCollection()));
            xml.append("\" ");
            xml.append("type");
            xml.append("=\"");
            xml.append(escapeXML(parameter.getType()));
            xml.append("\"/>\r\n");
        }

        return xml.toString();
    }

    /**
     * The performative sits at four tabs, and its parameters at five, one level deeper.
     */
    private static String writePerformative(Function f) {
        final StringBuilder xml = new StringBuilder();

        xml.append("\t\t\t\t<");
        xml.append("Performative");
        xml.append(" ");
        xml.append("name");
        xml.append("=\"");
        xml.append(escapeXML(f.getName()));
        xml.append("\">\r\n");

        // Five tabs places parameters inside the four-tab Performative element.
        xml.append(writeParameters(f.getParameters(), 5));

        xml.append("\t\t\t\t</");
        xml.append("Performative");
        xml.append(">\r\n");

        return xml.toString();
    }
}
