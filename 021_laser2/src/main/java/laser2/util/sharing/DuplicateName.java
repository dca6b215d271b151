package laser2.util.sharing;

/**
 * Special exception for entry where names must be unique.
 */

public class DuplicateName extends Exception {
}
