/*
 * Builds a map of named OccurenceMetric objects from a SAX parse of a preferences XML document.
 * Closing name and value elements record a pair, and closing parameter adds that pair to the
 * metric being built. Closing metricname records the key, and closing metric stores the metric
 * under it and starts a fresh one.
 */
package edu.ellavo.cis.agenttool.gmc.bogor.extension.metric2;

import java.util.HashMap;
import java.util.Map;

import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class PreferenceParser extends DefaultHandler {
	private StringBuffer characterBuffer = new StringBuffer();

	private String paramName;
	private String value;
	private String metricName;
	private OccurenceMetric currentMetric;

	private Map<String, Metric> metricMap = new HashMap<String, Metric>();
	
	
	public PreferenceParser() {
		// A metric must already exist before the first parameter closes, since parameters are
		// added to it directly.
		currentMetric = new OccurenceMetric();
	}
	
	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		characterBuffer.append(new String(ch, start, length));
	}

	private String getValue() {
		String result = characterBuffer.toString().trim();
		characterBuffer.setLength(0);
		return result;
	}

	@Override
	public void endElement(String uri, String localName, String name) throws SAXException {
			STATE current = STATE.STATEFromString(name);
			String val = getValue();
			if (current != null) {
				switch (current) {
				case metric:
					// Needs metricname to close before metric. Otherwise the metric is stored
					// under the previous key, or null, and may replace an earlier entry.
					metricMap.put(this.metricName, currentMetric);
					currentMetric = new OccurenceMetric(); break;
				case name:
					this.paramName = val; break;
				case value:
					this.value = val;break;
				case parameter:
					// Uses the last name and value seen. A parameter without its own name or value
					// repeats the earlier ones.
					this.currentMetric.addParameter(this.paramName, this.value);break;
				case metricname:
					this.metricName = val; break;
				}
			}
	}
	
	public Map<String, Metric> getMetricMap() {
		return this.metricMap;
	}
	
	public String toString() {
		StringBuffer result = new StringBuffer();
		
		
		return result.toString();
	}
	
	public static enum STATE {
		metrics, metric,
		name, value, parameter, metricname;
		
		public static STATE STATEFromString(String s) {
			STATE result = null;
			for (STATE item : STATE.values()) {
				if (item.name().equals(s)) {
					result = item;
					break;
				}
			}
			return result;
		}
	}
}
