package edu.ellavo.cis.macr.goal.model.samples;

import edu.ellavo.cis.macr.goal.model.InstanceParameters;
import edu.ellavo.cis.macr.goal.model.InstanceTree;
import edu.ellavo.cis.macr.goal.model.InstanceTreeChanges;
import edu.ellavo.cis.macr.goal.model.InstanceTreeImpl;
import edu.ellavo.cis.macr.goal.model.SpecificationEvent;
import edu.ellavo.cis.macr.goal.model.SpecificationTree;
import edu.ellavo.cis.macr.goal.model.xml.Parser;
import edu.ellavo.cis.macr.organization.model.InstanceGoal;
import edu.ellavo.cis.macr.organization.model.SpecificationGoal;
import edu.ellavo.cis.macr.organization.model.identifiers.StringIdentifier;

import java.io.IOException;
import java.nio.file.Paths;
import java.util.Set;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

/**
 * Sample that takes one goal tree through initialization and a single event, using separate
 * specification and instance trees.
 */
public class Simple {

	public static void main(final String[] args) throws IOException, SAXException, ParserConfigurationException {
		new Simple();
	}
	
	/** Constructor */
	public Simple() throws IOException, SAXException, ParserConfigurationException {
		// Specification trees cannot/must not change dynamically.
		// It is assumed that specification trees are parsed once (e.g., at agent launch time)
		final SpecificationTree specificationTree = Parser.parseFile(Paths.get("models/GoalDiagram1.goal"), "Goal0");
		// Instance trees represent the dynamic state of the agent.
		// There may need to be one instance tree for each specification tree.
		// As events occur in the agent, the instance tree needs to be notified.
		final SpecificationGoal goal1 = specificationTree.getSpecificationGoal(StringIdentifier.getIdentifier("Goal1"));
		// The "triggers" event is looked up on Goal1, so the loop below sends it only to instance
		// goals created from Goal1.
		final SpecificationEvent trigger1 = specificationTree.getSpecificationEvent(goal1.getIdentifier(), StringIdentifier.getIdentifier("triggers"));
		final InstanceTree instanceGoalTree = new InstanceTreeImpl(specificationTree);
		// Any primitive goals that have no prerequisities are "triggered" "automatically"
		// when the tree is "initialized"
		InstanceTreeChanges changes = instanceGoalTree.initialize();
		// Assume that a step in the plan for a player in the agent starts (or fails)
		// and that same player communicates back to the agent that the step has started
		// (or failed).
		// Notifying the agent's tree is roughly a three step process:
		// Step 1: Find the planned instance goal that corresponds to the
		// plan step instance that is starting/failing
		Set<InstanceGoal<InstanceParameters>> newGoals = changes.getAddedInstanceGoals();
		// Each added instance goal of Goal1 receives the event, and if initialization added none,
		// no event is sent. Every call replaces changes, so only the last event's changes are
		// kept.
		for (final InstanceGoal<InstanceParameters> goal : newGoals) {
			if (goal1.getIdentifier().equals(goal.getSpecificationIdentifier())) {
				// Step 2: Find the appropriate specification event for the planned instance goal
				// Step 3: Send that event to the tree
				changes = instanceGoalTree.event(goal, trigger1, null);
			}
		}
	}
}
