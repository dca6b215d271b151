package laser2.flavers.lstar;

/**
 * Constants used by the LStar algorithms.
 */
public interface LStarConstants
{
    /**
     * The root directory which defaults to the user current
     * directory specified in the system variables.
     */
    String ROOT_DIRECTORY_DEFAULT =
        System.getProperty("user.dir");
}
