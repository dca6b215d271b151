/*
 * Holds a numeric range and a color for each end, all as public fields that may be null.
 */
package edu.ellavo.cis.agenttool.gmc.bogor.extension.metric2;

import java.awt.Color;

public class MetricData {
	public Double min;
	public Color minColor;
	public Double max;
	public Color maxColor;
	
}
