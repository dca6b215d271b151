package edu.ellavo.cis.ape.ProcessManagement.Date;

/**
 * The month names of the task dates, which are written as month/day/year with the month's
 * three-letter English name ("Jan/5/2010").
 */
public class Date {

	private static final String[] MONTHS = { "Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec" };

	/**
	 * @param month a month's three-letter name
	 * @return the month's number, 0 for January to 11 for December, or -1 for any other text
	 */
	public static int getMonthN(String month) {
		for (int i = 0; i < MONTHS.length; i++) {
			if (MONTHS[i].equals(month)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * @param month a month's number, 0 for January to 11 for December
	 * @return the month's three-letter name
	 */
	public static String getMonthS(int month) {
		return MONTHS[month];
	}
}
