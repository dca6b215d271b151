/*
 * Stand-in for the EPF method model class org.eclipse.epf.uma.impl.MethodPluginImpl: the method
 * plug-in read from a plugin.xmi file.
 */
package org.eclipse.epf.uma.impl;

/**
 * A method plug-in. Its tasks and artifacts share its resource.
 */
public class MethodPluginImpl extends MethodElementImpl {
}
