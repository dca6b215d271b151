/*
 * Tests DmlParser by parsing small DML texts with parseModel and walking the returned tree,
 * casting each node to the class it must have, so a wrong node kind fails as a ClassCastException.
 * The helper attr picks one feature member and body isolates one expression. assertError pins the
 * exact message and the 1-based position of each syntax error.
 */
package edu.ellavo.cis.santos.mdcf.dml.translator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;

import edu.ellavo.cis.santos.mdcf.dml.ast.Attribute;
import edu.ellavo.cis.santos.mdcf.dml.ast.BasicInit;
import edu.ellavo.cis.santos.mdcf.dml.ast.ConstAnnotation;
import edu.ellavo.cis.santos.mdcf.dml.ast.DataAnnotation;
import edu.ellavo.cis.santos.mdcf.dml.ast.EitherInit;
import edu.ellavo.cis.santos.mdcf.dml.ast.EitherType;
import edu.ellavo.cis.santos.mdcf.dml.ast.Feature;
import edu.ellavo.cis.santos.mdcf.dml.ast.FeatureInit;
import edu.ellavo.cis.santos.mdcf.dml.ast.FeatureLevelAnnotation;
import edu.ellavo.cis.santos.mdcf.dml.ast.Invariant;
import edu.ellavo.cis.santos.mdcf.dml.ast.MapInit;
import edu.ellavo.cis.santos.mdcf.dml.ast.MapType;
import edu.ellavo.cis.santos.mdcf.dml.ast.MultiplicityAnnotation;
import edu.ellavo.cis.santos.mdcf.dml.ast.NamedType;
import edu.ellavo.cis.santos.mdcf.dml.ast.NoneInit;
import edu.ellavo.cis.santos.mdcf.dml.ast.OptionType;
import edu.ellavo.cis.santos.mdcf.dml.ast.OverrideAnnotation;
import edu.ellavo.cis.santos.mdcf.dml.ast.Requirement;
import edu.ellavo.cis.santos.mdcf.dml.ast.SeqInit;
import edu.ellavo.cis.santos.mdcf.dml.ast.SeqType;
import edu.ellavo.cis.santos.mdcf.dml.ast.SetInit;
import edu.ellavo.cis.santos.mdcf.dml.ast.SetType;
import edu.ellavo.cis.santos.mdcf.dml.ast.SettableAnnotation;
import edu.ellavo.cis.santos.mdcf.dml.ast.SomeInit;
import edu.ellavo.cis.santos.mdcf.dml.ast.TupleInit;
import edu.ellavo.cis.santos.mdcf.dml.ast.TupleType;
import edu.ellavo.cis.santos.mdcf.dml.ast.exp.AccessExp;
import edu.ellavo.cis.santos.mdcf.dml.ast.exp.ApplyExp;
import edu.ellavo.cis.santos.mdcf.dml.ast.exp.BinaryBasicOpExp;
import edu.ellavo.cis.santos.mdcf.dml.ast.exp.DefaultMatchCaseBind;
import edu.ellavo.cis.santos.mdcf.dml.ast.exp.Exp;
import edu.ellavo.cis.santos.mdcf.dml.ast.exp.FunExp;
import edu.ellavo.cis.santos.mdcf.dml.ast.exp.InstanceOfExp;
import edu.ellavo.cis.santos.mdcf.dml.ast.exp.LiteralExp;
import edu.ellavo.cis.santos.mdcf.dml.ast.exp.MapOpExp;
import edu.ellavo.cis.santos.mdcf.dml.ast.exp.MatchExp;
import edu.ellavo.cis.santos.mdcf.dml.ast.exp.NamedMatchCaseBind;
import edu.ellavo.cis.santos.mdcf.dml.ast.exp.SeqOpExp;
import edu.ellavo.cis.santos.mdcf.dml.ast.exp.SetOpExp;
import edu.ellavo.cis.santos.mdcf.dml.ast.exp.TupleOpExp;
import edu.ellavo.cis.santos.mdcf.dml.ast.exp.VarRefExp;

import org.junit.jupiter.api.Test;

/** The DML parser on each construct, and on errors. */
public class DmlParserTest {

	/**
	 * Casts the i-th member of the feature, counting from 0 in source order, to Attribute.
	 */
	static Attribute attr(Feature f, int i) {
		return (Attribute) f.members.get(i);
	}

	/** The body of the predicate {@code fun x => exp} of a requirement's invariant. */
	static Exp body(String exp) throws Exception {
		// Wraps the expression as the predicate body of the invariant in requirement R, so the
		// result is always member 0 of the first declaration. The text must stay one expression,
		// because "; }" closes it.
		Requirement r = (Requirement) new DmlParser("requirement R { invariant i : B = fun x => " + exp + "; }")
				.parseModel().get(0);
		return ((Invariant) r.members.get(0)).predicate.body;
	}

	/**
	 * One feature with six attributes covers every type and initial-value form. The leading
	 * comment line must be skipped, and the second declaration R must parse even though only
	 * get(0), the feature, is checked.
	 */
	@Test
	void declarationsTypesAndValues() throws Exception {
		Feature f = (Feature) new DmlParser(String.join("\n",
				"// a comment",
				"@level(product, \"ICE\") feature a.F extends a.D, T {",
				"  @const(device) @data @override @settable @multi(1, *, a.N) m : Map[String, Seq[Int]] = Map(\"k\" -> Seq(1, -2));",
				"  e : Either[Int, String, Bool] = Either(2, true);",
				"  o : Option[Set[X]] = Some(Set(a.B, C));",
				"  t : (Int, String) = (3.5, \"q\\\"s\");",
				"  n : Option[Int] = None;",
				"  i : F = new F with G { x : Int; };",
				"}",
				"requirement R { }")).parseModel().get(0);
		assertEquals("a.F", f.name);
		FeatureLevelAnnotation level = (FeatureLevelAnnotation) f.annotations.get(0);
		// Both arguments of @level are kept as text, and the quotes of "ICE" are dropped.
		assertEquals("product ICE", level.level + " " + level.qualifier);
		assertEquals("a.D", f.supers.get(0).name);
		assertEquals("T", f.supers.get(1).name);

		Attribute m = attr(f, 0);
		// @const(device) has no second argument, so its qualifier is the empty string.
		assertEquals("", ((ConstAnnotation) m.annotations.get(0)).qualifier);
		assertInstanceOf(DataAnnotation.class, m.annotations.get(1));
		assertInstanceOf(OverrideAnnotation.class, m.annotations.get(2));
		assertInstanceOf(SettableAnnotation.class, m.annotations.get(3));
		MultiplicityAnnotation multi = (MultiplicityAnnotation) m.annotations.get(4);
		// @multi(1, *, a.N) gives lo 1, hi -1 for the star, and the optional type name a.N.
		assertEquals("1 -1 a.N", multi.lo + " " + multi.hi + " " + multi.typeName.get());
		MapType mt = (MapType) m.type;
		assertEquals("Int", ((NamedType) ((SeqType) mt.valueType).elementType).name);
		MapInit mi = (MapInit) m.init.get();
		// Map inits are two parallel lists: keyInits[0] is k, without its quotes, and
		// valueInits[0] is Seq(1, -2), whose element 1 keeps its sign as the text "-2".
		assertEquals("k", ((BasicInit) mi.keyInits.get(0)).value);
		assertEquals("-2", ((BasicInit) ((SeqInit) mi.valueInits.get(0)).inits.get(1)).value);

		assertEquals(3, ((EitherType) attr(f, 1).type).choiceTypes.size());
		EitherInit ei = (EitherInit) attr(f, 1).init.get();
		// Either(2, true) keeps its first argument as the index, 2, and its second as the value.
		// The type Either[Int, String, Bool] has three choices.
		assertEquals("2 true", ei.index + " " + ((BasicInit) ei.init).value);
		assertInstanceOf(SetType.class, ((OptionType) attr(f, 2).type).elementType);
		SetInit si = (SetInit) ((SomeInit) attr(f, 2).init.get()).init;
		// A dotted name inside Set(...) stays whole as the value "a.B".
		assertEquals("a.B", ((BasicInit) si.inits.get(0)).value);
		assertEquals(2, ((TupleType) attr(f, 3).type).elementTypes.size());
		TupleInit ti = (TupleInit) attr(f, 3).init.get();
		// The Java literal holds the DML text q\"s, and the parser removes the backslash, giving
		// q"s. The number 3.5 stays text.
		assertEquals("3.5 q\"s", ((BasicInit) ti.inits.get(0)).value + " " + ((BasicInit) ti.inits.get(1)).value);
		assertInstanceOf(NoneInit.class, attr(f, 4).init.get());
		FeatureInit fi = (FeatureInit) attr(f, 5).init.get();
		// In new F with G the types list is F then G, so index 1 is G. The attribute x, which has
		// no "= ...", has an empty init.
		assertEquals("G", fi.types.get(1).name);
		assertFalse(fi.attributes.get(0).init.isPresent());
	}

	@Test
	void expressions() throws Exception {
		// * binds tighter than +, + than ==, == than &&, && than ||
		BinaryBasicOpExp or = (BinaryBasicOpExp) body("a + b * 2 == c && d || e");
		// The precedence parse gives ((((a + (b * 2)) == c) && d) || e), so or.left is the && node
		// and its left is the == node.
		assertEquals("||", or.op);
		BinaryBasicOpExp eq = (BinaryBasicOpExp) ((BinaryBasicOpExp) or.left).left;
		assertEquals("==", eq.op);
		BinaryBasicOpExp plus = (BinaryBasicOpExp) eq.left;
		assertEquals("* 2", ((BinaryBasicOpExp) plus.right).op + " " + ((LiteralExp) ((BinaryBasicOpExp) plus.right).right).value);

		// postfix operations apply left to right
		ApplyExp apply = (ApplyExp) body("x.m.map:keys.seq:head.set:size.tuple:_1(\"s\")");
		// An expression literal keeps its quotes, unlike the values of BasicInit.
		assertEquals("\"s\"", ((LiteralExp) apply.arg).value);
		TupleOpExp tup = (TupleOpExp) apply.fun;
		SetOpExp set = (SetOpExp) tup.exp;
		SeqOpExp seq = (SeqOpExp) set.exp;
		MapOpExp map = (MapOpExp) seq.exp;
		assertEquals("m x", ((AccessExp) map.exp).id + " " + ((VarRefExp) ((AccessExp) map.exp).exp).id);

		// Three case forms: a bind with a type (p : P), a bind without one (q), and the default
		// (_).
		MatchExp match = (MatchExp) body("match x { case p : P => fun (y : Y) => instanceof(y) case q => f case _ => -1 }");
		NamedMatchCaseBind p = (NamedMatchCaseBind) match.cases.get(0).bind;
		assertEquals("p P", p.id + " " + ((NamedType) p.type.get()).name);
		FunExp fun = (FunExp) match.cases.get(0).body;
		assertEquals("y", fun.param.name);
		assertInstanceOf(InstanceOfExp.class, fun.body);
		assertFalse(((NamedMatchCaseBind) match.cases.get(1).bind).type.isPresent());
		assertInstanceOf(DefaultMatchCaseBind.class, match.cases.get(2).bind);
		assertEquals("-1", ((LiteralExp) match.cases.get(2).body).value);
	}

	static void assertError(String text, int line, int column, String message) {
		// Positions count from 1 for both line and column, and the message must match exactly.
		DmlParser.SyntaxError e = assertThrows(DmlParser.SyntaxError.class, () -> new DmlParser(text).parseModel());
		assertEquals("line " + line + ", column " + column + ": " + message, e.getMessage());
	}

	@Test
	void syntaxErrorsTellWhere() {
		assertError("feature A {\n  x : Int = 1\n}", 3, 1, "expected ';' but found '}'");
		assertError("feature A {\n  @ugly x : Int;\n}", 2, 3, "unknown attribute annotation");
		// Column 17 is the 'M' of Map, so an arity error points at the type name.
		assertError("feature A { x : Map[Int] = 1; }", 1, 17, "no type Map of 1 type arguments");
		assertError("feature A { x : T = Pair(1); }", 1, 21, "no initial value Pair(...)");
		// Column 35 is x, the start of a predicate that is not a fun.
		assertError("requirement R { invariant i : B = x == 1; }", 1, 35, "an invariant's predicate is a function, fun x => ...");
		// An unclosed string is reported at its opening quote, column 26.
		assertError("feature A { s : String = \"open\n; }", 1, 26, "string not closed on its line");
		assertError("feature A { x : Int = 1 # 2; }", 1, 25, "unexpected character '#'");
		// "feature A {" has 11 characters, so end of file is column 12, one past the last one.
		assertError("feature A {", 1, 12, "expected a name but found end of file");
		// Column 20 is where 1.5 starts.
		assertError("feature A { @multi(1.5, *) x : Int; }", 1, 20, "expected a whole number but found '1.5'");
	}

}
