package edu.ellavo.cis.bandera.flavers.bext.bird;

import edu.ellavo.cis.bandera.bir.Constant;
import edu.ellavo.cis.bandera.bir.Expr;
import edu.ellavo.cis.bandera.bir.IntLit;
import edu.ellavo.cis.bandera.bir.TransSystem;

import java.util.Hashtable;

/**
 * Copies constant expressions from one BIR system to another. An integer literal
 * belongs to no system and is copied by value; a named constant is replaced by the
 * constant of the same name in the new system, found in the name mapping.
 */
public class ConstExprDuplicator
{
	private TransSystem oldSystem_;
	private TransSystem newSystem_;
	private Hashtable nameMapping_;

	public ConstExprDuplicator
		(
		TransSystem oldSystem,
		TransSystem newSystem,
		Hashtable nameMapping
		)
	{
		oldSystem_ = oldSystem;
		newSystem_ = newSystem;
		nameMapping_ = nameMapping;
	}

	public Expr duplicate( Expr old )
	{
		if ( old instanceof IntLit )
		{
			return new IntLit( ((IntLit)old).getValue() );
		}

		Constant newConstant = (Constant)nameMapping_.get( ((Constant)old).getName() );
		if ( newConstant == null )
			throw new RuntimeException( "Constant, " + old + ", is not in the new system." );

		return newConstant;
	}
}
