package edu.ellavo.cis.ndpc;

import java.util.ArrayList;
import java.util.Stack;

/**
 * This parser constructs ParseTree objects for a given ProofFormula. It validates the input
 * and builds the parse tree.
 *
 * The input formula should be in infix form using parentheses as necessary to unambiguously specify the
 * subformulas. The input formula must adhere to the operator precedences specified by the 
 * symbol in PredLSymbols.
 *
 * @see ProofFormula
 * @see ParseTree 
 * @see PredLSymbols
 */
public class PredLParser implements LangParser {
	
	private PredLSymbols pSymbols;
    private boolean[][] syntaxTable;
    private ArrayList variables; 
        
    /** create a PredLParser object with its own parsing table and symbol table */
    public PredLParser() {
        initializeSyntaxTable();
        pSymbols = new PredLSymbols();
    }
    
    /** return the symbol table built by this parser */
    public LangSymbols getSymbols() { return pSymbols; }
           
    /** 
     * translates the formula in a ProofFormula object into a ParseTree and stores it,
     * together with any variables found, in the ProofFormula.
     */
    public void parse(ProofFormula pf) throws ParseException {    
        ParseTree tree = null;
            
        String formula = pf.getFormulaString();
        // Reset on every call because the parser object is reused; otherwise variables from an
        // earlier formula would leak into this one.
        variables = new ArrayList();        
        
        if(formula != null && formula.trim().length() > 0) {
            formula = formula.trim();
            // A lone type-9 symbol bypasses the tokenizer; row 9 of the syntax table allows only
            // end of input after it, so type 9 can never be part of a larger formula.
            if( pSymbols.identify(formula) == LangSymbols.S_BOTTOM ) { // the whole formula is a single type-9 symbol
                tree = new ParseTree( new Symbol(formula, LangSymbols.S_BOTTOM ) );                
            } else {
	            try {
                    tree = parseFormula( new SymbolTokenizer(formula,pSymbols) );
	            } catch (ParseException prse) {
	                // Wrapping keeps the inner message but prefixes the whole formula so the
	                // caller sees which input failed.
	                throw new ParseException("Error in formula: " + formula + "\n" + prse.getMessage());
	            }
            }
        }
        
        // For empty, blank or null input the ProofFormula keeps its previous tree and variables
        // untouched.
        if(tree != null) {
            pf.tree = tree;
            if(variables.size() > 0) pf.variables = variables;
        }
    } 
    
    private ParseTree parseFormula(SymbolTokenizer tokenizer) throws ParseException {
        return parseFormula(tokenizer,false,false);
    }
    
    // Parses the formula until the end of input is reached. If parenthOnly is true, parsing also
    // stops once the parenthesis count returns to zero; if singleSymbol is true, parsing stops
    // after one complete atomic or quantified formula outside of any parentheses.
    private ParseTree parseFormula(SymbolTokenizer tokenizer, boolean parenthOnly, boolean singleSymbol) throws ParseException {
        Stack opStack   = new Stack();
        Stack treeStack = new Stack();

        int pCount   = 0;     // parentheses count
        // Starts true so that the first operator is pushed without a precedence check, since no
        // operator is on the stack yet.
        boolean parenth = true;
        boolean done  = false,
                expectEq  = false;  // expecting '=' next
        ParseTree tempTree;
        ParseTree tree = null;
        Symbol inputSymbol = null;

        int inputType = LangSymbols.S_NULL,
            recentType = LangSymbols.S_NULL,    // the symbol type of the previous symbol
            recentOpType = LangSymbols.S_NULL;  // the last operator in the operator stack
            
        
        while( !done ) {
            if( !tokenizer.nextSymbol() ) {
                done = true;
                inputType = LangSymbols.S_NULL;
                // Checks that the last symbol may end a formula, e.g. "P &" fails here because
                // operators have no true entry in column 8.
                if( !syntaxTable[recentType][inputType] )
                    throw new ParseException(" Incomplete formula");
                continue;   // done is now set to true, so loop will end soon
            }
            
            // identify and validate the symbol
            inputSymbol = tokenizer.getSymbol();
            inputType = inputSymbol.getType();
            
            if(inputType == LangSymbols.S_INV) {
                throw new ParseException(" Invalid symbol "+inputSymbol);
            }
            
            if( inputType >= syntaxTable[recentType].length || !syntaxTable[recentType][inputType] ) {
                throw new ParseException(" Unexpected symbol "+inputSymbol);
            }
            
                       
            // determine what to do based on the symbol type

            switch(inputType) {
	            case LangSymbols.S_PRED :   // predicate
	            	treeStack.push( parsePredicate(tokenizer,inputSymbol) ); break;
	            case LangSymbols.S_OPAR :   // open parenthesis
	            	pCount++; opStack.push(inputSymbol); parenth=true; break;
	            case LangSymbols.S_CPAR :   // close parenthesis
	                // Counting below zero means a ')' appeared with no matching '('.
	                if(--pCount < 0) throw new ParseException(" Missing a (");
	                if(pCount == 0) {
	                    parenth = false;
	                    // In a quantifier body the formula ends at the ')' that closes its first
	                    // parenthesis, so "(x)(P(x)) & Q" stops before '&'.
	                    if(parenthOnly) done = true;
	                }
	                constructTree(opStack, treeStack, inputType);
	                if(!opStack.isEmpty()) {
	                    Symbol symbol = (Symbol)opStack.peek();
	                    // recentOpType must reflect the operator now exposed on the stack, or the
	                    // next precedence check would compare against an operator that was already
	                    // reduced.
	                    if(pSymbols.isOperator(symbol)) recentOpType = symbol.getType();
	                    else recentOpType = LangSymbols.S_NULL;
	                } else recentOpType = LangSymbols.S_NULL;
	                break;
	
	            default :
	                if(PredLSymbols.isTerm(inputType)) {
	                    // Terms are only legal at this level as the two sides of '='; they
	                    // alternate through expectEq so the second term of each pair triggers
	                    // building the '=' tree.
	                    if(inputType == LangSymbols.S_FUNC) {   // function
	                        treeStack.push(parseFunction(tokenizer, inputSymbol));
	                    }  else treeStack.push( new ParseTree(inputSymbol) );
                    
	                    if(expectEq) {   // process an '=' if we have been expecting it
	                        // The '=' operator was pushed between the two terms, so it is on top
	                        // of opStack when the second term arrives.
	                        tempTree = new ParseTree( (Symbol)opStack.pop() );
	                        tempTree.addChild( (ParseTree)treeStack.pop(), true );
	                        tempTree.addChild( (ParseTree)treeStack.pop(), true );
	                        treeStack.push(tempTree);
	                        Symbol top = opStack.isEmpty() ? null : (Symbol)opStack.peek();
	                        recentOpType = (top != null && pSymbols.isOperator(top)) ? top.getType() : LangSymbols.S_NULL;
	                        // The finished equality counts as an atomic formula (type 0) for the
	                        // syntax check of the next symbol.
	                        inputType = LangSymbols.S_PRED;
	                    }
	                    expectEq = !expectEq;
	                } else if(inputType == LangSymbols.S_FORALL || inputType == LangSymbols.S_EXISTS) {   // quantifiers
	                    treeStack.push( parseQuantifier(tokenizer, inputSymbol) );
		                // The quantified subtree is already complete, so it is treated like an
		                // atomic formula for what may follow.
		                inputType = LangSymbols.S_PRED;
		            
		                if(singleSymbol) {
		                    if(pCount == 0) done = true;
		                }
	                } else if(pSymbols.isOperator(inputType)) {
	                    // Inside parentheses the operator is only pushed; reduction happens when
	                    // the ')' is met.
	                    if(!parenth) {
	                        // Only the pair 3 and 4 is rejected when mixed at one level, forcing
	                        // the user to parenthesise them.
	                        if(!checkOperatorSyntax(recentOpType, inputType)) 
	                            throw new ParseException(" Ambiguous use of operators");
	                        if(buildOp(recentOpType, inputType)) {
	                            constructTree(opStack, treeStack, inputType);
	                        }
	                    }
	                    opStack.push(inputSymbol);
	                    recentOpType = inputType;
	                    parenth = false;
	                } else throw new ParseException(" Invalid symbol " + inputSymbol.getValue());
	                
	        } // end of switch
	        
            // In single-symbol mode one atomic formula outside parentheses is the whole quantifier
            // body, so "(x)P(x) & Q" binds only P(x).
            if(inputType == LangSymbols.S_PRED) {
                if(singleSymbol && pCount == 0) done = true;
            }
            
            recentType = inputType;
        }
        
        // Checked after the loop because end of input can arrive with parentheses still open.
        if( pCount > 0 ) throw new ParseException(" Missing a )");
        if(expectEq) throw new ParseException(" Expecting =");
        if(!opStack.isEmpty()) {
            // Type 8 is not an operator, so constructTree reduces everything left on opStack.
            constructTree(opStack, treeStack, LangSymbols.S_NULL);
        }
        if(!treeStack.isEmpty()) tree = (ParseTree)treeStack.pop();
        
        return tree;
    }

    // The parse tree created for the quantifiers has the quantifier joined with the
    // bound variable as the functor and the quantified formula as the child.
    private ParseTree parseQuantifier(SymbolTokenizer tokenizer, Symbol quantifier) throws ParseException {
        ParseTree tree = null;
        
        if(tokenizer.nextSymbol()) {

			Symbol inputSymbol = tokenizer.getSymbol();
			int type = inputSymbol.getType();
			// A variable (type 12) is the only symbol allowed after a quantifier; every other type
			// throws below.
			if( type == LangSymbols.S_VAR ){
				
			}
			else{
				if ( type == LangSymbols.S_CONST ){
					throw new ParseException(inputSymbol+" is a constant; constants " +
					"cannot be quantified by " + quantifier + ".");
				}
				else {
					if ( type == LangSymbols.S_INV ){
						throw new ParseException(inputSymbol + " is not a valid symbol.");
					}
					else {
						throw new ParseException(inputSymbol + " cannot be used here '"+
						quantifier + inputSymbol + "'; use a variable instead.");
					}
				}
			}

            variables.add(inputSymbol);
            // The quantifier and its variable are merged into one symbol, e.g. quantifier "(x)"
            // followed by... the functor holds both, and the body becomes its only child.
            tree = new ParseTree(quantifier.concat(inputSymbol));
            // parenthOnly and singleSymbol together limit the scope to one parenthesised group or
            // one atomic or quantified formula.
            ParseTree tempTree = parseFormula(tokenizer, true, true);
            tree.addChild(tempTree);
        } else throw new ParseException(" Unexpected end of input");
        return tree;
    }
    
    private ParseTree parseFunction(SymbolTokenizer tokenizer, Symbol function) throws ParseException {
        ParseTree tree = new ParseTree(function);

        parseArguments(tokenizer, tree);
        int 
        	givenArity = tree.getSubtreeCount(),
            specArity  = pSymbols.getArity(function); 
        
        // Arity below 1 means the function is not yet known, so its first use fixes its arity; a
        // zero-argument function is thus never checked.
        if(specArity >= 1) {
            if(specArity != givenArity) 
                throw new ParseException("Function '"+ function + "' expects "+specArity+" argument(s); you have supplied "+
                    givenArity + " argument(s)");
        } else {
            pSymbols.addSymbol( function, givenArity );
        }
        return tree;
    }
    
    // peeks at the next symbol and only parses an argument list if it is an open parenthesis
    private ParseTree parsePredicate(SymbolTokenizer tokenizer, Symbol predicate) throws ParseException {
        ParseTree tree = new ParseTree(predicate);
        
        // The lookahead does not consume the symbol, so a predicate with no '(' has arity 0 and
        // the next symbol is read normally.
        if( tokenizer.nextSymbol(true) && tokenizer.getSymbol(true).getType() == LangSymbols.S_OPAR ) {
            parseArguments(tokenizer, tree);
        }
        
        int 
            givenArity = tree.getSubtreeCount(),
            specArity  = pSymbols.getArity(predicate);            // expected arity of the predicate
        
        // Unlike functions, an arity of 0 is recorded and enforced here, so a known propositional
        // symbol cannot later receive arguments.
        if(specArity >= 0) {
            if(specArity != givenArity) 
                throw new ParseException("Predicate '"+predicate+"' expects "+specArity+" argument(s); you have supplied "+
                    givenArity + " argument(s)");
        } else {
            pSymbols.addSymbol( predicate, givenArity );
        }
        return tree;

    }
    
    // reads an argument list starting at its opening parenthesis and continues
    // until the matching close parenthesis is found.
    private void parseArguments(SymbolTokenizer tokenizer, ParseTree parent) throws ParseException {
        boolean done = false;
        
        Symbol inputSymbol = null;
        // pCount starts at zero and the opening '(' raises it to one, so the list ends when it
        // falls back to zero.
        int inputType, recentType = LangSymbols.S_NULL, pCount=0;
        
        while(!done) {
            if(tokenizer.nextSymbol()) {
                inputSymbol = tokenizer.getSymbol();
                inputType = inputSymbol.getType();
                
                if(inputType == LangSymbols.S_INV)
                    throw new ParseException("Invalid symbol " + inputSymbol);

                if(!checkArgumentSyntax(recentType, inputType)) {
                    throw new ParseException(" Unexpected symbol " + inputSymbol);
                }
                
                switch(inputType) {
                    // Only the parenthesis that brings the count back to zero closes the argument
                    // list.
                    case LangSymbols.S_CPAR : if(--pCount == 0) done = true; break;
                    case LangSymbols.S_OPAR : pCount++; break;
                    case LangSymbols.S_VAR :   // variable
                        variables.add(inputSymbol);
                        parent.addChild(new ParseTree(inputSymbol));
                    	pSymbols.addSymbol(inputSymbol);
                        break;
                    case LangSymbols.S_CONST :   // constant
                        parent.addChild(new ParseTree(inputSymbol));
                    	pSymbols.addSymbol(inputSymbol);
                        break;
                    case LangSymbols.S_FUNC :   // function
                        // Nested function calls consume their own argument list recursively before
                        // this loop continues.
                        parent.addChild(parseFunction(tokenizer, inputSymbol));
                        break;
                    default: break;
                }
            } else {
                // recentType 8 means nothing was read, so the list never started.
                if(recentType != LangSymbols.S_NULL) {
                    if(pCount > 0) throw new ParseException("Missing )");
                    throw new ParseException("Unexpected end of input");
                } else {
                    throw new ParseException("Unexpected end of input");
                }
                
            }
            recentType = inputType;
        }
    }
    
    private boolean checkArgumentSyntax(int recentType, int inputType) {
        boolean syntaxOk = false;
        
        if(inputType == LangSymbols.S_NULL) {
            if(recentType == LangSymbols.S_CPAR) {
                syntaxOk = true;
            }
        }
        
        else if(recentType == LangSymbols.S_NULL || recentType == LangSymbols.S_COMMA) {
            if(PredLSymbols.isTerm(inputType) || inputType == LangSymbols.S_OPAR) {
                syntaxOk = true;
            }
                
        } else if(pSymbols.isConstant(recentType) || pSymbols.isVariable(recentType)) {

            if(inputType == LangSymbols.S_CPAR || inputType == LangSymbols.S_COMMA) {
                syntaxOk = true;
            }
                
        } else if(pSymbols.isFunction(recentType)) {
            
            if(inputType == LangSymbols.S_CPAR || inputType == LangSymbols.S_COMMA) {
                syntaxOk = true;
            }
            
        } else if(recentType == LangSymbols.S_OPAR) {
            if(inputType == LangSymbols.S_OPAR || PredLSymbols.isTerm(inputType)) {
                syntaxOk = true;
            }            
        } else if(recentType == LangSymbols.S_CPAR) {
            if(inputType == LangSymbols.S_CPAR || inputType == LangSymbols.S_COMMA) {
                syntaxOk = true;
            }
        }
        
        return syntaxOk;
    }
    
    private boolean buildOp(int stackOpType, int inputOpType) throws ParseException {
        boolean build = false;
        // With no operator on the stack there is nothing to reduce.
        if(stackOpType == LangSymbols.S_NULL) build = false;
        else {
            // the two quantifier types are never reduced against each other
            if(((stackOpType == LangSymbols.S_FORALL) && (inputOpType == LangSymbols.S_EXISTS)) ||
               ((stackOpType == LangSymbols.S_EXISTS) && (inputOpType == LangSymbols.S_FORALL))) build = false;
            else if(pSymbols.getRelativePrecedence(stackOpType, inputOpType) == 0) {
                // Precedence 0 means the table gives no order for the pair, which is reported
                // instead of guessed.
                throw new ParseException(" Ambiguous operator precedence for "+stackOpType+" and "+inputOpType);
            } else if(pSymbols.getRelativePrecedence(stackOpType, inputOpType) == 1) build = true;
            else build = false;
        }
        return build;
    }
    
    private boolean checkOperatorSyntax(int recentOpType, int inputOpType) {
        boolean syntaxOk = false;
        if(recentOpType == LangSymbols.S_NULL) {
            syntaxOk = true;
        } else if(pSymbols.isOperator(inputOpType) && pSymbols.isOperator(recentOpType)) {
            if(!((recentOpType == LangSymbols.S_CONJ && inputOpType == LangSymbols.S_DISJ) ||
               (recentOpType == LangSymbols.S_DISJ && inputOpType == LangSymbols.S_CONJ)))
                syntaxOk = true;                
        } 
        return syntaxOk;
    }
    
    private void constructTree(Stack opStack, Stack treeStack, int inputOpType) throws ParseException {   
        try{
            boolean done = false;
            ParseTree tree, child;
            Symbol opSymbol;
            
            while(!done) {
                if(opStack.isEmpty()) {done=true; continue;}
                opSymbol = (Symbol)opStack.peek();
                
                // On ')' operators are reduced until the matching '(' is found and discarded.
                if(inputOpType==LangSymbols.S_CPAR)
                { if(opSymbol.getType()==LangSymbols.S_OPAR)
                  { opStack.pop();// parens don't get written into the tree
                    done=true;
                  }
                }
                else
                {
                  if(pSymbols.isOperator(inputOpType))
                  {if(pSymbols.isOperator(opSymbol))
                    {if(!buildOp(opSymbol.getType(), inputOpType)) done = true;
                    }
                    else{ done = true;}
                  }
                }
                if(!done) {
                    opStack.pop();
                    tree = null;

                    // A quantifier on opStack already has its tree on treeStack under the formula
                    // it binds, so the pop order is body first, then quantifier.
                    if(opSymbol.getType() == LangSymbols.S_FORALL || opSymbol.getType() == LangSymbols.S_EXISTS) {
                        // quantifier: attach the formula to the quantifier tree below it
                        child = (ParseTree)treeStack.pop();
                        tree = (ParseTree)treeStack.pop();
                        tree.addChild(child);
                        
                    } else if(opSymbol.getType() == LangSymbols.S_NEG) {
                        // unary operator
                        child = (ParseTree)treeStack.pop();
                        tree = new ParseTree(opSymbol);
                        tree.addChild(child);
                        
                    } else {
                        tree  = new ParseTree(opSymbol);
                        // The right operand is on top of the stack, so it is popped first;
                        // addChild with true presumably inserts at the front so the left operand
                        // ends up first.
                        tree.addChild((ParseTree)treeStack.pop(), true);
                        tree.addChild((ParseTree)treeStack.pop(), true);
                    }
                    treeStack.push(tree);
                }
            }
        } catch(ParseException pse) {
            // Rethrown as a new exception so empty-stack and cast failures from malformed input
            // also reach the caller as ParseException.
            throw new ParseException(pse.getMessage());
        } catch(Exception e) {
            throw new ParseException(e.getMessage());
        }
    }
    
    /*
     * Inits the 2-D syntax table: syntaxTable[recent][input] is true when a symbol
     * of type input may follow a symbol of type recent.
     */   
    private void initializeSyntaxTable() {    	    	
    	// Rows and columns are indexed by symbol type 0..15, so every type returned by the
    	// tokenizer other than -1 must be below 16; parseFormula reports a larger one, such as ','
    	// (21), as an unexpected symbol. Row 8 is the start state and column 8 is the end of
    	// input, so a true in column 8 marks a type that may end a formula.
    	syntaxTable = new boolean[][]{
    {false,true,true,true,true,false,false,true,true,false,false,false,false,false,false,false}, // 0
    {true,false,false,false,false,true,true,false,false,false,true,true,true,true,true,false}, // 1
    {true,false,false,false,false,true,true,false,false,false,true,true,true,true,true,false}, // 2
    {true,false,false,false,false,true,true,false,false,false,true,true,true,true,true,false}, // 3
    {true,false,false,false,false,true,true,false,false,false,true,true,true,true,true,false}, // 4
    {true,false,false,false,false,true,true,false,false,false,true,true,true,true,true,false}, // 5
    {true,false,false,false,false,true,true,false,false,false,true,true,true,true,true,false}, // 6
    {true,true,true,true,true,false,false,true,true,false,false,false,false,false,false,true}, // 7
    {true,false,false,false,false,true,true,false,false,true,true,true,true,true,true,false}, // 8
    {false,false,false,false,false,false,false,false,true,false,false,false,false,false,false,false}, // 9
    {false,false,false,false,false,false,false,true,true,false,false,false,false,false,false,true}, // 10
    {false,false,false,false,false,false,false,true,true,false,false,false,false,false,false,true}, // 11
    {false,false,false,false,false,false,false,true,true,false,false,false,false,false,false,true}, // 12
    {true,false,false,false,false,true,true,false,false,false,true,true,true,true,true,false}, // 13
    {true,false,false,false,false,true,true,false,false,false,true,true,true,true,true,false}, // 14
    {false,false,false,false,false,false,true,false,false,false,true,true,true,false,false,false}  // 15
    };    
    }
}
