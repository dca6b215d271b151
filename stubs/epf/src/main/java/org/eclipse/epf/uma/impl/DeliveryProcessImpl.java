/*
 * Stand-in for the EPF method model class org.eclipse.epf.uma.impl.DeliveryProcessImpl: the
 * process of a process component.
 */
package org.eclipse.epf.uma.impl;

import org.eclipse.epf.uma.Process;

/**
 * A delivery process: the top activity of a process component.
 */
public class DeliveryProcessImpl extends ActivityImpl implements Process {
}
