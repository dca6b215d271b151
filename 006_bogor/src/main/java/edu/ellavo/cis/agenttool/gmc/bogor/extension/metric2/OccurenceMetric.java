/*
 * Colors an occurrence value by comparing it with per-type bounds stored as string parameters in
 * the inherited Metric map. The bounds use keys made of the type name followed by Min or Max, and
 * the colors use the keys Min Color and Max Color.
 */
package edu.ellavo.cis.agenttool.gmc.bogor.extension.metric2;

import java.awt.Color;
import java.util.StringTokenizer;

public class OccurenceMetric extends Metric {

	private static final Boolean DEBUG = true;
	private static String min = "Min";
	private static String max = "Max";
	private static String color = "Color";
	public static Color regularColor = new Color(0,0,0);
	
	public OccurenceMetric() {
		
	}
	
	/**
	 * Example: with Agent Min 0.2 and Agent Max 0.8, a value of 0.1 gives the Min Color, 0.9 gives
	 * the Max Color, and 0.5 or exactly 0.8 gives regularColor. A label is printed each time
	 * because DEBUG is on.
	 */
	public Color getColor(Double value, TYPE type) {
		Color result = regularColor; 
		
		//gets the min and max for this entity type.
		Double min = getMin(type);
		Double max = getMax(type);
		
		if(value < min) {
			if(DEBUG) {System.out.println("min");}
			result = getMinColor(type);
		} else if(value > max) {
			if(DEBUG) {System.out.println("max");}
			result = getMaxColor(type);
		} else {
			if(DEBUG) {System.out.println("mid");}
		}
		
		return result;
	}
	
	private Double getMin(TYPE type) {
		// The key must exist and hold a number, otherwise parseDouble throws.
		return Double.parseDouble(getParameterValue(type.name() + " " + min));
	}
	
	private Double getMax(TYPE type) {
		return Double.parseDouble(getParameterValue(type.name() + " " + max));
	}
	
	private Color getMinColor(TYPE type) {
		Color result = new Color(100,100,100);
		
		String param = min + " " + color;
		result = colorFromValue(getParameterValue(param));
		
		return result;
	}
	
	private Color getMaxColor(TYPE type) {
		Color result = new Color(100,100,100);
		
		String param = max + " " + color;
		result = colorFromValue(getParameterValue(param));		

		return result;
	}
	
	/**
	 * Expects exactly three comma-separated integers, such as 255,0,0, and any other count gives
	 * null. Tokens are not trimmed, so spaces make parseInt throw.
	 */
	private Color colorFromValue(String color) {
	
		Color result = null;
		StringTokenizer tokener = new StringTokenizer(color, ",");
		
		if(tokener.countTokens() == 3)
			result =  new Color(Integer.parseInt(tokener.nextToken()), Integer.parseInt(tokener.nextToken()), Integer.parseInt(tokener.nextToken()));
		
		return result;
	}
}
