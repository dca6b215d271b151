/*
 * Drives goal-model tests: each test loads goal, role and agent models, queues events, then
 * replays them against the goal instance tree and checks the goal set after each step.
 * construtTree must run first, since it creates the trees, the organization and a fresh event
 * list, and it reads typeOfTriples, so that field is set before it. The replay removes queued
 * events from the front one at a time; with firstWrite true each resulting goal set is stored as
 * testing/<dir>/<step>.txt, and with false it is compared with the file stored for that step. A
 * step that fails or mismatches ends the replay.
 */
package edu.ellavo.cis.agenttool.gmc.bogor.extension.junit;

import edu.ellavo.cis.agenttool.gmc.bogor.ext.goalmodel.ByteCount;
import edu.ellavo.cis.agenttool.gmc.bogor.ext.goalmodel.Event;
import edu.ellavo.cis.agenttool.gmc.bogor.ext.goalmodel.GoalInstanceExtension;
import edu.ellavo.cis.agenttool.gmc.bogor.ext.goalmodel.GoalInstanceTreeExtension;
import edu.ellavo.cis.agenttool.gmc.bogor.ext.goalmodel.GoalSpecificationTreeExtension;
import edu.ellavo.cis.agenttool.gmc.bogor.ext.goalmodel.Triple;
import edu.ellavo.cis.agenttool.gmc.bogor.ext.goalmodel.options.Options;
import edu.ellavo.cis.macr.goalmodel.ChangeList;
import edu.ellavo.cis.macr.goalmodel.GoalSets;
import edu.ellavo.cis.macr.goalmodel.GoalSpecification;
import edu.ellavo.cis.macr.goalmodel.GoalSpecificationTree;
import edu.ellavo.cis.macr.organization.model.Organization;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.LinkedList;

import org.junit.Test;

public class TestGoalModel {

	// The specification tree.
	private GoalSpecificationTreeExtension<GoalInstanceExtension> goalSpecTree;
	// The instance tree.
	private GoalInstanceTreeExtension<GoalInstanceExtension> instanceTree;
	/**
	 * Triple kind handed to the instance tree and the organization; every test sets it to G before
	 * building.
	 */
	private Triple.TripleType typeOfTriples;
	// This is a list of all events that occur in a given model.
	private LinkedList<EventType> eventList;
	/**
	 * Parameter values shared by event params and goal lookups; initial is the value passed to
	 * initalTriggers, and the tests address the first goal instances by it.
	 */
	public static String initial = "Initial";
	public static String One = "One";
	public static String Two = "Two";
	public static String Three = "Three";

	// The location of the test directory.
	private static String testBaseDir = "testing";

	/**
	 * Set by construtTree from the agent and role models, then given the goals added by the
	 * initial triggers.
	 */
	private Organization<GoalSpecification, GoalInstanceExtension> organization;

	@Test
	public void runTestOnTriggersPlus() {

		typeOfTriples = Triple.TripleType.G;
		// Build the trees.

		boolean result = this
				.construtTree(
						"triggersPlusTest/GoalDiagram.goal",
						"triggersPlusTest/RoleDiagram.role",
						"triggersPlusTest/AgentDiagram.agent");
		instanceTree.printTriggersPlus();
		// Each entry names the event, its parameter, the goal specification and the parameter of
		// the active instance it acts on.
		eventList.add(new EventType(
				goalSpecTree.getEventByName("triggers1"),
				"One", "Goal1", initial));
		eventList.add(new EventType(
				goalSpecTree.getEventByName("triggers1"),
				"Two", "Goal1", initial));
		eventList.add(new EventType(
				goalSpecTree.getEventByName("triggers2"),
				"Three", "Goal3", "One"));
		eventList.add(new EventType(
				goalSpecTree.getEventByName("triggers2"),
				"Four", "Goal3", "Two"));
		assert result;

	}

	@Test
	public void runTestOnTriggersPlus2() {

		String dir = "triggersPlus";
		typeOfTriples = Triple.TripleType.G;
		// Build the trees.

		boolean result = this
				.construtTree(
						"triggersPlusTest/GoalDiagramPrecedence.goal",
						"triggersPlusTest/RoleDiagram.role",
						"triggersPlusTest/AgentDiagram.agent");
		instanceTree.printTriggersPlus();
		// Later entries look up instances by values that earlier entries passed as event params,
		// such as "One" here and Goal3 with "One" below, so the order of entries matters.
		eventList.add(new EventType(
				goalSpecTree.getEventByName("triggers1"),
				"One", "Goal1", initial));
		eventList.add(new EventType(
				goalSpecTree.getEventByName("triggers1"),
				"Two", "Goal1", initial));
		eventList.add(new EventType(
				goalSpecTree.getEventByName("triggers2"),
				"Three", "Goal3", "One"));
		eventList.add(new EventType(
				goalSpecTree.getEventByName("triggers3"),
				"Four", "Goal5", "Three"));
		// The remaining are the leaf goals
		eventList.add(new EventType(GoalSpecificationTree.ACHIEVED,
				null, "Goal6", "Four"));
		
		// ACHIEVED entries carry a null event param.
		eventList.add(new EventType(GoalSpecificationTree.ACHIEVED,
				null, "Goal2", "Two"));
		
		
		assert result;
		// With firstWrite true the goal set after each step overwrites the stored file for that
		// step instead of being checked.
		runEventsAndPrint(dir,true);

	}

	@Test
	public void runTestOnSubTreeTest() {
		
		String dir="testSubTree";
		typeOfTriples = Triple.TripleType.G;
		
		boolean result = this
				.construtTree(
						"TestSubTreeTriggers/GoalDiagram.goal",
						"TestSubTreeTriggers/RoleDiagram.role",
						"TestSubTreeTriggers/AgentDiagram.agent");
		eventList.add(new EventType(
				goalSpecTree.getEventByName("A"),
				One, "Goal1", initial));
		
		eventList.add(new EventType(GoalSpecificationTree.ACHIEVED,
				null, "Goal1", initial));
		eventList.add(new EventType(GoalSpecificationTree.ACHIEVED,
				null, "Goal3", One));
		assert result;
		runEventsAndPrint(dir,true);
		// Prints the instance tree as left after every queued event has run.
		System.out.println(instanceTree);
	}

	@Test
	public void runTestOnSubTreeTest2() {
		
		String dir="testSubTree2";
		typeOfTriples = Triple.TripleType.G;
		
		boolean result = this
				.construtTree(
						"TestSubTreeTriggers/GoalDiagram.goal",
						"TestSubTreeTriggers/RoleDiagram.role",
						"TestSubTreeTriggers/AgentDiagram.agent");
		eventList.add(new EventType(
				goalSpecTree.getEventByName("A"),
				One, "Goal1", initial));
		
		eventList.add(new EventType(GoalSpecificationTree.ACHIEVED,
				null, "Goal1", initial));
		eventList.add(new EventType(GoalSpecificationTree.ACHIEVED,
				null, "Goal6", One));
		eventList.add(new EventType(
				goalSpecTree.getEventByName("D"),
				Two, "Goal3", One));
		eventList.add(new EventType(GoalSpecificationTree.ACHIEVED,
				null, "Goal3", One));
		
		
		assert result;
		runEventsAndPrint(dir,true);
		System.out.println(instanceTree);
	}
	
	
	@Test
	public void runTestNonTriggeredAndLeaves() {
		
		String dir="NonTriggeredAndLeaves";
		typeOfTriples = Triple.TripleType.G;
		boolean result = this.construtTree("FloorCleaner/GoalDiagram.goal", "FloorCleaner/RoleDiagram.role", "FloorCleaner/AgentDiagram.agent");
		
		eventList.add(new EventType(GoalSpecificationTree.ACHIEVED,
				null, "Goal1", initial));
		eventList.add(new EventType(GoalSpecificationTree.ACHIEVED,
				null, "Goal2", initial));
		
		assert result;
		
		// Compares each step with files stored by an earlier run with firstWrite true; a missing
		// file makes that step fail.
		runEvents(dir,false);
		// After both queued ACHIEVED events, the root of the instance tree must be achieved.
		assert instanceTree.isRootAchieved();

	}
	

	@Test
	public void runTestJaidevGoalModel() {
		String dir="PowerGrid";
		typeOfTriples = Triple.TripleType.G;
		// The powergrid system property, if set, replaces the default model directory for all
		// three files.
		boolean result = this
				.construtTree(
						System.getProperty("powergrid", "/Users/tester/Documents/PrimoWorkspace/GoalModelChecker/powergrid") + "/GoalDiagram.goal",
						System.getProperty("powergrid", "/Users/tester/Documents/PrimoWorkspace/GoalModelChecker/powergrid") + "/RoleDiagram.role",
						System.getProperty("powergrid", "/Users/tester/Documents/PrimoWorkspace/GoalModelChecker/powergrid") + "/AgentDiagram.agent");
		
		eventList.add(new EventType(goalSpecTree
				.getEventByName("isFault"), One, "Monitor NW",
				initial));
		eventList.add(new EventType(goalSpecTree
				.getEventByName("isFault"), Two, "Determine Type of Fault",
				One));
		eventList.add(new EventType(
				GoalSpecificationTree.ACHIEVED, null,
				"Remote Switching", Two));
		eventList.add(new EventType(
				GoalSpecificationTree.ACHIEVED, null,
				"Auto Operation of CB", Two));
		
		assert result;
		
		runEvents(dir,true);
		System.out.println(instanceTree.toString());
	
	}
	

	@Test
	public void runTestChrisGoalModel() {
		String dir="HurtTest";
		typeOfTriples = Triple.TripleType.G;
		boolean result = this
				.construtTree(
						"HURT/IED GoalDiagram.goal",
						"HURT/IED RoleDiagram.role",
						"HURT/IED AgentDiagram.agent");
		
		
		
		
        eventList.add(new EventType(
               goalSpecTree.getEventByName("monitor"),
               "One", "Control System", initial));
        eventList.add(new EventType(
               GoalSpecificationTree.ACHIEVED,
               null, "Control System", initial));
        eventList.add(new EventType(
               goalSpecTree.getEventByName("patrol"),
               "Two", "Divide Area", "One"));
        eventList.add(new EventType(
               GoalSpecificationTree.ACHIEVED,
               null, "Divide Area", "One"));
        eventList.add(new EventType(
               goalSpecTree.getEventByName("identify"),
               "Three", "Patrol Area", "Two"));
		
		
		
		
		assert result;
		
		runEvents(dir,false);
	
	}
	
	@Test
	public void runTestTriggeredAndLeaves() {
		String dir="TriggeredAndLeaves";
		typeOfTriples = Triple.TripleType.G;
		
		boolean result = this.construtTree("FloorCleaner/GoalDiagram.goal", "FloorCleaner/RoleDiagram.role", "FloorCleaner/AgentDiagram.agent");
		
		eventList.add(new EventType(
				GoalSpecificationTree.ACHIEVED, null, "Goal1", 
				initial));
		eventList.add(new EventType(goalSpecTree
				.getEventByName("Tile"), "One", "Goal2",
				initial));
		eventList.add(new EventType(
				GoalSpecificationTree.ACHIEVED, null, "Goal2", initial));
		
		assert result;
		
		runEvents(dir,false);

	}
	
	/**
	 * Replays queued events until the list is empty or a step returns false; index numbers the
	 * stored files from 0. The assert fires only when assertions are enabled, so otherwise the
	 * outcome is just the returned value.
	 */
	private boolean runEvents(String loc, boolean firstWrite) {
		boolean result = true;
		int index = 0;
		while (areMoreEvents() && result) {
			result = runNextEvent(loc, index, firstWrite);
			index++;
		}

		assert result;
		return result;
	}
	

	/**
	 * Same loop as runEvents, with the same file numbering and stop rule.
	 */
	private boolean runEventsAndPrint(String loc, boolean firstWrite) {
		boolean result = true;
		int index = 0;
		while (areMoreEvents() && result) {
			result = runNextEvent(loc, index, firstWrite);
			index++;
		}

		assert result;
		return result;
	}


	/**
	 * True while any queued event remains.
	 */
	private boolean areMoreEvents() {
		if (eventList.size() != 0) {
			return true;
		}
		return false;
	}
	
	/*
	 * Runs the next event in the list. If firstWrite is set, the resulting goal
	 * set is written out; otherwise it is compared with the previously written
	 * result.
	 */
	private boolean runNextEvent(String location, Integer iteration,
			boolean firstWrite) {
		boolean result = false;
		// removeFirst consumes the entry; getEvent and extendedOccured run outside the try, so an
		// exception from them leaves this method instead of failing the step. The lookup sees the
		// tree as changed by all earlier events.
		EventType head = eventList.removeFirst();
		Event<?> e = head.getEvent(instanceTree, goalSpecTree);
		instanceTree.extendedOccured(e);
		
		
		// Snapshot of the goal set after this event; its toString text is what gets stored or
		// compared.
		GoalSets<GoalInstanceExtension> set = instanceTree.getGoalSet();
		
		try {
			File dir = new File(testBaseDir + "/" + location);

			if (firstWrite) {
				if (!dir.exists()) {
					// mkdir creates only the last level, so the testing directory must already
					// exist; otherwise opening the stream throws and the step fails.
					dir.mkdir();
				}

				FileOutputStream fos = new FileOutputStream(
						dir.getAbsolutePath() + "/" + iteration.toString()
								+ ".txt");
				ObjectOutputStream out = new ObjectOutputStream(fos);

				// The text is stored as a serialized String, which the compare branch reads back
				// with readObject and a cast.
				out.writeObject(set.toString());
				out.close();
				result = true;
			} else {

				FileInputStream fis = null;
				ObjectInputStream in = null;

				fis = new FileInputStream(dir.getAbsolutePath() + "/"
						+ iteration.toString() + ".txt");
				in = new ObjectInputStream(fis);
				
				String read = (String) in.readObject();
				result = read.equals(set.toString());
				if (!result) {
					// Prints the longest prefix the two strings share: the first prefix length i
					// at which they differ is found and the text before position i - 1 is printed.
					for(int i = 0; i<read.length(); i++){
						// Example: stored "abcd" and current "abXd" match for i = 0 to 2 and fail
						// at i = 3, so "ab" is printed. If the stored text is a prefix of the
						// current text, no prefix line is printed.
						if (!read.regionMatches(0, set.toString(), 0, i)){
							System.err.println(read.substring(0, i - 1));
							break;
						}
					}
					System.err.println("Difference\n" + read.toString() + "\n" + set.toString()+
							"\n");
				}
				in.close();
			}

		} catch (Exception ex) {
			// An exception thrown before result is assigned leaves it false, which stops the
			// replay loop.
			ex.printStackTrace();
		}
		return result;
	}
	
	
	/*
	 * Builds the specification tree, the organization and the instance tree
	 * from the model files.
	 */
	private boolean construtTree(String goalModel, String roleModel, String agentModel) {
		try {
			
			// Build the trees.
			eventList = new LinkedList<EventType>();
			// A static flag, so it stays set for every later test and tree in the same JVM.
			ByteCount.includeEventParams = true;
			goalSpecTree = new GoalSpecificationTreeExtension<GoalInstanceExtension>(goalModel);
			organization = GoalInstanceTreeExtension.getOrganization(goalSpecTree, agentModel, roleModel, 
					goalSpecTree, goalSpecTree);
			// Built with minimal comparison, default Options and a null second argument.
			instanceTree = new GoalInstanceTreeExtension<GoalInstanceExtension>(goalSpecTree, null, GoalInstanceTreeExtension.COMPARISONTYPE.minimal, typeOfTriples, new Options());
			// Raises the initial triggers with parameter initial; the goals they add are
			// registered with the organization before the organization is attached to the tree.
			ChangeList<GoalInstanceExtension> cl = instanceTree.initalTriggers(initial);
			GoalInstanceTreeExtension.addGoalsToOrganization(organization, goalSpecTree, cl.getAdded());
			instanceTree.setOrg(typeOfTriples, organization);

			return true;
		} catch (Exception e) {
			// Any failure while loading the models returns false, and fields assigned before the
			// failure keep their new values.
			e.printStackTrace();
			return false;
		}

	}
	
	/**
	 * Runs the power grid test outside JUnit; with no powergrid property set it reads the default
	 * directory.
	 */
	public static void main(String [ ] args) throws Exception {
		TestGoalModel test = new TestGoalModel();
		test.runTestJaidevGoalModel();
		
	}
	
}
