/*
 * Turns occurrence figures from a metric result file into colors for named entities. setMetricFile
 * parses the result file and keeps an OccurenceParser and a triple type. setMetricPreferencesFile
 * parses a map of Metric objects keyed by nice name. Either call may come first, since both end in
 * updateMetric, and getColor then asks the parser for the entity's percent and lets the selected
 * OccurenceMetric pick the color.
 */
package edu.ellavo.cis.agenttool.gmc.bogor.extension.metric2;

import edu.ellavo.cis.agenttool.gmc.bogor.ext.goalmodel.Triple;

import java.awt.Color;
import java.io.File;
import java.io.IOException;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

public class MetricImplementation implements MetricInterface {

	private Triple.TripleType tripleType;
	private Map<String,Metric> metricPrefs;
	/**
	 * Chosen by updateMetric from metricPrefs, and stays null until both files are loaded.
	 */
	private Metric currentMetric;	
	
	OccurenceParser occurenceParser;
	PreferenceParser preferenceParser;

	public MetricImplementation() {
	}

	/**
	 * Both files must be loaded before this call, otherwise one of the two not-set exceptions is
	 * thrown.
	 */
	public Color getColor(TYPE type, String name) throws EntityNotFoundException, ModelNotFoundException, PreferenceFileNotFoundException, TripleTypeNotSetException {
		Color result = null;			
		
		if(metricPrefs == null) {
			throw new PreferenceFileNotFoundException();
		}
		
		if(tripleType  == null) {
			throw new TripleTypeNotSetException();
		}
		
		//get the percent.
		Double Percent = new Double(0);
		
		// An entity absent from the traces keeps the percent at zero, so it is colored as a zero
		// value instead of failing.
		try {
			Percent = occurenceParser.getPercent(name, type);
		} catch (EntityNotFoundException enfe) {
			//we'll treat this as a decimal percentage of 0.0
		}
		
		// If no preference matched the triple type, or the match is not an OccurenceMetric, the
		// method returns null.
		if(currentMetric instanceof OccurenceMetric) {
			OccurenceMetric m = (OccurenceMetric)currentMetric; 
			result = m.getColor(Percent, type);
		}
			
		return result;
	}

	public void setMetricFile(String filename) throws SAXException, IOException, ParserConfigurationException {

			File infile = new File(filename);
			SAXParserFactory factory = SAXParserFactory.newInstance();
			// General and parameter external entities are switched off, so the parser does not
			// load outside content that the file refers to.
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			SAXParser saxParser = factory.newSAXParser();
			MetricParser parser = new MetricParser();
			// The first pass only learns the metric kind, and the same file is parsed again below
			// for its figures.
			saxParser.parse(infile, parser);
			// Only the occurrence kind is handled, and any other kind leaves the parser and the
			// triple type as they were.
			switch(parser.getMetric()) {	
				case OccurenceMetric:
					occurenceParser = new OccurenceParser();
					saxParser.parse(infile, occurenceParser);
					tripleType = Triple.TripleType.tripleFromNiceString(occurenceParser.getOccurenceName());
					updateMetric();
				break;
			}
	}

	public void setMetricPreferencesFile(String filename) throws SAXException, IOException, ParserConfigurationException {
	
		File infile = new File(filename);
		preferenceParser = new PreferenceParser();
		SAXParserFactory factory = SAXParserFactory.newInstance();
		factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		SAXParser saxParser = factory.newSAXParser();
		saxParser.parse(infile, preferenceParser);
		// Each call replaces the whole preference map.
		metricPrefs = preferenceParser.getMetricMap();
		updateMetric();
	}

	private void updateMetric() {
		// Waits until both files are loaded, then looks the metric up by the triple type's nice
		// name.
		if(metricPrefs != null && tripleType != null) {
			currentMetric = metricPrefs.get(tripleType.getNiceName());
		}
	}
	
	/**
	 * Command-line demo: the first argument is the result file and the second the preferences
	 * file, with built-in paths when they are absent. It prints three colors and then exits.
	 */
	public static void main(String[] args) throws SAXException, IOException, ParserConfigurationException, EntityNotFoundException, ModelNotFoundException, PreferenceFileNotFoundException, TripleTypeNotSetException {
		MetricInterface metric = new MetricImplementation();
		metric.setMetricFile(args.length > 0 ? args[0] : "/Users/exampleuser/Documents/PrimoWorkspace/aT3 Example Systems/AIS System/MCOutput/GoalOccurencs.xml");
		metric.setMetricPreferencesFile(args.length > 1 ? args[1] : "/Users/exampleuser/Desktop/metricPreference.xml");
		System.out.println(metric.getColor(TYPE.Agent, "Sensor Finder Agent"));
		System.out.println(metric.getColor(TYPE.Agent, "Merge Agent Similar"));
		System.out.println(metric.getColor(TYPE.Goal, "Process Query"));
		System.exit(0);
	}
}
