/*
 * Stand-in for org.eclipse.jface.util.Assert, a JFace 3.x class that Eclipse 4.26 no longer has and GEF 3.2 calls.
 * Shipped in a fragment of org.eclipse.jface; holds only the members GEF 3.2 calls.
 */
package org.eclipse.jface.util;

import org.eclipse.core.runtime.AssertionFailedException;

/**
 * Argument and state checks; a failed check throws an <code>AssertionFailedException</code>.
 */
public final class Assert
{

	/** No instances. */
	private Assert()
	{
	}

	/**
	 * Checks that the given object is not null.
	 * @param object the value to check
	 */
	public static void isNotNull(Object object)
	{
		isNotNull(object, "");
	}

	/**
	 * Checks that the given object is not null.
	 * @param object the value to check
	 * @param message told in the exception when the check fails
	 */
	public static void isNotNull(Object object, String message)
	{
		if (object == null)
		{
			throw new AssertionFailedException("null argument:" + message);
		}
	}

	/**
	 * Checks that the given expression is true.
	 * @param expression the value to check
	 * @return true, when the check passes
	 */
	public static boolean isTrue(boolean expression)
	{
		return isTrue(expression, "");
	}

	/**
	 * Checks that the given expression is true.
	 * @param expression the value to check
	 * @param message told in the exception when the check fails
	 * @return true, when the check passes
	 */
	public static boolean isTrue(boolean expression, String message)
	{
		if (!expression)
		{
			throw new AssertionFailedException("assertion failed: " + message);
		}
		return expression;
	}
}
