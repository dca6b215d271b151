/*
 * Runs three may-happen-in-parallel solvers on one program and reports whether their results
 * agree. runMhp loads a persisted TFG, builds its critical region table and wraps the table in a
 * JavaProgram. It then writes a dot rendering and hands that single program to the base, efficient
 * and reachability solvers, each returning an array of BlockSet. compare checks the base result
 * against each of the other two, position by position.
 */
package laser2.flavers.java.mhp.test;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;

import laser2.flavers.java.mhp.BlockSet;
import laser2.flavers.java.mhp.JavaMhp;
import laser2.flavers.java.mhp.JavaMhpBase;
import laser2.flavers.java.mhp.JavaMhpEfficient;
import laser2.flavers.java.mhp.JavaProgram;
import laser2.flavers.java.mhp.Reachability;
import laser2.flavers.java.tfg.JavaTfg;
import laser2.flavers.java.tfg.analysis.CriticalRegionTable;
import laser2.flavers.java.tfg.analysis.CriticalRegionTableBuilder;
import laser2.graph.tfg.MIPException;

public class JavaMhpTest {
	
	public void runMhp( String fileName ) throws Exception {
		System.out.println( "Process " + fileName );
		
		JavaTfg tfg = ( JavaTfg ) JavaTfg.readPersistent( fileName + ".tfg.per" );
		CriticalRegionTableBuilder crTableBuilder = new CriticalRegionTableBuilder();
		CriticalRegionTable crTable = crTableBuilder.build( tfg );
		JavaProgram program = new JavaProgram( crTable );
		
		// The dot output goes to the bare path, without the ".tfg.per" suffix, so any file already
		// at that path is overwritten.
		PrintWriter out = new PrintWriter( new FileOutputStream( new File(fileName)));
		program.toDot(out);
		out.close();
		
		// The base result M1 is the reference: each of the other two results is compared against
		// it, never against each other.
		BlockSet[] M1 = solveByBase( program );
		BlockSet[] M2 = solveByEfficient( program );
		BlockSet[] M3 = solveByReachability( program );
		
		System.out.print( "   Compare M_Base and M_Efficient ... " );
		if( compare( M1, M2 )) System.out.println( " Equal" );
		else System.out.println( " Not Equal" );
		
		System.out.print( "   Compare M_Base and M_Reachability ... " );
		if( compare( M1, M3 )) System.out.println( " Equal" );
		else System.out.println( " Not Equal" );		

		System.out.println( "Done!" );
		System.out.println();
	}

	public BlockSet[] solveByBase( JavaProgram program ) throws MIPException {
		System.out.println( "   Process using the base algorithm" );
		JavaMhp mhp = new JavaMhpBase();
		mhp.solve( program );
		
		return mhp.getMSet();
	}

	public BlockSet[] solveByEfficient( JavaProgram program ) throws MIPException {
		System.out.println( "   Process using the efficient algorithm" );
		JavaMhp mhp = new JavaMhpEfficient();
		mhp.solve(program);
		
		return mhp.getMSet();
	}
	
	public BlockSet[] solveByReachability( JavaProgram program ) throws MIPException {
		System.out.println( "   Process using the reachability algorithm" );
		JavaMhp mhp = new Reachability();
		mhp.solve( program );
		
		return mhp.getMSet();
	}
	
	/**
	 * Walks every index of M1 and does not stop at the first mismatch; for each differing index it
	 * prints the index and both sets, and it reads M2 at those same positions.
	 */
	public boolean compare( BlockSet[] M1, BlockSet[] M2 ) {
		boolean same = true;
		for( int i = 0; i < M1.length; i++ ) {
			if( !M1[i].equals(M2[i])) {
				System.out.println( i + ": " ); 
				System.out.println( M1[i] );
				System.out.println( M2[i] );
				same = false;
			}
		}
		return same;
	}
	
	public static void main( String[] args ) throws Exception {
		JavaMhpTest m = new JavaMhpTest();
		m.runMhp( ( args.length > 0 ) ? args[ 0 ] : "/laser/users/someuser/test/tfg/process_Blood_Transfusion_Process__1__1_alpha_struct_var" );
	}
}
