package edu.ellavo.cis.macr.organization.model.identifiers;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * An identifier made from a name. Identifiers are interned, so one name always gives the same
 * object and equal names compare equal.
 */
public final class StringIdentifier implements UniqueIdentifier {

    private static final Map<String, StringIdentifier> IDENTIFIERS = new ConcurrentHashMap<>();

    private final String name;

    private StringIdentifier(final String name) {
        this.name = name;
    }

    /** Returns the one identifier of the given name. */
    public static UniqueIdentifier getIdentifier(final String name) {
        return IDENTIFIERS.computeIfAbsent(name, StringIdentifier::new);
    }

    @Override
    public String toString() {
        return this.name;
    }
}
