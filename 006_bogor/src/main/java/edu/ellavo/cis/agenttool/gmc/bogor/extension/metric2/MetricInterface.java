/*
 * Declares the metric contract: load a metric result file and a preferences file, then map a named
 * entity of a given type to a display color.
 */
package edu.ellavo.cis.agenttool.gmc.bogor.extension.metric2;

import java.awt.Color;
import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public interface MetricInterface {

	/**
	 * Callers load both files first, because the shown implementation throws when either one is
	 * missing.
	 */
	public abstract Color getColor(TYPE type, String name) throws EntityNotFoundException, ModelNotFoundException, PreferenceFileNotFoundException, TripleTypeNotSetException;
	
	public abstract void setMetricPreferencesFile(String filename) throws SAXException, IOException,
			ParserConfigurationException;

	public abstract void setMetricFile(String filename) throws SAXException, IOException,
			ParserConfigurationException;

}
