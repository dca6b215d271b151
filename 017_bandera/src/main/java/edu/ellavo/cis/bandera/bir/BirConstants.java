package edu.ellavo.cis.bandera.bir;

/**
 * The kinds of types, as bits that {@link Type#isKind(int)} tests; a
 * mask of several bits matches a type of any of those kinds.
 */
public interface BirConstants {
    int BOOL = 0x1;

    int ENUMERATED = 0x4;

    int RANGE = 0x8;

    int RECORD = 0x10;

    int LOCK = 0x20;

    int REF = 0x40;

    int COLLECTION = 0x80;

    int ARRAY = 0x100;
}
