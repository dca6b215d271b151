/*
 * Supplies the Rivest-Schapire L* implementation, already bound to the given teacher, to the
 * abstract verifier, and reports that it takes no extra arguments.
 */
package laser2.flavers.lstar;

import laser2.lstar.LStarException;
import laser2.lstar.LStarInterface;
import laser2.lstar.RivestSchapireLStar;
import laser2.util.argument.Arguments;

public class
	RivestSchapireLStarVerifier
extends
	AbstractLStarVerifier
{
	protected LStarInterface getLStarImplementation (
		LStarMinimallyAdequateTeacher teacher,
		Arguments arguments
	)
		throws LStarException
	{
		// The arguments parameter is not consulted.
		RivestSchapireLStar lstar = new RivestSchapireLStar() ;
		lstar.initialize(teacher) ;
		return lstar ;
	}

	protected Arguments getLStarImplementationArguments ()
	{
		return new Arguments() ;
	}
}
