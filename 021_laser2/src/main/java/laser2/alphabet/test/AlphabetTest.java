/*
 * Runs a console self-check of the Label and Alphabet classes and prints a numbered PASS or FAIL
 * line for each check. main first builds fixture alphabets from brace-wrapped label strings
 * through createAlphabet. It then checks single labels, and then alphabet membership, resolution,
 * minimization, containment, equality, union, intersection and difference, comparing each result
 * with an alphabet built from an expected name list. One counter numbers every check in order.
 * Later checks rely on objects that earlier steps built or changed, so the order of the sections
 * matters.
 */
package laser2.alphabet.test;

import java.util.Enumeration;
import java.util.Vector;

import laser2.alphabet.Alphabet;
import laser2.alphabet.AlphabetException;
import laser2.alphabet.DuplicateLabel;
import laser2.alphabet.InvalidLabel;
import laser2.alphabet.Label;
import laser2.alphabet.NoSuchDifference;

public class AlphabetTest {

    /**
     * Prints an empty line. Each check is followed by one, so its output and any stack trace stay
     * in separate blocks.
     */
    private static void newLine() {
        System.out.println("");
    }

    /**
     * Turns an enumeration into a string such as "Part0 = T1, Part1 = T2, Part2 = m1", with each
     * element numbered by its position. Two enumerations give the same string only if they hold
     * the same elements in the same order, so this is how getParts is compared with the Vector the
     * label was built from.
     */
    private static String labelToString(Enumeration parts) {
        int i = 0;
        // The first element gets no leading ", ", so the separator goes only between elements; an
        // empty enumeration gives "".
        boolean needSeparator = false;
        String toReturn = "";
        while (parts.hasMoreElements()) {
            if (needSeparator) {
                toReturn += ", Part" + (i) + " = " + parts.nextElement();
            } else {
                toReturn += "Part" + (i) + " = " + parts.nextElement();
                needSeparator = true;
            }
            i++;
        }
        return toReturn;
    }

    /**
     * Parses each name with Label.parseString and adds the result to a new Alphabet, in array
     * order. An exception from parsing or adding is not caught here and reaches the caller; main
     * then reports a failed initialization and exits. A repeated name would reach addLabel twice,
     * and a later check expects that to raise DuplicateLabel.
     */
    public static Alphabet createAlphabet(String[] labelNames) throws DuplicateLabel, InvalidLabel {
        Alphabet newAlphabet = new Alphabet();
        for (int i = 0; i < labelNames.length; i++) {
            Label newLabel = Label.parseString(labelNames[i]);
            newAlphabet.addLabel(newLabel);
        }
        return newAlphabet;
    }

    /**
     * Any failure while building a fixture or one of the first labels ends the run with status 1,
     * because every later check uses those objects. After that point a failure is printed, and the
     * run goes on to the next check.
     */
    public static void main(String[] args) {
        // Check counter, starting at 1. Each message takes its number with i++ before the check
        // runs, so the numbers count up with no gaps in the order the checks are printed.
        int i = 1;
        String message = null;

        String[] a1LabelNames = {"{a}", "{b}", "{c}", "{d}", "{e}", "{f}"};
        String[] a2LabelNames = {"{a}", "{b}"};
        // Two-part labels over {a, b}: every pair, with no '.' part. These serve as the fully
        // resolved fixture.
        String[] resolvedALabelNames = {"{a,a}", "{a,b}", "{b,a}", "{b,b}"};
        String[] unresolvedA1LabelNames = {"{a,.}", "{b,.}"};
        // unresolvedA1 has '.' only in the second part; unresolvedA2 has it in the first part for
        // one label and in the second for the other.
        String[] unresolvedA2LabelNames = {"{a,.}", "{.,b}"};

        // emptyAlphabet is only ever passed as an argument and is never changed, so it stays the
        // empty operand for the containment, union, intersection and difference checks.
        Alphabet emptyAlphabet = new Alphabet(), newAlphabet = new Alphabet();
        Alphabet a0 = new Alphabet(), a1 = null, a2 = null, a3 = null, resolvedA = null, unresolvedA1 = null, unresolvedA2 = null;

        // Expected result of resolvedA union unresolvedA2: the four resolved labels followed by
        // the two unresolved ones.
        String[] unionRAUA2LabelNames = {"{a,a}", "{a,b}", "{b,a}", "{b,b}", "{a,.}", "{.,b}"};
        // Expected minimize result for that union. Only {b,a} is kept of the resolved labels.
        // {a,a} and {a,b} share the first part with {a,.}, and {b,b} shares the second part with
        // {.,b}, so each of those three is covered by an unresolved label.
        String[] minUnionRAUA2LabelNames = {"{b,a}", "{a,.}", "{.,b}"};
        // Expected resolvedA intersect unresolvedA2, read with '.' matching any single part. {a,.}
        // matches {a,a} and {a,b}, and {.,b} matches {a,b} and {b,b}, which leaves out only {b,a}.
        String[] intRAUA2LabelNames = {"{a,a}", "{a,b}", "{b,b}"};
        String[] diffa1a2LabelNames = {"{c}", "{d}", "{e}", "{f}"};
        // Expected resolvedA difference unresolvedA2: the one resolved label that neither
        // unresolved label matches, which the intersection list above leaves out.
        String[] diffRAUA2LabelNames = {"{b,a}"};

        Alphabet unionRAUA2 = null, minUnionRAUA2 = null, intRAUA2 = null, diffa1a2 = null, diffRAUA2 = null;

        try {
            System.out.print("INITIALIZATION: ");
            a1 = createAlphabet(a1LabelNames);
            a2 = createAlphabet(a2LabelNames);
            // a3 is built from the same names as a2 but as a separate object, so the containment
            // and equality checks between them compare contents, not identity.
            a3 = createAlphabet(a2LabelNames);
            resolvedA = createAlphabet(resolvedALabelNames);
            unresolvedA1 = createAlphabet(unresolvedA1LabelNames);
            unresolvedA2 = createAlphabet(unresolvedA2LabelNames);
            unionRAUA2 = createAlphabet(unionRAUA2LabelNames);
            minUnionRAUA2 = createAlphabet(minUnionRAUA2LabelNames);
            intRAUA2 = createAlphabet(intRAUA2LabelNames);
            diffa1a2 = createAlphabet(diffa1a2LabelNames);
            diffRAUA2 = createAlphabet(diffRAUA2LabelNames);
            System.out.println("PASS");
        } catch (DuplicateLabel dl) {
            System.out.println("FAIL");
            dl.printStackTrace();
            System.exit(1);
        } catch (InvalidLabel il) {
            System.out.println("FAIL");
            il.printStackTrace();
            System.exit(1);
        }
        newLine();
        newLine();

        // LABEL TESTING
        System.out.println("LABELS:");
        newLine();
        Label resolvedLabel = null, unresolvedLabel = null;

        // Testing exception.
        String labelName = "T1.m1";
        message = i++ + ". Creating label, " + labelName + ": ";
        try {
            // Label takes a Vector of part strings; here the Vector holds one part.
            Vector parts = new Vector();
            parts.addElement(labelName);
            resolvedLabel = new Label(parts);
            System.out.println(message + "FAIL");
        } catch (InvalidLabel il) {
            System.out.println(message + "PASS");
            il.printStackTrace();
        }
        newLine();

        String[] labelNamesArray = {"T1", "T2", "m1"};
        Vector labelNames = new Vector();
        for (int j = 0; j < labelNamesArray.length; j++) {
            labelNames.addElement(labelNamesArray[j]);
        }

        // Testing that a valid label can be created.
        message = i++ + ". Creating label, " + labelNames + ": ";
        try {
            // A three-part label with no '.' part; later checks expect it to be resolved and not
            // the Kleene star.
            resolvedLabel = new Label(labelNames);
            System.out.println(message + "PASS");
        } catch (InvalidLabel il) {
            System.out.println(message + "FAIL");
            il.printStackTrace();
            System.exit(1);
        }
        newLine();

        // Same first two parts as the resolved label, but the last part is ".*". The later checks
        // expect the label built from this to be unresolved and to report isKleeneStar true.
        String[] labelNamesArray2 = {"T1", "T2", ".*"};
        Vector labelNames2 = new Vector();
        for (int j = 0; j < labelNamesArray2.length; j++) {
            labelNames2.addElement(labelNamesArray2[j]);
        }
        message = i++ + ". Creating label, " + labelNames2 + ": ";
        try {
            unresolvedLabel = new Label(labelNames2);
            System.out.println(message + "PASS");
        } catch (InvalidLabel il) {
            System.out.println(message + "FAIL");
            il.printStackTrace();
            System.exit(1);
        }
        newLine();

        // Testing numberOfParts()
        message = i++ + ". Label = " + resolvedLabel + ", NumberOfParts = " + resolvedLabel.numberOfParts() + ", Expected = " + labelNames.size() + ": ";
        if (resolvedLabel.numberOfParts() == labelNames.size()) {
            System.out.println(message + "PASS");
        } else {
            System.out.println(message + "FAIL");
        }
        newLine();

        // Testing getParts()
        String expected = labelToString(labelNames.elements());
        String answer = labelToString(resolvedLabel.getParts());
        message = i++ + ". Label, " + resolvedLabel + ", " + expected + ": ";
        if (answer.equals(expected)) {
            System.out.println(message + "PASS");
        } else {
            System.out.println(message + "FAIL");
        }
        newLine();

        // Test clone
        Label clonedLabel = (Label) resolvedLabel.clone();
        message = i++ + ". " + resolvedLabel + " equals " + clonedLabel + " = " + resolvedLabel.equals(clonedLabel) + ", Expected = true: ";
        if (resolvedLabel.equals(clonedLabel)) {
            System.out.println(message + "PASS");
        } else {
            System.out.println(message + "FAIL");
        }
        newLine();
        
        // Testing compareTo
        message = i++ + ". " + resolvedLabel + " compareTo " + clonedLabel + " = " + resolvedLabel.compareTo(clonedLabel) + ", Expected = 0: ";
        if (resolvedLabel.compareTo(clonedLabel) == 0) {
            System.out.println(message + "PASS");
        } else {
            System.out.println(message + "FAIL");
        }
        newLine();
        
        // Testing equals
        message = i++ + ". " + resolvedLabel + " equals " + unresolvedLabel + " = " + resolvedLabel.equals(unresolvedLabel) + ", Expected = false: ";
        if (resolvedLabel.equals(unresolvedLabel)) {
            System.out.println(message + "FAIL");
        } else {
            System.out.println(message + "PASS");
        }
        newLine();

        // Testing isResolved on a resolved Label
        message = i++ + ". Label, " + resolvedLabel + ", isResolved = " + resolvedLabel.isResolved() + ", Expected = true: ";
        if (resolvedLabel.isResolved()) {
            System.out.println(message + "PASS");
        } else {
            System.out.println(message + "FAIL");
        }
        newLine();

        // Testing isResolved on an unresolved Label
        message = i++ + ". Label, " + unresolvedLabel + ", isResolved = " + unresolvedLabel.isResolved() + ", Expected = false: ";
        if (unresolvedLabel.isResolved()) {
            System.out.println(message + "FAIL");
        } else {
            System.out.println(message + "PASS");
        }
        newLine();

        // Testing isKleeneStar on a resolved label
        message = i++ + ". Label, " + resolvedLabel + ", isKleeneStar = " + resolvedLabel.isKleeneStar() + ", Expected = false: ";
        if (resolvedLabel.isKleeneStar()) {
            System.out.println(message + "FAIL");
        } else {
            System.out.println(message + "PASS");
        }
        newLine();

        // Testing isKleeneStar on an unresolved label that represents the Kleene Star
        message = i++ + ". Label, " + unresolvedLabel + ", isKleeneStar = " + unresolvedLabel.isKleeneStar() + ", Expected = true: ";
        if (unresolvedLabel.isKleeneStar()) {
            System.out.println(message + "PASS");
        } else {
            System.out.println(message + "FAIL");
        }
        newLine();

        // Testing matches on resolvedLabel and unresolvedLabel
        message = i++ + ". " + resolvedLabel + " matches " + unresolvedLabel + " = " + resolvedLabel.matches(unresolvedLabel) + ", Expected = true: ";
        if (resolvedLabel.matches(unresolvedLabel)) {
            System.out.println(message + "PASS");
        } else {
            System.out.println(message + "FAIL");
        }
        newLine();
        
        // Testing matches on unresolvedLabel and resolvedLabel
        message = i++ + ". " + unresolvedLabel + " matches " + resolvedLabel + " = " + unresolvedLabel.matches(resolvedLabel) + ", Expected = false: ";
        if (unresolvedLabel.matches(resolvedLabel)) {
            System.out.println(message + "FAIL");
        } else {
            System.out.println(message + "PASS");
        }
        newLine();
        
        // Testing canMatchSameLabel on resolvedLabel and unresolvedLabel
        message = i++ + ". " + resolvedLabel + " canMatchSameLabel " + unresolvedLabel + " = " + resolvedLabel.canMatchSameLabel(unresolvedLabel) + ", Expected = true: ";
        if (resolvedLabel.canMatchSameLabel(unresolvedLabel)) {
            System.out.println(message + "PASS");
        } else {
            System.out.println(message + "FAIL");
        }
        newLine();

        // ALPHABET TESTING

        newLine();
        newLine();
        System.out.println("ALPHABETS:");
        newLine();

        // Testing numberOfLabels() on a new empty Alphabet
        message = i++ + ". newAlphabet, " + newAlphabet + ", numberOfLabels = " + newAlphabet.numberOfLabels() + ", Excepted = 0: ";
        if (newAlphabet.numberOfLabels() == 0) {
            System.out.println(message + "PASS");
        } else {
            System.out.println(message + "FAIL");
        }
        newLine();

        // Testing isEmpty on a new empty Alphabet
        message = i++ + ". newAlphabet, " + newAlphabet + ", isEmpty = " + newAlphabet.isEmpty() + ", Expected = true: ";
        if (newAlphabet.isEmpty()) {
            System.out.println(message + "PASS");
        } else {
            System.out.println(message + "FAIL");
        }
        newLine();

        // Testing addLabel for a new Alphabet
        Label[] labels = {resolvedLabel, unresolvedLabel};
        for (int k = 0; k < labels.length; k++) {
            // The size is taken before the add so the check further down can expect exactly one
            // more label.
            int oldSize = a0.numberOfLabels();
            // The message shows a0 before the add, and the branches below append a0 after it, so
            // each line prints the before and after states.
            message = i++ + ". Label, " + labels[k] + ", being added to Alphabet, " + a0 + " = ";
            try {
                a0.addLabel(labels[k]);
                message += a0 + ": ";
                System.out.println(message + "PASS");
            } catch (DuplicateLabel dl) {
                message += a0 + ": ";
                System.out.println(message + "FAIL");
                dl.printStackTrace();
            } catch (InvalidLabel il) {
                message += a0 + ": ";
                System.out.println(message + "FAIL");
                il.printStackTrace();
            }
            newLine();

            // containsLabel
            message = i++ + ". Alphabet, " + a0 + ", contains label, " + labels[k] + ": ";
            if (a0.containsLabel(labels[k])) {
                System.out.println(message + "PASS");
            } else {
                System.out.println(message + "FAIL");
            }
            newLine();

            // Worked case: the first pass goes from 0 to 1 and the second from 1 to 2. A pass
            // where addLabel threw also reaches this check and shows the size left unchanged.
            message = i++ + ". Old size, " + oldSize + ", + 1 = " + a0.numberOfLabels() + ": ";
            if (a0.numberOfLabels() == oldSize + 1) {
                System.out.println(message + "PASS");
            } else {
                System.out.println(message + "FAIL");
            }
            newLine();

        }

        // Testing that you cannot add a duplicate label
        Label duplicateLabel = null;
        // duplicateLabel is a new object with the same parts as unresolvedLabel. A DuplicateLabel
        // result therefore shows that the alphabet compares labels by their parts, not by
        // reference.
        message = i++ + ". Creating duplicate label, " + labelNames2 + ": ";
        try {
            duplicateLabel = new Label(labelNames2);
            System.out.println(message + "PASS");
            newLine();
            message = i++ + ". Re-adding label, " + duplicateLabel + ", to the Alphabet, " + a0 + ": ";
            try {
                a0.addLabel(duplicateLabel);
                System.out.println(message + "FAIL");
            } catch (DuplicateLabel dl) {
                System.out.println(message + "PASS");
                dl.printStackTrace();
            } catch (InvalidLabel il) {
                System.out.println(message + "FAIL");
                il.printStackTrace();
            }
            newLine();
        } catch (InvalidLabel il) {
            System.out.println(message + "FAIL");
            il.printStackTrace();
            newLine();
        }

        // Testing that adding a label of a2 to a0 throws InvalidLabel
        Enumeration allA2Labels = a2.getLabels();
        if (allA2Labels.hasMoreElements()) {
            Label currentLabel = (Label) allA2Labels.nextElement();
            message = i++ + ". Adding label, " + currentLabel + ", to the alphabet, " + a0 + ", Expected = InvalidLabel exception: ";
            try {
                a0.addLabel(currentLabel);
                System.out.println(message + "FAIL");
            } catch (DuplicateLabel dl) {
                System.out.println(message + "FAIL");
                dl.printStackTrace();
            } catch (InvalidLabel il) {
                System.out.println(message + "PASS");
                il.printStackTrace();
            }
            newLine();
        }

        // Neither the duplicate add nor the invalid add may change a0, so it is still expected to
        // hold exactly the two labels added in the loop.
        message = i++ + ". " + a0 + " number of labels = " + a0.numberOfLabels() + ", Expected = " + labels.length + ": ";
        if (a0.numberOfLabels() == labels.length) {
            System.out.println(message + "PASS");
        } else {
            System.out.println(message + "FAIL");
        }
        newLine();

        message = i++ + ". " + a0 + " is empty = " + a0.isEmpty() + ", Expected = false: ";
        if (!a0.isEmpty()) {
            System.out.println(message + "PASS");
        } else {
            System.out.println(message + "FAIL");
        }
        newLine();

        // Testing that a label not in the alphabet cannot be removed
        String tauName = "tau";
        Label tauLabel = null;
        message = i++ + ". Creating label, " + tauName + ", not in alphabet, " + a0 + ": ";
        try {
            Vector parts = new Vector();
            parts.addElement(tauName);
            tauLabel = new Label(parts);
            System.out.println(message + "PASS");
            newLine();
            message = i++ + ". Removing label, " + tauLabel + ", from the alphabet, " + a0 + ": ";
            try {
                a0.removeLabel(tauLabel);
                System.out.println(message + "FAIL");
            } catch (InvalidLabel il) {
                System.out.println(message + "PASS");
                il.printStackTrace();
            }
            newLine();
        } catch (InvalidLabel il) {
            System.out.println(message + "FAIL");
            il.printStackTrace();
            newLine();
        }

        // We now remove the labels out of the alphabet, again.
        int originalSize = a0.numberOfLabels();
        int numberRemoved = 0;
        // The labels are read from a0's own enumeration while removeLabel changes a0 inside the
        // loop.
        Enumeration allLabels = a0.getLabels();
        while (allLabels.hasMoreElements()) {
            Label currentLabel = (Label) allLabels.nextElement();
            int oldSize = a0.numberOfLabels();
            message = i++ + ". Removing label, " + currentLabel + ", from the alphabet, " + a0 + " = ";
            try {
                a0.removeLabel(currentLabel);
                numberRemoved++;
                message += a0 + ": ";
                System.out.println(message + "PASS");
            } catch (InvalidLabel il) {
                message += a0 + ": ";
                System.out.println(message + "FAIL");
                il.printStackTrace();
            }
            newLine();

            // !containsLabel
            message = i++ + ". Alphabet, " + a0 + ", does not contain label, " + currentLabel + ": ";
            if (!a0.containsLabel(currentLabel)) {
                System.out.println(message + "PASS");
            } else {
                System.out.println(message + "FAIL");
            }
            newLine();

            // Expected count after one removal. With the two labels above, the first pass goes
            // from 2 to 1 and the second from 1 to 0.
            message = i++ + ". OldSize, " + oldSize + ", - 1 = " + a0.numberOfLabels() + ", Expected = true: ";
            if (a0.numberOfLabels() == oldSize - 1) {
                System.out.println(message + "PASS");
            } else {
                System.out.println(message + "FAIL");
            }
            newLine();

            // Worked case: originalSize is 2, so this check runs on the second pass once both
            // removals have succeeded; if any removal threw, it never runs.
            if (numberRemoved == originalSize) {
                message = i++ + ". " + a0 + " is empty = " + a0.isEmpty() + ", Expected = true: ";
                if (a0.isEmpty()) {
                    System.out.println(message + "PASS");
                } else {
                    System.out.println(message + "FAIL");
                }
                newLine();
            }
        }

        // Removal of all labels from Alphabet
        Alphabet copyA1 = (Alphabet) a1.clone();
        copyA1.removeAllLabels();
        message = i++ + ". After removeAllLabels; isEmpty = " + copyA1.isEmpty() + ", Expected = true: ";
        if (copyA1.isEmpty()) {
            System.out.println(message + "PASS");
        } else {
            System.out.println(message + "FAIL");
        }
        newLine();

        // Test clone
        Alphabet clonedAlphabet = (Alphabet) a0.clone();
        message = i++ + ". " + a0 + " equals " + clonedAlphabet + ": ";
        if (a0.equals(clonedAlphabet)) {
            System.out.println(message + "PASS");
        } else {
            System.out.println(message + "FAIL");
        }
        newLine();

        // Test isResolved
        message = i++ + ". Alphabet, " + resolvedA + ", is resolved = " + resolvedA.isResolved() + ", Expected = true: ";
        if (resolvedA.isResolved()) {
            System.out.println(message + "PASS");
        } else {
            System.out.println(message + "FAIL");
        }
        newLine();

        message = i++ + ". Alphabet, " + unresolvedA1 + ", is resolved = " + unresolvedA1.isResolved() + ", Expected = false: ";
        if (!unresolvedA1.isResolved()) {
            System.out.println(message + "PASS");
        } else {
            System.out.println(message + "FAIL");
        }
        newLine();

        // Resolve
        message = i++ + ". Resolving a resolved alphabet, " + resolvedA + ", with itself should throw an exception: ";
        try {
            resolvedA.resolve(resolvedA);
            System.out.println(message + "FAIL");
        } catch (AlphabetException ae) {
            System.out.println(message + "PASS");
            ae.printStackTrace();
        }
        newLine();

        message = i++ + ". Resolving an unresolved alphabet, " + unresolvedA1 + ", with itself should throw an exception: ";
        try {
            unresolvedA1.resolve(unresolvedA1);
            System.out.println(message + "FAIL");
        } catch (AlphabetException ae) {
            System.out.println(message + "PASS");
            ae.printStackTrace();
        }
        newLine();

        // Cloned because resolve changes the alphabet it is called on, and unresolvedA1 is needed
        // unchanged by the difference checks below.
        Alphabet copyUnresolvedA1 = (Alphabet) unresolvedA1.clone();
        // Worked case: {a,.} is expected to resolve to {a,a} and {a,b}, and {b,.} to {b,a} and
        // {b,b}, which together equal resolvedA.
        message = i++ + ". Resolving an unresolved alphabet, " + copyUnresolvedA1 + ", with a resolved alphabet, " + resolvedA;
        try {
            copyUnresolvedA1.resolve(resolvedA);
            message += " = " + copyUnresolvedA1 + ", Expected = " + resolvedA + ": ";
            if (copyUnresolvedA1.equals(resolvedA)) {
                System.out.println(message + "PASS");
            } else {
                System.out.println(message + "FAIL");
            }
            newLine();
            message = i++ + ". After resolving; " + "isResolved = " + copyUnresolvedA1.isResolved() + ", Expected = true: ";
            if (copyUnresolvedA1.isResolved()) {
                System.out.println(message + "PASS");
            } else {
                System.out.println(message + "FAIL");
            }
        } catch (AlphabetException ae) {
            // On an exception the result is unknown, so the message prints UNKNOWN instead of the
            // alphabet's contents.
            message += " = UNKNOWN, Expected = " + resolvedA + ": ";
            System.out.println(message + "FAIL");
            ae.printStackTrace();
        }
        newLine();

        // Minimize
        Alphabet minimalAlphabet = resolvedA.minimize();
        message = i++ + ". Minimal = " + minimalAlphabet + ", Expected = " + resolvedA + ": ";
        if (minimalAlphabet.equals(resolvedA)) {
            System.out.println(message + "PASS");
        } else {
            System.out.println(message + "FAIL");
        }
        newLine();

        // contains
        message = i++ + ". " + a1 + " contains " + emptyAlphabet + " = " + a1.contains(emptyAlphabet) + ", Expected = true: ";
        if (a1.contains(emptyAlphabet)) {
            System.out.println(message + "PASS");
        } else {
            System.out.println(message + "FAIL");
        }
        newLine();

        message = i++ + ". " + a1 + " contains " + a1 + " = " + a1.contains(a1) + ", Expected = true: ";
        if (a1.contains(a1)) {
            System.out.println(message + "PASS");
        } else {
            System.out.println(message + "FAIL");
        }
        newLine();

        message = i++ + ". " + a1 + " contains " + a2 + " = " + a1.contains(a2) + ", Expected = true: ";
        if (a1.contains(a2)) {
            System.out.println(message + "PASS");
        } else {
            System.out.println(message + "FAIL");
        }
        newLine();

        message = i++ + ". " + a2 + " contains " + a1 + " = " + a2.contains(a1) + ", Expected = false: ";
        if (a2.contains(a1)) {
            System.out.println(message + "FAIL");
        } else {
            System.out.println(message + "PASS");
        }
        newLine();

        // a2 and a3 hold the same labels, so each is expected to contain the other.
        message = i++ + ". " + a2 + " contains " + a3 + " = " + a2.contains(a3) + ", Expected = true: ";
        if (a2.contains(a3)) {
            System.out.println(message + "PASS");
        } else {
            System.out.println(message + "FAIL");
        }
        newLine();

        message = i++ + ". " + a3 + " contains " + a2 + " = " + a3.contains(a2) + ", Expected = true: ";
        if (a3.contains(a2)) {
            System.out.println(message + "PASS");
        } else {
            System.out.println(message + "FAIL");
        }
        newLine();

        // equals
        message = i++ + ". " + a2 + " equals " + a3 + " = " + a2.equals(a3) + ", Expected = true: ";
        if (a2.equals(a3)) {
            System.out.println(message + "PASS");
        } else {
            System.out.println(message + "FAIL");
        }
        newLine();

        message = i++ + ". " + a1 + " equals " + a2 + " = " + a1.equals(a2) + ", Expected = false: ";
        if (a1.equals(a2)) {
            System.out.println(message + "FAIL");
        } else {
            System.out.println(message + "PASS");
        }
        newLine();

        // union
        copyA1 = (Alphabet) a1.clone();
        message = i++ + ". " + copyA1 + " union " + emptyAlphabet + " = ";
        copyA1.union(emptyAlphabet);
        message += copyA1 + ", Expected = " + a1 + ": ";
        if (copyA1.equals(a1)) {
            System.out.println(message + "PASS");
        } else {
            System.out.println(message + "FAIL");
        }
        newLine();

        copyA1 = (Alphabet) a1.clone();
        message = i++ + ". " + copyA1 + " union " + copyA1 + " = ";
        // The receiver is also the argument here; the union of an alphabet with itself is expected
        // to change nothing.
        copyA1.union(copyA1);
        message += copyA1 + ", Expected =  " + a1 + ": ";
        if (copyA1.equals(a1)) {
            System.out.println(message + "PASS");
        } else {
            System.out.println(message + "FAIL");
        }
        newLine();

        copyA1 = (Alphabet) a1.clone();
        message = i++ + ". " + copyA1 + " union " + a2 + " = ";
        // a2's labels {a} and {b} are already in a1, so the union is expected to equal a1.
        copyA1.union(a2);
        message += copyA1 + ", Expected =  " + a1 + ": ";
        if (copyA1.equals(a1)) {
            System.out.println(message + "PASS");
        } else {
            System.out.println(message + "FAIL");
        }
        newLine();

        Alphabet copyRA = (Alphabet) resolvedA.clone();
        message = i++ + ". " + copyRA + " union " + unresolvedA2 + " = ";
        // The expected result is the six-label list unionRAUA2. The union is expected to keep the
        // unresolved labels beside the resolved ones they cover and to drop none.
        copyRA.union(unresolvedA2);
        message += copyRA + ", Expected = " + unionRAUA2 + ": ";
        if (copyRA.equals(unionRAUA2)) {
            System.out.println(message + "PASS");
        } else {
            System.out.println(message + "FAIL");
        }
        newLine();

        // Minimizes the union from the check before; copyRA keeps its six labels, as the message
        // prints both.
        Alphabet minCopyRA = copyRA.minimize();
        message = i++ + ". " + copyRA + " minimize = " + minCopyRA + ", Expected = " + minUnionRAUA2 + ": ";
        if (minCopyRA.equals(minUnionRAUA2)) {
            System.out.println(message + "PASS");
        } else {
            System.out.println(message + "FAIL");
        }
        newLine();

        // intersection
        copyA1 = (Alphabet) a1.clone();
        message = i++ + ". " + copyA1 + " intersect " + emptyAlphabet + " = ";
        // Intersecting with the empty alphabet is expected to empty the receiver.
        copyA1.intersect(emptyAlphabet);
        message += copyA1 + ", Expected = " + emptyAlphabet + ": ";
        if (copyA1.equals(emptyAlphabet)) {
            System.out.println(message + "PASS");
        } else {
            System.out.println(message + "FAIL");
        }
        newLine();

        copyA1 = (Alphabet) a1.clone();
        message = i++ + ". " + copyA1 + " intersect " + copyA1 + " = ";
        copyA1.intersect(copyA1);
        message += copyA1 + ", Expected = " + a1 + ": ";
        if (copyA1.equals(a1)) {
            System.out.println(message + "PASS");
        } else {
            System.out.println(message + "FAIL");
        }
        newLine();

        copyA1 = (Alphabet) a1.clone();
        message = i++ + ". " + copyA1 + " intersect " + a2 + " = ";
        // a2 is a subset of a1, so the intersection is expected to equal a2: {a},{b}.
        copyA1.intersect(a2);
        message += copyA1 + ", Expected = " + a2 + ": ";
        if (copyA1.equals(a2)) {
            System.out.println(message + "PASS");
        } else {
            System.out.println(message + "FAIL");
        }
        newLine();

        copyRA = (Alphabet) resolvedA.clone();
        message = i++ + ". " + copyRA + " intersect " + unresolvedA2 + " = ";
        // Worked case: the result is expected to be {a,a},{a,b},{b,b}, the labels of resolvedA
        // that one of {a,.} or {.,b} matches.
        copyRA.intersect(unresolvedA2);
        message += copyRA + ", Expected = " + intRAUA2 + ": ";
        if (copyRA.equals(intRAUA2)) {
            System.out.println(message + "PASS");
        } else {
            System.out.println(message + "FAIL");
        }
        newLine();

        // The intersection keeps only labels taken from resolvedA, so the result is expected to
        // have no unresolved label.
        message = i++ + ". Alphabet, " + copyRA + ", is resolved = " + copyRA.isResolved() + ", Expected = true: ";
        if (copyRA.isResolved()) {
            System.out.println(message + "PASS");
        } else {
            System.out.println(message + "FAIL");
        }
        newLine();

        // difference
        copyA1 = (Alphabet) a1.clone();
        message = i++ + ". " + copyA1 + " difference " + emptyAlphabet + " = ";
        // Only difference is inside a try, because it can raise the checked NoSuchDifference.
        // union, intersect, contains and minimize are called with no handler, since main declares
        // no exceptions.
        try {
            copyA1.difference(emptyAlphabet);
            message += copyA1 + ", Expected = " + a1 + ": ";
            if (copyA1.equals(a1)) {
                System.out.println(message + "PASS");
            } else {
                System.out.println(message + "FAIL");
            }
        } catch (NoSuchDifference nsd) {
            message += copyA1 + ", Expected = " + a1 + ": ";
            System.out.println(message + "FAIL");
            nsd.printStackTrace();
        }
        newLine();

        copyA1 = (Alphabet) a1.clone();
        message = i++ + ". " + copyA1 + " difference " + copyA1 + " = ";
        try {
            // Self-difference: the receiver is also the argument, and the result is expected to be
            // empty.
            copyA1.difference(copyA1);
            message += copyA1 + ", Expected = " + emptyAlphabet + ": ";
            if (copyA1.equals(emptyAlphabet)) {
                System.out.println(message + "PASS");
            } else {
                System.out.println(message + "FAIL");
            }
        } catch (NoSuchDifference nsd) {
            message += copyA1 + ", Expected = " + emptyAlphabet + ": ";
            System.out.println(message + "FAIL");
            nsd.printStackTrace();
        }
        newLine();

        copyA1 = (Alphabet) a1.clone();
        message = i++ + ". " + copyA1 + " difference " + a2 + " = ";
        try {
            // Worked case: {a},{b},{c},{d},{e},{f} minus {a},{b} is expected to give
            // {c},{d},{e},{f}.
            copyA1.difference(a2);
            message += copyA1 + ", Expected = " + diffa1a2 + ": ";
            if (copyA1.equals(diffa1a2)) {
                System.out.println(message + "PASS");
            } else {
                System.out.println(message + "FAIL");
            }
        } catch (NoSuchDifference nsd) {
            message += copyA1 + ", Expected = " + diffa1a2 + ": ";
            System.out.println(message + "FAIL");
            nsd.printStackTrace();
        }
        newLine();

        // definition of difference
        String def = "((a1 intersect a2) union (a1 difference a2)) equals a1: ";
        Alphabet inter = (Alphabet) a1.clone();
        Alphabet diff = (Alphabet) a1.clone();
        message = i++ + ". ";
        // intersect is called outside the try because it raises no checked exception; only the
        // difference below needs the NoSuchDifference handler.
        inter.intersect(a2);
        try {
            diff.difference(a2);
            message += inter + " union " + diff + " equals " + a1 + " means " + def;
            inter.union(diff);
            if (inter.equals(a1)) {
                System.out.println(message + "PASS");
            } else {
                System.out.println(message + "FAIL");
            }
        } catch (NoSuchDifference nsd) {
            // When difference throws, the message skips the operand values and prints only the
            // definition being checked.
            message += def;
            System.out.println(message + "FAIL");
            nsd.printStackTrace();
        }
        newLine();

        copyRA = (Alphabet) resolvedA.clone();
        message = i++ + ". " + copyRA + " difference " + unresolvedA2 + " = ";
        try {
            // Worked case: removing what {a,.} and {.,b} match from resolvedA leaves only {b,a},
            // the same label that is absent from the expected intersection.
            copyRA.difference(unresolvedA2);
            message += copyRA + ", Expected = " + diffRAUA2 + ": ";
            if (copyRA.equals(diffRAUA2)) {
                System.out.println(message + "PASS");
            } else {
                System.out.println(message + "FAIL");
            }
        } catch (NoSuchDifference nsd) {
            message += copyRA + ", Expected = " + diffRAUA2 + ": ";
            System.out.println(message + "FAIL");
            nsd.printStackTrace();
        }
        newLine();

        // A clone is used because difference would otherwise change unresolvedA1. Here both
        // operands are unresolved, and the call is expected to end in NoSuchDifference, not return
        // a result.
        Alphabet copyUA1 = (Alphabet) unresolvedA1.clone();
        message = i++ + ". " + copyUA1 + " difference " + unresolvedA2 + ", Expected = NoSuchDifference exception: ";
        try {
            copyUA1.difference(unresolvedA2);
            System.out.println(message + "FAIL");
        } catch (NoSuchDifference nsd) {
            System.out.println(message + "PASS");
            nsd.printStackTrace();
        }
        newLine();
    }
}
