/*
 * Builds a goal tree from models/GoalDiagram1.goal rooted at Goal0, initializes it, then sends
 * Goal1's "triggers" event to each added instance goal whose specification is Goal1. A single
 * GoalTree object both parses the model and holds the instance state.
 */
package edu.ellavo.cis.macr.goal.model.samples;

import edu.ellavo.cis.macr.goal.model.GoalTree;
import edu.ellavo.cis.macr.goal.model.GoalTreeImpl;
import edu.ellavo.cis.macr.goal.model.InstanceParameters;
import edu.ellavo.cis.macr.goal.model.InstanceTreeChanges;
import edu.ellavo.cis.macr.goal.model.SpecificationEvent;
import edu.ellavo.cis.macr.organization.model.InstanceGoal;
import edu.ellavo.cis.macr.organization.model.SpecificationGoal;
import edu.ellavo.cis.macr.organization.model.identifiers.StringIdentifier;

import java.io.IOException;
import java.nio.file.Paths;
import java.util.Set;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public class Simplest {

	public static void main(final String[] args) throws IOException, SAXException, ParserConfigurationException {
		new Simplest();
	}
	
	/** Constructor */
	public Simplest() throws IOException, SAXException, ParserConfigurationException {
		// The model path is resolved against the working directory, and parse or read errors
		// propagate out of main.
		final GoalTree goalTree = new GoalTreeImpl(Paths.get("models/GoalDiagram1.goal"), "Goal0");
		final SpecificationGoal goal1 = goalTree.getSpecificationGoal(StringIdentifier.getIdentifier("Goal1"));
		final SpecificationEvent trigger1 = goalTree.getSpecificationEvent(goal1.getIdentifier(), StringIdentifier.getIdentifier("triggers"));
		InstanceTreeChanges changes = goalTree.initialize();
		final Set<InstanceGoal<InstanceParameters>> newGoals = changes.getAddedInstanceGoals();
		for (final InstanceGoal<InstanceParameters> goal : newGoals) {
			// Identifiers are compared rather than goal objects, so every instance of Goal1
			// created by initialize receives the event.
			if (goal1.getIdentifier().equals(goal.getSpecificationIdentifier())) {
				changes = goalTree.event(goal, trigger1, null);
			}
		}
	}
}
