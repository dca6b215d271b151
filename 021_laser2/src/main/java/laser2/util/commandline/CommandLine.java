package laser2.util.commandline;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Provides utility methods for parsing command lines.  The parsed command
 * line is returned as a <code>Hashtable</code> whose keys are command line
 * 'keys' (strings beginning with &quot;-&quot;) and values are <code>List</code>s 
 * of command line 'values.'
 *
 */
public class CommandLine {

/**
 * Parses a command line.  The parsed command line is returned as a <code>Hashtable</code>
 * whose keys are command line 'keys' (strings beginning with &quot;-&quot;) and values
 * are <code>List</code>s of command line 'values.'
 * <p>If the passed string list is empty, the command line is read from the
 * standard input rather than the passed list.
 * <p> If command line is read from the standard input,
 * Each line of the command line is tokenized, using <code>java.util.StringTokenizer</code>'s
 * default delimitors.  Strings which are opened by a single 'left' quote '
 * (e.g., <code>'foo</code>) or double 'left' quote &quot; (e.g.,
 * &quot;<code>foo</code>) will continue to append tokens to the current token,
 * separated by a single space, until another single or double 'right' quote
 * is encountered (e.g., <code>foo'</code> or <code>foo&quot;</code>, respectively).
 * A quoted string must be closed on the same line it was opened on.
 * The result of appending strings without the quotes is added to the command
 * line list as a single value.  The appended strings and the resulting 'value'
 * will be seen by the main method of the running program as a single string in
 * the the <code>args</code> string array.  Note that only one single or double
 * quote pair can appear in any value.  Otherwise an exception is thrown.
 * <p>Strings which begin with &quot;-&quot; followed by a character other than
 * a digit are interpreted as 'keys' of command
 * line values that are returned in the resulting <code>Hashtable</code>.  Any other
 * strings appearing on the command line are interpretted as 'values' for the
 * command line key as required by any program run.  The values following a key,
 * up to the next key, are stored in a <code>List</code> associated with that key.  If
 * multiple keys appear on the command line with the same name, the values in
 * the corresponding list are the concatenation of the values associated
 * with that key in the command line.  String values which appear before
 * any keys appear on the command line are grouped in the return stable under
 * the key &quot;leftover&quot;.
 *
 * @param  args a <code>String</code> string array
 * @return      a <code>Hashtable</code> containing the user's command line
 * @throws IOException if the command line can't be read from the standard input
 */
public static Hashtable parse(String[] args) throws IOException { 
    // Keys are stored with their leading "-", such as "-x", so the plain "leftover" key put at the
    // end can never collide with a parsed key.
    Hashtable toReturn = new Hashtable();
    Vector leftover = new Vector();
    Vector tokens = null;
    // Only an empty array makes this read standard input; a null args fails on the length check.
    if (args.length == 0) {
        args = getArgsFromStdin();
    }
    for (int i = 0; i < args.length; i++) {
	String current = args[i];
	if (isKey(current)) {
            // A repeated key reuses its existing list, so its values concatenate: "-x 1 -x 2"
            // gives -x mapped to [1, 2].
            tokens = (Vector)toReturn.get(current);
            if (tokens == null) {
                tokens = new Vector();
                toReturn.put(current,tokens);
            }
            // This loop advances i past every value it takes, so the outer loop resumes at the
            // next key and never sees those values again. As a result only strings before the
            // first key reach leftover: "a -x 1 2" gives leftover [a] and -x [1, 2]. A key with no
            // following values maps to an empty list.
            for (;i+1 < args.length; ++i) {
                String next = args[i+1];
                if (isKey(next)) break;
                tokens.addElement(next);
            }
	} else {
            leftover.addElement(current);
	}
    }
    // Always present, even when empty.
    toReturn.put("leftover", leftover);
    return toReturn;
}

/**
 * Reads the command line off the standard input, parses it, and returns the
 * result as an array of strings where string delimited by whitespace, correctly
 * handling quoted strings, are part of the same string. This is the format found
 * in the args array passed to the <code>main</code> on a programs usual
 * invocation.  The argument list returned is this built from the command line
 * results and can be passed to a program's <code>main</code> method directly
 * to simulate running a program from the command line.
 */
private static String[] getArgsFromStdin() throws IOException {
    Vector args = new Vector();
    String arg = "";
    boolean seenDoubleQuote  = false;
    boolean seenSingleQuote  = false;
    String line = null;
    String nextToken = null;
    BufferedReader input = new BufferedReader(new InputStreamReader(System.in));
    while ((line = input.readLine()) != null) {
	StringTokenizer tokenizer = new StringTokenizer(line);
	while (tokenizer.hasMoreTokens()) {
	    nextToken = tokenizer.nextToken();
	    // Possibly start collecting a double quoted string
	    if (nextToken.startsWith("\"")) {
		// The opening token resets arg, so nothing from before the quote is carried into the
		// value.
		arg = nextToken.substring(1,nextToken.length());
		seenDoubleQuote = !arg.endsWith("\"");
		if (!seenDoubleQuote) arg = arg.substring(0, arg.length()-1);
	    }
	    // Possibly start collecting a single quoted string
	    else if (nextToken.startsWith("'")) {
		arg = nextToken.substring(1,nextToken.length());
		seenSingleQuote = !arg.endsWith("'");
		if (!seenSingleQuote) arg = arg.substring(0, arg.length()-1);
	    }
	    // Possibly terminate double quoted string
	    else if (nextToken.endsWith("\"")) {
		if (seenDoubleQuote) {
		    seenDoubleQuote = false;
		    arg = arg + " " + 
			nextToken.substring(0,nextToken.length()-1);
		} else if (seenSingleQuote) {
		    throw new IllegalArgumentException("Left single " +
			    "quote mismatched with right double quote.");
		} else {
		    throw new IllegalArgumentException("Unmatched " +
			    "right double quote");
		}
	    }
	    // Possibly terminate single quoted string
	    else if (nextToken.endsWith("'")) {
		if (seenDoubleQuote) {
		    throw new IllegalArgumentException("Left double quote " +
			    "mismatched with right single quote.");
		} else if (seenSingleQuote) {
		    seenSingleQuote = false;
		    arg = arg + " " + 
			nextToken.substring(0,nextToken.length()-1);
		} else {
		    throw new IllegalArgumentException("Unmatched " +
			    "right single quote");
		}
	    // Just add token to current argument
	    } else if (seenDoubleQuote || seenSingleQuote) {
		// Inside quotes, tokens are joined with one space, so runs of whitespace collapse: 'a   b'
		// yields "a b".
		arg = arg + " " + nextToken;
	    } else {
		// Outside quotes, each token is a whole argument by itself.
		arg = nextToken;
	    }
	    // If no quoted string is open, add argument to argument list
	    if (!seenDoubleQuote && !seenSingleQuote) {
		// Reached only once no quote is open. A finished argument that still holds a quote
		// character, such as a"b, is rejected, which limits each value to one quote pair.
		if (arg.indexOf("\"") != -1 || arg.indexOf("'") != -1) {
		    throw new IllegalArgumentException("Argument cannot " +
			    "contain double or single quotes");
		} else {
		    args.addElement(arg);
		    // Start empty current argument for next tokens
		    arg = "";
		}
	    }
	}
	// Make sure all quotes opened on this line were matched
	if (seenDoubleQuote)
	    throw new IllegalArgumentException("Unmatched left double quote");
	else if (seenSingleQuote)
	    throw new IllegalArgumentException("Unmatched left single quote");
    }
    // Open quotes are checked at the end of every line above, so no quoted value spans lines.
    String[] arguments = new String[args.size()];
    args.copyInto(arguments);
    return arguments;
}


private static boolean isKey(String aString) {
    // A lone "-" and a dash followed by a digit, such as "-5", are values, so negative numbers can
    // follow a key; "--x" is a key.
    if(aString.startsWith("-") && aString.length() > 1){
	char secondchar = aString.charAt(1);
	if(secondchar < '0' || '9' < secondchar) {
	    return true;
	}
    }
    return false;
}


}
