/*
 * Stores a metric's settings as string name and value pairs. A repeated name replaces the earlier
 * value, and a name that was never added reads as null.
 */
package edu.ellavo.cis.agenttool.gmc.bogor.extension.metric2;

import java.util.HashMap;
import java.util.Map;

public class Metric {
	
	private Map<String, String> params;
	
	public Metric() {
		params = new HashMap<String, String>();
	}
	
	
	public void addParameter(String name, String value) {
		params.put(name, value);
	}
	
	public String getParameterValue(String name) {
		return params.get(name);
	}
	
	public String toString() {
		StringBuffer result = new StringBuffer();
		// Each pair is printed in square brackets followed by a space, in HashMap order, which is
		// not fixed.
		for(Map.Entry<String, String> paramEntry : params.entrySet()) {
			result.append("[" + paramEntry.getKey() + " = " + paramEntry.getValue() + "] ");
		}
		return result.toString();
	}

}
