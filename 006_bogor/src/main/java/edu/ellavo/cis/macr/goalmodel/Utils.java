package edu.ellavo.cis.macr.goalmodel;

/**
 * Console helpers of the goal model.
 */
public final class Utils {

	private Utils() {
	}

	/** Prints the text without a line break. */
	public static void print(String text) {
		System.out.print(text);
	}
}
