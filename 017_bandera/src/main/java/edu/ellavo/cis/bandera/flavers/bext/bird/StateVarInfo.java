package edu.ellavo.cis.bandera.flavers.bext.bird;

import edu.ellavo.cis.bandera.bir.AssignAction;
import edu.ellavo.cis.bandera.bir.BirConstants;
import edu.ellavo.cis.bandera.bir.ChooseExpr;
import edu.ellavo.cis.bandera.bir.ConstExpr;
import edu.ellavo.cis.bandera.bir.Expr;
import edu.ellavo.cis.bandera.bir.Range;
import edu.ellavo.cis.bandera.bir.StateVar;

import java.util.ArrayList;
import java.util.List;

/**
 * Records, for one StateVar, where it is allocated and defined and what range of values it is
 * given. The constructor and addDef keep the table's to-be-constant, to-be-narrowed and
 * unallocated sets up to date as statements are reported.
 */
public class StateVarInfo
{

	/**
	 * The StateVarInfoTable containing this StateVarInfo.
	 */
	private StateVarInfoTable varTable_;

	/**
	 * The StateVar represented by this StateVarInfo.
	 */
	private StateVar var_;

	/**
	 * List of all statements where the variable is allocated.
	 */
	private List alloc_;

	/**
	 * List of all statements where the variable definitions occur.
	 */
	private List def_;

	/**
	 * The minimum value assigned to the variable.
	 */
	private Integer fromVal_;

	/**
	 * The maximum value assigned to the variable.
	 */
	private Integer toVal_;

	/********************************************************/
	/******************** protected methods *****************/
	/********************************************************/

	/**
	 * Constructor for the StateVarInfo class.
	 *
	 * @param varTable - the varTable containing this StateVarInfo.
	 * @param var - the StateVar represented by this StateVarInfo.
	 */
	protected StateVarInfo( StateVarInfoTable varTable, StateVar var )
	{
		varTable_ = varTable;
		var_ = var;

		if ( isAllocatable() )
		{
			// alloc_ and def_ exist only for matching kinds. addAlloc and addDef on any other
			// variable throw a NullPointerException.
			alloc_ = new ArrayList();
		}
		if ( isDefinable() )
		{
			def_ = new ArrayList();
		}

		// The three categories are checked in this order, so a variable is registered in at most
		// one set.
		if ( mayBeConstant() )
		{
			varTable_.addToBeConstant( var_ );
		}
		else if ( mayBeNarrowed() )
		{
			ConstExpr initVal = (ConstExpr)var_.getInitVal();
			varTable_.addToBeNarrowed( var_ );

			// The value range starts from the initial value. If the variable has no initial value,
			// fromVal_ and toVal_ stay null until the first constant definition.
			if ( initVal != null )
			{
				Range range = (Range)var.getType();
				setFromVal( initVal );
				setToVal( initVal );

				// When the initial value already spans the whole declared range, narrowing gains
				// nothing. That can only happen when the range holds a single value.
				if ( getFromVal().intValue() == range.getFromVal().getValue()
					&& getToVal().intValue() == range.getToVal().getValue() )
				{
					varTable_.removeToBeNarrowed( var_ );
				}
			}
		}
		else if ( mayBeUnallocated() )
		{
			varTable_.addUnallocated( var_ );
		}
	}

	/*****************************************************/
	/******************** public methods *****************/
	/*****************************************************/


	/**
	 * Returns the StateVarInfoTable containing this StateVarInfo.
	 *
	 * @return the StateVarInfoTable containing this StateVarInfo.
	 */
	public StateVarInfoTable getVarTable()
	{
		return varTable_;
	}

	/**
	 * Returns the StateVar represented by this StateVarInfo.
	 *
	 * @return the StateVar represented by this StateVarInfo.
	 */
	public StateVar getVar()
	{
		return var_;
	}

	/**
	 * Adds an AssignAction corresponding to an allocation of the
	 * StateVar, to the containing CFG.
	 *
	 * @param alloc the allocation AssignAction to add.
	 */
	protected void addAlloc( AssignAction alloc )
	{
		alloc_.add( alloc );

		if ( mayBeUnallocated() )
		{
			getVarTable().removeUnallocated( getVar() );
		}
	}

	/**
	 * Returns a list of AssignActions corresponding to allocations of
	 * the StateVar in the containing CFG.
	 *
	 * @return a list of AssignActions corresponding to allocations of
	 * the StateVar in the containing CFG.
	 */
	public List getAlloc()
	{
		// Returns a copy, so callers can't change the internal list. Returns null when the
		// variable is not allocatable.
		List allocCopy = null;
		if ( alloc_ != null )
		{
			allocCopy = new ArrayList( alloc_ );
		}

		return allocCopy;
	}

	/**
	 * Adds an AssignAction corresponding to an definition of the
	 * StateVar, to the containing CFG.
	 *
	 * @param def the definition AssignAction to add.
	 */
	protected void addDef( AssignAction def )
	{
		def_.add( def );
		// Any definition of a non-local variable rules out treating it as a constant.
		if ( mayBeConstant() )
		{
			getVarTable().removeToBeConstant( getVar() );
		}
		else if ( mayBeNarrowed()
			&& getVarTable().getToBeNarrowed().contains( getVar() ) )
		{
			Range range = (Range)getVar().getType();
			Expr rhs = def.getRhs();

			if ( rhs instanceof ChooseExpr )
			{
				ChooseExpr chooseExpr = (ChooseExpr)rhs;
				List values = chooseExpr.getChoices();

				// Every choice widens the range. For choices 2, 5 and 3, fromVal is 2 and toVal is
				// 5. Each choice must be a ConstExpr, or the cast fails.
				for ( int i=0; i<values.size(); i++ )
				{
					ConstExpr currentChoice = (ConstExpr)values.get( i );
					setFromVal( currentChoice );
					setToVal( currentChoice );
				}

				// Throws a NullPointerException if the choice list was empty and no value had been
				// recorded before.
				if ( getFromVal().intValue() == range.getFromVal().getValue()
					&& getToVal().intValue() == range.getToVal().getValue() )
				{
					getVarTable().removeToBeNarrowed( getVar() );
				}
				return;
			}

			if ( rhs instanceof ConstExpr )
			{
				ConstExpr constExpr = (ConstExpr)rhs;
				setFromVal( constExpr );
				setToVal( constExpr );

				if ( getFromVal().intValue() == range.getFromVal().getValue()
					&& getToVal().intValue() == range.getToVal().getValue() )
				{
					getVarTable().removeToBeNarrowed( getVar() );
				}
			}
			else if ( rhs instanceof StateVar )
			{
				StateVar stateVar = (StateVar)rhs;
				Range stateVarRange = (Range)stateVar.getType();
				// Copying from another variable widens the range to that variable's whole declared
				// range. That variable must be of Range type, or the cast fails.
				setFromVal( stateVarRange.getFromVal() );
				setToVal( stateVarRange.getToVal() );
			}
			else
			{
				// Any other right-hand side has an unknown value, so the variable can't be
				// narrowed.
				getVarTable().removeToBeNarrowed( getVar() );
			}
		}
	}

	/**
	 * Returns a list of AssignActions corresponding to definitions of
	 * the StateVar in the containing CFG.
	 *
	 * @return a list of AssignActions corresponding to definitions of
	 * the StateVar in the containing CFG.
	 */
	public List getDef()
	{
		// Returns a copy. Returns null when the variable is not definable.
		List defCopy = null;
		if ( def_ != null )
		{
			defCopy = new ArrayList( def_ );
		}

		return defCopy;
	}

	/**
	 * Returns the minimum value assignment to the StateVar.
	 *
	 * @return the minimum value assignment to the StateVar.
	 */
	public Integer getFromVal()
	{
		return fromVal_;
	}

	/**
	 * Sets the minimum value assigned to the StateVar, if it is less
	 * than the current minimum value.
	 * This method is called to register an assignment to the variable
	 * in the CFG.
	 *
	 * @param def the constant minimum value to add to the StateVar's
	 * range.
	 */
	protected void setFromVal( ConstExpr def )
	{
		int value = def.getValue();
		// Keeps the running minimum, and the first value sets it.
		if ( fromVal_ == null || value < fromVal_.intValue() )
		{
			fromVal_ = new Integer( value );
		}
	}

	/**
	 * Returns the maximum value assignment to the StateVar.
	 *
	 * @return the maximim value assignment to the StateVar.
	 */
	public Integer getToVal()
	{
		return toVal_;
	}

	/**
	 * Sets the maximum value assigned to the StateVar, if it is
	 * greater than the current maximum value.
	 * This method is called to register an assignment to the variable
	 * in the CFG.
	 *
	 * @param def the constant maximum value to add to the StateVar's
	 * range.
	 */
	protected void setToVal( ConstExpr def )
	{
		int value = def.getValue();
		// Keeps the running maximum, and the first value sets it.
		if ( toVal_ == null || value > toVal_.intValue() )
		{
			toVal_ = new Integer( value );
		}
	}


	/**
	 * Returns whether the Type of the StateVar in this StateVarInfo
	 * is of the allocatable kind (128).
	 *
	 * @return true if the StateVar's Type is of kind 128, else false.
	 */
	public boolean isAllocatable()
	{
		return getVar().getType().isKind( BirConstants.COLLECTION );
	}

	/**
	 * Returns whether the Type of the StateVar in this StateVarInfo
	 * is none of the kinds 16, 128, 1 and 32.
	 *
	 * @return true if the StateVar's Type is none of those kinds,
	 * else false.
	 */
	public boolean isDefinable()
	{
		if ( !getVar().getType().isKind( BirConstants.RECORD )
			&& !getVar().getType().isKind( BirConstants.COLLECTION )
			&& !getVar().getType().isKind( BirConstants.BOOL )
			&& !getVar().getType().isKind( BirConstants.LOCK ) )
		{
			return true;
		}
		return false;
	}

	/**
	 * Returns whether the variable represented by this StateVarInfo is
	 * a non-local variable of range kind (8) that has an initial value.
	 *
	 * @return true if the variable may be made a constant, else false.
	 */
	public boolean mayBeConstant()
	{
		if ( !getVar().isLocal()
			&& getVar().getType().isKind( BirConstants.RANGE )
			&& getVar().getInitVal() != null )
		{
			return true;
		}
		return false;
	}

	/**
	 * Returns whether the variable represented by this StateVarInfo is
	 * a local variable of range kind (8), whose range may be narrowed
	 * to the values actually assigned to it.
	 *
	 * @return true if the variable is local and of kind 8, else false.
	 */
	public boolean mayBeNarrowed()
	{
		if ( getVar().isLocal() && getVar().getType().isKind( BirConstants.RANGE ) )
		{
			return true;
		}
		return false;
	}

	/**
	 * Returns whether the variable represented by this StateVarInfo is
	 * a non-local variable of the allocatable kind (128).
	 *
	 * @return true if the variable is of kind 128 and is nonlocal,
	 * else false.
	 */
	public boolean mayBeUnallocated()
	{
		if ( !getVar().isLocal() && getVar().getType().isKind( BirConstants.COLLECTION ) )
		{
			return true;
		}
		return false;
	}

	public String toString()
	{
		return
			new StringBuffer( "Var: " )
				.append( getVar() )
				.append( ", Alloc: " )
				.append( getAlloc() )
				.append( ", Def: " )
				.append( getDef() )
				.append( ", FromVal: " )
				.append( getFromVal() )
				.append( ", ToVal: " )
				.append( getToVal() )
				.toString();
	}
}
