package edu.ellavo.cis.agenttool.gmc.bogor.extension.junit;

import edu.ellavo.cis.agenttool.gmc.bogor.ext.goalmodel.Event;
import edu.ellavo.cis.agenttool.gmc.bogor.ext.goalmodel.GoalInstanceExtension;
import edu.ellavo.cis.agenttool.gmc.bogor.ext.goalmodel.GoalInstanceTreeExtension;
import edu.ellavo.cis.agenttool.gmc.bogor.ext.goalmodel.GoalSpecificationTreeExtension;
import edu.ellavo.cis.macr.goalmodel.EventSpec;
import edu.ellavo.cis.macr.goalmodel.GoalSpecification;

/**
 * Describes one event to fire in a test; the goal instance it applies to is looked up only when
 * getEvent is called, so the trees can change between construction and use.
 */
public class EventType {
	// The event declaration in the model.
	private EventSpec event;

	// The params on the event, or null if the event has none.
	private Object eventParam;

	// This is the goal specification's name that the event is associated with.
	private String goalSpecName;

	// This is the goal parameter.
	private String goalParamater;

	public EventType(EventSpec event, Object eventParam, String goalName,
			String goalParamater) {
		this.event = event;
		this.eventParam = eventParam;
		goalSpecName = goalName;
		this.goalParamater = goalParamater;
	}

	public Event<GoalInstanceExtension> getEvent(
			GoalInstanceTreeExtension<GoalInstanceExtension> instanceTree,
			GoalSpecificationTreeExtension<GoalInstanceExtension> specTree) {

		Event<GoalInstanceExtension> e = null;

		GoalSpecification spec = specTree.getGoalByName(goalSpecName);
		// The instance is found by the parameter of an active instance of the named goal; the
		// earlier events must already have created that instance.
		GoalInstanceExtension intstance = instanceTree.getActiveInstanceByParam(spec, goalParamater);
		e = new Event<GoalInstanceExtension>(intstance, event, eventParam);

		return e;
	}
}
