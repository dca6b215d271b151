/*
 * Stand-in for org.eclipse.ui.internal.DragCursors, a workbench 3.x class that Eclipse 4.26 no longer has and
 * GEF 3.2 calls (the flyout palette's dock tracker). Shipped in a fragment of org.eclipse.ui.workbench; holds only
 * the members GEF 3.2 calls, with SWT system cursors in place of the old cursor images.
 */
package org.eclipse.ui.internal;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.widgets.Display;

/**
 * The cursors shown while a part is dragged to a dock position.
 */
public final class DragCursors
{

	/** Docks on the left side. */
	public static final int LEFT = 1;

	/** Docks on the right side. */
	public static final int RIGHT = 2;

	/** No instances. */
	private DragCursors()
	{
	}

	/**
	 * Returns the cursor of a dock position; the cursor is the display's own and must not be disposed.
	 * @param which LEFT, RIGHT, or another value for no dock position
	 * @return the cursor of the current display
	 */
	public static Cursor getCursor(int which)
	{
		int id;
		switch (which)
		{
			case LEFT:
				id = SWT.CURSOR_SIZEW;
				break;
			case RIGHT:
				id = SWT.CURSOR_SIZEE;
				break;
			default:
				id = SWT.CURSOR_NO;
		}
		return Display.getCurrent().getSystemCursor(id);
	}
}
