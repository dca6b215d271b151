package edu.ellavo.cis.ndpc;

import edu.ellavo.cis.ndpc.gui.RawProof;
import edu.ellavo.cis.ndpc.gui.RawStatement;
import edu.ellavo.cis.ndpc.rules.Rule;
import edu.ellavo.cis.ndpc.rules.RuleException;
import edu.ellavo.cis.ndpc.rules.RuleParameter;

import java.util.Vector;

/**
 * Turns a RawProof into a Proof and checks it; box structure comes from the raw proof's per-line
 * open/close counts, and the shared LineRefParser is static, so all instances use one parser.
 */
public class ProofChecker {
  static private LineRefParser lineParser = new LineRefParser();

  /**
   * Check the proof provided by the user (rproof)
   * @param rproof a RawProof object, containing the proof to be checked
   * @param lParser a LangParser instance for parsing and checking formulas
   * @throws ProofCheckerException if the proof is not correct
   */
  public void check(RawProof rproof, LangParser lParser) throws ProofCheckerException {
    Proof proof = buildProof(rproof);
    checkProof(proof, lParser);
  }
  /**
   * This method takes a RawProof object and builds a Proof 
   * object (which can be easily checked)
   * @param rproof a RawProof object representing a proof given by the user
   * @return a Proof object
   */
  public Proof buildProof(RawProof rproof)  throws ProofCheckerException {
    Proof proof = new Proof();
    //Build the proof
    ProofStatement statement = null;
    RawStatement rstat = null;
    int statcount = 0;//number of statements
    int laststat = 0;
    int lineId = 1;
    // Every raw row becomes a ProofStatement, including rows with no formula, so line ids stay
    // aligned with the rows the user sees (row i is line i+1).
    for (int i=0; i<rproof.size(); i++) {
      rstat = rproof.getStatement(i);
      int boxesBegin = rproof.boxesAtStat(i)[0];
      int boxesEnd = rproof.boxesAtStat(i)[1];
      
      String var = rstat.getVariable();
      String form = rstat.getFormula();
      String rule = rstat.getRule();
      String lineref = rstat.getLineref();
      
      statement = new ProofStatement(lineId);

      // Only rows with a formula count as real statements; laststat ends up as the highest line id
      // that has one, or 0 if none do.
      if (form != null) {
        statcount++;
        laststat = lineId;//the last line with a statement (last real statement in the proof)
      }
      
      ProofVariable v = (var != null) ? new ProofVariable(var) : null;
      ProofFormula f = (form != null) ? new ProofFormula(form) : null;
      ProofRule r = (rule != null) ? new ProofRule(rule) : null;
      ProofLineReference l = (lineref != null) ? new ProofLineReference(lineref) : null;
      
      statement.variable = v;
      statement.formula = f;
      statement.rule = r;
      statement.lineref = l;
      //opening boxes
      for (int j=0; j<boxesBegin; j++) {
        proof.openBox();
      }
      proof.addStatement(statement);
      //closing boxes
      for (int j=0; j<boxesEnd; j++) {
        proof.closeBox();
      }
      lineId++;
    }
    // A count of 0 makes checkProof reject the proof with "Nothing to check".
    proof.setActualStatCount(statcount);
    proof.setLastStatNo(laststat);
    return proof;
  }
  /** 
   * This method checks the proof structure to see if part or all of the proof can be proved
   * @param Proof proof a Proof object representing a proof given by the user
   * @param lParser a LangParser instance for ensuring a syntactically correct input, initialized with
   * the appropriate language
   * @exception ProofCheckerException if the proof is not correct
   **/
  private void checkProof(Proof proof, LangParser lParser) throws ProofCheckerException {
    ProofStatement statement = null;
    // A proof is rejected up front when it is null or has no line carrying a formula.
    if (proof == null || proof.getActualStatCount()<=0) {
      throw new ProofCheckerException("Nothing to check");
    }
    //checks if the last statement is in a box - it should not be in a box
    if (proof.statIsInBox(proof.getLastStatNo())) {
      throw new ProofCheckerException(
          "This is not a valid proof because the last statement (line no. "
          + proof.getLastStatNo() + ") is inside a box.");
    }
    int line = 1;
    try {
      //now start checking each statement (one at a time)
      for (line=1; line<=proof.getStatementCount(); line++) {
        statement = proof.getStatement(line);
        
        checkStatement(proof, statement, lParser);
      }
    } catch (ProofCheckerException pfce) {
      throw new ProofCheckerException (
          "Error on line: "+line+"\n"
              +pfce.getMessage());
    }
  }
  /**
   * This method checks if the fresh variables in a statement is correct
   * @param proof a Proof instance (to be used for keeping track of fresh variables)
   * @param statement a ProofStatement about to be checked
   * @param lParser a LangParser instance which be used to validate the fresh variable
   * @throws ProofCheckerException
   */
  private void checkVariable(Proof proof, ProofStatement statement, LangParser lParser) throws ProofCheckerException {
    Symbol variable = statement.getVariable();
    // The symbol's type is set here from the language's symbol table, overwriting any earlier
    // value; type 10 is rejected as a constant.
    variable.type = lParser.getSymbols().identify(variable.getValue());
    int lineno = statement.getLineNo();
    if (variable.getType() == LangSymbols.S_CONST) {//constant
      throw new ProofCheckerException(
          "'"+ variable + "' is a constant; you cannot use "
          + "a constant in the place of a fresh variable.");
    }
    // A fresh variable is accepted only on the first line of a box and only if it has not been
    // introduced or used before; it is then recorded against this line.
    if (!proof.statIsFirstInBox(lineno)) {
      throw new ProofCheckerException(
          "Fresh variable '"+ variable + "' cannot be introduced here; "
          + "A fresh variable can be introduced only on the first line in a box.");
    }
    if (proof.isUsedVariable(variable)) {
      throw new ProofCheckerException(
          "Fresh variable '"+ variable + "' " 
          + "has already been introduced or used earlier in the proof.");
    }
    proof.addFreshVariable(variable, lineno);
  }
  /**
   * This method checks if the formula is syntactically correct, and 
   * it also makes sure that the fresh variables introduced earlier in the proof
   * are not used out of their boxes
   * @param proof a Proof instance
   * @param statement a ProofStatement object
   * @param lParser a LangParser instance for parsing the formula
   * @throws ProofCheckerException
   */
  private void checkFormula(Proof proof, ProofStatement statement, LangParser lParser) throws ProofCheckerException{
    ProofFormula formula = statement.getFormula();
    try {
      //check if the formula is syntactically correct
      lParser.parse(formula);
      
      Symbol variable = null;
      //check if there are any fresh variables in this formula
      if (formula.variables != null) {
        for (int i=0; i<formula.variables.size(); i++) {
          variable = (Symbol) formula.variables.get(i);
          //a fresh variable may only be used within the scope of its box
          if (proof.isFreshVariable(variable)
              && !proof.isInScope(variable, statement.getLineNo())) {
            throw new ProofCheckerException(
                "'" + variable + "' is a "
                + "fresh variable; it cannot be used here. A fresh variable " 
                + "should not appear anywhere outside its box");
          }
          proof.addVariable(variable);
        } 
      }
    } catch(Exception e) {
      throw new ProofCheckerException(e.getMessage());
    }
  }
  /**
   * Checks if a statement refers to a valid rule
   * @param statement ProofStatement being processed
   * @throws ProofCheckerException
   */
  private void checkRule(Proof proof, ProofStatement statement) throws ProofCheckerException {
    String rule = statement.getRule().rule;
    int ruleType = Rule.identify(rule);
    // A result of -1 means the rule name is unknown; 0 means an assumption, which must open a box.
    if (ruleType == Rule.INV) {//invalid rule
      throw new ProofCheckerException(
          "Rule "+rule+" is not a valid rule");
    }
    if (ruleType == Rule.ASSUMPTION) {//assumption
      if (!proof.statIsFirstInBox(statement.getLineNo())) {
      throw new ProofCheckerException(
        "This formula is an assumption; an assumption must be the first formula inside a box");
      }    
    }
    // The identified type is stored so checkStatement can look up the Rule without identifying it
    // again.
    statement.getRule().type = ruleType;
  }

  /**
   * This method checks if a statement has valid line/box references
   * @param proof a Proof instance
   * @param statement ProofStatement being processed
   * @throws ProofCheckerException
   */
  private void checkLineref(Proof proof, ProofStatement statement) throws ProofCheckerException {
    //check box (e.g., inputs of a rule)
    try {
      LineReference[] linerefs = lineParser.parse(statement.getLineref().lineref);
      
      LineReference lineref = null;
      for (int i=0; i<linerefs.length; i++) {
        lineref = linerefs[i];
        // A Range must match an actual box that this line may refer to; a single line must hold a
        // formula and be reachable from this line.
        if (lineref instanceof Range) {
          if (!proof.rangeIsBox(lineref)) { 
            throw new ProofCheckerException(
              lineref + " does not reference a valid box.");
          }
          if (!proof.canReferenceBox(statement.getLineNo(), lineref)) {
            // RuleException is not a ProofCheckerException, so the generic catch below rewraps it
            // with only its message.
            throw new RuleException(
            "This formula cannot reference box: "+lineref+".");
          }
        } else {//then it is just a regular line; check if this line contains a formula
          if (proof.getStatement(lineref.getBegin()).getFormula() == null) {
            throw new RuleException(
            "This formula is referencing a line, "+lineref.getBegin()+", that does not contain a formula.");
          }
          if (!proof.canReferenceLine(statement.getLineNo(), lineref.getBegin())) {
            throw new RuleException(
              "This formula cannot reference line: "+lineref+".");
          }
        }
      }
      // Parsed references are stored only after every one passes; checkStatement builds rule
      // parameters from this array.
      statement.getLineref().linerefs = linerefs;
    } catch (ProofCheckerException pcke) {
      throw pcke;
    } catch (Exception e) {
      throw new ProofCheckerException(e.getMessage());
    }
    
  }

  /**
   * Checks if an individual statement is properly structured and follows the rules of the logic
   * @param statement a ProofStatement
   * @throws ProofCheckerException
   */
  private void checkStatement(Proof proof, ProofStatement statement, LangParser lParser) throws ProofCheckerException {
    Rule rule = null; 
    
    // A formula needs a rule, and a rule or line reference needs a formula; a fully empty row
    // passes these checks and is skipped by the ones below.
    if (statement.getFormula() != null && statement.getRule() == null) {
      throw new ProofCheckerException(
          "Missing rule for formula");
    }
    if (statement.getFormula() == null 
        && (statement.getRule() != null || statement.getLineref() != null)) {
      throw new ProofCheckerException(
          "Missing formula");
    }
    
    // The order matters: checkVariable registers the fresh variable before checkFormula tests
    // scope, and checkLineref must fill linerefs before rule parameters are built.
    if (statement.getVariable() != null)
      checkVariable(proof, statement, lParser);

    if (statement.getFormula() != null)
      checkFormula(proof, statement, lParser);

    if (statement.getRule() != null) 
      checkRule(proof, statement);

    if (statement.getLineref() != null) 
      checkLineref(proof, statement);
    
    if (statement.getRule() != null) {
      //now check this particluar statement against 
      //the inference rules
      rule = Rule.getRule(statement.getRule().type);
      try {
        RuleParameter[] params = (RuleParameter[]) null;
        if (statement.getLineref() != null && statement.getLineref().linerefs != null) {
          LineReference[] linerefs = statement.getLineref().linerefs;
          // One slot per reference plus a final slot for this statement; for example, two
          // references give 3 parameters, with the statement at index 2.
          params = new RuleParameter[linerefs.length+1];
          LineReference lineref = null; 
          for (int i=0; i<linerefs.length; i++) {
            lineref = linerefs[i];
            if (lineref instanceof Range) {
              // A box reference passes all its statements as one parameter; a line reference
              // passes that single statement.
              params[i] = proof.getBoxedStatements((Range)lineref);
            } else {
              params[i] = proof.getStatement(lineref.getBegin());
            }
          } 
        } else {
          params = new RuleParameter[1];
        }
        //the current statement gets to the be the last argument
        params[params.length-1] = statement;
        //check the formula against the rule application
        //as provided by the user
        rule.check(params);
      } catch (RuleException rle) {
        throw new ProofCheckerException(
            "Incorrect application of Rule: " 
            + Rule.getDescription(statement.getRule().type)+"\n"
            + rle.getMessage());
      } catch (Exception e) {
        throw new ProofCheckerException(e.getMessage());
      }
    }
    
  }

  
  
  /**
   * Replaces all occurrences of term B in Formula by expr A (write this as Formula[A/B]) 
   * @param formula represents the old formula F in which the substitution must be performed.
   * @param termF represents the the first substatement in the substitution, usually a variable
   * @param termR represents the second substatement in the substitution, often a term that contains T.
   * @return a ParseTree which results when termF is replaced by termR in formula.
   * (formula is also changed - so be careful about side effects)
   */
  static public ParseTree substitute(ParseTree formula, ParseTree termF, ParseTree termR) {
    // Returns formula unchanged when termF equals termR, so identity substitutions make no
    // changes.
    if (formula == null)
      return formula;
    if (termF == null || termR == null || termF.equals(termR))
      return formula;
    
    int type = formula.getRootNode().getType();
    int i = 0;// counter, used below as an index
    boolean subchild = true;
    // At a quantifier (types 13 and 14) the bound variable is the root value minus its first
    // character; if either term contains it, the branch is left untouched so the substitution does
    // not capture that variable.
    if (type == LangSymbols.S_FORALL
        || type == LangSymbols.S_EXISTS) {//quantifier
      //check if "other" being substituted is not free in this scope (within Gx)
      //Gx and (Gx)
      // B[A/x]
      ParseTree var = new ParseTree(new Symbol(formula.getRootNode().getValue().substring(1), LangSymbols.S_VAR));
      if (termF.containsLeaf(var)
          || termR.containsLeaf(var)) {
        //then stop the substitution on this branch
        subchild = false;
      }
    } else if (PredLSymbols.isTerm(type) && formula.equals(termF)) {
      // A matching term is replaced in place, so the caller's tree changes; its children are not
      // visited afterwards.
      formula.replaceWith(termR);
      //then stop the substitution on this branch
      subchild = false;
    } else if (formula.isLeaf()) {
      subchild = false;
    }
    //now check its children
    if (subchild) {
      for (int children=formula.getSubtreeCount(); i<children; i++) {
        substitute(formula.getSubtree(i), termF, termR);
      }
      return formula;
    }
    return formula;
  }
  /**
   * Checks if B was correctly substituted by A (B[A/x]) - note this is not containment! 
   * @param fold represents the old formula F in which the substitution should have been made.
   * @param fnew represents the new formula G resulting from the substitution.
   * @param termT represents the substituted substatement A in the substitution.
   * @param termX represents the substitutee substatement T in the substitution, a term that must appear
   * at least once in F.
   * @throws ProofCheckerException if the substitution could not be performed
   * (in accordance with the rules)
   */
  static public void checkSubstitution(ParseTree fold, ParseTree fnew, ParseTree termT, ParseTree termX, boolean partial)
    throws ProofCheckerException { 
    checkSubstitution(fold, fnew, termT, termX, null, partial);
  }//checkSubstitution
  /**
   * Checks if B was correctly substituted by A (B[A/T]) starting at formula node given by scope,
   * requiring all free occurrences to be replaced
   * @param fold represents the old formula F in which the substitution should have been made.
   * @param fnew represents the new formula G resulting from the substitution.
   * @param termT represents the substituted substatement A in the substitution.
   * @param termX represents the substitutee substatement T in the substitution.
   * @param scope the node within Fold where the substitution begins (null means all nodes are considered)
   * @throws ProofCheckerException if the substitution could not be performed
   * (in accordance with the rules)
   */
  static public void checkSubstitution(ParseTree fold, ParseTree fnew, ParseTree termT, ParseTree termX, ParseTree scope)
    throws ProofCheckerException {
    checkSubstitution(fold, fnew, termT, termX, scope, false);
  }//checkSubstitution
  /**
   * Finds the subtree of treeT that sits at the same position as an occurrence
   * of termX in treeX (and differs from it)
   * @param treeX a tree containing termX
   * @param treeT a tree with the same structure as treeX
   * @param termX the term to look for in treeX
   * @return the matching subtree of treeT, or null if none was found
   */
  static public ParseTree findTermT(ParseTree treeX, ParseTree treeT, ParseTree termX) {
    ParseTree tree = null;
    // This is a match only where both trees differ at the root and the treeX node equals termX;
    // the treeT subtree at the same position is returned.
    if (PredLSymbols.isTerm(treeX.getRootNode().getType())
        && !treeX.getRootNode().equals(treeT.getRootNode())
        && treeX.equals(termX)) {
      tree = treeT;
    }
    //descend unless this node is a quantifier binding termX
    if (tree == null
        && !treeX.isLeaf()
        && !treeT.isLeaf()
        && ((treeX.getRootNode().getType() != LangSymbols.S_FORALL && treeX.getRootNode().getType() != LangSymbols.S_EXISTS)
            || !treeX.getRootNode().endsWith(termX.getRootNode()))
        && !treeX.getRootNode().equals(termX.getRootNode())) {
      ParseTree[] x_subtrees = treeX.getSubtrees();
      ParseTree[] t_subtrees = treeT.getSubtrees();
      for (int i=0; tree == null && i<x_subtrees.length; i++) {
        tree = findTermT(x_subtrees[i], t_subtrees[i], termX);
      }
    }
    return tree;
  }
/**
 * Checks if B was correctly substituted by A (B[A/T]) 
 * starting at formula node given by scope
 * @param fold represents the old formula F in which the substitution should have been made.
 * @param fnew represents the new formula G resulting from the substitution.
 * @param termT represents the substituted substatement A in the substitution.
 * @param termX represents the substitutee substatement T in the substitution, a term that must appear
 * at least once in F.
 * @param scope the formula scope ie. the node within Fold where the substitution begins (must be the same node
 * on both Fold and Fnew) - if scope is null then it is ignored (all nodes are considered).
 * @param partial if true, then we allow partial substitutions to happen (ie. not all occurrences
 * need to be replaced) - this is useful when we have several nested substitutions as in Rule B substitution 
 * @throws ProofCheckerException if the substitution could not be performed
 * (in accordance with the rules)
 */
static public void checkSubstitution(ParseTree fold, ParseTree fnew, ParseTree termT, ParseTree termX, ParseTree scope, boolean partial)
  throws ProofCheckerException { 
  // If either side runs out first, that branch is accepted without complaint.
  if (fold == null || fnew == null) {
    //stop here
    return;
  } else if (!fold.getRootNode().equals(fnew.getRootNode())) {
    if (!PredLSymbols.isTerm(fold.getRootNode().getType())
        || !fold.equals(termX)
        || !fnew.equals(termT)) {
      throw new ProofCheckerException(
          "'" + toString(fnew) + "' should remain as " 
          + "'" + toString(fold) + "'");
    } else if (!isFreeForIn(termT, fold, scope)) {
      throw new ProofCheckerException(
          "Term: '" + toString(fold) + "' is not free for "
          +"term '" + toString(termT) + "'");
    }
  } else {
    //now check each argument recursively if possible
    //so that their substitution is also correct
    // !partial is the case where we do not allow partial substitutions
    // ie. all occ.\ should be replaced
    if (!partial
        && PredLSymbols.isTerm(fold.getRootNode().getType())
        && fold.equals(termX)
        && !termT.equals(termX)//allows for vacuous substitutions to occur
        && isFreeForIn(termT, fold, scope)) {
      throw new ProofCheckerException(
          "All free occurrences of '" + termX + "' should be replaced "
          + "by '" + termT + "'."
          + "There is at least one free occurrence of '" + termX + "' "
          + "that has not been replaced");  
    }
    ParseTree[] fold_subtrees = fold.getSubtrees();
    ParseTree[] fnew_subtrees = fnew.getSubtrees();
    if (fold_subtrees == null || fnew_subtrees == null) {
      //stop here
      return;
    }
    // Only the shorter list of children is compared, so extra children on either side are not
    // checked.
    int count = 0;
    if (fold_subtrees.length < fnew_subtrees.length) {
      count = fold_subtrees.length;
    } else {
      count = fnew_subtrees.length;
    }
    for (int i=0; i<count; i++) {
      checkSubstitution(fold_subtrees[i], fnew_subtrees[i], termT, termX, scope, partial);
    }
  }
}//checkSubstitution
  /**
   * Checks if the variable termX appears free in this node
   * @param termX a variable
   * @return true if it is free, false otherwise.
   */
  static public boolean isFree(ParseTree termX) {
    return isFreeForIn(null, termX, null);
  }
  /**
   * Checks if the variable termX appears free in this node
   * @param termX a variable
   * @param scopetop the top node describing the scopes to be checked
   * @return true if it is free, false otherwise.
   */
  static public boolean isFree(ParseTree termX, ParseTree scopetop) {
    return isFreeForIn(null, termX, scopetop);
  }
  /**
   * Checks if a term termT is free for a term termX in this node
   * @param termT a term
   * @param termX a term
   * @return true if it is free, false otherwise.
   */
  static public boolean isFreeFor(ParseTree termT, ParseTree termX) {
    return isFreeForIn(termT, termX, null);
  }
  /**
   * Checks if a term termT is free for a term termX in this node until it reaches
   * node equals to scopetop (not included)
   * @param termT a term
   * @param termX a term
   * @param scopetop ParseTree node describing the highest node to check in a scope
   * @return true if it is free, false otherwise.
   */
  static public boolean isFreeForIn(ParseTree termT, ParseTree termX, ParseTree scopetop) {
    // Walks up from termX's parent to the root, or to scopetop, which is excluded; any enclosing
    // quantifier whose bound variable appears in termX or termT makes the result false.
    ParseTree currentTree = termX.getParent();
    ParseTree leaf = null;//stores the variables in the current scope
    boolean free = true;
    //goes up, checking each node to see if the terms in them appear freely
    //until the highest scope (following the highest scope provided by parameter, scopetop)
    while (free && currentTree != null 
        && (scopetop == null 
            || currentTree != scopetop)) {
      Symbol root = currentTree.getRootNode();
      if (root.getType() == LangSymbols.S_FORALL
          || root.getType() == LangSymbols.S_EXISTS) {
        //a new scope is to be considered starting here
        //lets make variable that is to be replaced free
        leaf = new ParseTree(new Symbol(root.getValue().substring(1), LangSymbols.S_VAR));
        //now look at this formula scope, to see if the variable in it is free
        //if it is not free, return false
        if (termX.containsLeaf(leaf)
            || (termT != null && termT.containsLeaf(leaf))) {
          free = false;
        }
      }
      // Stops climbing as soon as a binding quantifier is found.
      if (free) {
        //if not free, no need to go up any further
        currentTree = currentTree.getParent();
      }
    }
    return free;
  }
  /**
   * Checks if a term termT is free in a formula (parsetree), 
   * that is, it is not in the scope of a quantifier created after
   * an identical term
   * @param termT a ParseTree node with a term
   * @param formula a ParseTree (formula)
   * @return true if term is free in the formula, false otherwise
   */
  static public boolean isFreeIn(ParseTree termT, ParseTree formula) {
    boolean free = true;
    if (formula == null 
        || termT == null)
      return free;
    
    int type = formula.getRootNode().getType();
    // Returns false as soon as any quantifier in the formula binds termT's root symbol, whether or
    // not termT occurs beneath it.
    if (type == LangSymbols.S_FORALL
        || type == LangSymbols.S_EXISTS) {
      //check if this variable in the formula scope
      //is the same as the variable that is to be replaced
      Symbol var = new Symbol(formula.getRootNode().getValue().substring(1), LangSymbols.S_VAR);
      if (var.equals(termT.getRootNode())) {
        //found an instance of this variable in its possible scope,
        //which makes it NOT free to be replaced
        free = false;
      }
    } else if (!formula.isLeaf()) {
      for (int i=0, children=formula.getSubtreeCount(); i<children && free; i++) {
        free = isFreeIn(termT, formula.getSubtree(i));
      }
    }
    
    return free;
  }
  /**
   * Counts the number of times a free variable in a formula occurs
   * @param termX term to be counted
   * @param formula a ParseTree (formula)
   * @return number of free occurrences of term
   */
  static public int countFreeIn(ParseTree termX, ParseTree formula) {
    return countFreeForIn(null, termX, formula);
  }
  /**
   * Counts the number of times a free variable in a formula occurs
   * (and there is no occurrence of termT in the scope of termX)
   * @param termT another term that its considered scopes should not contain termX occurences
   * @param termX term to be counted index to keep track of count
   * @param formula a ParseTree (formula)
   * @return number of free occurrences of term
   */
    static public int countFreeForIn(ParseTree termT, ParseTree termX, ParseTree formula) {
      int count = 0;
      if (formula == null)
        return count;
      
      int type = formula.getRootNode().getType();
      int i = 0;// counter, used below as an index
      boolean subchild = true;
      if (type == LangSymbols.S_FORALL
          || type == LangSymbols.S_EXISTS) {//quantifier
        //check if "other" being substituted is not free in this scope (within Gx)
        //Gx and (Gx)
        // B[A/x]
        ParseTree var = new ParseTree(new Symbol(formula.getRootNode().getValue().substring(1), LangSymbols.S_VAR));
        // A quantifier binding a variable of termX or termT hides its whole branch, so occurrences
        // under it are not counted; for example, in Ax P(x) no x is counted.
        if ((termT != null && termT.containsLeaf(var)) 
            || termX.containsLeaf(var)) {
          //then stop the counting on this branch
          subchild = false;
        }
      } else if (PredLSymbols.isTerm(type) && formula.equals(termX)) {
        count++;
        //then stop the counting on this branch
        subchild = false;
      } else if (formula.isLeaf()) {
        subchild = false;
      }
      //now check its children
      if (subchild) {
        for (int children=formula.getSubtreeCount(); i<children; i++) {
          count += countFreeForIn(termT, termX, formula.getSubtree(i));
        }
        return count;
      }
      return count;
    }
  /**
   * Gets the ParseTree node at a particular path, specified by path
   * @param tree a ParseTree
   * @param path an int array in which each position p (0 <= p <= path.length)
   * represents the number of children down p'-th level, representing an edge
   * from p' to p + 1, where p' is p - 1. The root can be presented by the next position
   * p''=p+1
   * @return the node reached by following path, or null if the path leads nowhere
   */
  static public ParseTree getNode(ParseTree tree, int[] path) {
    // A null or empty path returns tree itself; a step to a missing child returns null.
    if (tree == null || path == null || path.length <= 0)
      return tree;
    for (int i=0; i<path.length; i++) {
      tree = tree.getSubtree(path[i]);
      if (tree == null) {
        //stop here
        i = path.length;
      }
    }
    return tree;
  }
  /**
   * Lists all the terms in this ParseTree
   * @return an Object array containing all the terms in this ParseTree
   * (note to be safe, you should only use the term, eg., t, and not t's node type, eg., function or variable
   *  since t may appear as different types in the tree)
   */
  static public Object[] getTerms(ParseTree tree) {
    Vector terms = new Vector();
    getAllTerms(terms, tree);
    return terms.toArray();
  }
  /**
   * Stores all terms for tree into the terms vector
   * @param terms
   * @param tree
   */
  static private void getAllTerms(Vector terms, ParseTree tree) {
    if (tree == null)
      return;
    //quantifiers and connectives are not terms
    if (PredLSymbols.isTerm(tree.getRootNode().getType())) {
      terms.add(tree);
    } else {
      ParseTree[] subtrees = tree.getSubtrees();
      if (subtrees != null) {
        for (int i=0, count = subtrees.length; i<count; i++) {
          getAllTerms(terms, subtrees[i]);
        }
      }
    }
  }
  /**
   * Converts an integer array representing a path to 
   * a String
   *@param path an int array to be converted to a String
   * @return a String in the format:
   * path[0]->path[1]->path[2]->....->path[n-1]->
   * where n = path.length
   */
  static public String getPathString(int[] path) {
    StringBuffer pathStr = new StringBuffer();
    for (int j=0; j<path.length; j++) {
      // Every entry is followed by "->", including the last; for example, {0,2} gives "0->2->".
      pathStr.append(path[j]+"->");
    }    
    return pathStr.toString();
  }
  /**
   * Checks if two terms have the same structure (represented by tree), 
   * that is, if terms have top symbol and all leaves that are variables
   * the same, then they have the same structure
   * @param treeX a tree
   * @param treeT a tree 
   * @return true if they have the same structure, false otherwise
   */
  static public boolean equalSyntax(ParseTree treeX, ParseTree treeT) {
    String struct = getStruct(treeX);
    String struct2 = getStruct(treeT);
    // Compared ignoring case; term nodes add nothing to the string, so terms of any shape compare
    // equal.
    return struct.equalsIgnoreCase(struct2);
  }
  /*
   * Note: we could also compute a value (integer) that represents the syntax
   * of the tree. This value could be tested to make searching for potential candidate
   * trees faster. 
   * For example, if two trees have different syntactic structure values,
   * they are BOUND to have different syntactic structures.
   * OBS:. this could be done with a hash code!
   * 
   */
  /**
   * Gets a string representation of the syntax of a tree
   * @param tree a tree
   * @return a string containing the syntax 
   */
  static public String getStruct(ParseTree tree) {
    StringBuffer struct = new StringBuffer(0);
    if (tree == null)
      return struct.toString();
    ParseTree[] subtrees = tree.getSubtrees();
    if (subtrees != null) {
      for (int i=0; i<subtrees.length; i++) {
        struct.append(getStruct(subtrees[i]));
      }
    }
    // Children come before the node (post-order), and only non-term symbols are appended.
    if (!PredLSymbols.isTerm(tree.getRootNode().getType()))
      struct.append(tree.getRootNode());
    
    return struct.toString();
  }
  
  /**
   * Creates an array of ParseTree objects representing its syntactic structure:
   * the nodes of tree in pre-order, without descending into terms
   * @return an array of ParseTree's
   */
  static public ParseTree[] getSyntax(ParseTree tree) {
    ParseTree[] syntaxArray = null;
    Vector syntax = new Vector();

    getTreeSyntax(syntax, tree);
    syntaxArray = new ParseTree[syntax.size()];
    for (int i=0; i<syntax.size(); i++) {
      syntaxArray[i] = (ParseTree) syntax.get(i);
    }

    return syntaxArray;
  }
  /**
   * Gives a string representation of tree
   * @param tree
   * @return a string representation of tree
   */
  static public String toString(ParseTree tree) {
    String formula = "";
    if (tree == null)
      return formula;
    
    formula = tree.getRootNode().toString();
    if (tree.isLeaf())
      return formula;//stop here
    
    ParseTree[] subtrees = tree.getSubtrees();
    // Output forms: one child gives f(a); two children under type 0 or 11 give f(a,b); any other
    // binary node is written infix as (a)op(b); three or more children give f(a,b,c).
    if (subtrees.length == 1) {
      formula = tree.getRootNode().toString();
      formula += "("+toString(subtrees[0])+")";
    } else if (subtrees.length == 2) {
      if (tree.getRootNode().getType() == LangSymbols.S_PRED
          || tree.getRootNode().getType() == LangSymbols.S_FUNC) {
        formula = tree.getRootNode().toString();
        formula += "(";
        formula += toString(subtrees[0]) + ",";
        formula += toString(subtrees[1]);
        formula += ")";
      } else {
        formula = "("+toString(subtrees[0])+")";
        formula += tree.getRootNode().toString();
        formula += "("+toString(subtrees[1])+")";
      }
    } else {
      formula = tree.getRootNode().toString();
      formula += "(";
      for (int i=0; i<subtrees.length; i++) {
        formula += toString(subtrees[i])+",";
      }
      // Removes the trailing comma added by the loop.
      formula = formula.substring(0, formula.length()-1);
      formula += ")";
    }
    
    return formula;
  }
  /**
   * Returns all the nodes from sample's occurrences in tree (useful when you
   * need to find out which nodes have a particular term)
   * @param tree a ParseTree
   * @return an array with tree's nodes
   */
  static public ParseTree[] getNodes(ParseTree tree) {
    return getNodes(tree, null);
  }
  /**
   * Returns all the nodes from sample's occurrences in tree (useful when you
   * need to find out which nodes have a particular term)
   * @param tree a ParseTree
   * @param sample another ParseTree, the node to be retrieved from tree
   * @return an array with tree's nodes
   */
  static public ParseTree[] getNodes(ParseTree tree, ParseTree sample) {
    return getNodes(tree, sample, false);
  }
  /**
   * Returns all the nodes (that are terms) from tree (useful when you
   * need to find out which nodes have a particular term)
   * @param tree a ParseTree
   * @param childTerms if true, then we search for children terms as well
   * @return an array with tree's nodes
   */
  static public ParseTree[] getNodes(ParseTree tree, boolean childTerms) {
    return getNodes(tree, null, childTerms);
  }
  /**
   * Returns all the nodes (that are terms) from sample's occurrences in tree (useful when you
   * need to find out which nodes have a particular term)
   * @param tree a ParseTree
   * @param sample another ParseTree, the node to be retrieved from tree
   * @param childTerms if true, then we search for children terms as well
   * @return an array with tree's nodes
   */
  static public ParseTree[] getNodes(ParseTree tree, ParseTree sample,
      boolean childTerms) {
    Vector nodes = listNodes(tree, sample, childTerms);
    ParseTree[] nodesArray = new ParseTree[nodes.size()];
    nodes.toArray(nodesArray);
    return nodesArray;
  }
  /**
   * Lists the nodes of tree that are equal to sample (all nodes if sample is null),
   * descending into a node's children unless it is a term (or childTerms is set)
   * @param tree the ParseTree to look for instances of sample
   * @param sample the ParseTree to look for occurences in tree
   * @param childTerms if true, then we search for children of terms as well
   */
  private static Vector listNodes(ParseTree tree, ParseTree sample, boolean childTerms) {
    Vector nodes = new Vector();
    if (tree == null)
      return nodes;
    
    // A visited node is added when sample is null or the node equals sample; children are visited
    // only when the node is not a term, unless childTerms is set.
    if (sample == null || tree.equals(sample))
      nodes.add(tree);
    
    Symbol root = tree.getRootNode();
    
    // With sample null, every visited node is listed.
    if ((childTerms || !PredLSymbols.isTerm(root.getType()))
        && !tree.isLeaf()) {
      ParseTree[] subtrees = tree.getSubtrees();
      ParseTree child;
      for (int i=0; i<subtrees.length; i++) {
        child = subtrees[i];
        nodes.addAll(listNodes(child, sample, childTerms));
      }
    }
    
    return nodes;
  }
  
 /**
  * Finds all leaf occurrences of sample in tree
  * OBS: A leaf is a node that has no subtrees. Usually
  * (but not always) it will have a constant or a variable
  * @param tree the ParseTree to look for instances of sample
  * @param sample the ParseTree to look for occurences in tree
  */
  private static Vector listLeaves(ParseTree tree, ParseTree sample) {
    Vector leaves = new Vector();
    if (tree == null)
      return leaves;
    
    // Only leaves are collected; a null sample matches every leaf.
    if (!tree.isLeaf()) {
      ParseTree[] subtrees = tree.getSubtrees();
      ParseTree child;
      for (int i=0; i<subtrees.length; i++) {
        child = subtrees[i];
        leaves.addAll(listLeaves(child, sample));
      }
    } else {
      //only add  the leaf if the node is equal to sample
      if (sample == null
          || tree.equals(sample)) {
            leaves.add(tree);
      }
    }
    
    return leaves;
  }
  /**
   * Returns all the leaves of tree
   * (a leaf is a node that has no subtrees). Usually
   * (but not always) it will have a constant or a variable
   * @param tree a ParseTree
   * @return an array with tree's leaves
   */
  static public ParseTree[] getLeaves(ParseTree tree) {
    return getLeaves(tree, null);
  }
  /**
   * Returns all the leaves of tree that are equal to sample
   * (a leaf is a node that has no subtrees). Usually
   * (but not always) it will have a constant or a variable
   * @param tree a ParseTree
   * @param sample another ParseTree, the node to be retrieved from tree
   * @return an array with tree's leaves equal to sample
   */
  static public ParseTree[] getLeaves(ParseTree tree, ParseTree sample) {
    Vector leaves = listLeaves(tree, sample);
    ParseTree[] leavesArray = new ParseTree[leaves.size()];
    leaves.toArray(leavesArray);
    return leavesArray;
  }
  /**
   * Adds nodes in pre-order and does not descend below a term node.
   */
  private static void getTreeSyntax(Vector syntax, ParseTree tree) {
    if (tree == null)
      return;
    syntax.add(tree);
    if (PredLSymbols.isTerm(tree.getRootNode().getType()))
      return;
    ParseTree[] subtrees = tree.getSubtrees();
    if (subtrees != null) {
      for (int i=0; i<subtrees.length; i++) {
        getTreeSyntax(syntax, subtrees[i]);
      }
    }
  }
}
