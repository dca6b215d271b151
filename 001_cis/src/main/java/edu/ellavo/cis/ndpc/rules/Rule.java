package edu.ellavo.cis.ndpc.rules;

/**
 * Abstract rule used as foundation for the specific rules of the rules package.
 * Implements methods that will be used by every rule, and defines which ones
 * will be implemented in the subclasses.
 */
public abstract class Rule {
	
	/**
	 * Integer constants that identify the rules
	 */
	public static final int INV = -1;
	/**
	 * Each constant doubles as the index of its rule in the rules cache, so the values must stay
	 * contiguous from 0 to BOTTOM_ELIM and match the cache size of 29.
	 */
	public static final int ASSUMPTION = 0;
	public static final int PREMISE = 1;
	public static final int DIMP_ELIM1 = 2;
	public static final int DIMP_ELIM2 = 3;
	public static final int COPY = 4;
	public static final int DIMP_INTRO = 5;
	public static final int IMP_INTRO = 6;
	public static final int IMP_ELIM = 7;
	public static final int SYM = 8;
	public static final int PBC = 9;
	public static final int LEM = 10;
	public static final int OR_INTRO1 = 11;
	public static final int OR_INTRO2 = 12;
	public static final int DNEG_INTRO = 13;
	public static final int DNEG_ELIM = 14;
	public static final int AND_ELIM1 = 15;
	public static final int AND_ELIM2 = 16;
	public static final int AND_INTRO = 17;
	public static final int MT = 18;
	public static final int OR_ELIM = 19;
	public static final int NEG_INTRO = 20;
	public static final int NEG_ELIM = 21;
	public static final int FORALL_ELIM = 22;
	public static final int EXIST_ELIM = 23;
	public static final int FORALL_INTRO = 24;
	public static final int EXIST_INTRO = 25;
	public static final int EQUAL_INTRO = 26;
	public static final int EQUAL_ELIM = 27;
	/**
	 * BOTTOM_ELIM is the highest index; a new rule needs a larger value here, a bigger rules array
	 * and matching branches in getRule, identify, getName and getSymbol.
	 */
	public static final int BOTTOM_ELIM = 28;
	
	/**
	 * List of all the existing rules
	 */
	private static Rule[] rules = new Rule[29];

	/**
	 * Should return the specific type of rule
	 */
	public abstract int getType();

	/**
	 * Checks every rule producing an error in the case the rule is applied
	 * incorrectly. Each rule has its specific check.
	 * 
	 * @param params
	 *            List of the rule's parameters.
	 * @throws RuleException
	 */
	public abstract void check(RuleParameter[] params) throws RuleException;

	/**
	 * Returns a single instance of each existing rule
	 * 
	 * @param type
	 *            The type of rule to be returned
	 * @return Rule
	 */
	public static Rule getRule(int type) {

		// Stays null for any type outside 0..BOTTOM_ELIM, so callers must handle a null result.
		Rule r = null;

		// INV is -1 and BOTTOM_ELIM is 28, so this keeps type inside the bounds of the 29-slot
		// rules array.
		if (type > INV && type <= BOTTOM_ELIM) {

			// Instances are created lazily and cached, so every call with the same type returns
			// the same shared Rule object.
			if (rules[type] != null) {
				r = rules[type];
			} else {
				// There is no synchronization, so two threads asking for an uncached type at once
				// may each build an instance before one is stored.
				if (type == ASSUMPTION)
					r = new RuleAssumption();
				else if (type == PREMISE)
					r = new RulePremise();

				else if (type == DIMP_ELIM1)
					r = new RuleDbImpElim1();
				else if (type == DIMP_ELIM2)
					r = new RuleDbImpElim2();
				else if (type == COPY)
					r = new RuleCOPY();
				else if (type == DIMP_INTRO)
					r = new RuleDbImpIntro();
				else if (type == IMP_INTRO)
					r = new RuleImpIntro();
				else if (type == IMP_ELIM)
					r = new RuleImpElim();
				else if (type == SYM)
					r = new RuleSYM();
				else if (type == PBC)
					r = new RulePBC();
				else if (type == LEM)
					r = new RuleLEM();
				else if (type == OR_INTRO1)
					r = new RuleOrIntro1();
				else if (type == OR_INTRO2)
					r = new RuleOrIntro2();
				else if (type == DNEG_INTRO)
					r = new RuleDbNegIntro();
				else if (type == DNEG_ELIM)
					r = new RuleDbNegElim();
				else if (type == AND_ELIM1)
					r = new RuleAndElim1();
				else if (type == AND_ELIM2)
					r = new RuleAndElim2();
				else if (type == AND_INTRO)
					r = new RuleAndIntro();
				else if (type == MT)
					r = new RuleMT();
				else if (type == OR_ELIM)
					r = new RuleOrElim();

				else if (type == NEG_INTRO)
					r = new RuleNegIntro();

				else if (type == NEG_ELIM)
					r = new RuleNegElim();
				else if (type == FORALL_ELIM)
					r = new RuleForallElim();
				else if (type == EXIST_ELIM)
					r = new RuleExistsElim();
				else if (type == FORALL_INTRO)
					r = new RuleForallIntro();
				else if (type == EXIST_INTRO)
					r = new RuleExistsIntro();
				else if (type == EQUAL_INTRO)
					r = new RuleEqualsIntro();
				else if (type == EQUAL_ELIM)
					r = new RuleEqualsElim();
				
				else if (type == BOTTOM_ELIM)
					r = new RuleBottomElim();
				
				// Stores the new instance so that later calls reuse it.
				rules[type] = r;
			}
		}
		
		return r;
	}

	/**
	 * Returns the description of a rule given a type
	 * 
	 * @param type
	 *            The rule's type
	 * @return String
	 */
	public static String getDescription(int type) {
		// For example, AND_INTRO gives "And-Intro (^i)"; an unknown type gives "Unknown ()".
		return getName(type) + " (" + getSymbol(type) + ")";
	}

	/**
	 * Gets a String representing a rule's symbol and returns the rule's
	 * equivalent integer constant, INV if the rule does not exist
	 * 
	 * @param symbol
	 *            The string representing the rule to be identified
	 * @return int
	 */
	public static int identify(String symbol) {

		// Null, empty or unrecognised symbols all come back as INV.
		int type = INV;
		
		if(symbol!=null) {
			
			// Trimming and lowercasing make matching case-insensitive, so "MT", " Ae " and "ae"
			// are all accepted, which is why every literal below is lowercase.
			symbol = symbol.trim().toLowerCase();

			// Each literal is the lowercase form of the text that getSymbol returns for the same
			// type, so a symbol and its type round-trip through these two methods.
			if (symbol.equals("assumption"))
				type = ASSUMPTION;
			else if (symbol.equals("premise"))
				type = PREMISE;

			else if (symbol.equals("<->e1"))
				type = DIMP_ELIM1;
			else if (symbol.equals("<->e2"))
				type = DIMP_ELIM2;
			else if (symbol.equals("copy"))
				type = COPY;
			else if (symbol.equals("<->i"))
				type = DIMP_INTRO;
			else if (symbol.equals("->i"))
				type = IMP_INTRO;
			else if (symbol.equals("->e"))
				type = IMP_ELIM;
			else if (symbol.equals("sym"))
				type = SYM;
			else if (symbol.equals("pbc"))
				type = PBC;
			else if (symbol.equals("lem"))
				type = LEM;
			else if (symbol.equals("vi1"))
				type = OR_INTRO1;
			else if (symbol.equals("vi2"))
				type = OR_INTRO2;
			else if (symbol.equals("~~i"))
				type = DNEG_INTRO;
			else if (symbol.equals("~~e"))
				type = DNEG_ELIM;
			else if (symbol.equals("^e1"))
				type = AND_ELIM1;
			else if (symbol.equals("^e2"))
				type = AND_ELIM2;
			else if (symbol.equals("^i"))
				type = AND_INTRO;
			else if (symbol.equals("mt"))
				type = MT;
			else if (symbol.equals("ve"))
				type = OR_ELIM;
			else if (symbol.equals("~i"))
				type = NEG_INTRO;
			else if (symbol.equals("~e"))
				type = NEG_ELIM;
			else if (symbol.equals("ae"))
				type = FORALL_ELIM;
			else if (symbol.equals("ee"))
				type = EXIST_ELIM;
			else if (symbol.equals("ai"))
				type = FORALL_INTRO;
			else if (symbol.equals("ei"))
				type = EXIST_INTRO;
			else if (symbol.equals("=e"))
				type = EQUAL_ELIM;
			else if (symbol.equals("=i"))
				type = EQUAL_INTRO;
			
			else if (symbol.equals("_|_e"))
				type = BOTTOM_ELIM;
		}
		
		// Stays INV when nothing matched.
		return type;
	}

	/**
	 * Returns the rule's name, given its type
	 * 
	 * @param type
	 *            The rule's type
	 * @return String
	 */
	public static String getName(int type) {

		// Any type that has no branch below, INV included, is named "Unknown".
		String name = "Unknown";

		if (type == ASSUMPTION)
			name = "assumption";
		else if (type == PREMISE)
			name = "premise";

		else if (type == DIMP_ELIM1)
			name = "DbImp-Elim1";
		else if (type == DIMP_ELIM2)
			name = "DbImp-Elim2";
		else if (type == COPY)
			name = "copy";
		else if (type == DIMP_INTRO)
			name = "DbImp-Intro";
		else if (type == IMP_INTRO)
			name = "Imp-Intro";
		else if (type == IMP_ELIM)
			name = "Imp-Elim";
		else if (type == SYM)
			name = "Sym";
		else if (type == PBC)
			name = "Pbc";
		else if (type == LEM)
			name = "Lem";
		else if (type == OR_INTRO1)
			name = "Or-Intro1";
		else if (type == OR_INTRO2)
			name = "Or-Intro2";
		else if (type == DNEG_INTRO)
			name = "DbNeg-Intro";
		else if (type == DNEG_ELIM)
			name = "DbNeg-Elim";
		else if (type == AND_ELIM1)
			name = "And-Elim1";
		else if (type == AND_ELIM2)
			name = "And-Elim2";
		else if (type == AND_INTRO)
			name = "And-Intro";
		else if (type == MT)
			name = "MT";
		else if (type == OR_ELIM)
			name = "Or-Elim";
		else if (type == NEG_INTRO)
			name = "Neg-Intro";
		else if (type == NEG_ELIM)
			name = "Neg-Elim";
		else if (type == FORALL_ELIM)
			name = "Forall-Elim";
		else if (type == EXIST_ELIM)
			name = "Exist-Elim";
		else if (type == FORALL_INTRO)
			name = "Forall-Intro";
		else if (type == EXIST_INTRO)
			name = "Exist-Intro";
		else if (type == EQUAL_INTRO)
			name = "Equal-Intro";
		else if (type == EQUAL_ELIM)
			name = "Equal-Elim";
		
		else if (type == BOTTOM_ELIM)
			name = "Bottom-Elim";
		
		// Returned for getDescription and the rule subclasses.
		return name;
	}

	/**
	 * Returns the rule's symbol, given its type
	 * 
	 * @param type
	 *            The rule's type
	 * @return String
	 */
	public static String getSymbol(int type) {

		// Unknown types yield an empty symbol rather than null.
		String sym = "";
		
		// Some symbols are mixed case, such as "Copy" or "Ae"; identify lowercases its input
		// before matching, so they still map back.
		if (type == ASSUMPTION)
			sym = "assumption";
		else if (type == PREMISE)
			sym = "premise";

		else if (type == COPY)
			sym = "Copy";
		else if (type == SYM)
			sym = "Sym";
		else if (type == PBC)
			sym = "Pbc";
		else if (type == LEM)
			sym = "Lem";

		else if (type == DIMP_ELIM1)
			sym = "<->e1";
		else if (type == DIMP_ELIM2)
			sym = "<->e2";
		else if (type == DIMP_INTRO)
			sym = "<->i";
		else if (type == IMP_INTRO)
			sym = "->i";
		else if (type == IMP_ELIM)
			sym = "->e";
		else if (type == OR_INTRO1)
			sym = "vi1";
		else if (type == OR_INTRO2)
			sym = "vi2";
		else if (type == OR_ELIM)
			sym = "ve";
		else if (type == DNEG_INTRO)
			sym = "~~i";
		else if (type == DNEG_ELIM)
			sym = "~~e";
		else if (type == NEG_INTRO)
			sym = "~i";
		else if (type == NEG_ELIM)
			sym = "~e";
		else if (type == AND_INTRO)
			sym = "^i";
		else if (type == AND_ELIM1)
			sym = "^e1";
		else if (type == AND_ELIM2)
			sym = "^e2";
		else if (type == MT)
			sym = "MT";
		else if (type == FORALL_ELIM)
			sym = "Ae";
		else if (type == EXIST_ELIM)
			sym = "Ee";
		else if (type == FORALL_INTRO)
			sym = "Ai";
		else if (type == EXIST_INTRO)
			sym = "Ei";
		else if (type == EQUAL_INTRO)
			sym = "=i";
		else if (type == EQUAL_ELIM)
			sym = "=e";
		
		else if (type == BOTTOM_ELIM)
			sym = "_|_e";
		
		// Returned as-is.
		return sym;
	}
}
