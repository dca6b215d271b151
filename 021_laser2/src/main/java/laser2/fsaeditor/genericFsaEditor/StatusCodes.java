package laser2.fsaeditor.genericFsaEditor;

/**
 * Contains the codes used by the system.  The numbers for each code
 * are not important as long as they are distinct.
 */

public interface StatusCodes {
		/**
		 * The value 1 is not used; codes need only be distinct.
		 */
		public static final int VALID_ACCEPTING = 0,
			VALID_NONACCEPTING = 2,
			INVALID = 3,
			INVALID_EVENT = 4;
}
