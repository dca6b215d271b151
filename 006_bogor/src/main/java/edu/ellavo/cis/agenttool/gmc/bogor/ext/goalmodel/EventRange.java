package edu.ellavo.cis.agenttool.gmc.bogor.ext.goalmodel;

import java.util.StringTokenizer;

/**
 * Orders by event name only, so two ranges with the same name and different bounds compare as
 * equal.
 */
public class EventRange implements Comparable<EventRange> {
	private String eventName;
	private Integer min;
	private Integer max;

	/**
	 * @param eventName
	 *            the eventName to set
	 */
	public void setEventName(String eventName) {
		this.eventName = eventName;
	}

	/**
	 * @param min
	 *            the min to set
	 */
	public void setMin(Integer min) {
		this.min = min;
	}

	/**
	 * @param max
	 *            the max to set
	 */
	public void setMax(Integer max) {
		this.max = max;
	}

	public EventRange() {
		eventName= null;
		min = null;
		max = null;
	}

	/**
	 * @param eventName
	 * @param min
	 * @param max
	 */
	public EventRange(String eventName, Integer min, Integer max) {
		super();
		this.eventName = eventName;
		this.min = min;
		this.max = max;
	}

	/**
	 * @param input, parse a comma delimited string 0:eventname 1:min 2:max
	 */
	public EventRange(String input) {
		// TODO should put in some error checking.
		StringTokenizer token = new StringTokenizer(input, ",");
		// Expects "name,min,max"; fewer tokens throw NoSuchElementException and non-numeric bounds
		// throw NumberFormatException.
		this.eventName = token.nextToken();
		this.min = Integer.parseInt(token.nextToken());
		this.max = Integer.parseInt(token.nextToken());
	}

	/**
	 * @return the event name
	 */
	public String getEventName() {
		return eventName;
	}

	/**
	 * @return the min
	 */
	public Integer getMin() {
		return min;
	}

	/**
	 * @return the max
	 */
	public Integer getMax() {
		return max;
	}

	/**
	 * Throws NullPointerException when either event name is null, as after the no-argument
	 * constructor.
	 */
	@Override
	public int compareTo(EventRange o) {
		// sort by event name
		return getEventName().compareTo(o.getEventName());
	}
}
