/*
 * Maintains a runtime goal instance tree for a model-checker search. It encodes the tree as a
 * compressed byte state, applies events while tagging goals with triples and event bits, and keeps
 * per-trace statistics and a set of state transitions. The order of use is: construct the tree,
 * call setOrg, apply events through occured or extendedOccured, record transitions with addState,
 * addStateTrigger or addRootTrigger, and call printAchieved once per trace. At the end, dispose
 * writes the occurrence XML, the optional XStream flexibility file, the optional DOT graph and a
 * plain-text summary. The occurrence maps and traceCount are shared by every trace this instance
 * prints.
 */
package edu.ellavo.cis.agenttool.gmc.bogor.ext.goalmodel;

import com.thoughtworks.xstream.XStream;

import edu.ellavo.cis.agenttool.core.xml.XMLParseException;
import edu.ellavo.cis.agenttool.gmc.bogor.ext.goalmodel.options.Options;
import edu.ellavo.cis.macr.goalmodel.ChangeList;
import edu.ellavo.cis.macr.goalmodel.EventSpec;
import edu.ellavo.cis.macr.goalmodel.GoalInstance;
import edu.ellavo.cis.macr.goalmodel.GoalInstanceTree;
import edu.ellavo.cis.macr.goalmodel.GoalSets;
import edu.ellavo.cis.macr.goalmodel.GoalSpecification;
import edu.ellavo.cis.macr.goalmodel.xml.AgentModelXMLParser;
import edu.ellavo.cis.macr.goalmodel.xml.GoalSpecificationTree;
import edu.ellavo.cis.macr.goalmodel.xml.RoleModelXMLParser;
import edu.ellavo.cis.macr.organization.model.Agent;
import edu.ellavo.cis.macr.organization.model.Capability;
import edu.ellavo.cis.macr.organization.model.InstanceGoal;
import edu.ellavo.cis.macr.organization.model.Organization;
import edu.ellavo.cis.macr.organization.model.Role;
import edu.ellavo.cis.macr.organization.model.SpecificationGoal;
import edu.ellavo.cis.macr.organization.model.xml.SpecificationGoalProvider;
import edu.ellavo.cis.macr.organization.model.xml.UniqueIdentifierProvider;
import edu.ellavo.cis.macr.organization.model.xml.XMLParser;
import edu.ellavo.cis.projects.bogor.IBogorConfiguration;
import edu.ellavo.cis.projects.bogor.module.IValueFactory;
import edu.ellavo.cis.projects.bogor.module.value.INonPrimitiveExtValue;
import edu.ellavo.cis.projects.bogor.module.value.INonPrimitiveValue;
import edu.ellavo.cis.projects.bogor.module.value.IValue;
import edu.ellavo.cis.projects.bogor.module.value.IValueComparator;
import edu.ellavo.cis.projects.bogor.module.value.IValueVisitorAction;
import edu.ellavo.cis.projects.bogor.type.Type;
import edu.ellavo.cis.projects.trove.custom.IntIntTable;
import edu.ellavo.cis.projects.trove.custom.ObjectIntTable;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.PrintStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

/**
 * 
 * This class extends the GoalInstanceTree class to provide state compression
 * support, trace-like output, and goal achievement metric support. It keeps
 * statistics about how often agents, roles and goals occur in achievement
 * traces and records the state transitions for flexibility and DOT output.
 * 
 * @param <InstanceExtension>
 */

public class GoalInstanceTreeExtension<InstanceExtension extends GoalInstanceExtension>
		extends GoalInstanceTree<InstanceExtension> implements
		INonPrimitiveExtValue {

	/**
	 * Chooses how includeChild filters children when encoding: minimal leaves out obviated goals
	 * and all keeps every child. It is fixed at construction.
	 */
	private final COMPARISONTYPE comparison;
	/**
	 * Set only by setOrg. getEventMap, finish and finishXML read it, so setOrg must run before any
	 * of them.
	 */
	private Triple.TripleType typeOfTriples;
	/**
	 * Set only by setOrg and passed on to EventCount.getEventMap.
	 */
	private Organization<GoalSpecification, GoalInstanceExtension> organization;
	private static final long serialVersionUID = -4740993829365889747L;
	/**
	 * Also used as the compresser source for ByteCount. dispose sets it to null.
	 */
	private GoalSpecificationTreeExtension<InstanceExtension> goalSpecificationTree;

	public enum goalType {
		triggered, active, removed, obviated, achieved, failed, nil
	}

	public enum COMPARISONTYPE {
		minimal, all
	};

	protected IValueFactory vf;
	/**
	 * Stays 0 when no value factory is given.
	 */
	protected int referenceId;
	protected HashMap<GoalInstanceExtension, EventCount> instanceEventCount;
	/**
	 * Set by the constructor. It decides which occurrence maps are created and which parts of a
	 * triple addGoal counts.
	 */
	protected Triple.TripleType type;
	/**
	 * Counts, per goal specification name, how many printed traces achieved that goal. Each trace
	 * adds at most one per name.
	 */
	protected Map<String, Integer> goalOccurenceMap;
	/**
	 * Counts per role across traces. It is created only if the constructor's triple type contains
	 * a role.
	 */
	protected Map<Role, Integer> roleOccurenceMap;
	/**
	 * Counts per agent across traces. It is created only if the constructor's triple type contains
	 * an agent.
	 */
	protected Map<Agent<?>, Integer> agentOccurenceMap;
	/**
	 * Number of traces that printAchieved completed. It is the denominator of every percentage in
	 * finish and finishXML.
	 */
	protected Double traceCount;
	/**
	 * Receives the XML metric in dispose, and that call closes it.
	 */
	public PrintStream occurencOut;
	public Set<String> achievedGoals;
	public Set<String> usedRoles;
	public Set<String> usedAgents;

	private Options options;
	/** Used to build flexibility data in xml */
	private Set<MetricTriple> tree;

	{
		// The instance initializer runs before the constructor body, so these sets exist even
		// before the options are assigned.
		options = null;
		achievedGoals = new HashSet<String>();
		usedRoles = new HashSet<String>();
		usedAgents = new HashSet<String>();
	}

	/**
	 * Creates a goal instance tree extension from a given goal specification
	 * tree extension. Takes a flag that indicates if all active and obviated
	 * goals are to be used in the state or just the minimal set.
	 * 
	 * @param goalTree
	 * @param vf
	 * @param comparisonType
	 * @param tripleType
	 * @param options
	 */
	public GoalInstanceTreeExtension(
			GoalSpecificationTreeExtension<InstanceExtension> goalTree,
			IValueFactory vf, COMPARISONTYPE comparisonType,
			Triple.TripleType tripleType, Options options) {
		// The superclass builds the instance tree from the specification tree before any of the
		// extension state below is set up.
		super(goalTree);
		this.options = options;

		this.vf = vf;
		// Starts at zero. If no trace is printed before finish, each percentage divides by zero
		// and is not a finite number.
		this.traceCount = new Double(0);
		if (vf != null) {
			this.referenceId = vf.newReferenceId();

		}
		this.type = tripleType;

		this.comparison = comparisonType;
		this.goalSpecificationTree = goalTree;
		// The compresser is handed to ByteCount through a static call on the class, before inorder
		// builds any ByteCount.
		ByteCount.setCompresser(goalSpecificationTree.getGoalTreeCompresser());
		// Only the maps whose kind the triple type contains are created. addGoal uses the same
		// tests, so it never touches an absent map.
		if (type.containsAgent())
			this.agentOccurenceMap = new HashMap<Agent<?>, Integer>();
		if (type.containsRole())
			this.roleOccurenceMap = new HashMap<Role, Integer>();
		if (type.containsGoal())
			this.goalOccurenceMap = new HashMap<String, Integer>();
		// Collects every recorded state transition for the flexibility XML and the DOT graph.
		// Because it is a HashSet, equal MetricTriples are kept once.
		this.tree = new HashSet<MetricTriple>();
	}

	public void setOccurencOut(PrintStream out) {
		this.occurencOut = out;
	}

	/**
	 * The state vector has a single row, the compressed tree from inorder. The id tables and bit
	 * widths supplied by the search are not used.
	 */
	public byte[][] linearize(int bitsPerNonPrimitiveValue,
			ObjectIntTable<INonPrimitiveValue> nonPrimitiveValueIdMap,
			int bitsPerThreadId, IntIntTable threadOrderMap) {
		return inorder();

	}

	public byte[][] inorder() {
		// Builds the root's ByteCount from the encodings of the children that includeChild
		// accepts, each produced recursively. The whole tree becomes one byte array.
		byte[][] ret = new byte[1][];
		GoalInstanceExtension parent = (GoalInstanceExtension) getRoot();
		Map<Long, GoalInstanceExtension> map = parent.getChildrenExtension();
		ByteCount rootCounter = new ByteCount(parent, this);
		for (GoalInstanceExtension child : map.values()) {
			if (includeChild(parent, child)) {
				rootCounter.addChild(inorder(child));
			}
		}
		ret[0] = rootCounter.getByteArrayRep();
		return ret;
	}

	/**
	 * Returns a byte array representation of this GoalInstanceExtension. Returns
	 * the representation bitwise compressed, as an immutable state.
	 */
	private byte[] inorder(GoalInstanceExtension parent) {
		// Encodes one goal together with its accepted descendants, depth first. A child's bytes
		// are added to its parent's counter before the parent is serialized, so nesting is kept in
		// the bytes.
		ByteCount goalCounter = new ByteCount(parent, this);
		Map<Long, GoalInstanceExtension> map = parent.getChildrenExtension();
		for (GoalInstanceExtension child : map.values()) {
			if (includeChild(parent, child)) {
				goalCounter.addChild(inorder(child));
			}
		}
		return goalCounter.getByteArrayRep();
	}

	public byte[] inorder(GoalInstanceExtension parent, boolean flag) {
		// Encodes only the given goal with no children. The flag is ignored.
		ByteCount goalCounter = new ByteCount(parent, this);
		return goalCounter.getByteArrayRep();
	}

	/**
	 * Returns true if the child should be added to the state
	 * 
	 * @param parent
	 * @param child
	 * @return
	 */
	private boolean includeChild(GoalInstanceExtension parent,
			GoalInstanceExtension child) {
		// In minimal mode a child is left out only when it is in the obviated set; in all mode
		// every child is kept. The default branch prints an error and returns false, which leaves
		// the child out.
		boolean result = false;
		switch (comparison) {
		case minimal: {
			if (goalSets.getSet(GoalSets.SetType.obviated).contains(child)) {
				result = false;
			} else
				result = true;
			break;

		}
		case all: {
			result = true;
			break;
		}
		default: {
			System.err.println("error");
		}
		}
		return result;
	}

	public void dispose() {
		try {
			// The order matters: finishXML closes occurencOut and writes the optional files, then
			// the text summary goes to System.out. Finally the specification tree reference is
			// cleared, so getCount and the event methods cannot be used afterwards.
			this.finishXML(occurencOut);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		System.out.println(achievedGoals);
		this.finish(System.out);
		this.goalSpecificationTree = null;

	}

	public int getReferenceId() {
		return referenceId;
	}

	public void backtrack(ExtendedChangeList list,
			Organization<GoalSpecification, GoalInstanceExtension> org) {
		// The change list restores both this tree and the organization to their state before the
		// event.
		list.backTrack(this, org);
	}

	protected void backtrack(ChangeList<GoalInstanceExtension> list,
			GoalSets.SetType type, GoalSets<GoalInstanceExtension> set) {
		// Goals that the change list recorded as removed are moved back into the given set type.
		set.moveWhenIn(type, list.getRemoved());
	}

	public void visit(IValueComparator vc, boolean depthFirst,
			Set<IValue> seen, LinkedList<IValue> workList, IValueVisitorAction vva) {
		return;
	}

	@Override
	public int compareTo(IValue o) {
		return 0;
	}

	public boolean isTopLevelGoalAchieved() {
		return super.isRootAchieved();
	}

	public Type getType() {
		return null;
	}

	public int getTypeId() {
		return 0;
	}

	public void validate(IBogorConfiguration bc) {
	}

	/**
	 ** Fields are the leaf goals
	 */
	public Field[] getFields() {
		// One Field per leaf goal, each named goal, whose value is the leaf's uid wrapped as a
		// long value. g is final so that each anonymous Field keeps its own leaf.
		Collection<? extends GoalInstanceExtension> leaves = getLeaves();
		Field[] fields = new Field[leaves.size()];
		int index = 0;
		for (final GoalInstanceExtension g : leaves) {
			fields[index] = new Field() {

				public String getName() {
					return "goal";
				}

				public IValue getValue() {
					return vf.newLongValue(g.getUid());
				}

			};
			index++;
		}
		return fields;
	}

	public Collection<GoalInstanceExtension> getLeaves() {
		return super.getLeafGoals();
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public Set<GoalInstanceExtension> getAll() {
		// The raw cast only widens the element type of the superclass's goal sets to the extension
		// type.
		return (Set) super.goalSets.getAllGoals();
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public GoalSets<GoalInstanceExtension> getGoalSet() {
		return (GoalSets) super.goalSets;
	}

	/**
	 * Applies the event and returns the resulting change list.
	 * 
	 * @param e
	 * @return
	 */
	public ExtendedChangeList extendedOccured(Event e) {
		// The change list is created before the event so that it holds the before-state;
		// afterState then records the difference. Unlike the triple variant, this one tags no
		// goals and counts no events.
		ExtendedChangeList changed = new ExtendedChangeList(this);
		super.occured(e);
		changed.afterState(this);

		return changed;
	}

	/**
	 * Applies the event and marks achieved goals with the appropriate triple
	 * 
	 * @param event
	 * @param triple
	 * @param changed
	 * @return
	 */
	public ExtendedChangeList occured(Event event, Triple triple,
			ExtendedChangeList changed) {
		// changed must already hold the state from before the event, as in extendedOccured, or the
		// added and achieved sets it reports will be wrong. An achieved event links its goal to
		// the triple. A positive event increments the count for the triple's event and bit, and
		// stamps every newly added goal with that bit.
		super.occured(event);
		changed.afterState(this);
		if (event.getEvent().isAchieved()) {
			triple.getGoal().associatedtriple = triple;
		} else if (event.getEvent().isPositive()) {
			this.getSpecificationTree().getEventCount()
					.incrementEventCount(triple.getEvent(), triple.getBit());
			Set<GoalInstanceExtension> added = changed.getAddedGoals();
			for (GoalInstanceExtension goal : added) {
				goal.setBit(triple.getBit());
			}
		}

		// Newly achieved non-leaf goals have no triple of their own, so each gets a synthetic
		// goal-only (G) triple built on the achievedGoal event spec. Leaf goals keep the triple
		// set above.
		for (GoalInstanceExtension goal : changed.getAchieved().getAdded()) {
			if (goal.getSpecificationGoal().isLeaf()) {
			} else {
				EventSpec eventSpec = GoalSpecificationTreeExtension.staticEvents.achievedGoal
						.getEventSpec();
				GoalEventParamBit gepb = new GoalEventParamBit(goal, eventSpec,
						null, 0);
				goal.associatedtriple = new Triple(null, gepb, null,
						Triple.TripleType.G);
			}
		}
		return changed;
	}

	public void occuredNoChangeList(Event event, Triple triple) {
		// A plain snapshot of all goals is taken before the event so that getAdded can report the
		// goals it created. Parent goals are not given achievement triples here.
		ChangeList<InstanceExtension> changed = new ChangeList<InstanceExtension>(
				goalSets.getAllGoals());
		super.occured(event);
		changed.afterState(goalSets.getAllGoals());
		if (event.getEvent().isAchieved()) {
			triple.getGoal().associatedtriple = triple;
		} else if (event.getEvent().isPositive()) {
			this.getSpecificationTree().getEventCount()
					.incrementEventCount(triple.getEvent(), triple.getBit());
			Set<InstanceExtension> added = changed.getAdded();
			for (InstanceExtension goal : added) {
				goal.setBit(triple.getBit());
			}
		}

	}

	public void setSpecsEvents(Event event, Triple triple,
			ExtendedChangeList changed) {

		// Performs the same triple and bit tagging as occured, for an event already applied to the
		// tree. It does not apply the event and does not increment event counts.
		if (event.getEvent().isAchieved()) {
			triple.getGoal().associatedtriple = triple;
		} else if (event.getEvent().isPositive()) {
			Set<GoalInstanceExtension> added = changed.getAddedGoals();
			for (GoalInstanceExtension goal : added) {
				goal.setBit(triple.getBit());
			}
		}

		for (GoalInstanceExtension goal : changed.getAchieved().getAdded()) {

			if (goal.getSpecificationGoal().isLeaf()) {
			} else {
				EventSpec eventSpec = GoalSpecificationTreeExtension.staticEvents.achievedGoal
						.getEventSpec();
				GoalEventParamBit gepb = new GoalEventParamBit(goal, eventSpec,
						null, 0);
				goal.associatedtriple = new Triple(null, gepb, null,
						Triple.TripleType.G);
			}
		}

	}

	public void printASCIIRepresentation() {
		System.out.println(goalSets.toString());
	}

	@Override
	public String toString() {
		return goalSets.toString();
	}

	/**
	 * Prints the achievement trace of this tree, starting at its root
	 * 
	 * @param p
	 */
	public ExtendedChangeList printAchieved(PrintStream p) {
		// The three maps are fresh for each trace so that addGoal counts each agent, role and goal
		// name at most once per trace, however many times it appears.
		try {
			p.println("\t<ACHIEVEMENTTRACE>");

			Map<Agent<?>, Boolean> agentOccuredMap = new HashMap<Agent<?>, Boolean>();
			Map<Role, Boolean> roleOccuredMap = new HashMap<Role, Boolean>();
			Map<String, Boolean> goalOccuredMap = new HashMap<String, Boolean>();

			// The root must already carry a triple. Any exception is printed and swallowed, and
			// then the closing tag and the traceCount increment are both skipped.
			p.println(((GoalInstanceExtension) this.root).associatedtriple
					.xmlString());

			for (GoalInstanceExtension i : ((GoalInstanceExtension) this.root)
					.getChildrenExtension().values()) {
				Triple t = i.associatedtriple;
				if (t == null)
					continue;
				// A child is printed only if its triple's event is an achievement and the goal is
				// still in the achieved set. At this top level, the recursion into its children
				// happens even for leaves.
				if (t.getEvent().isAchieved()
						&& this.getGoalSet().inSet(
								GoalSets.SetType.achieved,
								t.getGoal())) {
					p.println(t.xmlString());
					addGoal(agentOccuredMap, roleOccuredMap, goalOccuredMap, t);

					printAchieved(p, i, agentOccuredMap, roleOccuredMap,
							goalOccuredMap);
				}

			}
			p.println("\t</ACHIEVEMENTTRACE>");
			traceCount = traceCount + 1.0;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Always returns a new empty change list; the result carries no information about the
		// trace.
		return new ExtendedChangeList();
	}

	/**
	 * recursively prints the achieved goals below the given goal
	 */
	public void printAchieved(PrintStream p, GoalInstanceExtension root,
			Map<Agent<?>, Boolean> agentOccuredMap,
			Map<Role, Boolean> roleOccuredMap,
			Map<String, Boolean> goalOccuredMap) {
		// Walks the subtree depth first and prints the same qualifying triples as the top level.
		// It descends only into non-leaf goals, and skips children with no triple or no event.
		for (GoalInstanceExtension i : root.getChildrenExtension().values()) {
			Triple t = i.associatedtriple;
			if (t == null)
				continue;
			if (t.getEvent() == null)
				continue;
			if (t.getEvent().isAchieved()
					&& this.getGoalSet().inSet(GoalSets.SetType.achieved,
							t.getGoal())) {
				p.println(t.xmlString());
				addGoal(agentOccuredMap, roleOccuredMap, goalOccuredMap, t);

				if (!t.getGoal().getSpecificationGoal().isLeaf()) {
					printAchieved(p, i, agentOccuredMap, roleOccuredMap,
							goalOccuredMap);
				}
			}
		}

	}

	private void addGoal(Map<Agent<?>, Boolean> agentOccuredMap,
			Map<Role, Boolean> roleOccuredMap,
			Map<String, Boolean> goalOccuredMap, Triple triple) {

		// The per-trace map acts as a seen-set. For example, if agent A appears in three goals of
		// one trace, the first adds one to its global count and the other two are skipped. A null
		// agent is never stored.
		if (type.containsAgent()) {
			Agent<?> a = triple.getAgent();
			Boolean value = agentOccuredMap.get(a);
			if (value == null) {
				Integer count;
				if (agentOccurenceMap.containsKey(a)) {
					count = agentOccurenceMap.get(a);
					count += 1;
				} else {
					count = new Integer(1);
				}
				if (a != null) {
					agentOccurenceMap.put(a, count);
					agentOccuredMap.put(a, true);
				}
			}

		}

		if (type.containsRole()) {
			Role r = triple.getRole();
			Boolean value = roleOccuredMap.get(r);
			if (value == null) {
				Integer count;
				if (roleOccurenceMap.containsKey(r)) {
					count = roleOccurenceMap.get(r);
					count += 1;
				} else {
					count = new Integer(1);
				}
				if (r != null) {
					roleOccurenceMap.put(r, count);
					roleOccuredMap.put(r, true);
				}
			}

		}

		if (type.containsGoal()) {
			GoalInstanceExtension g = triple.getGoal();
			Boolean value = goalOccuredMap.get(g.getSpecName());
			if (value == null) {
				// add the goal to occurencs
				Integer count;
				// Goals are counted by specification name, so two instances of the same
				// specification in one trace count once.
				if (goalOccurenceMap.containsKey(g.getSpecName())) {
					count = goalOccurenceMap.get(g.getSpecName());
					count += 1;
				} else {
					count = new Integer(1);
				}
				if (g.getSpecName() == null)
					count = null;
				goalOccurenceMap.put(g.getSpecName(), count);
				goalOccuredMap.put(g.getSpecName(), true);
			}

		}
	}

	protected GoalSpecificationTreeExtension<InstanceExtension> getSpecificationTree() {
		return this.goalSpecificationTree;
	}

	// gets the events for each goal
	public ArrayList<Triple> getEventMap() {

		// Maps each current goal instance to the trigger events of its specification goal.
		// EventCount then turns this map into the candidate triples for the organization and
		// triple type given to setOrg. With no goals the result is an empty list.
		ArrayList<Triple> map = new ArrayList<Triple>();
		GoalSpecificationTreeExtension<?> specTree = getSpecificationTree();
		Collection<GoalInstanceExtension> goals = getAll();
		// A TreeMap with no comparator, so goal instances must be mutually comparable.
		SortedMap<GoalInstanceExtension, Collection<EventSpec>> triggerEvents = new TreeMap<GoalInstanceExtension, Collection<EventSpec>>();

		for (GoalInstanceExtension goal : goals) {
			triggerEvents.put(goal, specTree.getTriggerEvents(goal
					.getSpecificationGoal()));
		}

		EventCount eventCount = this.goalSpecificationTree.getEventCount();
		if (!triggerEvents.isEmpty())
			map = eventCount.getEventMap(this.typeOfTriples, this.organization,
					triggerEvents);
		return map;
	}

	/**
	 * Returns the recorded count for the given event
	 * 
	 * @param event
	 * @return
	 */
	public int getCount(EventSpec event) {
		// Reads the count kept in the shared EventCount of the specification tree, which occured
		// increments.
		return this.goalSpecificationTree.getEventCount().getEventCount(event);
	}

	public void setOrg(Triple.TripleType typeOfTriples,
			Organization<GoalSpecification, GoalInstanceExtension> organization) {
		this.typeOfTriples = typeOfTriples;
		this.organization = organization;
	}

	public boolean areMoreEvents() {
		// True exactly when getEventMap yields at least one triple. This rebuilds the whole event
		// map on each call.
		boolean result = false;
		// need to get the events
		ArrayList<Triple> map = getEventMap();
		if (map != null) {
			if (map.size() > 0) {
				result = true;
			}
		}
		return result;
	}

	public static Organization<GoalSpecification, GoalInstanceExtension> getOrganization(
			GoalSpecificationTree<GoalInstanceExtension> goalSpecTree,
			String agentModel, String roleModel,
			SpecificationGoalProvider<SpecificationGoal> specificationGoalProvider,
			UniqueIdentifierProvider uniqueIdentifierProvider)
			throws IOException, SAXException, ParserConfigurationException,
			XMLParseException {

		// Agents are read from the agent model file. Roles and capabilities come from parsing the
		// role model file into a temporary organization.
		@SuppressWarnings("unchecked")
		AgentModelXMLParser<GoalInstance> parser = new AgentModelXMLParser<GoalInstance>(
				agentModel);
		File roleModelFile = new File(roleModel);

		Organization<GoalSpecification, GoalInstanceExtension> organization = new Organization<GoalSpecification, GoalInstanceExtension>(
				"");

		@SuppressWarnings("unused")
		RoleModelXMLParser rolemodelParser = new RoleModelXMLParser(roleModel);

		Organization<SpecificationGoal, InstanceGoal<?>> tempOrg = XMLParser
				.parse(roleModelFile, specificationGoalProvider,
						uniqueIdentifierProvider);

		// Capabilities are keyed by their string form so that the agent parser can resolve the
		// capability names it reads into the parsed Capability objects.
		HashMap<String, Capability> capMap = new HashMap<String, Capability>();
		for (Capability cap : tempOrg.getCapabilities())
			capMap.put(cap.toString(), cap);

		// Only roles, capabilities and agents are copied into the new, empty-named organization.
		// Goals are added later, for example by addGoalsToOrganization.
		organization.addRoles(tempOrg.getRoles());
		organization.addCapabilities(tempOrg.getCapabilities());
		organization.addAgents(parser.getAgents(capMap));
		return organization;
	}

	@SuppressWarnings("unchecked")
	private HashMap<Long, InstanceExtension> getLeafGoals(InstanceExtension g) {
		// Collects g and every descendant, not only leaves, keyed by uid. Goals sharing a uid
		// collapse to one entry.
		HashMap<Long, InstanceExtension> ret = new HashMap<Long, InstanceExtension>();
		ret.put(g.getUid(), g);
		Map<Long, InstanceExtension> children = (Map) g.getChildren();
		for (InstanceExtension g1 : children.values()) {
			ret.put(g1.getUid(), g1);
			ret.putAll(getLeafGoals(g1));
		}
		return ret;

	}

	/**
	 * prints out the occurences of each object
	 * 
	 * @param out
	 */
	public void finish(PrintStream out) {
		// Prints one line per counted item: the item, its count and its share of all traces. For
		// example, an agent counted in 2 of 3 traces prints 2 and 66.667%. Maps are reached
		// through typeOfTriples, so they must have been created from a type that contains the same
		// kinds.
		DecimalFormat format = new DecimalFormat("##0.###");
		Integer count = null;
		if (this.typeOfTriples.containsAgent()) {

			for (Map.Entry<Agent<?>, Integer> entry : this.agentOccurenceMap
					.entrySet()) {

				count = entry.getValue();
				out.println(entry.getKey()
						+ " "
						+ count
						+ " "
						+ format.format((count / this.traceCount) * 100)
						+ "%");

			}
			out.println();
		}
		if (this.typeOfTriples.containsRole()) {

			for (Map.Entry<Role, Integer> entry : this.roleOccurenceMap
					.entrySet()) {

				count = entry.getValue();
				out.println(entry.getKey()
						+ " "
						+ count
						+ " "
						+ format.format((count / this.traceCount) * 100)
						+ "%");

			}
			out.println();
		}
		
		if (this.typeOfTriples.containsGoal()) {

			for (Map.Entry<String, Integer> entry : this.goalOccurenceMap
					.entrySet()) {
				count = entry.getValue();
				out.println(entry.getKey()
						+ " "
						+ count
						+ " "
						+ format.format(((double) count / this.traceCount) * 100)
						+ "%");
			}
		}
	}
	
	/***
	 * prints the achieved goal occurences as xml to the given stream and closes
	 * it. If configured, also writes the flexibility tree and the DOT file.
	 * 
	 * @param out
	 * @throws FileNotFoundException 
	 */
	public void finishXML(PrintStream out) throws FileNotFoundException {
		// Writes the same counts as finish, as a metric/occurences XML block. It then closes out,
		// so the stream cannot be written to afterwards.
		DecimalFormat format = new DecimalFormat("##0.###");
		Integer count = null;
		out.print("<metric>");
		out
				.println("<occurences>");
		out.println("<occurencename>" + this.typeOfTriples.getNiceName()
				+ "</occurencename>");

		if (this.typeOfTriples.containsAgent()) {

			for (Map.Entry<Agent<?>, Integer> entry : this.agentOccurenceMap
					.entrySet()) {
				out.println("<agent>");
				out.println("<name>" + entry.getKey() + "</name>");
				count = entry.getValue();
				out.println("<count>" + count + "</count>");
				out.println("<percent>"
						+ format.format((count / this.traceCount) * 100)
						+ "</percent>");
				out.println("</agent>");

			}
		}
		if (this.typeOfTriples.containsRole()) {

			for (Map.Entry<Role, Integer> entry : this.roleOccurenceMap
					.entrySet()) {
				out.println("<role>");
				out.println("<name>" + entry.getKey() + "</name>" );
				count = entry.getValue();
				out.println("<count>" + count + "</count>");
				out.println("<percent>"
						+ format.format((count / this.traceCount) * 100)
						+ "</percent>");
				
				out.println("</role>");
			}

		}
		if (this.typeOfTriples.containsGoal()) {

			for (Map.Entry<String, Integer> entry : this.goalOccurenceMap
					.entrySet()) {
				out.println("<goal>");
				out.println("<name>" + entry.getKey()+ "</name>");
				count = entry.getValue();
				out.println("<count>" + count + "</count>");
				out.println("<percent>"
						+ format.format(((count / this.traceCount) * 100))
						+ "</percent>");
				out.println("</goal>");
			}
		}
		// The closing tags come before close, so the block is complete when the stream is
		// released.
		out.println("</occurences></metric>");
		out.close();
		// print a file with the flexibility tree
		if (this.options.getFlexibilityTreeOutput() != null) {
			// The file path is the output directory string joined directly to the file name; no
			// separator is inserted. XStream serializes the whole transition set.
			PrintStream flexibilityOut = new PrintStream(this.options.getOutputDir()	+ this.options
					.getFlexibilityTreeOutput());
			XStream xStream = new XStream();
			xStream.toXML(this.tree, flexibilityOut);
			flexibilityOut.close();
		}
		this.printDOT();
	
	}
	
	/***
	 * prints the state transitions as a dot file, if one is configured
	 * @throws FileNotFoundException
	 */
	public void printDOT () throws FileNotFoundException{
		//print the dot file if specified
		if (this.options.getDotOutput() != null) {
			// Each transition becomes its own box node between its previous state and its
			// resulting state id. The box is named by its joined goal strings plus a running
			// index, so repeated labels stay distinct; for example, states a and b at index 2 give
			// the node a,b,2 with the label a,b. Achieved transitions are blue and the others
			// grey.
			PrintStream dotOut = new PrintStream(this.options.getOutputDir()	+ this.options
					.getDotOutput());
			dotOut.println("digraph finite_state_machine {");
			int i = 0;

			for (MetricTriple m : tree) {
				String label,nodeName ="";
				
				for (String s : m.getCurrentState()) {
					nodeName += s.toString() + ",";
				}
				if (nodeName.length()>0)
					label = nodeName.substring(0,nodeName.length()-1);
				else
					label = "";
				// The index is appended only to the node name, not to the label. Because the set
				// is a HashSet, the indices follow its iteration order.
				nodeName = nodeName + i;
				if (m.getType().equals(MetricTriple.TransitionType.achieved)) {
					dotOut.println("\""
							+ nodeName
							+ "\" [style=filled,color=blue,shape=box,label=\""
							+ label + "\"];");
				} else {
					dotOut.println("\"" + nodeName
							+ "\" [color=grey,label=\"" + label
							+ "\",shape=box,style=filled];");

				}
				dotOut.println("\"" + m.getPrevousStateID() + "\" -> \""
						+ nodeName + "\";");

				// A result state in which the top-level goal is achieved is colored red.
				if (m.isTopGoalAchieved()) {
					dotOut.println("\"" + m.getStateID()
							+ "\"[color=red,style=filled];");
				}
				dotOut.println("\"" + nodeName + "\"" + " -> \""
						+ m.getStateID() + "\";");

				i++;
			}

			dotOut.println("}");
			dotOut.close();
		}

	}
	

	@Override
	public GoalInstanceTreeExtension<GoalInstanceExtension> clone(
			Map<Object, Object> map) {
		
		return null;
	}

	public static void addGoalsToOrganization(
			Organization<GoalSpecification, GoalInstanceExtension> organization,
			GoalSpecificationTreeExtension<GoalInstanceExtension> goalTree,
			Collection<GoalInstanceExtension> coll) {
		// The collection is copied before iteration. The specification goal is added to the
		// organization once per specification identifier, and each instance is then added as an
		// active goal.
		LinkedList<GoalInstanceExtension> leaves = new LinkedList<GoalInstanceExtension>(
				coll);
		for (GoalInstanceExtension leaf : leaves) {
			if (organization.getGoal(leaf.getSpecificationIdentifier()) == null) {
				organization.addGoal(goalTree.getGoal(leaf
						.getSpecificationIdentifier()));
			}
			organization.addActiveGoal(leaf);
		}

	}

	/**
	 * Adds each goal to its non-leaf parent's children if it is missing there
	 */
	public void fixparents() {

		// Each goal whose parent is a non-leaf goal is re-added to that parent's children if it is
		// missing there. Goals without a parent are skipped.
		for (InstanceExtension i : goalSets.getAllGoals()) {
			GoalInstanceExtension parent = i.getInstanceParent();
			if ((parent) == null)
				continue;
			if (!((GoalSpecification) parent.getGoalType()).isLeaf()) {
				Set<GoalInstance> children = parent.getChildren();

				if (!((children.contains(i)))) {
					parent.addChild(i);
					System.err.println("oops");
				}
			}
		}
	}
	public void addState (ExtendedChangeList list, String prestate, String poststate, boolean top)
	{
		// Records an achievement transition from prestate to poststate, labelled with every goal
		// that the change list reports as newly achieved. A name gains a g: prefix and r: and a:
		// parts from its triple's role and agent; for example, goal g1 with role R and no agent
		// becomes g:g1 r:R.
		MetricTriple currentState = new MetricTriple(prestate,
				MetricTriple.TransitionType.achieved, top);
		for (GoalInstanceExtension g :list.getAchieved().getAdded()) {
			String goalName = g.getSpecName();
			Triple t = g.getAssociatedtriple();
			if (t != null) {
				if (t.getRole() != null || t.getAgent() != null )
					goalName= "g:" + goalName;
				if (t.getRole() != null ) 
					goalName = goalName + ((" r:")+ t.getRole().toString());
				if (t.getAgent() != null )
					goalName = goalName + (" a:")+ t.getAgent().toString() ;
			}
			currentState.addCurrentState(goalName);
		}
		currentState.setStateID(poststate);
		tree.add(currentState);
	}
	
	public void addStateTrigger (ExtendedChangeList list, String prestate, String poststate, boolean top)
	{
		// Records a trigger transition labelled with the goals newly added by the change list.
		// Names are formatted the same way as in addState.
		MetricTriple currentState = new MetricTriple(prestate,
				MetricTriple.TransitionType.triggered, top);
		for (GoalInstanceExtension g : list.getAddedGoals()) {
			String goalName = g.getSpecName();
			Triple t = g.getAssociatedtriple();
			if (t != null) {
				if (t.getRole() != null || t.getAgent() != null )
					goalName= "g:" + goalName;
				if (t.getRole() != null ) 
					goalName = goalName + ((" r:")+ t.getRole().toString());
				if (t.getAgent() != null )
					goalName = goalName + (" a:")+ t.getAgent().toString() ;
			}
			currentState.addCurrentState(goalName);
		}
	
		currentState.setStateID(poststate);
		tree.add(currentState);
	}
	public void addRootTrigger (ExtendedChangeList list, String prestate, String poststate, boolean top)
	{
		// Records the root's trigger transition, labelled with the specification names of the
		// goals the change list removed, and marks it as the root transition.
		MetricTriple currentState = new MetricTriple(prestate,
				MetricTriple.TransitionType.triggered, top);
		for (GoalInstanceExtension g : list.getRemovedGoals()) {
			currentState.addCurrentState(g.getSpecName());
		}
		currentState.setStateID(poststate);
		currentState.setRoot(true);
		tree.add(currentState);
	}
	
}
