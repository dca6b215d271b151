/*
 * Holds an event name with Integer minimum and maximum bounds and sorts by name; it can be built
 * empty, from the three values, or from a comma-separated string.
 */
package edu.ellavo.cis.agenttool.gmc.bogor.ext.goalmodel.options;

import java.util.StringTokenizer;

public class Occurence implements Comparable<Occurence>
{
	private String eventName;
	private Integer min;
	public void setEventName(String eventName)
	{
		this.eventName = eventName;
	}

	public void setMin(Integer min)
	{
		this.min = min;
	}

	public void setMax(Integer max)
	{
		this.max = max;
	}

	private Integer max;
	
	public Occurence()
	{
		eventName = null;
		min = max = null;
	}
	
	public Occurence(String eventName, Integer min, Integer max)
	{
		this.eventName = eventName;
		this.min = min;
		this.max = max;
	}
	
	/**
	 * "bob,0,100" gives name bob, min 0, max 100; fewer than three tokens throws
	 * NoSuchElementException, a non-numeric bound throws NumberFormatException, and tokens after
	 * the third are ignored.
	 */
	public Occurence(String input)
	{
		StringTokenizer token = new StringTokenizer(input,",");
		eventName = token.nextToken();
		min = Integer.parseInt(token.nextToken());
		max = Integer.parseInt(token.nextToken());
	}
	
	public String getEventName()
	{
		return eventName;
	}
	
	public Integer getMin()
	{
		return min;
	}
	
	public Integer getMax()
	{
		return max;
	}
	
	/**
	 * Sort based on event name
	 */
	@Override
	public int compareTo(Occurence o)
	{
		// A null event name on either side throws NullPointerException.
		return getEventName().compareTo(o.getEventName());
	}
}
