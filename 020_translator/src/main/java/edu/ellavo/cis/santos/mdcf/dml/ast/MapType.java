package edu.ellavo.cis.santos.mdcf.dml.ast;

/** A map type: {@code Map[K, V]}. */
public class MapType extends Type {

	public Type keyType;
	public Type valueType;

	public MapType(Type keyType, Type valueType) {
		this.keyType = keyType;
		this.valueType = valueType;
	}

}
