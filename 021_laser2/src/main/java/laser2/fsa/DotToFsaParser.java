package laser2.fsa;

import java.io.Reader;

import laser2.alphabet.Alphabet;
import laser2.fsainterface.FsaError;

/**
 * Reads the persistent (DOT) form of an Fsa.
 */
public class DotToFsaParser
{
	/** Reads an Fsa.
	 * @param in the DOT text written by Fsa.makePersistent.
	 * @return the Fsa.
	 * @throws ParseException the text does not describe an FSA.
	 */
	public static Fsa generateFsa(Reader in) throws ParseException
	{
		try
		{
			Fsa fsa = new Fsa(new Alphabet());
			new DotReader(in).fillFsa(fsa);
			return fsa;
		}
		catch (FsaError fe)
		{
			throw new ParseException(fe.getMessage());
		}
	}
}
