package edu.ellavo.cis.bandera.flavers.bext;

import java.io.IOException;
import java.io.LineNumberReader;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * The <code>Proposition</code>s of a system, keyed by predicate name.
 * Its text form is a count line followed by one line per proposition,
 * each starting with the comment marker:
 * <pre>
 * -- 2
 * -- "NAME"\tPREDICATE_NAME\tPREDICATE_EXPR_ID
 * -- "NAME"\tPREDICATE_NAME\tPREDICATE_EXPR_ID
 * </pre>
 *
 */
public class PropositionTable {
    /**
     * The marker each line starts with.
     *
     */
    public static final String COMMENT = "--";

    /**
     * Map from predicate name to <code>Proposition</code>.
     *
     */
    private SortedMap predicateNameToProposition_ = new TreeMap();

    /**
     * Returns the <code>Proposition</code> of the predicate named
     * <code>predicateName</code>, or <code>null</code>.
     *
     */
    public Proposition getProposition (String predicateName) {
        return (Proposition) predicateNameToProposition_.get(predicateName);
    }

    /**
     * Creates a <code>Proposition</code>, puts it in place of any with the
     * same predicate name, and returns it.
     *
     */
    public Proposition putProposition (String name, String predicateName, int predicateExprID) {
        Proposition prop = new Proposition(name, predicateName, predicateExprID);

        predicateNameToProposition_.put(predicateName, prop);

        return prop;
    }

    /**
     * Returns the <code>Proposition</code>s ordered by predicate
     * expression ID.
     *
     */
    public List getPropositions () {
        List props = new ArrayList(predicateNameToProposition_.values());

        Collections.sort(props);

        return props;
    }

    /**
     * Reads propositions in the text form and adds them.
     *
     */
    public void read (LineNumberReader in) throws IOException {
        int count;

        try {
            count = Integer.parseInt(readLine(in));
        } catch (NumberFormatException nfe) {
            throw new IOException("At line " + in.getLineNumber() + ": The number of propositions " +
                "must be specified as \"" + COMMENT + " NUMBER_OF_PROPOSITIONS\".");
        }

        for (int i = 0; i < count; i++) {
            String line = readLine(in);
            Proposition prop = Proposition.fromString(in.getLineNumber(), line);

            predicateNameToProposition_.put(prop.getPredicateName(), prop);
        }
    }

    /**
     * Reads a line and returns it without the comment marker and the
     * spaces around it.
     *
     */
    private String readLine (LineNumberReader in) throws IOException {
        String line = in.readLine();

        if (line == null) {
            throw new IOException("At line " + in.getLineNumber() + ": Propositions end too early.");
        }

        line = line.trim();

        return line.startsWith(COMMENT) ? line.substring(COMMENT.length()).trim() : line;
    }

    /**
     * Writes the propositions in the text form.
     *
     */
    public void write (PrintWriter out) {
        List props = getPropositions();

        out.println(COMMENT + " " + props.size());

        for (int i = 0; i < props.size(); i++) {
            out.println(COMMENT + " " + props.get(i));
        }
    }
}
