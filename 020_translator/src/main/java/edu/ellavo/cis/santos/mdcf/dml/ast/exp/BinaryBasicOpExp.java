package edu.ellavo.cis.santos.mdcf.dml.ast.exp;

/** A binary operation: {@code left op right}. */
public class BinaryBasicOpExp extends Exp {

	public Exp left;
	public String op;
	public Exp right;

	public BinaryBasicOpExp(Exp left, String op, Exp right) {
		this.left = left;
		this.op = op;
		this.right = right;
	}

}
