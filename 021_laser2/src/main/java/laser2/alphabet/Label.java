package laser2.alphabet;

import java.io.IOException;
import java.io.Serializable;
import java.io.Writer;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Models a label that can be used in MultiPart Alphabets.
 *
 * @see Alphabet
 */
public class Label implements Cloneable, Comparable, Serializable {

    private static final long serialVersionUID = -7667810378874636411L;

    /**
     * Denotes the wildcard character in a multi part
     */
    public final static String WILDCARD = ".";

    /**
     * Denotes the multi-part Kleene star (or recursive wildcard)
     */
    public final static String KLEENE_STAR = ".*";

    private Vector<String> parts;
    private String fullName;
    private boolean isResolved;

    private transient Alphabet alphabet;

    /**
     * Each part must be exactly WILDCARD or KLEENE_STAR, or consist only of ASCII letters, digits
     * and the punctuation listed below. A '.' inside a longer part such as "a.b" is accepted and
     * is treated as a literal. Spaces and commas are always rejected, so parseString can split on
     * them safely.
     */
    private static void checkPartWellFormed(String part)
    throws InvalidLabel {
        if(part == null)
            throw new InvalidLabel("A label cannot have a part that is null");
        if(part.length() == 0)
            throw new InvalidLabel("A part must have length > 0");
        if(part.equals(WILDCARD))
            return;
        if(part.equals(KLEENE_STAR))
            return;

        for(int i = 0; i < part.length(); i++) {
            char c = part.charAt(i);
            if( !((('a' <= c) && (c <= 'z')) ||
                 (('A' <= c) && (c <= 'Z')) ||
                 (('0' <= c) && (c <= '9')) ||
                    (c == '_') || (c ==':') ||
                    (c == '=') || (c == '<') ||
                    (c == '>') || (c == '/') ||
                    (c == '~') || (c == '!') ||
                    (c == '+') || (c == '-') ||
                    (c == '|') || (c == '.') ||
                    (c == '\\')|| (c == ';')))
                throw new InvalidLabel("\"" + c + "\" is an" +
                                            " an invalid character for part of" +
                                            " a label.");
        }
    }

    /**
     * Requires at least one part. A KLEENE_STAR is allowed only as the last part. Parts [a, ., .*]
     * give fullName "{a, ., .*}" and isResolved false. isResolved starts true and is cleared by
     * any wildcard or star part.
     */
    private void init(Vector<String> parts) throws InvalidLabel {
        isResolved = true;
        if(parts == null)
            throw new InvalidLabel("parts cannot be null in init.");
        if(parts.size() == 0)
            throw new InvalidLabel("A label cannot have 0 parts.");
        // The parts are copied into a new vector, so later changes to the caller's vector do not
        // change this label.
        this.parts = new Vector<String>();
        Enumeration<String> e = parts.elements();
        boolean separatorNeeded = false;
        fullName = "{";
        while(e.hasMoreElements()) {
            String part = e.nextElement();
            if(part.equals(KLEENE_STAR) || part.equals(WILDCARD))
                isResolved = false;
            checkPartWellFormed(part);
            // This check runs after the part is validated and before it is stored, so a misplaced
            // star leaves no partial label behind.
            if(part.equals(KLEENE_STAR) && e.hasMoreElements()) {
                throw new InvalidLabel(KLEENE_STAR + " can only appear" +
                            " as the last part of a MultiPart label");
            }
            if(separatorNeeded)
                fullName += ", ";
            fullName += part;
            separatorNeeded = true;
            this.parts.addElement(part);
        }
        fullName += "}";
    }

    /** Creates a label from a vector of strings. Each entry in the
     *  vector corresponds to a part in the label.
     *
     *   @param parts the vector describing the label.
     *   @throws InvalidLabel
     */
    public Label(Vector parts)
        throws InvalidLabel {
        init(parts);
    }

    /** gets the part of the label at the specified index.
     *
     *   @param i the index of the part to get
     *
     *   @return the part at i
     *
     *      @see Label#getParts()
     */
    public String getPart(int i) {
        // Valid indices are 0 to numberOfParts() - 1.
        return parts.get(i);
    }

    /** Returns an enumeration of the parts of this label.
     *
     *   @return an enumeration of the parts of the label.
     *
     *      @see Label#getPart(int)
     */
    public Enumeration getParts() {
        return parts.elements();
    }

    /** Gets the number of parts of this label.
     *
     *      @return the number of parts
     */
    public int numberOfParts() {
        return parts.size();
    }

    /** Returns true if and only if the last part of the label is
     *  a Kleene star, KLEENE_STAR.
     *
     *      @return TRUE iff the last part of the label is <code>KLEENE_STAR</code>
     */
    public boolean isKleeneStar() {
        // init rejects zero parts, so lastElement always has an element to return.
        return parts.lastElement().equals(KLEENE_STAR);
    }

    /**
     * Returns the label's full name (its complete representation for presentation)
     */
    public String getFullName() {
        return fullName;
    }

    /**
     * The alphabet field is transient, so it is null after deserialization until it is set again.
     */
    void setAlphabet(Alphabet alphabet) {
        this.alphabet = alphabet;
    }

    /** Returns the alphabet used by this label.
     *
     *   @return the alphabet associated with this label
     */
    public Alphabet getAlphabet() {
        return alphabet;
    }

    /** Returns true if and only if this label contains no
     * wildcards or Kleene stars.
     *
     *      @return TRUE iff the label contains no wildcards
     */
    public boolean isResolved() { return isResolved; }

    /**
     * Creates a copy of this label.
     */
    public Object clone() {
        Label result;
        try {
            // Building through the constructor does not carry the alphabet over to the copy. The
            // parts already passed the same checks in init.
            result = new Label(parts);
        } catch(Exception e) {
            result = null;
        }
        return result;
    }

    /** Checks to see if {@code obj} is equal to this label.
     *  Two labels are equal if they have identical parts.
     *
     *  @param obj the object to be compared with
     *
     *  @return TRUE iff obj is a label with the same parts as this one
     */
    public boolean equals(Object obj) {
        // Only the parts are compared, in order. The alphabet is ignored.
        Label label = obj instanceof Label ? (Label) obj : null;
        if(label == null)
            return(false);
        if(numberOfParts() != label.numberOfParts())
            return(false);
        Enumeration<String> e1 = getParts();
        Enumeration<String> e2 = label.getParts();
        while(e1.hasMoreElements()) {
            String p1 = e1.nextElement();
            String p2 = e2.nextElement();
            if(!p1.equals(p2))
                return(false);
        }
        return(true);
    }

    /** Classifies as a MATCH between two multi part labels.
     *  The parts of <code>label</code> are compared pairwise with the
     *  parts of this label. A part of <code>label</code> matches if it
     *  equals the corresponding part of this label or is a WILDCARD.
     *  A KLEENE_STAR in <code>label</code> matches all remaining parts.
     *  A KLEENE_STAR in this label only matches if the remaining parts
     *  of <code>label</code> are all WILDCARDs or KLEENE_STARs.
     *  Otherwise both labels must have the same number of parts.
     *
     *  @param label the label to be compared with
     *
     *  @return TRUE iff label is a match for this label
     *
     */
    public boolean matches(Label label) {

        // Matching is not symmetric. A WILDCARD counts only in the argument, the event label. This
        // {a, .} does not match event {a, b}, but this {a, b} matches event {a, .}.
        Enumeration<String> distClauseLabelParts = this.getParts();
        Enumeration<String> eventLabelParts = label.getParts();

        String eventLabelPart = null;
        String distClauseLabelPart = null;

        while(eventLabelParts.hasMoreElements()) {
            eventLabelPart = eventLabelParts.nextElement();
            if(eventLabelPart.equals(KLEENE_STAR)) {
              // if KLEENE STAR occurs in the event label, we're done
                return true;
            } // if KLEENE_STAR

            if(!distClauseLabelParts.hasMoreElements())
                return false;
            distClauseLabelPart = distClauseLabelParts.nextElement();

            if(distClauseLabelPart.equals(KLEENE_STAR)) {
                /* the KLEENE STAR of the clause label only matches if the
                 * rest of the event label consists of wildcards or Kleene stars
                 */
                if(eventLabelPart.equals(WILDCARD) || eventLabelPart.equals(KLEENE_STAR)) {
                    // A star in this label also accepts trailing event parts, as long as each one
                    // is a wildcard or a star. For example, this {a, .*} matches {a, ., .} but not
                    // {a, b}.
                    while (eventLabelParts.hasMoreElements()) {
                        eventLabelPart = eventLabelParts.nextElement();
                        if(!(eventLabelPart.equals(WILDCARD) ||
                            eventLabelPart.equals(KLEENE_STAR)))
                            return false;
                    } // while eventLableParts
                    return true;
                } // both wildcard or KLEENE_STAR
                return false;
            } // distClauseLabelPart is Kleene Star

            if(!(eventLabelPart.equals(WILDCARD))) {
                if (!eventLabelPart.equals(distClauseLabelPart))
                    return false;
            }
        } // while eventLabelParts
        /* if the event label ran out of parts before the clause label
         * ran out, then we have failed to match.
         */
        if(distClauseLabelParts.hasMoreElements())
            return false;
        return true;
    }

    /** Returns true iff two labels could produce the same label as a
     *  result of a match. Parts are compared pairwise; two parts are
     *  compatible if they are equal or either one is a WILDCARD. A
     *  KLEENE_STAR in either label is compatible with all remaining parts.
     *
     *  @param label label to be compared with
     *
     *  @return TRUE iff this label could match the same label as label
     *
     */
    public boolean canMatchSameLabel(Label label) {

        // Unlike matches, a WILDCARD on either side is compatible. For example, {a, .} and {., b}
        // give true, while {a} and {a, b} give false. A star here is reached only while the
        // argument still has parts, so {a, .*} against {a} gives false.
        Enumeration<String> f1 = this.getParts();
        Enumeration<String> f2 = label.getParts();
        String p1 = null;
        String p2 = null;

        while(f2.hasMoreElements()) {
            p2 = f2.nextElement();
            if(p2.equals(KLEENE_STAR)) {
              // match with any label is achievable from any other label
                return true;
            } // if
            if(!(f1.hasMoreElements()))
                return false;
            p1 = f1.nextElement();
            if(p1.equals(KLEENE_STAR)) {
                // this label can-match anything, so yes
                return true;
            } // if

            if(!(p1.equals(WILDCARD) || p2.equals(WILDCARD)) && !(p1.equals(p2))) {
                return false;
            }
        }
        if(f1.hasMoreElements()) {
            return false;
        }
        return true;
    }

    /** Returns the hash code for this label.
     *
     *      @return the hash code of the full name
     *      @see Object#hashCode()
     */
    public int hashCode() {
        // fullName is built only from the parts, so labels that are equal under equals also have
        // equal hash codes.
        return fullName.hashCode();
    }

    /** Defines a lexical comparator for labels.
     *
     *      @return the result of the comparison of the full name
     *      @see java.util.Comparator
     */
    public int compareTo(Object anotherLabel) {
        // Ordering is plain string order of the full names. "{a, b}" sorts before "{a}" because
        // ',' is below '}'.
        return this.getFullName().compareTo(((Label)anotherLabel).getFullName());
    }

    /** Returns a string representation of this label.
     * @return the name of the label
     *
     *      @see Object#toString()
     */
    public String toString() {
        return getFullName();
    }

    /** Writes a representation of the label to a Writer
     */
    public void print(Writer out) throws IOException {
        out.write(getFullName());
    }

    public String toDot() {
        return "label = \"" + getFullName() + "\"";
    }



    /** Given a String in the format {x y z ...} produce a
     *  corresponding Label a Vector of parts.
     */
    public static Label parseString(String str) throws InvalidLabel {
        // Parts may be separated by spaces, commas or both, so "{a, b}" and "{a b}" both give [a,
        // b]. This is the inverse of getFullName. "{}" yields no parts and is rejected by init.
        Vector parts = new Vector();

        if(!str.startsWith("{")) {
            throw new InvalidLabel(str + ": String must start with \"{\"");
        }
        if(!str.endsWith("}")) {
            throw new InvalidLabel(str + ": String must end with \"}\"");
        }

        StringTokenizer st = new StringTokenizer(str.substring(1, str.length() -1),
                                    " ,", false);
        while(st.hasMoreElements()) {
            String part = (String) st.nextElement();
            parts.addElement(part);
        }
        return new Label(parts);
    }

    /** Given two Labels (this and otherLabel) one or both containing
     *  either a wildcard ('.') or a Kleen Star ('.*'), generate the
     *  set of the most general Label that is at least as specific as
     *  both the this and otherLabel.
     *
     *  EXAMPLE #0: making {* * D} with this = {a b * *} and other = {* * c D}
     *  should return {a b c D}
     *
     *  EXAMPLE #1:  making {a b * *} with this = {a b c *} and other = {a b * c}
     *  should return {a b c c}
     *
     *
     *  @param other the other Label to make specific
     *
     *  @return the most general label that is most specific representing this and other
     * or null if the two labels are generally irreconcilable in that there is no
     * most general label that could be formed that is specific to both of them.
     */
    public Label makeSpecific(Label other) {

        // Wildcards take the other side's part, and a star takes all of the other side's remaining
        // parts. For example, {a, ., .*} and {., b, c, d} give {a, b, c, d}. Differing literal
        // parts give null.
        Enumeration<String> f1 = this.getParts();
        Enumeration<String> f2 = other.getParts();
        String p1 = null;
        String p2 = null;
        Vector<String> newLabel = new Vector<String>();
        Label intersect = null;
        // With no wildcards on either side, only identical labels can be combined.
        if(this.isResolved() && other.isResolved()) {
            if(this.equals(other))
                return (Label) this.clone();
            else
                return null;
        }
        while(f1.hasMoreElements() && f2.hasMoreElements()) {
            p1 = f1.nextElement();
            p2 = f2.nextElement();
            // if only one part is a star, the result ends with the other label's remaining parts
            if(p1.equals(Label.KLEENE_STAR)  && !p2.equals(Label.KLEENE_STAR)) {
                    newLabel.addElement(p2);
                while(f2.hasMoreElements()) {
                    p2 = f2.nextElement();
                    newLabel.addElement(p2);
                }
                break;
            } else if(!p1.equals(Label.KLEENE_STAR)  && p2.equals(Label.KLEENE_STAR)) {
                newLabel.addElement(p1);
                while(f1.hasMoreElements()) {
                    p1 = f1.nextElement();
                    newLabel.addElement(p1);
                }
                break;
            } else if (!p1.equals(Label.WILDCARD) && p2.equals(Label.WILDCARD)) {
                newLabel.addElement(p1);
            } else if (p1.equals(Label.WILDCARD) && !p2.equals(Label.WILDCARD)) {
                newLabel.addElement(p2);
            } else if (p1.equals(p2)) {
                newLabel.addElement(p1);
            } else {
              // the parts differ, so the labels are incompatible
                return null;
            }
        } // while-while
        // Here one side still has parts left. The longer side is accepted only if its next part is
        // a star. Since a star is always last, it is then exhausted. For example, {a, .} and {a,
        // b, .*} give {a, b}.
        if(!f1.hasMoreElements() && f2.hasMoreElements()) {
            // f2 is longer, it can only be subsumed if its next part is a KLEENE_STAR
            p2 = f2.nextElement();
            if(!p2.equals(Label.KLEENE_STAR)) {
                return null;
            }
        }else if(f1.hasMoreElements() && !f2.hasMoreElements()) {
            // f1 is longer, it can only be subsumed if its next part is a KLEENE_STAR
            p1 = f1.nextElement();
            if(!p1.equals(Label.KLEENE_STAR)) {
                return null;
            }
        }
        if(!f1.hasMoreElements() && !f2.hasMoreElements()) {
            try {
                intersect = new Label(newLabel);
            } catch (InvalidLabel il) {
              // Every part in newLabel was taken from one of two valid labels, and any star was
              // added last, so creating the label is expected to succeed.
              throw new laser2.util.InternalError("Label with valid parts, " +
                                newLabel + ", could not be created.", this, il);
            }
        }
        return intersect;
    }
}
