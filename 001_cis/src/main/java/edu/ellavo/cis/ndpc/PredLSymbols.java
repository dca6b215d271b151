package edu.ellavo.cis.ndpc;

import java.util.HashSet;
import java.util.Hashtable;

/** Manages symbols that may be used in a predicate logic
 *  expression. It associates a type to each symbol; it 
 *  essentially behaves like a symbol table, except it
 *  does not store (all) symbols explicitly.
 *
 */
public class PredLSymbols extends LangSymbols
{
	/** HashSets for the different symbols */
    private HashSet pSymbols;
    private HashSet fSymbols;
    private HashSet cSymbols;
    private HashSet sSymbols;
    private HashSet vSymbols;

    /** Hashtable mapping each added symbol to its arity */
    private Hashtable symbols = new Hashtable(20);

    /** Constructor - Establishes the list of valid
     *  symbols; if adding new symbols, remember to
     *  add them to the proper jj file.
     *
     */
    public PredLSymbols()
    {
	super();
	
	pSymbols = new HashSet();
	cSymbols = new HashSet();
	fSymbols = new HashSet();
	sSymbols = new HashSet();
	vSymbols = new HashSet();
	
	sSymbols.add("(");
	sSymbols.add(")");
	sSymbols.add("v");
	sSymbols.add("V");
	sSymbols.add("^");
	sSymbols.add("~");
	sSymbols.add("->");
	sSymbols.add("<->");
	sSymbols.add("A");
	sSymbols.add("E");
	sSymbols.add(",");
	sSymbols.add("=");
	sSymbols.add("_|_");

	cSymbols.add("c");
	cSymbols.add("d");
	cSymbols.add("e");
	cSymbols.add("m");

	vSymbols.add("a");
	vSymbols.add("b");
	vSymbols.add("t");
	vSymbols.add("u");
	vSymbols.add("w");
	vSymbols.add("x");
	vSymbols.add("y");
	vSymbols.add("z");

	pSymbols.add("F");
	pSymbols.add("G");
	pSymbols.add("H");
	pSymbols.add("P");
	pSymbols.add("Q");
	pSymbols.add("R");
	pSymbols.add("S");
	
	fSymbols.add("f");
	fSymbols.add("g");
	fSymbols.add("h");
	fSymbols.add("s");
    }
    
    /** Checks if a given string is a special symbol */
    public boolean isSpecial(String symbol)
    {
	boolean result = false;

	result = sSymbols.contains(symbol);

    	return result;
    }
 
    /** Identifies a symbol by returning its type
     * 	
     * @param symbol symbol to identify
     * @return the id of the symbol
     */
    @Override
    public int identify(String symbol)
    {
	// Stays -1 for null input and for any symbol not matched below.
	int type = S_INV;

	if(symbol != null) {
	    // Surrounding whitespace is dropped first, so " -> " identifies as an implication.
	    symbol = symbol.trim();

	    if(symbol.equals("(")) {
		type = S_OPAR;

	    } else if(symbol.equals(")")) {
		type = S_CPAR;

	    } else if(symbol.equalsIgnoreCase("v")) {
		type = S_DISJ;

	    } else if(symbol.equals("^")) {
		type = S_CONJ;

	    } else if(symbol.equals("~")) {
		type = S_NEG;

	    } else if(symbol.equals("->")) {
		type = S_IMPL;

	    } else if(symbol.equals("<->")) {
		type = S_DIMPL;

	    } else if(symbol.equals(",")) {
		type = S_COMMA;

	    } else if(symbol.equals("=")) {
		type = S_EQUAL;

	    } else if(symbol.equals("A")) {
		type = S_FORALL;

	    } else if(symbol.equals("E")) {
		type = S_EXISTS;

	    } else if(symbol.equals("_|_")) {
		type = S_BOTTOM;

	    } else if(symbol.length() == 0) {
		type = S_INV;

	    } else if(pSymbols.contains(symbol.substring(0, 1))) {
		type = S_PRED;

	    } else if(fSymbols.contains(symbol.substring(0, 1))) {
		type = S_FUNC;

	    } else if(cSymbols.contains(symbol.substring(0, 1))) {
		type = S_CONST;

	    } else if(vSymbols.contains(symbol.substring(0, 1))) {
		type = S_VAR;

	    }
	}

    	return type;
    }

    /** Verifies it the given type is a function */
    public boolean isFunction(int type) 
    {
    	if(type == S_FUNC) {
	    return true;
	}

	return false;
    }

    /** Verifies it the given symbol is a function */
    public boolean isFunction(Symbol symbol) {
	boolean result = false;

	if(symbol != null) {
	    result = isFunction(symbol.getType());
	}

	return result;
    }
    
    /** Verifies it the given type is a predicate */
    public boolean isPredicate(int type) 
    {
    	if(type == S_PRED) {
	    return true;
	} 

	return false;
    }

    /** Verifies it the given symbol is a predicate */
    public boolean isPredicate(Symbol symbol) {
	boolean result = false;

	if(symbol != null) {
	    result = isPredicate(symbol.getType());
	}

	return result;
    }
    
    /** Verifies it the given type is a constant */
    public boolean isConstant(int type) 
    {
    	if(type == S_CONST) {
	    return true;
	} 

	return false;
    }
    
    
    /** Verifies it the given symbol is a constant */
    public boolean isConstant(Symbol symbol) {
	boolean result = false;

	if(symbol != null) {
	    result = isConstant(symbol.getType());
	}

	return result;
    }

    /** Verifies it the given type is a variable */
    public boolean isVariable(int type) 
    {
    	if(type == S_VAR) {
	    return true;
	} 

	return false;
    }

    /** Checks if the given type is a connective */
    public boolean isConnective(int type)
    {
	if(type == S_DISJ || type == S_CONJ ||
	   type == S_IMPL || type == S_DIMPL) {
	    return true;
	} else {
	    return false;
	}
    }

    /** Checks if the given symbol is a connective */
    public boolean isConnective(Symbol symbol) {
	boolean result = false;

	if(symbol != null) {
	    result = isConnective(symbol.getType());
	}
	
	return result;
    }

    /** Checks if the given symbol is a quantifier */
    public boolean isQuantifier(int type) {
	if(type == S_FORALL || type == S_EXISTS) {
	    return true;
	} else {
	    return false;
	}
    }

    /** Checks if the given symbol is a quantifier */
    public boolean isQuantifier(Symbol symbol) {
	boolean result = false;

	if(symbol != null) {
	    result = isQuantifier(symbol.getType());
	}

	return result;
   }

  
    /** Checks if the given symbol is a term */
    public boolean isTerm(String symbol) {
	boolean result = false;

	if(symbol != null) {
	    // Unlike identify, this needs an exact match, so "x" is a term but "x1" is not.
	    result = (cSymbols.contains(symbol) ||
		      fSymbols.contains(symbol) ||
		      vSymbols.contains(symbol));
	}

	return result;
    }

    /** Checks if the given symbol is a term */
    public boolean isTerm(Symbol symbol) {
	boolean result = false;

	if(symbol != null) {
	    result = isTerm(symbol.getValue());
	}
	
	return result;
    }


    /** Checks if the given type is a term */
    public static boolean isTerm(int type) {
	boolean result = false;

	// Function, variable and constant types (11, 12, 10) count as terms.
	result = type == S_FUNC ||
	         type == S_VAR ||
	         type == S_CONST;
 

	return result;
    }
   
    /** Verifies if the given symbol represents an operator. */
    public boolean isOperator(Symbol symbol)
    {
    	if(symbol != null)
	    return isOperator(symbol.getType());

	return false;
    }

    /** Verifies if the given type identifies an operator. */
    public boolean isOperator(int type)
    {
    	boolean retval = false;

    	// Operators are the connectives plus negation (5), equality (15) and the quantifiers (13,
    	// 14); parentheses and "," are not.
    	retval = (type == S_DISJ || type == S_CONJ ||
		  type == S_IMPL || type == S_DIMPL ||
		  type == S_NEG || type == S_EQUAL ||
		  type == S_FORALL || type == S_EXISTS);

        return retval; 
    }

    /** Returns the special symbols of the language */
    @Override
    public String[] getSpecialSymbols()
    {
	return (String[])sSymbols.toArray(new String[sSymbols.size()]);
    }

    /** Gets the associativity information of an operator symbol. */
    public int getAssociativity(int opSymbolType)
    {
	// Every operator reports associativity 1, so getRelativePrecedence returns -1 for two
	// operators of the same type.
	return 1;
    }

    /** Gets precendence information of two operators relative to
     *  each other.
     *
     *  @return Integer
     *          -1 = first has higher precendence than second operator.
     *           1 = second has higher precendence than first operator.
     *           0 = operators have equal precendence.
     */
    public int getRelativePrecedence(int opSymbol1Type, int opSymbol2Type)
    {
    	int precedence = 0;

	// Same-type operators are settled by associativity alone, never by getPrecedence.
	if(opSymbol1Type == opSymbol2Type) {
	    int assoc = getAssociativity(opSymbol1Type);

	    switch(assoc) {
	        case -1:
		    precedence = 1;
		    break;
		case 1:
		    precedence = -1;
		    break;
		case 2:
		default:
		    // Equal precedence for p -> q. The metarule of associativity
		    // in this case is that th operator with equal precedence 
		    // is nonassociative. The caller has to deal with it.
		    precedence = 0;
	    }
	} else if(getPrecedence(opSymbol1Type) < getPrecedence(opSymbol2Type)) {
	    precedence = 1;
	} else if(getPrecedence(opSymbol1Type) > getPrecedence(opSymbol2Type)) {
	    precedence = -1;
	} else {
	    precedence = 0;
	}

    	return precedence;
    }

    /** Returns the precedence for the operator whose type
     *  is specified.
     */
    public int getPrecedence(int opType)
    {
	// Types without an entry, including 8, keep Integer.MAX_VALUE and so bind loosest of all.
	int precedence = Integer.MAX_VALUE;

	if(opType != S_NULL) {
	    if(opType == S_EQUAL) {
		precedence = 1;
	    } else if(opType == S_NEG) {
		precedence = 2;
	    } else if(opType == S_EXISTS) {
		precedence = 2;
	    } else if(opType == S_FORALL) {
		precedence = 2;
	    } else if(opType == S_CONJ) {
		precedence = 3;
	    } else if(opType == S_DISJ) {
		precedence = 3;
	    } else if(opType == S_IMPL) {
		precedence = 4;
	    } else if(opType == S_DIMPL) {
		precedence = 4;
	    }
	}

    	return precedence;
    }

    /** Verifies if a given symbol has been already added to
     *  the symbol table of the language.
     * 
     * @param symbol symbol to look for
     * @return true if the symbol was already added, false otherwise
     */
    @Override
    public boolean exists(String symbol)
    {
    	if(symbol != null && symbols.containsKey(symbol))
	    return true;

	return false;
    }


    /** Adds a variable, function, or predicate symbol
     *  to the symbol table with arity 0.
     *  
     *  @param symbol symbol to add
     *  @return true if the symbol was added, false otherwise
     */
    public boolean addSymbol(Symbol symbol)
    {
    	return addSymbol(symbol, 0);
    }
    
    /** Adds a variable, function, or predicate symbol to the
     *  symbol table of the language.
     *      
     * @param symbol symbol to add
     * @param arity symbol arity
     * @return true if the symbol was added, false otherwise
     */
    
    public boolean addSymbol(Symbol symbol, int arity)
    {
	boolean added = false;

	// Only variable, function and predicate symbols are stored; a value already present keeps its
	// first arity and the call returns false.
	if(symbol != null &&
		(
			symbol.getType() == S_VAR ||
			symbol.getType() == S_FUNC ||
			symbol.getType() == S_PRED           
		) &&
	   !symbols.containsKey(symbol.getValue())) {
	    symbols.put(symbol.getValue(), new Integer(arity));
	    added = true;
	}
	
    	return added;
    }

    /** Returns the arity of the symbol specified.
     * 
     * @param symbol symbol
     * @return arity, or -1 when the symbol is not a known
     *  function or predicate.
     */
    public int getArity(Symbol symbol)
    {
    	int arity = -1; 

	// Symbols other than functions and predicates return -1 here even if stored, so a variable's
	// arity is never reported; a null symbol throws.
	if(symbols != null && 
	    (symbol.getType() == S_FUNC
	||
	 symbol.getType() == S_PRED)  
	  )
	{
	    Integer intArity = (Integer)symbols.get(symbol.getValue());
	    
	    if(intArity != null)
	    	arity = intArity.intValue();
	}
	
    	return arity;
    }

    /** Removes a symbol from the symbol table of the language. */
    public void forget(String symbol)
    {
    	// Removing an absent symbol does nothing.
    	if(symbols.containsKey(symbol))
	    symbols.remove(symbol);
    }
    
}
