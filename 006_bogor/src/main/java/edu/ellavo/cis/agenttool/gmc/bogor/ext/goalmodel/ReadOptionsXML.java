package edu.ellavo.cis.agenttool.gmc.bogor.ext.goalmodel;

import edu.ellavo.cis.agenttool.gmc.bogor.ext.goalmodel.options.Occurence;

import java.util.Map;
import java.util.TreeSet;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads a plain options file: the text of an element named after an option (in any case, e.g.
 * &lt;GoalModel&gt;GoalDiagram.goal&lt;/GoalModel&gt;) sets that option, and each
 * &lt;event&gt;name,min,max&lt;/event&gt; adds an event occurrence. Other elements are ignored.
 */
public class ReadOptionsXML extends DefaultHandler {

	private final Map<Option, String> optionMap;
	private final TreeSet<Occurence> events;
	private final StringBuilder text = new StringBuilder();

	public ReadOptionsXML(Map<Option, String> optionMap, TreeSet<Occurence> events) {
		this.optionMap = optionMap;
		this.events = events;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		text.setLength(0);
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		text.append(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		String value = text.toString().trim();
		text.setLength(0);
		if ("event".equalsIgnoreCase(qName)) {
			events.add(new Occurence(value));
			return;
		}
		for (Option option : Option.values()) {
			if (option.name().equalsIgnoreCase(qName)) {
				optionMap.put(option, value);
			}
		}
	}
}
