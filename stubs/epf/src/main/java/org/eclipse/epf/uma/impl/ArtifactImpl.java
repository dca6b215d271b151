/*
 * Stand-in for the EPF method model class org.eclipse.epf.uma.impl.ArtifactImpl: a work product
 * of a method plug-in.
 */
package org.eclipse.epf.uma.impl;

/**
 * An artifact (work product) defined in a method plug-in.
 */
public class ArtifactImpl extends MethodElementImpl {
}
