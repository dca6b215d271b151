package edu.ellavo.cis.macr.goalmodel;

/**
 * An occurrence of an event spec at one goal instance, with the actual parameter it carries.
 */
public class Event<T extends GoalInstance> {

	private final T instance;
	private final EventSpec event;
	private final Object params;

	public Event(T instance, EventSpec event, Object params) {
		this.instance = instance;
		this.event = event;
		this.params = params;
	}

	public EventSpec getEvent() {
		return event;
	}

	public T getInstance() {
		return instance;
	}

	public Object getParams() {
		return params;
	}

	@Override
	public String toString() {
		return event.getName() + "(" + params + ")@" + instance;
	}
}
