package edu.ellavo.cis.macr.organization.model.identifiers;

/**
 * Names one element of an organization or goal model. Two identifiers are the same element when
 * they are equal.
 */
public interface UniqueIdentifier {
}
