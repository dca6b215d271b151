/*
 * Builds one in-memory Schema for each diagram type and round-trips it: writeXML to text, save
 * under the per-test temp folder, parse back with XMLParser, then writeXML again and compare.
 * Because the two writes are compared as whole strings, any field the parser drops or alters fails
 * the test. Spot assertions also check that parsed relationships point at the parsed elements. A
 * PolicySet takes the same path through getPolicySet, and resourceToSchema is reached through a
 * proxied IFile. The last test feeds malformed, mismatched, dangling, missing and DTD-bearing
 * files and expects an XMLParseException from each.
 */
package edu.ellavo.cis.agenttool.core.xml;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import edu.ellavo.cis.agenttool.core.model.AchieveRelationship;
import edu.ellavo.cis.agenttool.core.model.Actor;
import edu.ellavo.cis.agenttool.core.model.Agent;
import edu.ellavo.cis.agenttool.core.model.Capability;
import edu.ellavo.cis.agenttool.core.model.Goal;
import edu.ellavo.cis.agenttool.core.model.ModelElement;
import edu.ellavo.cis.agenttool.core.model.Organization;
import edu.ellavo.cis.agenttool.core.model.Parameter;
import edu.ellavo.cis.agenttool.core.model.Relationship;
import edu.ellavo.cis.agenttool.core.model.Relationship.RelationshipType;
import edu.ellavo.cis.agenttool.core.model.Role;
import edu.ellavo.cis.agenttool.core.model.Schema;
import edu.ellavo.cis.agenttool.core.model.Schema.DiagramType;
import edu.ellavo.cis.agenttool.core.model.Service;
import edu.ellavo.cis.agenttool.core.model.SupportsRelationship;
import edu.ellavo.cis.agenttool.core.model.capability.CapabilityAction;
import edu.ellavo.cis.agenttool.core.model.capability.Method;
import edu.ellavo.cis.agenttool.core.model.capability.Plan;
import edu.ellavo.cis.agenttool.core.model.domain.Attribute;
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
import edu.ellavo.cis.agenttool.core.model.protocol.Loop;
import edu.ellavo.cis.agenttool.core.model.protocol.Marker;
import edu.ellavo.cis.agenttool.core.model.protocol.ProtocolMessage;
import edu.ellavo.cis.agenttool.core.model.protocol.Reference;
import edu.ellavo.cis.agenttool.core.model.protocol.RoleClass;
import edu.ellavo.cis.agenttool.core.model.protocol.Stop;
import edu.ellavo.cis.agenttool.core.model.protocol.Tag;
import edu.ellavo.cis.agenttool.core.model.service.Condition;
import edu.ellavo.cis.agenttool.core.model.service.Connector;
import edu.ellavo.cis.agenttool.core.model.service.Event;
import edu.ellavo.cis.agenttool.core.model.service.Operation;

import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Each diagram type written by writeXML, read by XMLParser and written again comes out the same.
 */
class XMLParserTest {

	/**
	 * JUnit gives each test method a new empty folder, so files written by one test never reach
	 * another; roundTrip reuses the name diagram.xml, so each call overwrites the file from the
	 * call before.
	 */
	@TempDir
	Path dir;

	/**
	 * Every element gets the same bounds; the test compares written text, not layout, so the boxes
	 * need not differ.
	 */
	private static Rectangle box() {
		return new Rectangle(10, 20, 120, 60);
	}

	/**
	 * Registers the link on both ends, in the parent's source list and the child's destination
	 * list, which getSrcRelationships and getDestRelationships read back later. The generic return
	 * type lets a caller keep setting subtype fields, as in setScore on an AchieveRelationship.
	 */
	private static <R extends Relationship> R link(R rel) {
		rel.getParent().addSrcRelationship(rel);
		rel.getChild().addDestRelationship(rel);
		return rel;
	}

	/**
	 * Shortcut for a plain Relationship of the given type, wired the same way.
	 */
	private static Relationship link(ModelElement p, ModelElement c, RelationshipType type) {
		return link(new Relationship(p, c, type));
	}

	/**
	 * Adds the element to the schema and hands it back with its own type, so one line both creates
	 * and registers it.
	 */
	private static <E extends ModelElement> E add(Schema s, E e) {
		s.addChild(e);
		return e;
	}

	/**
	 * Each parameter differs only by name; the two type strings are the same for all.
	 */
	private static Parameter param(String name) {
		return new Parameter(name, "List", "Item");
	}

	/** Writes the schema, reads it back, checks the second write equals the first. */
	private Schema roundTrip(Schema schema) throws Exception {
		// The first write is the reference text that the parsed schema must reproduce.
		String xml = schema.writeXML();
		Path file = dir.resolve("diagram.xml");
		Files.writeString(file, xml);
		// XMLParser gets a file URI string here, while policySet and the error tests pass a plain
		// path, so both forms are exercised. getSchema is told the expected diagram type;
		// badFilesAreReportedAsParseExceptions shows that a type mismatch ends in an
		// XMLParseException.
		Schema read = new XMLParser(file.toUri().toString()).getSchema(schema.getType());
		// Write-parse-write equality proves that everything writeXML emits survives parsing,
		// without a field-by-field equals on the model.
		assertEquals(xml, read.writeXML());
		return read;
	}

	@Test
	void agentAndRoleDiagrams() throws Exception {
		// The name holds <, &, > and double quotes, so the write has to escape them and the read
		// has to restore them; the getName assertion below compares against the raw string.
		Schema s = new Schema("Market <&> \"agents\"", DiagramType.AGENT);
		s.setEmbedded(true);
		Agent agent = add(s, new Agent(Schema.generateUniqueId(), "Seller", box(), s));
		agent.addAttribute(new Attribute("stock", "List", "Item", "none"));
		agent.addConstraint("stock >= 0");
		Method method = new Method(agent, "sell", "", "boolean");
		method.addParameter(param("item"));
		agent.addMethod(method);
		// Numbers such as 0.5 here and 1.0E-4 below must read back to a double that writes the
		// same text again.
		agent.addQuality(new Quality(0.5, "G1", "x"));
		Capability cap = add(s, new Capability(Schema.generateUniqueId(), "Sell", box(), s));
		cap.addAttribute(new Attribute("rate", "", "int", "1"));
		cap.addFailure(new Failure(1.0E-4, "G1", "x", "Seller"));
		Actor actor = add(s, new Actor(Schema.generateUniqueId(), "Buyer", box(), s));
		actor.addAttribute(new Attribute("cash", "", "int", "0"));
		Role role = add(s, new Role(Schema.generateUniqueId(), "Vendor", box(), s));
		Organization org = add(s, new Organization(Schema.generateUniqueId(), "Shop", box(), s));
		// POSSESSES and REQUIRES both end at cap, which gives cap the two incoming links counted
		// below.
		link(agent, cap, RelationshipType.POSSESSES);
		link(agent, role, RelationshipType.PLAYS);
		link(role, cap, RelationshipType.REQUIRES);
		link(org, role, RelationshipType.PROVIDES);
		// A link from agent to itself, with two bendpoints at indices 0 and 1, so the round trip
		// has to keep a self-link and keep the bendpoints in order.
		Relationship protocol = link(agent, agent, RelationshipType.PROTOCOL);
		protocol.setName("haggle");
		protocol.addBendpoint(0, new Point(1, 2));
		protocol.addBendpoint(1, new Point(3, 4));

		Schema read = roundTrip(s);
		Agent readAgent = (Agent) read.getChild(agent.getId());
		// assertSame proves the parsed relationship's child is the very element object the read
		// schema holds, not a second copy built from the same id.
		assertSame(read.getChild(cap.getId()), readAgent.getSrcRelationships(RelationshipType.POSSESSES).get(0).getChild());
		assertEquals(2, read.getChild(cap.getId()).getDestRelationships().size());
		assertEquals(s.getName(), read.getName());

		// A second diagram of type ROLE in the same test. r1 is the source of three links to two
		// targets, two of them between the same pair r1 and r2.
		Schema roles = new Schema("roles", DiagramType.ROLE);
		Role r1 = add(roles, new Role(Schema.generateUniqueId(), "R1", box(), roles));
		Role r2 = add(roles, new Role(Schema.generateUniqueId(), "R2", box(), roles));
		Goal goal = add(roles, new Goal(Schema.generateUniqueId(), "G", "1", 1.0, box(), roles));
		// AchieveRelationship is a subtype with a score, so its score must come back as well as
		// its type.
		link(new AchieveRelationship(r1, goal, RelationshipType.ACHIEVES)).setScore(0.25);
		link(r1, r2, RelationshipType.INHERITS);
		link(r1, r2, RelationshipType.DEPENDS);
		roundTrip(roles);
	}

	@Test
	void goalAndVgmDiagrams() throws Exception {
		// The same goal model is written and read once as GOAL and once as VGM; each pass builds a
		// fresh schema and fresh ids.
		for (DiagramType type : new DiagramType[] {DiagramType.GOAL, DiagramType.VGM}) {
			Schema s = new Schema("goals", type);
			Goal root = add(s, new Goal(Schema.generateUniqueId(), "Root", "0", 0.5, box(), s));
			root.addParameter(param("order"));
			root.setDefinition("def");
			root.setColor("C3");
			Goal g1 = add(s, new Goal(Schema.generateUniqueId(), "G1", "1", 1.0, box(), s));
			Goal g2 = add(s, new Goal(Schema.generateUniqueId(), "G2", "2", 1.0, box(), s));
			SoftGoal soft = add(s, new SoftGoal(Schema.generateUniqueId(), "Fast", "0", 1.0, box(), s));
			Actor actor = add(s, new Actor(Schema.generateUniqueId(), "User", box(), s));
			link(root, g1, RelationshipType.AND);
			// setLinkValue(0.5) on the OR link is read back by the first assertion after the round
			// trip.
			link(root, g2, RelationshipType.OR).setLinkValue(0.5);
			link(root, soft, RelationshipType.VALUE);
			link(g1, g2, RelationshipType.PRECEDENCE);
			link(g1, soft, RelationshipType.COUNTERS);
			link(actor, g1, RelationshipType.DEPENDS);
			link(new SupportsRelationship(g2, soft, RelationshipType.SUPPORTS)).setScore(0.25);
			// The trigger carries a name, min and max given as strings, and a parameter, all of
			// which must reappear in the second write.
			TriggerRelationship trigger = link(new TriggerRelationship(g1, g2, RelationshipType.TRIGGERS));
			trigger.setName("ordered");
			trigger.setMin("1");
			trigger.setMax("3");
			trigger.addParameter(param("o"));
			// A negative trigger runs the other way, g2 to g1, so the two goals are joined by
			// triggers in both directions.
			link(new TriggerRelationship(g2, g1, RelationshipType.NEGATIVE_TRIGGERS)).setName("failed");

			Schema read = roundTrip(s);
			// root has exactly one OR link and g2 exactly one SUPPORTS link, so index 0 is the one
			// built above.
			assertEquals(0.5, read.getChild(root.getId()).getSrcRelationships(RelationshipType.OR).get(0).getLinkValue());
			assertEquals(0.25, ((SupportsRelationship) read.getChild(g2.getId()).getSrcRelationships(RelationshipType.SUPPORTS).get(0)).getScore());
		}
	}

	@Test
	void capabilityDomainOrganizationAndServiceDiagrams() throws Exception {
		// Capability diagram: AGGREGATE, COMPOSITE with a link value and a bendpoint, USES, and a
		// PERFORMS link from cap to itself.
		Schema s = new Schema("caps", DiagramType.CAPABILITY);
		Capability cap = add(s, new Capability(Schema.generateUniqueId(), "Move", box(), s));
		CapabilityAction action = add(s, new CapabilityAction(Schema.generateUniqueId(), "Step", box(), s));
		// Method is attached to a CapabilityAction here rather than an Agent, so methods are
		// round-tripped on a second owner kind.
		Method method = new Method(action, "step", "Set", "Cell");
		method.addParameter(param("to"));
		action.addMethod(method);
		Plan plan = add(s, new Plan(Schema.generateUniqueId(), "Route", box(), s));
		link(cap, action, RelationshipType.AGGREGATE);
		Relationship composite = link(cap, plan, RelationshipType.COMPOSITE);
		composite.setLinkValue(2.0);
		composite.addBendpoint(0, new Point(5, 6));
		link(plan, action, RelationshipType.USES);
		link(cap, cap, RelationshipType.PERFORMS);
		roundTrip(s);

		Schema domain = new Schema("domain", DiagramType.DOMAIN);
		DomainObject item = add(domain, new DomainObject(Schema.generateUniqueId(), "Item", box(), domain));
		item.addAttribute(new Attribute("price", "", "int", "0"));
		item.addConstraint("price > 0");
		item.addMethod(new Method(item, "cost", "", "int"));
		DomainObject shelf = add(domain, new DomainObject(Schema.generateUniqueId(), "Shelf", box(), domain));
		Relationship association = link(item, shelf, RelationshipType.ASSOCIATION);
		association.setName("on");
		association.setSrcRole("item");
		// A role name with markup characters; the assertion after the read expects the unescaped
		// text.
		association.setDestRole("top <&> \"shelf\"");
		association.setSrcMultiplicity("*");
		association.setDestMultiplicity("1");
		// The directed association sets only a name, so both roles stay unset. shelf has this one
		// outgoing link, so the assertNull below reads it and shows an unset role comes back as
		// null, not as an empty string.
		link(shelf, item, RelationshipType.ASSOCIATION_DIRECTED).setName("holds");
		link(item, shelf, RelationshipType.INHERITS);
		Schema read = roundTrip(domain);
		assertEquals("top <&> \"shelf\"", read.getChild(item.getId()).getSrcRelationships(RelationshipType.ASSOCIATION).get(0).getDestRole());
		assertNull(read.getChild(shelf.getId()).getSrcRelationships().get(0).getSrcRole());

		// The same service model is written and read under both ORGANIZATION and SERVICE.
		for (DiagramType type : new DiagramType[] {DiagramType.ORGANIZATION, DiagramType.SERVICE}) {
			Schema org = new Schema("org", type);
			Service service = add(org, new Service(Schema.generateUniqueId(), "Pay", box(), org));
			service.setOperation("and");
			Operation operation = new Operation(service, "charge");
			operation.setCondition(new Condition("amount > 0", "paid"));
			// The Event is built with null as its second value, so the round trip also covers an
			// absent field.
			operation.setConnectors(new Connector("pay", new Event("bill", null)));
			operation.addParameter(param("amount"));
			service.addOperation(operation);
			Goal goal = add(org, new Goal(Schema.generateUniqueId(), "Sell", "1", 1.0, box(), org));
			Role role = add(org, new Role(Schema.generateUniqueId(), "Cashier", box(), org));
			Organization shop = add(org, new Organization(Schema.generateUniqueId(), "Shop", box(), org));
			// An empty name, as opposed to no name, has to survive the write and read unchanged.
			link(new AchieveRelationship(role, goal, RelationshipType.ACHIEVES)).setName("");
			link(role, service, RelationshipType.USES);
			link(shop, service, RelationshipType.PROVIDES);
			roundTrip(org);
		}
	}

	@Test
	void planDiagram() throws Exception {
		Schema s = new Schema("plan", DiagramType.PLAN);
		// Plan goals are held on the schema itself rather than on an element; the last assertion
		// checks the list comes back.
		s.getPlanGoals().add("Deliver");
		// Start and end states have empty names.
		StartState start = add(s, new StartState(Schema.generateUniqueId(), "", box(), s));
		State state = add(s, new State(Schema.generateUniqueId(), "Wait", box(), s));
		Action action = new Action(state, "pack", "box");
		action.addParameter(param("items"));
		state.addAction(action);
		EndState end = add(s, new EndState(Schema.generateUniqueId(), "", box(), s));
		link(new Transition(start, state));
		Transition transition = link(new Transition(state, end));
		transition.setGuard("ready > 1");
		// Function gets a mutable ArrayList copy of the parameter list. The receive message below
		// uses a Function built with no arguments, so both a filled and a bare function are
		// written.
		Function request = new Function(new ArrayList<Parameter>(List.of(param("what"))));
		request.setName("request");
		transition.setSendMsg(new Message(request, "Buyer", "send"));
		transition.setRecvMsg(new Message(new Function(), "Seller", "recv"));
		transition.addBendpoint(0, new Point(7, 8));

		Schema read = roundTrip(s);
		// state's only outgoing link is the transition to end, so get(0) is it. The cast succeeds
		// only if the parser rebuilt a Transition rather than a plain Relationship.
		Transition readTransition = (Transition) read.getChild(state.getId()).getSrcRelationships().get(0);
		assertEquals("Buyer", readTransition.getSendMsg().getAgents());
		assertEquals("Seller", readTransition.getRecvMsg().getAgents());
		assertEquals(List.of("Deliver"), read.getPlanGoals());
	}

	@Test
	void protocolDiagramWithNestedFrames() throws Exception {
		Schema s = new Schema("protocol", DiagramType.PROTOCOL);
		AgentClass agent = add(s, new AgentClass(Schema.generateUniqueId(), "A", box(), s));
		// The Stop belongs to the AgentClass, not to the schema, so it is written inside its
		// owner.
		agent.addStop(new Stop(Schema.generateUniqueId(), "stop", box(), agent));
		RoleClass role = add(s, new RoleClass(Schema.generateUniqueId(), "R", box(), s));
		Alternative alt = add(s, new Alternative(Schema.generateUniqueId(), "alt", box(), s));
		// alt holds a marker, a tag and a Loop frame, and the Loop in turn holds a Reference; a
		// second Tag sits at the top level.
		alt.addMarker(new Marker(Schema.generateUniqueId(), "else", box(), alt));
		alt.addTag(new Tag(Schema.generateUniqueId(), "[x]", box(), alt));
		Loop loop = new Loop(Schema.generateUniqueId(), "loop", box(), alt);
		alt.addFrame(loop);
		loop.addFrame(new Reference(Schema.generateUniqueId(), "ref", box(), loop));
		add(s, new Tag(Schema.generateUniqueId(), "[top]", box(), s));
		ProtocolMessage async = link(new ProtocolMessage(agent, role, RelationshipType.ASYNCHRONOUS));
		async.setName("ask");
		async.setLocation(new Point(40, 50));
		async.addParameter(param("q"));
		link(new ProtocolMessage(role, agent, RelationshipType.SYNCHRONOUS)).setName("answer");

		Schema read = roundTrip(s);
		Alternative readAlt = (Alternative) read.getChild(alt.getId());
		// alt's first frame is the Loop, and its one inner frame is the Reference, so nesting two
		// levels deep survives the read.
		assertEquals(1, readAlt.getFrames().get(0).getFrames().size());
	}

	@Test
	void policySet() throws Exception {
		// The policy's name contains angle brackets; the PartialOrdering below refers to policies
		// by name, including this one.
		Policy policy = new Policy("No <late> orders", Policy.PolicyType.Law);
		policy.setQuantifier("forall o");
		Pattern pattern = new Pattern(Pattern.PatternName.Response, Pattern.PatternScope.Global);
		// Builds one predicate per formal parameter of the pattern, so n formal parameters give n
		// copies of "p & q". nCopies returns a fixed-size list, so it is wrapped in an ArrayList.
		List<String> predicates = new ArrayList<String>(Collections.nCopies(pattern.getFormalParameters().size(), "p & q"));
		pattern.setPredicates(predicates);
		policy.setPattern(pattern);
		PolicySet policySet = new PolicySet(new ArrayList<Policy>(List.of(policy, new Policy("g", Policy.PolicyType.Guidance))));
		policySet.addPartialOrdering(new PartialOrdering("g", "No <late> orders"));
		Path file = dir.resolve("rules.policy");
		Files.writeString(file, policySet.writeXML());

		// Parsed from a plain path through getPolicySet, then compared the same way roundTrip
		// compares schemas.
		PolicySet read = new XMLParser(file.toString()).getPolicySet();
		assertEquals(policySet.writeXML(), read.writeXML());
	}

	@Test
	void resourceToSchemaOpensAWrittenFile() throws Exception {
		Schema s = new Schema("g", DiagramType.GOAL);
		add(s, new Goal(Schema.generateUniqueId(), "Root", "0", 1.0, box(), s));
		Path file = dir.resolve("model.goal");
		Files.writeString(file, s.writeXML());
		// The workspace file is stood for by the three members resourceToSchema calls.
		IFile resource = (IFile) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {IFile.class},
				(proxy, m, args) -> m.getName().equals("exists") ? Boolean.TRUE
						: m.getName().equals("getFileExtension") ? "goal" : file.toUri());

		// The proxy answers exists with true and getFileExtension with "goal", and every other
		// call with the temp file's URI. A call whose return type is not compatible with a URI
		// would therefore fail with a ClassCastException.
		Schema read = Schema.resourceToSchema(resource);
		assertEquals(s.writeXML(), read.writeXML());
	}

	@Test
	void badFilesAreReportedAsParseExceptions() throws Exception {
		Path broken = dir.resolve("broken.goal");
		// A document cut off inside a start tag, so it is not well-formed XML.
		Files.writeString(broken, "<GoalDiagram name=\"x\"><Goal");
		assertThrows(XMLParseException.class, () -> new XMLParser(broken.toString()).getSchema(DiagramType.GOAL));

		// A goal diagram is not an agent diagram.
		Path goal = dir.resolve("g.goal");
		Files.writeString(goal, new Schema("g", DiagramType.GOAL).writeXML());
		// A valid goal file is asked for as an agent diagram.
		assertThrows(XMLParseException.class, () -> new XMLParser(goal.toString()).getSchema(DiagramType.AGENT));

		// A relationship to an element the file does not hold.
		Schema s = new Schema("g", DiagramType.GOAL);
		Goal a = add(s, new Goal(Schema.generateUniqueId(), "A", "0", 1.0, box(), s));
		// The bare Goal is linked but never added to s, so the written file names it only as the
		// child of a relationship.
		link(a, new Goal(), RelationshipType.AND);
		Files.writeString(goal, s.writeXML());
		assertThrows(XMLParseException.class, () -> new XMLParser(goal.toString()).getSchema(DiagramType.GOAL));

		// A file that does not exist is also reported as an XMLParseException, here through
		// getPolicySet.
		assertThrows(XMLParseException.class, () -> new XMLParser(dir.resolve("none.goal").toString()).getPolicySet());

		// A file that declares a DTD is refused, not resolved.
		Files.writeString(goal, new Schema("g", DiagramType.GOAL).writeXML().replace("?>", "?><!DOCTYPE GoalDiagram [<!ELEMENT GoalDiagram ANY>]>"));
		// The internal subset is placed right after the XML declaration by replacing its closing
		// "?>".
		assertThrows(XMLParseException.class, () -> new XMLParser(goal.toString()).getSchema(DiagramType.GOAL));
	}
}
