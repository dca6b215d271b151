/*
 * SAX handler that finds which metric a result file holds and the file's first name value. The
 * metric comes from the first element whose tag is neither name nor metric and matches a METRIC
 * constant. metricName is the trimmed text of the first name element to close. getMetricInterface
 * runs a fresh handler over a file and, for an occurrence metric, returns a MetricImplementation
 * already loaded with that file.
 */
package edu.ellavo.cis.agenttool.gmc.bogor.extension.metric2;

import java.io.File;
import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class MetricParser extends DefaultHandler {
	
	/**
	 * Collects text between end tags, and because it is cleared only when an element ends, the
	 * text read at a closing tag includes anything after the previous end tag.
	 */
	private StringBuffer characterBuffer;
	boolean metricFound;
	private String metricName;
	
	private METRIC metric = null;
	
	
	
	public MetricParser() {
		characterBuffer = new StringBuffer();
	}
	
	public void startElement(String uri,
            String localName,
            String name,
            Attributes attributes) throws SAXException {
		// Keeps trying until a tag matches: a tag that matches nothing gives null, which leaves
		// metric unset for the next element.
		if(metric == null && !(name.equals("name") || (name.equals("metric")))) {
			metric = METRIC.metricFromString(name);
		}
	}
	
	public void characters (char [] ch, int start, int length)
	throws SAXException {
		characterBuffer.append(new String(ch, start, length));
	}
	
	public void endElement(String uri, String localName, String name) throws SAXException {
		String value = getValue();
		// Only the first closing name element is kept, and later ones are ignored.
		if(metricName == null)
			if(name.equals("name")) 
				metricName = value;
	}
	
	private String getValue() {
		String result = characterBuffer.toString().trim();
		characterBuffer.setLength(0); //clears the buffer for the next element
		return result;
	}
	
	/**
	 * Demo that builds the interface from the first argument, loads preferences from the second
	 * and prints the color for an empty goal name.
	 */
	public static void main(String[] args) throws ParserConfigurationException, SAXException, IOException, EntityNotFoundException, ModelNotFoundException, PreferenceFileNotFoundException, TripleTypeNotSetException {
		MetricParser parser = new MetricParser();
		MetricInterface metric = parser.getMetricInterface(args.length > 0 ? args[0] : "/Users/exampleuser/Desktop/Occurence.xml");
		metric.setMetricPreferencesFile(args.length > 1 ? args[1] : "/Users/exampleuser/Desktop/metricPreference.xml");
		System.out.println(metric.getColor(TYPE.Goal, ""));
	}
	
	public METRIC getMetric() {
		return this.metric;
	}
	
	/**
	 * Uses a separate handler, so this instance's fields are left untouched. Any failure,
	 * including one in setMetricFile, is printed and null is returned.
	 */
	public MetricInterface getMetricInterface(String filename) {
		MetricInterface result = null;
		
		try {
			File infile = new File(filename);
			MetricParser handler = new MetricParser();
			SAXParserFactory factory = SAXParserFactory.newInstance();
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			SAXParser saxParser = factory.newSAXParser();
			saxParser.parse(infile, handler);
			switch(handler.getMetric()) {	
				case OccurenceMetric:
					result = new MetricImplementation();
					result.setMetricFile(filename);
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return result;
	}
	
	public enum METRIC {
		OccurenceMetric("occurences");
		
		String niceName;
		
		METRIC(String name) {
			niceName = name;
		}
		
		/**
		 * Picks the constant whose nice name ends with the given tag, and if several match, the
		 * last in declaration order wins. For example, tag occurences gives OccurenceMetric and an
		 * unknown tag gives null.
		 */
		public static METRIC metricFromString(String s) {
			METRIC result = null;
			for(METRIC m : METRIC.values()) {
				if(m.niceName.endsWith(s)) {
					result = m;
				}
			}
			return result;
		}
	}
}
