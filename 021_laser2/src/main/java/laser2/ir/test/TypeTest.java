/*
 * Exercises the laser2.ir type classes from the console, printing PASS or FAIL for each case. It
 * builds types directly (Bool.TYPE, the Enumerated constructor, Range.createRange) and through
 * TypeFactory.createType from specification strings; a case passes when a TypeException is thrown
 * exactly where an invalid spec is expected. Every type built successfully by a direct
 * constructor, plus the mixed enum spec, is kept in a Vector. At the end, each ordered pair is
 * compared with containsValue, equals, contains and retain, and the raw results are printed. The
 * shared variable type carries state between cases: round-trip cases call type.toSpec() on
 * whatever the previous case left there, so reordering cases changes what is tested.
 */
package laser2.ir.test;

import java.util.Vector;

import laser2.ir.Bool;
import laser2.ir.Enumerated;
import laser2.ir.Range;
import laser2.ir.Type;
import laser2.ir.TypeException;
import laser2.ir.TypeFactory;

public class TypeTest {

    public static void main(String[] args) {
        // Test counter, printed before each numbered case and post-incremented, so the first case
        // is shown as "1.".
        int i = 1;
        // spec, type, fromValue and toValue are reused by every case; fromValue and toValue exist
        // only so the range cases can print their bounds.
        String spec = null;
        Type type = null;
        int fromValue;
        int toValue;

        // Test the Type subclasses.
        // Vector of (successfully) constructed types.
        Vector types = new Vector();

        // Create the factory.
        TypeFactory typeFactory = new TypeFactory();

        // Constructor of subclass: Factory constructor, invalid specification
        System.out.print(i++ + ". Type with invalid specification: ");
        // A null spec is expected to be rejected with a TypeException; only TypeException is
        // caught, so any other exception thrown here would escape and end main before later cases
        // run.
        try {
            spec = null;
            type = typeFactory.createType(spec);
            System.out.println("FAIL");
            System.out.println("Type: " + type);
        } catch (TypeException te) {
            System.out.println("PASS");
            System.out.println(te.getMessage());
        }
        System.out.println("");

        // Constructor of subclass: Factory constructor, invalid specification
        System.out.print(i++ + ". Type that is unknown: ");
        // "integer" is expected to be rejected by the factory as an unknown kind of type.
        try {
            spec = "integer";
            type = typeFactory.createType(spec);
            System.out.println("FAIL");
            System.out.println("Type: " + type);
        } catch (TypeException te) {
            System.out.println("PASS");
            System.out.println(te.getMessage());
        }
        System.out.println("");

        // Test bool constructor
        System.out.print(i++ + ". Bool constructor: ");
        // Bool.TYPE is a shared constant rather than a newly built object, so nothing is caught
        // here and the case always prints PASS.
        type = Bool.TYPE;
        types.add(type);
        System.out.println("PASS");
        System.out.println("Type: " + type);
        System.out.println("");

        // Test bool, Factory constructor, valid specification
        System.out.print(i++ + ". Bool with valid specification: ");
        // Round trip: the spec produced by Bool.TYPE must parse back through the factory; the
        // parsed result only replaces type and is not added to the types vector.
        try {
            type = typeFactory.createType(type.toSpec());
            System.out.println("PASS");
            System.out.println("Type: " + type);
        } catch (TypeException te) {
            System.out.println("FAIL");
            System.out.println(te.getMessage());
        }
        System.out.println("");

	// Constructor of subclass: Enumerated.Enumerated(String[]),
	// names only
	System.out.print(i++ + ". Enumerated constructor (Names): ");
	// Names without values; if the constructor throws, type keeps the Bool parsed in the previous
	// case.
	try {
		String[] enumLits = { "red", "white", "blue" };
		type = new Enumerated(enumLits);

		// Add it to the vector of types.
		types.add(type);
		System.out.println("PASS");
		System.out.println("Type: " + type);
	} catch (TypeException te) {
            System.out.println("FAIL");
            System.out.println(te.getMessage());
	}
	System.out.println("");

	// Constructor of subclass: Factory constructor,
	// valid specification
	System.out.print(i++ + ". Enumerated with valid specification (Names): ");
	// Re-parses type.toSpec(); when the constructor above succeeded this is the red/white/blue
	// enum, otherwise it silently re-tests the Bool.
	try {
            type = typeFactory.createType(type.toSpec());
            System.out.println("PASS");
            System.out.println("Type: " + type);
	} catch (TypeException te) {
            System.out.println("FAIL");
            System.out.println(te.getMessage());
	}
	System.out.println("");

	// Constructor of subclass: Enumerated.Enumerated(String[]),
	// name/value pairs
	System.out.print(i++ + ". Enumerated constructor (Name/Value pairs): ");
	// Each literal is a "name = value" string; the values 1, 2 and 4 are deliberately not
	// consecutive.
	try {
		String[] enumLitVals = { "red = 1", "yellow = 2", "blue = 4" };
		type = new Enumerated(enumLitVals);

		// Add it to the vector of types.
		types.add(type);
		System.out.println("PASS");
		System.out.println("Type: " + type);
	} catch (TypeException te) {
            System.out.println("FAIL");
            System.out.println(te.getMessage());
	}
	System.out.println("");

        // Constructor of subclass: Factory constructor,
        // valid specification
        System.out.print(i++
                + ". Enumerated with valid specification (Name/Value pairs): ");
        // Round-trips the name/value enum, so its toSpec output must carry the explicit values in
        // a form the factory accepts.
        try {
            type = typeFactory.createType(type.toSpec());
            System.out.println("PASS");
            System.out.println("Type: " + type);
        } catch (TypeException te) {
            System.out.println("FAIL");
            System.out.println(te.getMessage());
        }
        System.out.println("");

        // Constructor of subclass: Factory constructor, valid specification
        System.out.print(i++
                + ". Enumerated with valid specification (Mixed names and name/value pairs): ");
        	// Builds "enum { Type_0, Type_1, Type_2 = 4 }", mixing bare names with one explicit
        	// value; this is the only factory-built type added to the vector.
        	try {
            spec = "enum { " + "Type_0" + ", " + "Type_1" + ", " + "Type_2"
                    + " = " + 4 + " }";
            type = typeFactory.createType(spec);
            types.add(type);
            System.out.println("PASS");
            System.out.println("Type: " + type);
        } catch (TypeException te) {
            System.out.println("FAIL");
            System.out.println(te.getMessage());
        }
        System.out.println("");

        // Constructor of subclass: Factory constructor, invalid specification
        System.out.print(i++
                + ". Enumerated with invalid specification (Just type name): ");
        // From here through the duplicate-value case, each spec is malformed and the case passes
        // only when a TypeException is thrown.
        try {
            spec = "enum";
            type = typeFactory.createType(spec);
            System.out.println("FAIL");
            System.out.println("Type: " + type);
        } catch (TypeException te) {
            System.out.println("PASS");
            System.out.println(te.getMessage());
        }
        System.out.println("");

        // Constructor of subclass: Factory constructor, invalid specification
        System.out.print(i++
                + ". Enumerated with invalid specification (No header/footer): ");
        // A name follows the keyword, but there are no enclosing braces.
        try {
            spec = "enum uno";
            type = typeFactory.createType(spec);
            System.out.println("FAIL");
            System.out.println("Type: " + type);
        } catch (TypeException te) {
            System.out.println("PASS");
            System.out.println(te.getMessage());
        }
        System.out.println("");

        // Constructor of subclass: Factory constructor, invalid specification
        System.out
                .print("Enumerated with invalid specification (No EnumLits): ");
        // This heading and the next six are printed without a number, so i does not advance
        // through the duplicate-value case.
        try {
            spec = "enum { }";
            type = typeFactory.createType(spec);
            System.out.println("FAIL");
            System.out.println("Type: " + type);
        } catch (TypeException te) {
            System.out.println("PASS");
            System.out.println(te.getMessage());
        }
        System.out.println("");

        // Constructor of subclass: Factory constructor, invalid specification
        System.out
                .print("Enumerated with invalid specification (No first EnumLit): ");
        // Concatenation yields "enum { , two, three }", leaving an empty first literal before the
        // comma.
        try {
            spec = "enum { " + ", two, three }";
            type = typeFactory.createType(spec);
            System.out.println("FAIL");
            System.out.println("Type: " + type);
        } catch (TypeException te) {
            System.out.println("PASS");
            System.out.println(te.getMessage());
        }
        System.out.println("");

        // Constructor of subclass: Factory constructor, invalid specification
        System.out
                .print("Enumerated with invalid specification (No middle EnumLit): ");
        // Yields "enum { one, , three }" with an empty literal between two commas.
        try {
            spec = "enum { one, " + ", three }";
            type = typeFactory.createType(spec);
            System.out.println("FAIL");
            System.out.println("Type: " + type);
        } catch (TypeException te) {
            System.out.println("PASS");
            System.out.println(te.getMessage());
        }
        System.out.println("");

        // Constructor of subclass: Factory constructor, invalid specification
        System.out
                .print("Enumerated with invalid specification (No last EnumLit): ");
        // Yields "enum { one, two,  }" with a trailing comma and nothing after it.
        try {
            spec = "enum { one, two, " + " }";
            type = typeFactory.createType(spec);
            System.out.println("FAIL");
            System.out.println("Type: " + type);
        } catch (TypeException te) {
            System.out.println("PASS");
            System.out.println(te.getMessage());
        }
        System.out.println("");

        // Constructor of subclass: Factory constructor, invalid specification
        System.out
                .print("Enumerated with invalid specification (Name is invalid): ");
        // "John Doe" contains a space, so the single literal is not one name.
        try {
            spec = "enum { John Doe }";
            type = typeFactory.createType(spec);
            System.out.println("FAIL");
            System.out.println("Type: " + type);
        } catch (TypeException te) {
            System.out.println("PASS");
            System.out.println(te.getMessage());
        }
        System.out.println("");

        // Constructor of subclass: Factory constructor, invalid specification
        System.out
                .print("Enumerated with invalid specification (Duplicate names): ");
        // The same name twice must be rejected even though no values are given.
        try {
            spec = "enum { red, red }";
            type = typeFactory.createType(spec);
            System.out.println("FAIL");
            System.out.println("Type: " + type);
        } catch (TypeException te) {
            System.out.println("PASS");
            System.out.println(te.getMessage());
        }
        System.out.println("");

        // Constructor of subclass: Factory constructor, invalid specification
        System.out
                .print("Enumerated with invalid specification (Duplicate values): ");
        // The names differ but both are set to value 0, so the duplicate check must cover values
        // as well as names.
        try {
            spec = "enum { red = 0, black = 0 }";
            type = typeFactory.createType(spec);
            System.out.println("FAIL");
            System.out.println("Type: " + type);
        } catch (TypeException te) {
            System.out.println("PASS");
            System.out.println(te.getMessage());
        }
        System.out.println("");

        // Test 0..9
        fromValue = 0;
        toValue = 9;
        System.out.print(i++ + ". Range constructor (" + fromValue + ".."
                + toValue + "): ");
        // Range.createRange(from, to) with bounds 0..9; on success the range is added to the
        // vector.
        try {
            type = Range.createRange(fromValue, toValue);

            // Add it to the vector of types.
            types.add(type);
            System.out.println("PASS");
            System.out.println("Type: " + type);
        } catch (TypeException te) {
            System.out.println("FAIL");
            System.out.println(te.getMessage());
        }
        System.out.println("");

        // Test 1..3
        fromValue = 1;
        toValue = 3;
        System.out.print(i++ + ". Range constructor (" + fromValue + ".."
                + toValue + "): ");
        // 1..3, a range whose lower bound is above zero.
        try {
            type = Range.createRange(fromValue, toValue);

            // Add it to the vector of types.
            types.add(type);
            System.out.println("PASS");
            System.out.println("Type: " + type);
        } catch (TypeException te) {
            System.out.println("FAIL");
            System.out.println(te.getMessage());
        }
        System.out.println("");

        // Test -3..-1
        fromValue = -3;
        toValue = -1;
        System.out.print(i++ + ". Range constructor (" + fromValue + ".."
                + toValue + "): ");
        // -3..-1, a range made only of negative values.
        try {
            type = Range.createRange(fromValue, toValue);

            // Add it to the vector of types.
            types.add(type);
            System.out.println("PASS");
            System.out.println("Type: " + type);
        } catch (TypeException te) {
            System.out.println("FAIL");
            System.out.println(te.getMessage());
        }
        System.out.println("");

        // Test 0..2
        fromValue = 0;
        toValue = 2;
        System.out.print(i++ + ". Range constructor (" + fromValue + ".."
                + toValue + "): ");
        // 0..2, which shares its lower bound with 0..9 and is contained in it, giving the pairwise
        // checks a nested pair.
        try {
            type = Range.createRange(fromValue, toValue);

            // Add it to the vector of types.
            types.add(type);
            System.out.println("PASS");
            System.out.println("Type: " + type);
        } catch (TypeException te) {
            System.out.println("FAIL");
            System.out.println(te.getMessage());
        }
        System.out.println("");

        // Test Integer.MIN_VALUE..Integer.MAX_VALUE
        fromValue = Integer.MIN_VALUE;
        toValue = Integer.MAX_VALUE;
        System.out.print(i++ + ". Range constructor (" + fromValue + ".."
                + toValue + "): ");
        // The full int range from Integer.MIN_VALUE to Integer.MAX_VALUE, used by the identity
        // checks that follow.
        try {
            type = Range.createRange(fromValue, toValue);

            // Add it to the vector of types.
            types.add(type);
            System.out.println("PASS");
            System.out.println("Type: " + type);
        } catch (TypeException te) {
            System.out.println("FAIL");
            System.out.println(te.getMessage());
        }
        System.out.println("");

        // Test Range.createRange: Int type
        System.out.print(i++ + ". Range.createRange: Int type: ");
        // Identity test, not equals: this passes only if createRange returned the shared
        // Range.INT_TYPE instance for the full int range. If that call threw, type still holds the
        // 0..2 range and this prints FAIL.
        if (type == Range.INT_TYPE) {
            System.out.println("PASS");
        } else {
            System.out.println("FAIL");
        }
        System.out.println("");

        // Test Range to and from specifications
        System.out.print(i++ + ". Range with valid specification: ");
        try {
            // Round-trips the full-range type through its spec; the next case then checks that
            // parsing gives back the same instance.
            type = typeFactory.createType(type.toSpec());
            System.out.println("PASS");
            System.out.println("Type: " + type);
        } catch (TypeException te) {
            System.out.println("FAIL");
            System.out.println(te.getMessage());
        }
        System.out.println("");

        // Test Range.fromSpec: Int type.
        System.out.print(i++ + ". Range.fromSpec: Int type: ");
        // Passes only if the factory, given the full-range spec, returns the Range.INT_TYPE
        // singleton rather than a new equal object.
        if (type == Range.INT_TYPE) {
            System.out.println("PASS");
        } else {
            System.out.println("FAIL");
        }
        System.out.println("");

        // Constructor of subclass: Factory constructor, invalid specification
        System.out.print(i++
                + ". Range with invalid specification (No from/to): ");
        // "range 0" gives one bound where the factory needs both a lower and an upper bound.
        try {
            spec = "range 0";
            type = typeFactory.createType(spec);
            System.out.println("FAIL");
            System.out.println("Type: " + type);
        } catch (TypeException te) {
            System.out.println("PASS");
            System.out.println(te.getMessage());
        }
        System.out.println("");

        // Constructor of subclass: Factory constructor, invalid specification
        System.out.print(i++
                + ". Range with invalid specification (from > to): ");
        // "range 1 -1" lists from before to, so the lower bound 1 exceeds the upper bound -1 and
        // must be rejected.
        try {
            spec = "range 1 -1";
            type = typeFactory.createType(spec);
            System.out.println("FAIL");
            System.out.println("Type: " + type);
        } catch (TypeException te) {
            System.out.println("PASS");
            System.out.println(te.getMessage());
        }
        System.out.println("");

        // Test general methods.
        for (int a = 0; a < types.size(); a++) {
            // The raw Vector returns Object, so each element is cast back to Type.
            Type type1 = (Type) types.elementAt(a);
            for (int b = 0; b < types.size(); b++) {
                Type type2 = (Type) types.elementAt(b);

                System.out.println("Type1: " + type1 + ", Type2: " + type2);
                // Asks whether type1 accepts the default value of type2; with a type paired
                // against itself, this shows whether a type's default lies inside its own values.
                System.out.println("ContainsValue: "
                        + type2.getDefaultValue()
                        + ": "
                        + type1
                                .containsValue(type2.getDefaultValue()));
                // equals and contains are printed for both orders, so asymmetric answers, such as
                // 0..2 inside 0..9 but not the reverse, appear as two separate lines.
                System.out.println("Equals: " + type1.equals(type2));
                System.out.println("Contains: " + type1.contains(type2));
                // retain's result is printed through its string form without any PASS or FAIL
                // verdict; the reader judges the output by eye.
                System.out.println("Retain: " + type1.retain(type2));
                System.out.println("");
            }
        }
    }
}
