package edu.ellavo.cis.bandera.flavers.bext.bird;

import edu.ellavo.cis.bandera.bir.AbstractTypeSwitch;
import edu.ellavo.cis.bandera.bir.Array;
import edu.ellavo.cis.bandera.bir.Bool;
import edu.ellavo.cis.bandera.bir.Collection;
import edu.ellavo.cis.bandera.bir.Constant;
import edu.ellavo.cis.bandera.bir.Enumerated;
import edu.ellavo.cis.bandera.bir.Field;
import edu.ellavo.cis.bandera.bir.IntLit;
import edu.ellavo.cis.bandera.bir.Lock;
import edu.ellavo.cis.bandera.bir.Range;
import edu.ellavo.cis.bandera.bir.Record;
import edu.ellavo.cis.bandera.bir.Ref;
import edu.ellavo.cis.bandera.bir.StateVarVector;
import edu.ellavo.cis.bandera.bir.TransSystem;
import edu.ellavo.cis.bandera.bir.Type;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * Copies BIR types from one system to another. Each old type is copied once and the
 * copy is reused, so named types stay shared. Bool, Range and Lock hold nothing of a
 * system and are kept as they are. A Ref names variables that may not exist yet in
 * the new system, so its targets are filled in by resolveRefs once they do.
 */
public class TypeDuplicator
	extends AbstractTypeSwitch
{
	private TransSystem oldSystem_;
	private TransSystem newSystem_;

	/**
	 * Map from old type to its copy.
	 */
	private Map copies_ = new IdentityHashMap();

	/**
	 * Old Refs whose copies still have no targets.
	 */
	private List pendingRefs_ = new ArrayList();

	public TypeDuplicator( TransSystem oldSystem, TransSystem newSystem )
	{
		oldSystem_ = oldSystem;
		newSystem_ = newSystem;
	}

	public synchronized Type duplicate( Type old )
	{
		Type copy = (Type)copies_.get( old );
		if ( copy == null )
		{
			old.apply( this, null );
			copy = (Type)getResult();
			copies_.put( old, copy );
		}
		return copy;
	}

	/**
	 * Fills in the targets of the copied Refs, by name, from the new system's variables.
	 */
	protected void resolveRefs()
	{
		for ( int i = 0; i < pendingRefs_.size(); ++i )
		{
			Ref old = (Ref)pendingRefs_.get( i );
			StateVarVector newTargets = ((Ref)copies_.get( old )).getTargets();
			for ( int j = 0; j < old.getTargets().size(); ++j )
			{
				newTargets.addElement( newSystem_.getVarOfKey( old.getTargets().elementAt( j ).getName() ) );
			}
		}
		pendingRefs_.clear();
	}

	public void caseArray( Array type, Object context )
	{
		setResult( new Array( duplicate( type.getBaseType() ), new IntLit( type.getSize().getValue() ) ) );
	}

	public void caseBool( Bool type, Object context )
	{
		// A named copy must not rename the shared Type.booleanType.
		setResult( type.getName() == null ? type : new Bool() );
	}

	public void caseCollection( Collection type, Object context )
	{
		setResult( new Collection( duplicate( type.getBaseType() ), new IntLit( type.getSize().getValue() ) ) );
	}

	public void caseEnumerated( Enumerated type, Object context )
	{
		Enumerated copy = new Enumerated();
		for ( int i = 0; i < type.getConstants().size(); ++i )
		{
			copy.add( ((Constant)type.getConstants().get( i )).getName() );
		}
		setResult( copy );
	}

	public void caseLock( Lock type, Object context )
	{
		setResult( type );
	}

	public void caseRange( Range type, Object context )
	{
		setResult( type );
	}

	public void caseRecord( Record type, Object context )
	{
		Record copy = new Record();
		for ( int i = 0; i < type.getFields().size(); ++i )
		{
			Field field = (Field)type.getFields().elementAt( i );
			copy.addField( field.getName(), duplicate( field.getType() ) );
		}
		setResult( copy );
	}

	public void caseRef( Ref type, Object context )
	{
		pendingRefs_.add( type );
		setResult( new Ref( new StateVarVector(), newSystem_ ) );
	}

	/**
	 * Any type kind without a case above is rejected with a RuntimeException.
	 */
	public void defaultCase( Object type )
	{
		throw new RuntimeException( "Type, " + type.getClass().getName()
			+ ", is not supported." );
	}
}
