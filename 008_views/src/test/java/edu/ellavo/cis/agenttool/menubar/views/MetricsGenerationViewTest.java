/*
 * Checks through reflection the private setColor mapping of an occurrence percentage to one of ten
 * colour names, where C1 covers above 90 up to 100, C2 starts at 90, and C10 covers 0 through 10.
 */
package edu.ellavo.cis.agenttool.menubar.views;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.lang.reflect.Method;

import org.junit.jupiter.api.Test;

/**
 * The colours the view gives goals by the occurrence percentage read from GoalOccurrences.xml.
 */
class MetricsGenerationViewTest {

	@Test
	void percentagesMapToTenColoursOpenBelow() throws Exception {
		MetricsGenerationView view = new MetricsGenerationView();
		Method setColor = MetricsGenerationView.class.getDeclaredMethod("setColor", Double.class);
		setColor.setAccessible(true);
		assertEquals("C1", setColor.invoke(view, 100.0));
		assertEquals("C1", setColor.invoke(view, 90.5));
		assertEquals("C2", setColor.invoke(view, 90.0));
		assertEquals("C9", setColor.invoke(view, 10.5));
		assertEquals("C10", setColor.invoke(view, 10.0));
		assertEquals("C10", setColor.invoke(view, 0.0));
		// A value below 0 or above 100 gets no colour, so the call returns null.
		assertNull(setColor.invoke(view, -1.0));
		assertNull(setColor.invoke(view, 100.5));
	}
}
