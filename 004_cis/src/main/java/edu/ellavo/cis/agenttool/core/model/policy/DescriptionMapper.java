/*
 * Builds readable explanations for specification patterns by pairing a fixed intent paragraph for
 * each pattern name with a temporal logic formula chosen by scope. The public mapDescription
 * switches on the pattern name, writes the intent text, and calls one private per-pattern helper
 * that switches on the scope and returns a formula string. No state is kept between calls, so the
 * result depends only on the two arguments. In the formulas, [] reads as always, <> as eventually,
 * U and W as until and weak until, o as next, and !, &, | and -> as the boolean connectives.
 */
package edu.ellavo.cis.agenttool.core.model.policy;

/**
 * Maps specification pattern names and scopes to their textual descriptions
 * and temporal logic formulas.
 */
public final class DescriptionMapper {

    /**
     * Returns the intent paragraph, then a heading that states the pattern over its letters, then
     * the scope's formula, joined by blank lines and ending with a newline. For example, Absence
     * with Global yields the Absence intent text, then "\n\nP is false:\n\n", then "[](!P)", then
     * "\n". A null name throws NullPointerException at the switch. A null scope does the same
     * inside the helper for every name that has a case here.
     */
    public static String mapDescription(Pattern.PatternName name, Pattern.PatternScope scope) {
        // Starts empty, so a name with no case below returns an empty string rather than null.
        String desc = "";
        // Each case builds its whole text in one concatenation, so only the helper for the
        // matching name runs.
        switch (name) {
            case Absence:
                desc = "Intent: To describe a portion of a system's execution that is free "
                        + "of certain events or states. Also known as Never.\n\nP is false:\n\n"
                        + getAbsenceScope(scope)
                        + "\n";
                break;
            // The prose fixes the bound at two, and getBoundedExistenceScope hard-codes that bound
            // by nesting alternating !P and P segments. Changing the bound therefore means editing
            // both this text and every scope string in that helper.
            case BoundedExistence:
                desc = "Intent: To describe a portion of a system's execution that contains at "
                        + "most a specified number of instances of a designated state transition "
                        + "or event.\n\nIn these mappings we illustrate one instance of the "
                        + "bounded existence pattern, where the bound is at most 2 designated "
                        + "states. Other bounds can be specified by variations on this mapping."
                        + "  Transitions to P-states occur at most 2 times:\n\n"
                        + getBoundedExistenceScope(scope)
                        + "\n";
                break;
            case ConstrainedChain:
                desc = "Intent: To describe a variant of response and precedence chain patterns "
                        + "that restrict user specified events from occurring between pairs of "
                        + "states/events in the chain sequences.\n\nConsecutive pairs of states/"
                        + "events in chain sequences are refered to as links. This pattern "
                        + "allows specification of the absence of states/events from individual "
                        + "links.\n\nS,T without Z responds to P:\n\n"
                        + getConstrainedChainScope(scope)
                        + "\n";
                break;
            case Existence:
                desc = "Intent: To describe a portion of a system's execution that contains "
                        + "an instance of certain events or states. Also known as Eventually."
                        + "\n\nP becomes true:\n\n"
                        + getExistenceScope(scope)
                        + "\n";
                break;
            case Precedence:
                desc = "Intent: To describe relationships between a pair of events/states "
                        + "where the occurrence of the first is a necessary pre-condition for "
                        + "an occurrence of the second. We say that an occurrence of the second "
                        + "is enabled by an occurrence of the first.\n\nS precedes P:\n\n"
                        + getPrecedenceScope(scope)
                        + "\n";
                break;
            // The precedence chain and response chain cases each append two formulas under their
            // own headings. A run of three newlines separates the two formulas, so these two
            // patterns produce two formula blocks while every other pattern produces one.
            case PrecedenceChain:
                desc = "Intent: This is a scalable pattern. We describe the 1 cause - 2 effect "
                        + "version here.\n\nTo describe a relationship between an event/"
                        + "state P and a sequence of events/states (S, T) in which the "
                        + "occurrence of S followed by T within the scope must be preceded "
                        + "by an occurrence of the the sequence P within the same scope. In "
                        + "state-based formalisms, the beginning of the enabled sequence "
                        + "(S, T) may be satisfied by the same state as the enabling "
                        + "condition (i.e., P and S may be true in the same state).\n\nS, T "
                        + "precedes P:\n\n"
                        + getPrecedenceChainScope1(scope)
                        + "\n\n\nP precedes (S, T):\n\n"
                        + getPrecedenceChainScope2(scope)
                        + "\n";
                break;
            // Response carries a single formula, in which P is the cause and S the effect, as in
            // the Global form [](P -> <>S).
            case Response:
                desc = "Intent: To describe cause-effect relationships between a pair of events"
                        + "/states. An occurrence of the first, the cause, must be followed by "
                        + "an occurrence of the second, the effect. Also known as Follows and "
                        + "Leads-to.\n\nS responds to P:\n\n"
                        + getResponseScope(scope)
                        + "\n";
                break;
            case ResponseChain:
                desc = "Intent: This is a scalable pattern. We describe the intent of the 1 "
                        + "stimulus - 2 response version here.\n\nTo describe a relationship "
                        + "between a stimulus event (P) and a sequence of two response events "
                        + "(S,T) in which the occurrence of the stimulus event must be followed "
                        + "by an occurrence of the sequence of response events within the scope. "
                        + "In state-based formalisms, the states satisfying the response must be "
                        + "distinct (i.e., S and T must be true in different states to count as "
                        + "a response), but the response may be satisfied by the same state as "
                        + "the stimulus (i.e., P and S may be true in the same state).\n\nP "
                        + "responds to S,T:\n\n"
                        + getResponseChainScope1(scope)
                        + "\n\n\nS,T responds to P:\n\n"
                        + getResponseChainScope2(scope)
                        + "\n";
                break;
            case Universality:
                desc = "Intent: To describe a portion of a system's execution which contains "
                        + "only states that have a desired property. Also known as "
                        + "Henceforth and Always.\n\nP is true:\n\n"
                        + getUniversalityScope(scope)
                        + "\n";
                break;
            // This branch is reached for any name constant without a case above, and desc keeps
            // its empty initial value.
            default:
                break;
        }
        // The value returned is never null. At worst it is empty, or it contains intent text
        // followed by an empty formula when the scope is unmatched.
        return desc;
    }

    /**
     * Every private helper has the same shape: it switches on scope, assigns one fixed formula
     * string, and returns an empty string for any scope constant not listed. Across all helpers,
     * the Global formulas mention neither Q nor R, the After formulas use Q but not R, and the
     * Before formulas use R but not Q.
     */
    private static String getAbsenceScope(Pattern.PatternScope scope) {
        String desc = "";
        switch (scope) {
            case After:
                desc = "[](Q -> [](!P))";
                break;
            case AfterUntil:
                desc = "[](Q & !R -> (!P W R))";
                break;
            case Before:
                desc = "<>R -> (!P U R)";
                break;
            case Between:
                desc = "[]((Q & !R & <>R) -> (!P U R))";
                break;
            // Global covers the whole run, so no scope letters appear; !P must hold always.
            case Global:
                desc = "[](!P)";
                break;
            default:
                break;
        }
        return desc;
    }

    /**
     * The bound of two is encoded by counting P segments. In the Global case, !P W (P W (!P W (P W
     * []!P))) permits at most two stretches where P holds, after which P must stay false forever.
     */
    private static String getBoundedExistenceScope(Pattern.PatternScope scope) {
        String desc = "";
        switch (scope) {
            case After:
                desc = "<>Q -> (!Q U (Q & (!P W (P W (!P W (P W []!P))))))";
                break;
            case AfterUntil:
                // The embedded newline and tab characters lay out the long formula over indented
                // lines when the description is shown. They are part of the returned text, not
                // just source formatting.
                desc = "[](Q -> ((!P & !R) U (R | ((P & !R) U\n\t(R | ((!P & !R) U (R | ((P & !R) U\n\t\t"
                        + "(R | (!P W R) | []P)))))))))";
                break;
            case Before:
                desc = "<>R -> ((!P & !R) U (R | ((P & !R) U\n\t(R | ((!P & !R) U (R | ((P & !R) U\n\t\t"
                        + "(R | (!P U R)))))))))";
                break;
            case Between:
                desc = "[]((Q & <>R) ->\n\t((!P & !R) U (R | ((P & !R) U\n\t\t"
                        + "(R | ((!P & !R) U (R | ((P & !R) U\n\t\t\t(R | (!P U R))))))))))";
                break;
            case Global:
                desc = "(!P W (P W (!P W (P W []!P))))";
                break;
            default:
                break;
        }
        return desc;
    }

    /**
     * Z is the letter forbidden inside a link of the chain. Each formula pairs !Z with the step
     * from S to T, as in o(!Z U T) for Global.
     */
    private static String getConstrainedChainScope(Pattern.PatternScope scope) {
        String desc = "";
        switch (scope) {
            case After:
                desc = "[] (Q -> [] (P -> (S & !Z & o(!Z U T))))";
                break;
            case AfterUntil:
                desc = "[] (Q -> (P -> (!R U (S & !R & !Z & o((!R & !Z) U T)))) U\n\t"
                        + "(R | [] (P -> (S & !Z & o(!Z U T)))))";
                break;
            case Before:
                // The string is split across two literals only to fit the source width.
                // Concatenation yields one line ending in " U R" with no embedded newline, unlike
                // the AfterUntil case above.
                desc = "<>R -> (P -> (!R U (S & !R & !Z & o((!R & !Z) U T)))) U"
                		+ " R";
                break;
            case Between:
                desc = "[] ((Q & <>R) -> (P -> (!R U (S & !R & !Z & o((!R & !Z)"
                		+ " U T)))) U R)";
                break;
            case Global:
                desc = "[] (P -> <>(S & !Z & o(!Z U T)))";
                break;
            default:
                break;
        }
        return desc;
    }

    /**
     * Existence formulas require P to become true. In scopes that end at R, the formula guards
     * that occurrence with !R, as in !R W (P & !R) for Before.
     */
    private static String getExistenceScope(Pattern.PatternScope scope) {
        String desc = "";
        switch (scope) {
            case After:
                desc = "[](!Q) | <>(Q & <>P))";
                break;
            case AfterUntil:
                desc = "[](Q & !R -> (!R U (P & !R)))";
                break;
            case Before:
                desc = "!R W (P & !R)";
                break;
            case Between:
                desc = "[](Q & !R -> (!R W (P & !R)))";
                break;
            case Global:
                desc = "<>(P)";
                break;
            default:
                break;
        }
        return desc;
    }

    /**
     * Returns the first of the two precedence chain formulas, which mapDescription places under
     * the "S, T precedes P" heading.
     */
    private static String getPrecedenceChainScope1(Pattern.PatternScope scope) {
        String desc = "";
        switch (scope) {
            case After:
                desc = "([]!Q) | (!Q U (Q & <>P -> (!P U (S & !P & o(!P U T))))";
                break;
            case AfterUntil:
                desc = "[](Q -> (<>P -> (!P U (R | (S & !P & o(!P U T))))))";
                break;
            case Before:
                desc = "<>R -> (!P U (R | (S & !P & o(!P U T))))";
                break;
            case Between:
                desc = "[]((Q & <>R) -> (!P U (R | (S & !P & o(!P U T)))))";
                break;
            case Global:
                desc = "<>P -> (!P U (S & !P & o(!P U T)))";
                break;
            default:
                break;
        }
        return desc;
    }

    /**
     * Returns the second precedence chain formula, which is shown under "P precedes (S, T)". One
     * mapDescription call always emits both chain formulas together.
     */
    private static String getPrecedenceChainScope2(Pattern.PatternScope scope) {
        String desc = "";
        switch (scope) {
            case After:
                desc = "([]!Q) | ((!Q) U (Q & ((<>(S & o<>T)) -> ((!S) U P)))";
                break;
            case AfterUntil:
                desc = "[](Q -> (!(S & (!R) & o(!R U (T & !R))) U (R | P) | "
						+ "[](!(S & o<>T))))";
                break;
            case Before:
                desc = "<>R -> ((!(S & (!R) & o(!R U (T & !R)))) U (R | P))";
                break;
            case Between:
                desc = "[]((Q & <>R) -> ((!(S & (!R) & o(!R U (T & !R)))) U (R | P)))";
                break;
            case Global:
                desc = "(<>(S & o<>T)) -> ((!S) U P))";
                break;
            default:
                break;
        }
        return desc;
    }

    /**
     * The Global case uses weak until, so !P W S also holds on a run where neither P nor S ever
     * occurs.
     */
    private static String getPrecedenceScope(Pattern.PatternScope scope) {
        String desc = "";
        switch (scope) {
            case After:
                desc = "[]!Q | <>(Q & (!P W S))";
                break;
            case AfterUntil:
                desc = "[](Q & !R -> (!P W (S | R)))";
                break;
            case Before:
                desc = "<>R -> (!P U (S | R))";
                break;
            case Between:
                desc = "[]((Q & !R & <>R) -> (!P U (S | R)))";
                break;
            case Global:
                // Unlike Before and Between, which use U under an <>R guard, Global and AfterUntil
                // use W and need no eventuality of S.
                desc = "!P W S";
                break;
            default:
                break;
        }
        return desc;
    }

    /**
     * Returns the first response chain formula, which mapDescription prints under the "P responds
     * to S,T" heading. Here the S-then-T sequence comes first and is followed by P.
     */
    private static String getResponseChainScope1(Pattern.PatternScope scope) {
        String desc = "";
        switch (scope) {
            case After:
                desc = "[] (Q -> [] (S & o<> T -> o(!T U (T & <> P))))";
                break;
            case AfterUntil:
                desc = "[] (Q -> (S & o(!R U T) -> o(!R U (T & <> P))) U\n\t(R | "
                		+ "[] (S & o(!R U T) -> o(!R U (T & <> P)))))";
                break;
            case Before:
                desc = "<>R -> (S & o(!R U T) -> o(!R U (T & <> P))) U R";
                break;
            case Between:
                desc = "[] ((Q & <>R) -> (S & o(!R U T) -> o(!R U (T & <> P))) "
                		+ "U R)";
                break;
            case Global:
                desc = "[] (S & o<> T -> o(<>(T & <> P)))";
                break;
            default:
                break;
        }
        return desc;
    }

    /**
     * Returns the second response chain formula, printed under "S,T responds to P". Here P is the
     * stimulus, and S followed later by T must follow it.
     */
    private static String getResponseChainScope2(Pattern.PatternScope scope) {
        String desc = "";
        switch (scope) {
            case After:
                desc = "[] (Q -> [] (P -> (S & o<> T)))";
                break;
            case AfterUntil:
                desc = "[] (Q -> (P -> (!R U (S & !R & o(!R U T)))) U\n\t(R | "
                		+ "[] (P -> (S & o<> T))))";
                break;
            case Before:
                desc = "<>R -> (P -> (!R U (S & !R & o(!R U T)))) U R";
                break;
            case Between:
                desc = "[] ((Q & <>R) -> (P -> (!R U (S & !R & o(!R U T)))) U R)";
                break;
            case Global:
                desc = "[] (P -> <>(S & o<>T))";
                break;
            default:
                break;
        }
        return desc;
    }

    /**
     * In the Before and Between cases, the response must occur as S & !R before R, so an S
     * arriving only at or after R does not satisfy the inner until.
     */
    private static String getResponseScope(Pattern.PatternScope scope) {
        String desc = "";
        switch (scope) {
            case After:
                desc = "[](Q -> [](P -> <>S))";
                break;
            case AfterUntil:
                desc = "[](Q & !R -> ((P -> (!R U (S & !R))) W R)";
                break;
            case Before:
                desc = "<>R -> (P -> (!R U (S & !R))) U R";
                break;
            case Between:
                desc = "[]((Q & !R & <>R) -> (P -> (!R U (S & !R))) U R)";
                break;
            case Global:
                desc = "[](P -> <>S)";
                break;
            default:
                break;
        }
        return desc;
    }

    /**
     * Universality is the dual of absence: each formula here matches the corresponding case in
     * getAbsenceScope, scope for scope, with P written where Absence has !P.
     */
    private static String getUniversalityScope(Pattern.PatternScope scope) {
        String desc = "";
        switch (scope) {
            case After:
                desc = "[](Q -> [](P))";
                break;
            case AfterUntil:
                desc = "[](Q & !R -> (P W R))";
                break;
            case Before:
                desc = "<>R -> (P U R)";
                break;
            case Between:
                desc = "[]((Q & !R & <>R) -> (P U R))";
                break;
            case Global:
                desc = "[](P)";
                break;
            default:
                break;
        }
        return desc;
    }

    /**
     * The private constructor prevents instantiation. Together with the final modifier and the
     * static members, this means the class is used only through DescriptionMapper.mapDescription.
     */
    private DescriptionMapper() { }

}
