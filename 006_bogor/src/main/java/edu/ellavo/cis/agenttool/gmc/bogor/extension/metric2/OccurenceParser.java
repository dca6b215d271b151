/*
 * Collects from a SAX parse of an occurrence XML document a trace count, an occurrence name and
 * percentages for named entities, grouped by Goal, Role or Agent. All work happens when an element
 * closes. Text gathered by characters is trimmed and cleared, and the closing tag picks a STATE.
 * Closing name and percent elements set values that the next closing agent, role or goal element
 * files under its TYPE. After parsing, getPercent and the getters read the results.
 */
package edu.ellavo.cis.agenttool.gmc.bogor.extension.metric2;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class OccurenceParser extends DefaultHandler {
	StringBuffer characterBuffer = new StringBuffer();
	
	private String name = "";
	private String occurenceName;
	private Double percent= null;
	
	private Integer tracecount = null;
	private STATE state = null; 
	
	/**
	 * Maps type to entity name to percent. A type key exists only once an element of that type has
	 * closed, which is what getPercent relies on.
	 */
	Map<TYPE, Map<String, Double>> dataMap = new HashMap<TYPE, Map<String, Double>>();
	
	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {

		// Text for one element may arrive in several chunks, so it accumulates until the next
		// closing tag.
		characterBuffer.append(new String(ch, start, length));
	}
	
	@Override
	public void endElement(String uri, String localName, String name)
    	throws SAXException {
		// Tag names that match no constant give null and are otherwise ignored, but getValue below
		// still clears their text.
		state = STATE.STATEFromString(name);
		String value = getValue();
		
		if (state != null) {
			switch (state) {
    		case occurencename:
    			occurenceName = value; break;
    		case tracecount:
    			// Non-numeric text throws NumberFormatException, which ends the parse.
    			setTracecount(Integer.parseInt(value)); break;
    		case agent:
    			Map<String, Double> agentMap =  dataMap.get(TYPE.Agent);
    			if (agentMap == null) {
    				agentMap = new HashMap<String, Double>();
    				dataMap.put(TYPE.Agent, agentMap);
    			}
    			// Stores whatever name and percent were last set, because neither is reset. An
    			// entity with no percent element of its own reuses the previous value, or null
    			// before any percent. A repeated name overwrites the earlier entry.
    			agentMap.put(this.name, percent);
    			break;
    		case role:
    			Map<String, Double> roleMap =  dataMap.get(TYPE.Role);
    			if (roleMap == null) {
    				roleMap = new HashMap<String, Double>();
    				dataMap.put(TYPE.Role, roleMap);
    			}
    			roleMap.put(this.name, percent);
    			break;
    		case goal:
    			
    			Map<String, Double> goalMap =  dataMap.get(TYPE.Goal);
    			if (goalMap == null) {
    				goalMap = new HashMap<String, Double>();
    				dataMap.put(TYPE.Goal, goalMap);
    			}
    			goalMap.put(this.name, percent);
    			break;
    		case name:
    			this.name = value; break;
    		case percent:
    			this.percent = Double.parseDouble(value); break;
			}
		}
	}	
	
	private void setTracecount(Integer tracecount) {
		this.tracecount = tracecount;
	}

	public Integer getTracecount() {
		return tracecount;
	}
	
	/**
	 * Lookup has two stages. ModelNotFoundException means no element of this type was read at all.
	 * EntityNotFoundException means the type exists but has no non-null percent under this name.
	 */
	public Double getPercent(String name, TYPE type) throws EntityNotFoundException, ModelNotFoundException {
		Double result = null;
		if (dataMap.get(type) == null) {
			throw new ModelNotFoundException(type);
		}
		result = dataMap.get(type).get(name);
		if (result == null) {
			throw new EntityNotFoundException(type, name);
		}
		return result;
	}
	
	private String getValue() {
		// Clearing after each read keeps one element's text from leaking into the next closing
		// tag.
		String result = characterBuffer.toString().trim();
		characterBuffer.setLength(0);
		return result;
	}
	
	public static void main(String[] args) throws SAXException, IOException, ParserConfigurationException {
		File infile = new File(args.length > 0 ? args[0] : "/Users/someuser/Desktop/Occurence.xml");
		OccurenceParser handler = new OccurenceParser();
		// Use the default (non-validating) parser
		SAXParserFactory factory = SAXParserFactory.newInstance();
		// Do not resolve external entities
		factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		SAXParser saxParser = factory.newSAXParser();
		// Parse the input
		saxParser.parse(infile, handler);
		

	}
	
	public static enum STATE {
		occurencename, occurences, tracecount, 
		agent, role, goal,
		name, percent, count;
		
	/**
	 * Exact, case-sensitive match against constant names, for example "role" gives role but "Role"
	 * gives null.
	 */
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

	public String getOccurenceName() {
		return occurenceName;
	}
}
