package edu.ellavo.cis.macr.goalmodel;

/**
 * An event of the goal model: a trigger (positive or negative) that a goal raises, or the
 * achievement or failure of a goal. A trigger carries the bounds min and max on how often it may
 * occur, null where the model gives none. Events are compared by identity: the specification
 * tree holds one object per trigger.
 */
public class EventSpec {

	public enum eventType {
		POSITIVE, NEGATIVE, ACHIEVED, FAILED, NOTHING
	}

	private final String name;
	private final FormalParameters parameters;
	private final eventType type;
	private Integer min;
	private Integer max;

	public EventSpec(String name, FormalParameters parameters, eventType type) {
		this.name = name;
		this.parameters = parameters;
		this.type = type;
	}

	/** A trigger event with its bounds. */
	public EventSpec(String name, FormalParameters parameters, eventType type, Integer min, Integer max) {
		this(name, parameters, type);
		this.min = min;
		this.max = max;
	}

	public String getName() {
		return name;
	}

	public eventType getType() {
		return type;
	}

	public boolean isPositive() {
		return type == eventType.POSITIVE;
	}

	public boolean isAchieved() {
		return type == eventType.ACHIEVED;
	}

	public Integer getMin() {
		return min;
	}

	public Integer getMax() {
		return max;
	}

	@Override
	public String toString() {
		return name + parameters;
	}
}
